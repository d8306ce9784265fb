/*
 * Draws the city skyline and the city-lights layer as two textured triangle meshes taken from the
 * shared interleaved vertex buffer in MiriLorRenderer. Each method selects a shader program and
 * points the position and UV attributes at its mesh's slice of that buffer. It then rebuilds the
 * model matrix in Commons, combines it with the view and projection matrices, sets its uniforms
 * and issues one draw call. Commons.MMatrix and MVPMatrix are scratch matrices that other drawers
 * also use, so both methods start them again from identity.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

import java.nio.Buffer;

public class City {

	/**
	 * Uses the Simple3 program, so the Temp and brt values go to that shader's uniforms.
	 */
	public void drawCity(float brt, float lAlpha, float Temp) {
		GLES20.glUseProgram(MiriLorRenderer.Simple3Programm);

		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.cityIndex]);
		// Each vertex has five floats: x, y and z, then u and v. The buffer position is moved to
		// the mesh's first float before each attribute is bound.
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3PosHandle, 3, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3PosHandle);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.cityIndex]
				+ Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
		// The second binding starts TRIANGLE_VERTICES_DATA_UV_OFFSET floats later in the same
		// interleaved slice and uses the same stride.
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3TextHandle, 2, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3TextHandle);

		// Moves the mesh down 2 and back 5, then scales it to 90%. A z scale of 0 flattens the
		// mesh onto the z = 5 plane.
		android.opengl.Matrix.setIdentityM(Commons.MMatrix, 0);
		android.opengl.Matrix.translateM(Commons.MMatrix, 0, 0, -2.0f, 5.0f);
		android.opengl.Matrix.scaleM(Commons.MMatrix, 0, 0.9f, 0.9f, 0.0f);

		// multiplyMM(result, lhs, rhs) computes lhs times rhs, so the two calls build projection ×
		// view × model in that order.
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0,
				Commons.MVPMatrix, 0);

		GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple3MVPMatrixHandle, 1, false,
				Commons.MVPMatrix, 0);

		GLES20.glUniform1f(MiriLorRenderer.UniSimple3Temp, Temp);
		GLES20.glUniform1f(MiriLorRenderer.UniSimple3brt, brt);

		// Samples from texture unit 0, so the city texture must already be bound there when this
		// method runs.
		GLES20.glUniform1i(MiriLorRenderer.UniSimple3TextureLoc0, 0);

		// bufferIndex[citySize] counts floats. Dividing by 5 gives the vertex count: for example,
		// 30 floats draw 6 vertices, which is two triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.citySize] / 5);
	}

	public void drawCityLights(float brt) {
		GLES20.glUseProgram(MiriLorRenderer.Simple0Programm);

		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.cityLightsIndex]);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple0PosHandle, 3, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple0PosHandle);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.cityLightsIndex]
				+ Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple0TextHandle, 2, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple0TextHandle);

		android.opengl.Matrix.setIdentityM(Commons.MMatrix, 0);
		// Uses the same scale and depth as the city but sits at y -1.05 instead of -2.0, so the
		// lights mesh is placed higher.
		android.opengl.Matrix.translateM(Commons.MMatrix, 0, 0, -1.05f, 5.0f);
		android.opengl.Matrix.scaleM(Commons.MMatrix, 0, 0.9f, 0.9f, 0.0f);

		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0,
				Commons.MVPMatrix, 0);

		GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple0MVPMatrixHandle, 1, false,
				Commons.MVPMatrix, 0);

		GLES20.glUniform1f(MiriLorRenderer.UniSimple0brt, brt);
		GLES20.glUniform1i(MiriLorRenderer.UniSimple0TextureLoc, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.cityLightsSize] / 5);
	}
}
