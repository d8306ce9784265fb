package com.mirilor.livewallpaper.weatherland.city.hd.objects;

/**
 * The scene's models. Each is one textured quad: two triangles, 6 vertices of x, y, z, u, v (30
 * floats). Models on the main atlas (alltexcolor, 8 x 4 cells) and on the vehicles texture (4 x 2
 * cells) point u, v at their own cell; the others fill their own texture.
 */
public class Vertices {

    public static float[] Sky = Quad(-16f, -8f, 16f, 8f, 0f, 0f, 0f, 1f, 1f);

    public static float[] SunSqare = Cell(-0.5f, -0.5f, 0.5f, 0.5f, 0f, 0, 8, 4);
    public static float[] MoonSqare = Cell(-0.5f, -0.5f, 0.5f, 0.5f, 0f, 1, 8, 4);
    public static float[] city = Cell(-16f, -5f, 16f, 3f, 0f, 2, 8, 4);
    public static float[] citylights = Cell(-16f, -5f, 16f, 3f, 0f, 3, 8, 4);

    public static float[] Cloud1 = Cell(-1.5f, -0.6f, 1.5f, 0.6f, 0f, 4, 8, 4);
    public static float[] Cloud2 = Cell(-1.2f, -0.5f, 1.2f, 0.5f, 0f, 5, 8, 4);
    // Hangs below its cloud: drawn 3 lower, it reaches from the cloud down to the street.
    public static float[] RainSnow = Quad(-1.5f, -3.5f, 1.5f, 3f, 0f, 0f, 0f, 1f, 1f);

    public static float[] AirPlane = Cell(-0.6f, -0.2f, 0.6f, 0.2f, 0f, 6, 8, 4);
    public static float[] AirBallon = Cell(-0.4f, -0.5f, 0.4f, 0.5f, 0f, 7, 8, 4);
    public static float[] Zeppelin = Cell(-0.9f, -0.3f, 0.9f, 0.3f, 0f, 8, 8, 4);

    // PeopleMultiObject places a figure at its position minus the vertex, which turns the quad
    // upside down: the cell's top is at y 0 here, so the figure stands upright from y -2.1 down to
    // y -2.7.
    public static float[] people_1 = Person(9);
    public static float[] people_2 = Person(10);
    public static float[] people_3 = Person(11);
    public static float[] people_4 = Person(12);
    public static float[] people_5 = Person(13);
    public static float[] people_6 = Person(14);
    public static float[] people_7 = Person(15);
    public static float[] people_8 = Person(16);
    public static float[] people_1_rainf = Person(17);
    public static float[] people_2_rainf = Person(18);
    public static float[] people_3_rainf = Person(19);
    public static float[] people_4_rainf = Person(20);
    public static float[] people_1_snow = Person(21);
    public static float[] people_2_snow = Person(22);
    public static float[] people_3_snow = Person(23);

    public static float[] greentruck = Cell(-0.7f, 0f, 0.7f, 0.6f, 0f, 0, 4, 2);
    public static float[] bus = Cell(-0.9f, 0f, 0.9f, 0.6f, 0f, 1, 4, 2);
    public static float[] greencar = Cell(-0.5f, 0f, 0.5f, 0.4f, 0f, 2, 4, 2);
    public static float[] yellowcar = Cell(-0.5f, 0f, 0.5f, 0.4f, 0f, 3, 4, 2);
    public static float[] greencarR = Cell(-0.5f, 0f, 0.5f, 0.4f, 0f, 4, 4, 2);
    public static float[] pinktruckR = Cell(-0.7f, 0f, 0.7f, 0.6f, 0f, 5, 4, 2);
    public static float[] yellowcarR = Cell(-0.5f, 0f, 0.5f, 0.4f, 0f, 6, 4, 2);

    // WeatherInfoDraw moves it by (-4, -2.2, 0) after a scale of 0.7, so it is drawn on Medians'
    // box: centre (-4, -1.45, 8), half size 0.525.
    public static float[] InfoTab = Quad(-0.75f, 0.32143f, 0.75f, 1.82143f, 8f, 0f, 0f, 1f, 1f);
    // 4 x 2 units, so the 512 x 256 tab picture gives 128 pixels a unit.
    public static float[] WeatherTab = Quad(-2f, -1f, 2f, 1f, 9f, 0f, 0f, 1f, 1f);

    private static float[] Person(int cell) {
        float u0 = (cell % 8) / 8f, v0 = (cell / 8) / 4f;
        return Quad(-0.15f, 0f, 0.15f, 0.6f, 0f, u0, v0 + 0.25f, u0 + 0.125f, v0);
    }

    private static float[] Cell(float x0, float y0, float x1, float y1, float z, int cell, int cols, int rows) {
        float u0 = (float) (cell % cols) / cols, v0 = (float) (cell / cols) / rows;
        return Quad(x0, y0, x1, y1, z, u0, v0, u0 + 1f / cols, v0 + 1f / rows);
    }

    /**
     * Bitmap rows are uploaded top first, so the top edge y1 takes v0 and the bottom edge v1.
     */
    private static float[] Quad(float x0, float y0, float x1, float y1, float z, float u0, float v0, float u1, float v1) {
        return new float[] {
                x0, y0, z, u0, v1,
                x1, y0, z, u1, v1,
                x1, y1, z, u1, v0,
                x0, y0, z, u0, v1,
                x1, y1, z, u1, v0,
                x0, y1, z, u0, v0,
        };
    }
}
