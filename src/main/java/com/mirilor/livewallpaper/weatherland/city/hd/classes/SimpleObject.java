/*
 * Supplies fresh copies of the sky, sun square, moon square, city and city-lights vertex tables
 * from Vertices. Each call allocates a new array and copies element by element, so editing a
 * returned array never changes the Vertices tables.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;

/**
 * Each Points method copies one Vertices array into a new array, returns it and keeps it in
 * RenderPoints, replacing the array from the previous call.
 */
public class SimpleObject {
    /**
     * The five lengths are read once, when an instance is constructed, and every later call uses
     * those same values to size and fill its copy.
     */
    int skyLength = Vertices.Sky.length;
    int sunSquareLength = Vertices.SunSqare.length;
    int moonSquareLength= Vertices.MoonSqare.length;
    int cityLength = Vertices.city.length;
    int cityLightsLength = Vertices.citylights.length;
           /**
            * Holds only the latest result. An array returned by an earlier call stays with its
            * caller, because each call allocates a new one instead of reusing this one.
            */
           public float[] RenderPoints;

    public float[] SkyPoints()
    {
        RenderPoints = new float[skyLength];
        for(int i = 0;i<skyLength;i++)
            RenderPoints[i] = Vertices.Sky[i];
        return RenderPoints;
    }
    public float[] SunPoints()
    {
        RenderPoints = new float[sunSquareLength];
        for(int i = 0;i<sunSquareLength;i++)
            RenderPoints[i] = Vertices.SunSqare[i];
        return RenderPoints;
    }
    public float[] MoonPoints()
    {
        RenderPoints = new float[moonSquareLength];
        for(int i = 0;i<moonSquareLength;i++)
            RenderPoints[i] = Vertices.MoonSqare[i];
        return RenderPoints;
    }
    public float[] CityPoints()
    {
        RenderPoints = new float[cityLength];
        for(int i = 0;i<cityLength;i++)
            RenderPoints[i] = Vertices.city[i];
        return RenderPoints;
    }
    public float[] CityLightsPoints()
    {
        RenderPoints = new float[cityLightsLength];
        for(int i = 0;i<cityLightsLength;i++)
            RenderPoints[i] = Vertices.citylights[i];
        return RenderPoints;
    }
}
