/*
 * Draws the weather layers, a scrolling rain or snow mesh and a static cloud mesh, from the shared
 * vertex buffer. drawSnowRain advances a per-instance scroll value on every call and passes it to
 * the shader. drawClouds has no state of its own. Both methods rebuild the shared model and MVP
 * matrices in Commons before drawing.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

import java.nio.Buffer;

public class Clouds {
	/**
	 * Maps the Tex argument, truncated to an int, to an index in Commons.Mytextures. Values 0 to 5
	 * select entries 5 to 10, and any other value is outside this array.
	 */
	static int[] SnowRain = { 5, 6, 7, 8, 9, 10 };
	/**
	 * Scroll offset in [0, 1], kept per Clouds instance across frames and sent to the shader as
	 * UniSimpleRroll.
	 */
	float roll = 0.0f;

	/**
	 * fRate scales the scroll step, so the speed follows the frame-rate factor the caller passes
	 * in.
	 */
	public void drawSnowRain(float brt, float Tex, float fRate) {
		roll = roll + 0.005f * fRate;

		// Wraps back to 0 once the offset passes 1. With fRate 1 each call adds 0.005, so a wrap
		// comes after about 200 calls.
		if (roll > 1) {
			roll = 0f;
		}
		GLES20.glUseProgram(MiriLorRenderer.SimpleRProgramm);

		// Binds the chosen precipitation texture to unit 5 and points the sampler there. Unit 0 is
		// left as it is for the other layers.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,
				Commons.Mytextures[SnowRain[(int) Tex]]);

		GLES20.glUniform1i(MiriLorRenderer.UniSimpleRTextureLoc, 5);

		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.RainSnowIndex]);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimpleRPosHandle, 3, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimpleRPosHandle);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.RainSnowIndex]
				+ Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimpleRTextHandle, 2, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimpleRTextHandle);

		// Alpha is always 1 here. Only the brightness and the scroll offset vary between calls.
		GLES20.glUniform1f(MiriLorRenderer.UniSimpleRAlpha, 1.0f);
		GLES20.glUniform1f(MiriLorRenderer.UniSimpleRbrt, brt);

		GLES20.glUniform1f(MiriLorRenderer.UniSimpleRroll, roll);

		android.opengl.Matrix.setIdentityM(Commons.MMatrix, 0);
		// Moves the rain or snow mesh down 3 units with no scaling and no depth offset.
		android.opengl.Matrix.translateM(Commons.MMatrix, 0, 0, -3.0f, 0);

		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0,
				Commons.MVPMatrix, 0);

		GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimpleRMVPMatrixHandle, 1, false,
				Commons.MVPMatrix, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.RainSnowSize] / 5);
	}

	/**
	 * Draws the cloud mesh with the Simple3 program and samples texture unit 0, like the city and
	 * flyer layers.
	 */
	public void drawClouds(float brt, float Temp) {
		GLES20.glUseProgram(MiriLorRenderer.Simple3Programm);

		GLES20.glUniform1i(MiriLorRenderer.UniSimple3TextureLoc0, 0);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.CloudIndex]);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3PosHandle, 3, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3PosHandle);
		((Buffer) MiriLorRenderer.vertices).position(MiriLorRenderer.bufferIndex[MiriLorRenderer.CloudIndex]
				+ Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
		GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3TextHandle, 2, GLES20.GL_FLOAT,
				false, Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
		GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3TextHandle);
		GLES20.glUniform1f(MiriLorRenderer.UniSimple3Temp, Temp);
		GLES20.glUniform1f(MiriLorRenderer.UniSimple3brt, brt);

		// An identity model matrix makes the MVP just projection × view, so the cloud mesh is
		// drawn at its stored coordinates.
		android.opengl.Matrix.setIdentityM(Commons.MMatrix, 0);

		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
		android.opengl.Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0,
				Commons.MVPMatrix, 0);

		GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple3MVPMatrixHandle, 1, false,
				Commons.MVPMatrix, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.CloudSize] / 5);
	}

}
