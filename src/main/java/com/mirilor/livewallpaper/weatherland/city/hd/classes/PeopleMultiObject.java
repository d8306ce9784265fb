/*
 * Walks a small group of figures left and right along one line and writes a textured quad for each
 * into RenderPoints on every call. The weather code sets the group: -2 or -1 gives 8 figures, 0 to
 * 2 gives 4 and 3 to 5 gives 3, each with its own vertex sets. Each figure walks from its origin
 * toward a random target x in 0..25, waits there for a random number of calls, then picks a new
 * target. Positions are re-seeded whenever the code differs from CurrWeather, which is updated at
 * the end.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.Matrix;

import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;

public class PeopleMultiObject {
    public static float[] RenderPoints;
    private static float[][] startpostitions;
    private static float[][] endpositions;
    /**
     * Maps figure slot to vertex-set index; every branch fills it as identity, with slot 0 left at
     * its default 0.
     */
    private static int []texts = new int[8];
    private static float[][] verts = null;
    private static float[] Rotmatrix = new float[16];
    static int CurrWeather=-3;

    static {
        //people_1
        texts[1]=1;
        texts[2]=2;
        texts[3]=3;
        texts[4]=4;
        texts[5]=5;
        texts[6]=6;
        texts[7]=7;

    }

    public static void Points(int Weather, float fRate) {

        // Codes outside -2..5 keep texts from the previous call, so the figure count stays the
        // same.
        if(Weather==-2|Weather==-1){
            //people_1
            texts = new int[8];
            texts[1]=1;
            texts[2]=2;
            texts[3]=3;
            texts[4]=4;
            texts[5]=5;
            texts[6]=6;
            texts[7]=7;
        }

        if(Weather==0|Weather==1|Weather==2){
            //people_2
            texts = new int[4];
            texts[1]=1;
            texts[2]=2;
            texts[3]=3;
        }

        if(Weather==3|Weather==4|Weather==5){
            //people_2
            texts = new int[3];
            texts[1]=1;
            texts[2]=2;

        }

        int btexts=texts.length;


        // Row: 0 current x, 1 y, 2 z, 3 x where the current walk began, which fixes that walk's
        // step size.
        if(startpostitions==null|CurrWeather!=Weather){
            startpostitions = new float[btexts][4];
            for(int i=0; i<btexts; i++)
            {
                startpostitions[i][0] = 25f * (float) Math.random(); // right
                startpostitions[i][1] = -2.1f; // y
                startpostitions[i][2] = 5f; //z
                startpostitions[i][3] = startpostitions[i][0];
            }
        }

        if(endpositions==null|CurrWeather!=Weather){
            // Row: 0 target x, 1 y, 2 z, 3 speed fraction, 4 pause countdown of 25 to 124 calls.
            endpositions = new float[btexts][5];
            for(int i=0; i<btexts; i++)
            {
                endpositions[i][0] = 25f * (float) Math.random();
                endpositions[i][1] = -2.7f; // y
                endpositions[i][2] = 5f; //z
                // The first walk uses 0.010*(0.5..0.65)*fRate, twice the base fraction used for
                // later walks.
                endpositions[i][3] = 0.010f*(0.5f+0.15f* (float) Math.random())*fRate;
                endpositions[i][4] = 25 + (int)(100f * (float) Math.random());
            }
        }

        for(int i=0; i<btexts; i++)
        {
            if(Math.abs(endpositions[i][0]-startpostitions[i][0])>0.1f){
                // The step is a fixed fraction of the whole walk, not of the remaining gap, so
                // motion is linear. From origin 5 to target 15 at fraction 0.005, each call adds
                // 0.05, and getting within 0.1 takes about 198 calls.
                startpostitions[i][0] =  startpostitions[i][0] + (endpositions[i][0]-startpostitions[i][3])*endpositions[i][3];
            }

            // The countdown only runs while the figure is within 0.1 of its target, so it sets how
            // long the figure waits there.
            if(Math.abs(endpositions[i][0]-startpostitions[i][0])<0.1f & endpositions[i][4]>0){
                endpositions[i][4]--;
            }
            if(endpositions[i][4]<=0){
                // The new walk starts from where the figure stands, so the next step size comes
                // from the new distance.
                startpostitions[i][3] = startpostitions[i][0];
                endpositions[i][0] = 25f * (float) Math.random();
                endpositions[i][1] = -2.7f; // y
                endpositions[i][2] = 5f; //z
                endpositions[i][3] = 0.005f*(0.8f+0.2f* (float) Math.random())*fRate;
                endpositions[i][4] = 25 + (int)(100f * (float) Math.random());
            }
        }


        if(verts==null){
            if(Weather==-2|Weather==-1) {
                verts = new float[8][30];
                verts[0] = Vertices.people_1;
                verts[1] = Vertices.people_2;
                verts[2] = Vertices.people_3;
                verts[3] = Vertices.people_4;
                verts[4] = Vertices.people_5;
                verts[5] = Vertices.people_6;
                verts[6] = Vertices.people_7;
                verts[7] = Vertices.people_8;
            }
            if(Weather==0|Weather==1|Weather==2){
                verts = new float[4][30];
                verts[0] = Vertices.people_1_rainf;
                verts[1] = Vertices.people_2_rainf;
                verts[2] = Vertices.people_3_rainf;
                verts[3] = Vertices.people_4_rainf;
            }

            if(Weather==3|Weather==4|Weather==5){
                verts = new float[3][30];
                verts[0] = Vertices.people_1_snow;
                verts[1] = Vertices.people_2_snow;
                verts[2] = Vertices.people_3_snow;
            }
        } else {
            // The groups have 8, 4 and 3 figures, so a length mismatch is enough to detect a
            // change of group; a change within a group keeps the loaded sets.
            if(verts.length!=texts.length){
                if(Weather==-2|Weather==-1) {
                verts = new float[8][30];
                verts[0] = Vertices.people_1;
                verts[1] = Vertices.people_2;
                verts[2] = Vertices.people_3;
                verts[3] = Vertices.people_4;
                verts[4] = Vertices.people_5;
                verts[5] = Vertices.people_6;
                verts[6] = Vertices.people_7;
                verts[7] = Vertices.people_8;
            }

                if(Weather==0|Weather==1|Weather==2){
                    verts = new float[4][30];
                    verts[0] = Vertices.people_1_rainf;
                    verts[1] = Vertices.people_2_rainf;
                    verts[2] = Vertices.people_3_rainf;
                    verts[3] = Vertices.people_4_rainf;
                }

                if(Weather==3|Weather==4|Weather==5){
                    verts = new float[3][30];
                    verts[0] = Vertices.people_1_snow;
                    verts[1] = Vertices.people_2_snow;
                    verts[2] = Vertices.people_3_snow;

                }
            }
        }


        int si=0;
        // Each figure is 6 vertices of 5 floats (x, y, z, u, v), matching the 30 floats in each
        // vertex set.
        int sl= 5*6*btexts;

        if(RenderPoints==null){
            RenderPoints = new float[sl];
        } else {
            if (RenderPoints.length!=sl){
                RenderPoints = new float[sl];
            }
        }

        for(int i=0; i<btexts; i++)
        {
            for(int k=0; k<30; k=k+5){
                Matrix.setIdentityM(Rotmatrix, 0);
                // translateM on an identity matrix leaves the offsets in elements 12 to 14, so
                // each output vertex is the figure position minus the model vertex.
                Matrix.translateM(Rotmatrix, 0,startpostitions[i][0]-verts[texts[i]][k] ,startpostitions[i][1]-verts[texts[i]][k+1] , startpostitions[i][2]-verts[texts[i]][k+2]);
                // Subtracting 12.5 moves the 0..25 walking range to -12.5..12.5; a figure at x 20
                // with a vertex x of 0.3 lands at 7.2.
                RenderPoints[si]=Rotmatrix[12]-12.5f;
                RenderPoints[si+1]=Rotmatrix[13];
                RenderPoints[si+2]=Rotmatrix[14];
                RenderPoints[si+3]=verts[texts[i]][k+3];
                RenderPoints[si+4]=verts[texts[i]][k+4];
                si=si+5;
            }
        }
        CurrWeather=Weather;

    }

}
