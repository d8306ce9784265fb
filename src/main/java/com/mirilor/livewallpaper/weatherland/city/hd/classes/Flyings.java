/*
 * Draws the flying-object mesh with the Simple3 program. It first sets that program's attributes
 * and uniforms, then rebuilds the shared model and MVP matrices in Commons, then draws. It samples
 * texture unit 0 and passes the caller's brightness and palette values to the shader.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

import java.nio.Buffer;

public class Flyings {
	int[] snow = { 5, 15 };
	/**
	 * The mesh is read from the slice of the shared buffer that starts at bufferIndex[UfoIndex].
	 */
	public void drawFlyings(float brt, float Temp){
		
		
		GLES20.glUseProgram(MiriLorRenderer.Simple3Programm);

		GLES20.glUniform1i(MiriLorRenderer.UniSimple3TextureLoc0, 0);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.UfoIndex]);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3PosHandle, 3, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3PosHandle);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.UfoIndex]
				+ Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3TextHandle, 2, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3TextHandle);
		GLES20.glUniform1f(MiriLorRenderer.UniSimple3Temp, Temp);
		GLES20.glUniform1f(MiriLorRenderer.UniSimple3brt, brt);

		android.opengl.Matrix.setIdentityM(Commons.MMatrix, 0);
		// Moves the mesh back 5 units with no scaling, so its depth is kept, unlike the flattened
		// city meshes.
		android.opengl.Matrix.translateM(Commons.MMatrix, 0, 0, 0, 5);
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0,
				Commons.MVPMatrix, 0);

		GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple3MVPMatrixHandle, 1, false,
				Commons.MVPMatrix, 0);

		// bufferIndex[UfoSize] counts floats. Dividing by 5 floats per vertex gives the number of
		// vertices drawn.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.UfoSize] / 5);
		}
}
