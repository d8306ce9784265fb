package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.Matrix;

import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;

/**
 * All state is static and shared by every caller. Points moves 7 vehicles and writes their
 * transformed vertices into RenderPoints.
 */
public class VehiclesMultiObject {
    public static float[][] route = null, verts = null;
    /**
     * Maps vehicle slot i to a row of verts. With 0..6, slot i uses row i.
     */
    public static int[] texts = {0,1,2,3,4,5,6};//texture reference
    public static float[] RenderPoints;
    public static String CurrType = "";
    //Transformation Matrix
    private static float[] Rotmatrix = new float[16];

    /**
     * Each call moves every vehicle 0.05*fRate along x, so fRate 2 gives 0.1 per call.
     */
    public static void Points(String Type, float fRate){
            //Check if object is initialized first time or the type changed
        if(verts == null | !Type.equals(CurrType) )//Initialize the object
        {verts = new float[7][30]; //Fill vehicle types array
            CurrType = Type;

            if(Type.equals("carstrucksbus")) {//Template 1

                verts[0] = Vertices.greentruck;
                verts[1] = Vertices.bus;
                verts[2] = Vertices.greencar;
                verts[3] = Vertices.yellowcar;
                verts[4] = Vertices.greencarR;//Reversed
                verts[5] = Vertices.pinktruckR;//Reversed
                verts[6] = Vertices.yellowcarR;//Reversed
            }
            if(Type.equals("carstrucks")) {//Template 2

                verts[0] = Vertices.greentruck;
                verts[1] = Vertices.greencar;
                verts[2] = Vertices.greencar;
                verts[3] = Vertices.yellowcar;
                verts[4] = Vertices.greencarR;//Reversed
                verts[5] = Vertices.pinktruckR;//Reversed
                verts[6] = Vertices.yellowcarR;//Reversed
            }
            if(Type.equals("cars")) {//Template 3

                verts[0] = Vertices.greencar;
                verts[1] = Vertices.yellowcar;
                verts[2] = Vertices.greencar;
                verts[3] = Vertices.yellowcar;
                verts[4] = Vertices.greencarR;//Reversed
                verts[5] = Vertices.greencarR;//Reversed
                verts[6] = Vertices.yellowcarR;//Reversed
            }

        }
        if(route != null){// Check if route array is filled in
            // Slots 0 to 3 wrap from past 15 back to -15, which makes a loop 30 units long.
            for (int i = 0; i < 4; i++) {//moving toward +x, wrapping around
                route[i][0] += 0.05f * fRate;
                if (route[i][0] > 15)
                    route[i][0] = -15;
            }
            // Slots 4 to 6 travel the other lane on y = -3.4 and wrap from below -15 back to 15.
            for (int i = 4; i < 7; i++) {//moving toward -x, wrapping around
                route[i][0] -= 0.05f * fRate;
                if (route[i][0] < -15)
                    route[i][0] = 15;
            }
        }else{
            // Null array : make route array for 7 vehicles, x(-14 to 10) y(-2.8 / -3.4) z(6)
            route    = new float[7][3];
            //x coordinate ;   y coordinate ; z-depth

            //vehicles moving toward +x
            route[0][0] = -14f;    route[0][1] = -2.8f;     route[0][2] = 6f;
            // This branch runs only on the first call, so that call sets the start positions and
            // moves nothing.
            route[1][0] = -7f;    route[1][1] = -2.8f;     route[1][2] = 6f;
            route[2][0] = 0f;    route[2][1] = -2.8f;     route[2][2] = 6f;
            route[3][0] = 7f;    route[3][1] = -2.8f;     route[3][2] = 6f;
            //vehicles moving toward -x
            route[4][0] = 10f;    route[4][1] = -3.4f;     route[4][2] = 6f;
            route[5][0] = 0f;    route[5][1] = -3.4f;     route[5][2] = 6f;
            route[6][0] = -10f;    route[6][1] = -3.4f;     route[6][2] = 6f;
        }
        //Build the render points - using the transformation matrix

        int NumOfObjects = route.length;
        int index = 0;
        // Every vehicle uses the city array length as its size, so each verts row must hold at
        // least that many floats or indexing runs past its end.
        int ObjectSize = Vertices.city.length;

        // The array is reallocated only when its size changes. Otherwise the same array is
        // overwritten in place.
        if(RenderPoints == null)
            RenderPoints = new float[  ObjectSize*route.length   ];
        else
         if(RenderPoints.length != ObjectSize*route.length)
        RenderPoints = new float[  ObjectSize*route.length   ];

        for(int i=0;i<NumOfObjects;i++) {//Number of objects to render
            for (int v = 0; v < ObjectSize; v += 5) {//Single object vertices transformed
                // The matrix is rebuilt for each vertex as T(route) * S(0.85, 0.85, 0) *
                // T(vertex). For route (-14, -2.8, 6) and vertex (1, 2, 3), the result is (-13.15,
                // -1.1, 6).
                Matrix.setIdentityM(Rotmatrix, 0);
                Matrix.translateM(Rotmatrix, 0, route[i][0], route[i][1], route[i][2]);//Translate to the route position first, then scale
                Matrix.scaleM(Rotmatrix, 0, 0.85f, 0.85f, 0.0f);//Transform the position data
                //Move Obj
                Matrix.translateM(Rotmatrix, 0, verts[texts[i]][v], verts[texts[i]][v + 1], verts[texts[i]][v + 2]);//Apply the vertex offset

                // In Android's column-major layout, elements 12 to 14 are the translation column,
                // which holds the transformed vertex.
                RenderPoints[index]   = Rotmatrix[12];//x coordinate of object
                RenderPoints[index+1] = Rotmatrix[13];//y coordinate of object
                RenderPoints[index+2] = Rotmatrix[14];//z coordinate of object
                // Texture coordinates are copied without change.
                RenderPoints[index+3] = verts[texts[i]][v+3];//tex coordinate of object
                RenderPoints[index+4] = verts[texts[i]][v+4];//tex coordinate of object
                //Next index adress
                index+=5;
            }
        }
    }

}
