/*
 * Builds a vertex array for a row of clouds that drift sideways. The shared route table holds one
 * anchor position per cloud. Points moves each anchor along x and then writes every cloud's mesh
 * vertices, offset by its anchor, into the shared RenderPoints array. The output uses five floats
 * per vertex: x, y, z, u and v.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;

public class CloudsMultiObject {

	/**
	 * Holds the two cloud meshes. Points replaces both rows on every call with Vertices.Cloud1 and
	 * Cloud2.
	 */
	public static float[][] verts = new float[2][30];
	/**
	 * Alternates mesh 0 and mesh 1 by cloud index. It has twelve entries, so it gives a mesh
	 * choice for at most twelve clouds.
	 */
	public static int[] texts = { 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1 };
	/**
	 * One row per cloud holding the anchor x, y and z. It is created on the first call and rebuilt
	 * whenever the quantity changes.
	 */
	public static float[][] route = null;
	/**
	 * Holds the output vertices, route.length × Cloud1.length floats. The same array is reused and
	 * overwritten each call until the size changes.
	 */
	public static float[] RenderPoints = null;
	/**
	 * Scratch matrix used only to add each vertex to its cloud's anchor.
	 */
	private static float[] Rotmatrix = new float[16];

	/**
	 * Quant picks the number of clouds and Speed × fRate sets how far they move on this call.
	 */
	public static void Points(float Quant, float Speed, float fRate) {
		// The cast truncates, so 5.9 becomes 5. Only 3, 5 and 9 have preset anchors; any other
		// count leaves every anchor at (0, 0, 0).
		int Quantity = (int) Quant;
		float mSpeed = Speed * fRate;
		verts[0] = Vertices.Cloud1;
		verts[1] = Vertices.Cloud2;

		// On the first call the anchors are only laid out. No movement is applied until the next
		// call.
		if (route == null) {
			route = new float[Quantity][3];

			if (Quantity == 3) {

				route[0][0] = -12.0f;
				route[0][1] = 2.5f;
				route[0][2] = 1.0f;

				route[1][0] = 0.0f;
				route[1][1] = 3.5f;
				route[1][2] = 1.0f;

				route[2][0] = 10.0f;
				route[2][1] = 3.4f;
				route[2][2] = 1.0f;

			}

			if (Quantity == 5) {

				route[0][0] = -12.0f;
				route[0][1] = 2.5f;
				route[0][2] = 1.0f;

				route[1][0] = -6.0f;
				route[1][1] = 2.9f;
				route[1][2] = 1.0f;

				route[2][0] = 0.0f;
				route[2][1] = 3.5f;
				route[2][2] = 1f;

				route[3][0] = 6.0f;
				route[3][1] = 2.5f;
				route[3][2] = 1f;

				route[4][0] = 12.0f;
				route[4][1] = 3.4f;
				route[4][2] = 1f;

			}

			if (Quantity == 9) {

				route[0][0] = -12.0f;
				route[0][1] = 2.5f;
				route[0][2] = 1.0f;

				route[1][0] = -9.0f;
				route[1][1] = 2.1f;
				route[1][2] = 1.0f;

				route[2][0] = -6.0f;
				route[2][1] = 2.9f;
				route[2][2] = 1f;

				route[3][0] = -3.0f;
				route[3][1] = 2.5f;
				route[3][2] = 1f;

				route[4][0] = 0.0f;
				route[4][1] = 3.5f;
				route[4][2] = 1f;

				route[5][0] = 3.0f;
				route[5][1] = 2.5f;
				route[5][2] = 1f;

				route[6][0] = 6.0f;
				route[6][1] = 2.1f;
				route[6][2] = 1f;

				route[7][0] = 9.0f;
				route[7][1] = 2.9f;
				route[7][2] = 1f;

				route[8][0] = 12.0f;
				route[8][1] = 2.5f;
				route[8][2] = 1f;

			}

		} else {
			// A changed count resets all anchors to the preset layout. The anchors are then moved
			// in the same call.
			if (route.length != Quantity) {
				route = new float[Quantity][3];

				if (Quantity == 3) {

					route[0][0] = -12.0f;
					route[0][1] = 2.5f;
					route[0][2] = 1.0f;

					route[1][0] = 0.0f;
					route[1][1] = 3.5f;
					route[1][2] = 1.0f;

					route[2][0] = 10.0f;
					route[2][1] = 3.4f;
					route[2][2] = 1.0f;

				}

				if (Quantity == 5) {

					route[0][0] = -12.0f;
					route[0][1] = 2.5f;
					route[0][2] = 1.0f;

					route[1][0] = -6.0f;
					route[1][1] = 2.9f;
					route[1][2] = 1.0f;

					route[2][0] = 0.0f;
					route[2][1] = 3.5f;
					route[2][2] = 1f;

					route[3][0] = 6.0f;
					route[3][1] = 2.5f;
					route[3][2] = 1f;

					route[4][0] = 12.0f;
					route[4][1] = 3.4f;
					route[4][2] = 1f;

				}

				if (Quantity == 9) {

					route[0][0] = -12.0f;
					route[0][1] = 2.5f;
					route[0][2] = 1.0f;

					route[1][0] = -9.0f;
					route[1][1] = 2.1f;
					route[1][2] = 1.0f;

					route[2][0] = -6.0f;
					route[2][1] = 2.9f;
					route[2][2] = 1f;

					route[3][0] = -3.0f;
					route[3][1] = 2.5f;
					route[3][2] = 1f;

					route[4][0] = 0.0f;
					route[4][1] = 3.5f;
					route[4][2] = 1f;

					route[5][0] = 3.0f;
					route[5][1] = 2.5f;
					route[5][2] = 1f;

					route[6][0] = 6.0f;
					route[6][1] = 2.1f;
					route[6][2] = 1f;

					route[7][0] = 9.0f;
					route[7][1] = 2.9f;
					route[7][2] = 1f;

					route[8][0] = 12.0f;
					route[8][1] = 2.5f;
					route[8][2] = 1f;

				}
			}
			// Each call moves every cloud right by mSpeed / 900. With Speed 1 and fRate 1 that is
			// about 0.0011 per call, so crossing from -15 to 15 takes about 27000 calls.
			for (int I = 0; I < route.length; ++I) {

				route[I][0] = route[I][0] + mSpeed / 900.0f;

				// A cloud that passes x = 15 reappears at x = -15.
				if (route[I][0] > 15)
					route[I][0] = -15;

			}
		}

		int RP = 0;
		int Size = route.length;

		// Mesh 1 is also read with Cloud1's length, so Cloud2 must hold at least as many floats as
		// Cloud1.
		int R = Vertices.Cloud1.length ;

		// The array is only reallocated when the needed size changes.
		if (RenderPoints == null) {
			RenderPoints = new float[route.length * R];
		} else {
			if (RenderPoints.length != route.length * R) {
				RenderPoints = new float[route.length * R];
				
			}
		}

		for (int i = 0; i < Size; i++) {

			for (int J = 0; J < R; J = J + 5) {
				android.opengl.Matrix.setIdentityM(Rotmatrix, 0);
				// translateM on an identity matrix puts the summed offset in elements 12 to 14.
				// Those elements therefore equal the anchor plus the mesh vertex.
				android.opengl.Matrix.translateM(Rotmatrix, 0, route[i][0]
						+ verts[texts[i]][J], route[i][1] + verts[texts[i]][J+1],
						route[i][2] + verts[texts[i]][J+2]);

				RenderPoints[RP] = Rotmatrix[12];
				RenderPoints[RP + 1] = Rotmatrix[13];
				RenderPoints[RP + 2] = Rotmatrix[14];
				RenderPoints[RP + 3] = verts[texts[i]][J+3];
				RenderPoints[RP + 4] = verts[texts[i]][J+4];
				
				// RP advances five floats per vertex. Cloud i therefore starts at i × R: for
				// example, with three clouds and 30-float meshes the clouds start at 0, 30 and 60,
				// out of 90 floats.
				RP = RP + 5;
			}
		}
	}
}
