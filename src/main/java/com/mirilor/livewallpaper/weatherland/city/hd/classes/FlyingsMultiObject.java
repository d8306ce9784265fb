/*
 * Moves one flying object across the scene from left to right while it eases up and down between
 * two heights, and writes its moved vertices into RenderPoints on each call. All state is static
 * and shared. create sets the speed and base height, and re-seeds the flight row when the key
 * differs from CurrFlying. Points launches, advances and renders that row. Only Points updates
 * CurrFlying, and it does so at its end, so on the frame the key changes create must run before
 * Points or the reset is missed.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.Matrix;

import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;

public class FlyingsMultiObject {
    public static float[] RenderPoints;
    private static float[][] verts ;
    private static float start=-20;
    private static float end=20;
    private static float zvalue = 5f;
    private static float xstep = 0.15f;
    /**
     * currframe runs 0 to 196 and then wraps, so released is cleared, and a new launch allowed,
     * once every 197 calls to Points.
     */
    private static int frames=195;
    private static int currframe=0;
    private static float [][]ufosdata = new float[1][7];
    private static boolean startdata=false;
    private static float []yvalues={0.9f};
    static int s;
    static float step = 0.08f;
    private static float[] Rotmatrix = new float[16];
    static float []speedfactor={0.4f};
    static String CurrFlying="";
    static boolean released = false;

    public FlyingsMultiObject(){

    }

    public static void create(String flying, float FrameRate){

        if(!CurrFlying.equals(flying))startdata=false;
        if (flying.equals("plane")|flying.equals("nothing")){
            // Speeds are tuned for 25 fps and scale inversely with frame rate; at 50 fps a plane
            // gets 0.4*25/50 = 0.2 per step.
            speedfactor[0]=0.4f*(25f/FrameRate);
            yvalues[0] = 0.9f;
        }
        if (flying.equals("balloon")) {
            speedfactor[0]=0.075f*(25f/FrameRate);
            yvalues[0]=1.6f;
        }
        if (flying.equals("zepp")) {
            speedfactor[0]=0.125f*(25f/FrameRate);
            yvalues[0]=1.4f;
        }

        s = ufosdata.length;

        if(!startdata){
            for(int i=0; i<s; i++)
            {
                ufosdata[i][0]=yvalues[i];  // current  y point of flying
                ufosdata[i][1]=start;  //  current x point of flying
                ufosdata[i][2]=speedfactor[i];  // speed of flying
                ufosdata[i][3]=0;  // start behavior of flying  0-stop,>0 - fly
                // Only the plane keys set the upper bound; at 25 fps it is 0.9+1.4-2*0.4 = 1.5,
                // and other keys keep whatever column 4 already holds.
                if (flying.equals("plane")|flying.equals("nothing")) ufosdata[0][4]=yvalues[0]+1.4f-(2f*ufosdata[0][2]); //  y value max of plane
                ufosdata[i][5]=yvalues[i]; //   y value min for fly
                ufosdata[i][6]=0; // start behavior of fly height
            }
            startdata=true;
        }

    }




    public static void Points(String flying, float fRate) {

        if (verts == null | !CurrFlying.equals(flying) ) {
            verts = new float[1][30];
        if (flying.equals("plane") | flying.equals("nothing")) verts[0] = Vertices.AirPlane;
        if (flying.equals("balloon")) verts[0] = Vertices.AirBallon;
        if (flying.equals("zepp")) verts[0] = Vertices.Zeppelin;
        }

        // After a pass ends, the object waits stopped at start until currframe next wraps to 0 and
        // this clears released.
        if(startdata){if(currframe==0) released = false;}

        for(int i=0; i<s; i++)
        {
            //if flying stopped, launch it

            if(ufosdata[i][3]==0 & !released){
                ufosdata[i][3] = 1;
                ufosdata[i][2] = speedfactor[i];
                ufosdata[i][1]=ufosdata[i][1]+xstep*ufosdata[i][2];
                released = true;
            }

            //if flying reach end point
            if(ufosdata[i][1]>end)
            {
                ufosdata[i][1]=start;  // beginning of x
                ufosdata[i][3]=0;      //  stoped

                if (flying.equals("plane")|flying.equals("nothing"))ufosdata[0][4]=yvalues[0]+1.4f-(2f*ufosdata[0][2]*fRate);
                ufosdata[i][5]=yvalues[i];

                ufosdata[i][6]=0;
            }

            if(ufosdata[i][1]<end & ufosdata[i][3]>0){
                ufosdata[i][3]++;
                // A plane at 25 fps moves 0.15*0.4 = 0.06 per call, so the 40-unit crossing from
                // -20 to 20 takes about 667 calls, spanning several currframe cycles.
                ufosdata[i][1]=ufosdata[i][1]+xstep*ufosdata[i][2];
            }

            if (ufosdata[i][0]<=ufosdata[i][5]+step) {ufosdata[i][6]=0;}
            if (ufosdata[i][0]>=ufosdata[i][4]-step) ufosdata[i][6]=1;

            // y moves 8% of the remaining gap toward the active bound, so it slows near each bound
            // until the flip test above fires; from 0.9 toward 1.5 the first step gives 0.948.
            if(ufosdata[i][6]==0) ufosdata[i][0]=ufosdata[i][0]+(step*(ufosdata[i][4]-ufosdata[i][0]));
            if(ufosdata[i][6]==1) ufosdata[i][0]=ufosdata[i][0]+(step*(ufosdata[i][5]-ufosdata[i][0]));

        }

        if(currframe>frames)
        {currframe=0;} else{
            currframe++;}

        int si=0;
        int sl=Vertices.AirPlane.length;

        if(RenderPoints==null){
            RenderPoints = new float[ufosdata.length*sl];
        } else {
            if (RenderPoints.length!= ufosdata.length*sl){
                RenderPoints = new float[ufosdata.length*sl];
            }
        }
        for(int i=0; i<s; i++)
        {
            for(int k=0; k<sl; k=k+5){
                // The four transforms compose to T(v)·T(p−v)·R·T(v) = T(p)·R·T(v), so the
                // translation column holds p + R·v: the vertex turned about the model origin and
                // placed at (x, y, zvalue). The tilt is 15 degrees per unit below the upper bound,
                // so y 0.9 under bound 1.5 gives 9 degrees about z.
                Matrix.setIdentityM(Rotmatrix, 0);
                Matrix.translateM(Rotmatrix,  0, verts[i][k], verts[i][k+1],      verts[i][k+2]);
                Matrix.translateM(Rotmatrix,  0,ufosdata[i][1]-verts[i][k],ufosdata[i][0]-verts[i][k+1],zvalue-verts[i][k+2]);
                Matrix.rotateM(Rotmatrix,  0, 15f*(ufosdata[i][4]-ufosdata[i][0]), 0f, 0f, 1f);
                Matrix.translateM(Rotmatrix,  0, verts[i][k],    verts[i][k+1],       verts[i][k+2]);
                RenderPoints[si]=Rotmatrix[12]; //x
                RenderPoints[si+1]=Rotmatrix[13];   //y
                RenderPoints[si+2]=Rotmatrix[14]; //z
                RenderPoints[si+3]=verts[i][k+3];
                RenderPoints[si+4]=verts[i][k+4]; // fill the matrix
                si=si+5;
            }
        }

        CurrFlying = flying;
    }

}
