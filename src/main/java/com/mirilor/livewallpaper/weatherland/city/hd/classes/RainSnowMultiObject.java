package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.Matrix;

import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;

/**
 * Places copies of the rain or snow model at 3, 5 or 9 fixed slots that drift right and wrap
 * around.
 */
public class RainSnowMultiObject {
	public static float[] RenderPoints;
	/**
	 * Each row holds x, y, z for one slot.
	 */
	public static float[][] route = null;
	public static float[][] verts = null;
	/**
	 * All entries are 0, so every slot draws verts[0]. Its length of 9 caps the usable Quantity.
	 */
	public static int []texts = new int[9];

			private static float[] Rotmatrix = new float[16]; 
			
	public RainSnowMultiObject() {
		
	}
	
	
	public static void Points(float Quant, float Speed, float fRate) {
		
		// Only 3, 5 and 9 get preset slots. Any other count leaves every slot at the origin.
		int Quantity = (int) Quant;
		float mSpeed = Speed*fRate;

		if(verts==null){
			verts = new float[1][30];
			verts[0] = Vertices.RainSnow;
		}

		if(route==null){
			route = new float[Quantity][3];
			if(Quantity==3){
			route[0][0] = -12f;  // x
			route[0][1] = 2.5f;  // y
			route[0][2] = 1f;    //z

			route[1][0] = 0f;  // x
			route[1][1] = 3.5f;  // y
			route[1][2] = 1f;    //z

			route[2][0] = 10f;  // x
			route[2][1] = 3.4f;  // y
			route[2][2] = 1f;    //z
			}

			if(Quantity==5){
				route[0][0] = -12f;  // x
				route[0][1] = 2.5f;  // y
				route[0][2] = 1f;    //z

				route[1][0] = -6f;  // x
				route[1][1] = 2.9f;  // y
				route[1][2] = 1f;    //z

				route[2][0] = 0f;  // x
				route[2][1] = 3.5f;  // y
				route[2][2] = 1f;    //z

				route[3][0] = 6f;  // x
				route[3][1] = 2.5f;  // y
				route[3][2] = 1f;    //z

				route[4][0] = 12f;  // x
				route[4][1] = 3.4f;  // y
				route[4][2] = 1f;    //z
			}

			if(Quantity==9){
				route[0][0] = -12f;  // x
				route[0][1] = 2.5f;  // y
				route[0][2] = 1f;    //z

				route[1][0] = -9f;  // x
				route[1][1] = 2.1f;  // y
				route[1][2] = 1f;    //z

				route[2][0] = -6f;  // x
				route[2][1] = 2.9f;  // y
				route[2][2] = 1f;    //z

				route[3][0] = -3f;  // x
				route[3][1] = 2.5f;  // y
				route[3][2] = 1f;    //z

				route[4][0] = 0f;  // x
				route[4][1] = 3.5f;  // y
				route[4][2] = 1f;    //z

				route[5][0] = 3f;  // x
				route[5][1] = 2.5f;  // y
				route[5][2] = 1f;    //z

				route[6][0] = 6f;  // x
				route[6][1] = 2.1f;  // y
				route[6][2] = 1f;    //z

				route[7][0] = 9f;  // x
				route[7][1] = 2.9f;  // y
				route[7][2] = 1f;    //z

				route[8][0] = 12f;  // x
				route[8][1] = 2.5f;  // y
				route[8][2] = 1f;    //z
			}

			} else { if(route.length!=Quantity){
				route = new float[Quantity][3];
				if(Quantity==3){

					route[0][0] = -12f;  // x
					route[0][1] = 2.5f;  // y
					route[0][2] = 1f;    //z

					route[1][0] = 0f;  // x
					route[1][1] = 3.5f;  // y
					route[1][2] = 1f;    //z

					route[2][0] = 10f;  // x
					route[2][1] = 3.4f;  // y
					route[2][2] = 1f;    //z
				}

				if(Quantity==5){
					route[0][0] = -12f;  // x
					route[0][1] = 2.5f;  // y
					route[0][2] = 1f;    //z

					route[1][0] = -6f;  // x
					route[1][1] = 2.9f;  // y
					route[1][2] = 1f;    //z

					route[2][0] = 0f;  // x
					route[2][1] = 3.5f;  // y
					route[2][2] = 1f;    //z

					route[3][0] = 6f;  // x
					route[3][1] = 2.5f;  // y
					route[3][2] = 1f;    //z

					route[4][0] = 12f;  // x
					route[4][1] = 3.4f;  // y
					route[4][2] = 1f;    //z
				}

				if(Quantity==9){
					route[0][0] = -12f;  // x
					route[0][1] = 2.5f;  // y
					route[0][2] = 1f;    //z

					route[1][0] = -9f;  // x
					route[1][1] = 2.1f;  // y
					route[1][2] = 1f;    //z

					route[2][0] = -6f;  // x
					route[2][1] = 2.9f;  // y
					route[2][2] = 1f;    //z

					route[3][0] = -3f;  // x
					route[3][1] = 2.5f;  // y
					route[3][2] = 1f;    //z

					route[4][0] = 0f;  // x
					route[4][1] = 3.5f;  // y
					route[4][2] = 1f;    //z

					route[5][0] = 3f;  // x
					route[5][1] = 2.5f;  // y
					route[5][2] = 1f;    //z

					route[6][0] = 6f;  // x
					route[6][1] = 2.1f;  // y
					route[6][2] = 1f;    //z

					route[7][0] = 9f;  // x
					route[7][1] = 2.9f;  // y
					route[7][2] = 1f;    //z

					route[8][0] = 12f;  // x
					route[8][1] = 2.5f;  // y
					route[8][2] = 1f;    //z
				}
			}

				// Drift runs only when route already existed, so the first call just places the
				// slots. Each frame adds mSpeed/900: Speed 9 with fRate 1 moves 0.01. Past x 15 a
				// slot jumps to -15.
				float desti=15;
				for(int i=0; i<route.length; i++)
				{
					route[i][0]= route[i][0]+mSpeed/900;
					if (route[i][0]>desti) {route[i][0]=-desti;}
				}
			}
		
		int s=route.length;
		
		int si=0;
		// Sized from Cloud1, so the RainSnow model must hold at least that many floats.
		int sl=Vertices.Cloud1.length;

        if(RenderPoints==null){
            RenderPoints = new float[route.length*sl];
        } else {
            if (RenderPoints.length!= route.length*sl){
                RenderPoints = new float[route.length*sl];
            }
        }
		
		for(int i=0; i<s; i++)
		{
			for(int k=0; k<sl; k=k+5){
				Matrix.setIdentityM(Rotmatrix, 0);
				Matrix.translateM(Rotmatrix, 0, verts[texts[i]][k]+route[i][0], verts[texts[i]][k+1]+route[i][1], verts[texts[i]][k+2]+route[i][2]);
                RenderPoints[si]=Rotmatrix[12];
                RenderPoints[si+1]=Rotmatrix[13];
                RenderPoints[si+2]=Rotmatrix[14];
                RenderPoints[si+3]=verts[texts[i]][k+3];
                RenderPoints[si+4]=verts[texts[i]][k+4];
                si=si+5;
			}
		}
		
	}
	
}
