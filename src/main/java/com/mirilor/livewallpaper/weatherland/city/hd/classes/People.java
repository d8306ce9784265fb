/*
 * Draws the people geometry in one call with the shared Simple3 program, using the renderer's
 * static shader handles and vertex buffer and the matrices from Commons. The model matrix is
 * identity, so the stored coordinates are used as world positions, and brightness and temperature
 * go to the shader as uniforms.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import static com.mirilor.commons.Commons.MMatrix;
import static com.mirilor.commons.Commons.MVPMatrix;
import static com.mirilor.commons.Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES;
import static com.mirilor.commons.Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET;
import static com.mirilor.commons.Commons.mProjMatrix;
import static com.mirilor.commons.Commons.mVMatrix;
import static com.mirilor.renderer.MiriLorRenderer.AtrSimple3PosHandle;
import static com.mirilor.renderer.MiriLorRenderer.AtrSimple3TextHandle;
import static com.mirilor.renderer.MiriLorRenderer.PeopleIndex;
import static com.mirilor.renderer.MiriLorRenderer.PeopleSize;
import static com.mirilor.renderer.MiriLorRenderer.Simple3Programm;
import static com.mirilor.renderer.MiriLorRenderer.UniSimple3MVPMatrixHandle;
import static com.mirilor.renderer.MiriLorRenderer.UniSimple3Temp;
import static com.mirilor.renderer.MiriLorRenderer.UniSimple3TextureLoc0;
import static com.mirilor.renderer.MiriLorRenderer.UniSimple3brt;
import static com.mirilor.renderer.MiriLorRenderer.bufferIndex;
import static com.mirilor.renderer.MiriLorRenderer.vertices;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class People {

	public void drawPeople(float brt, float Temp) {
		GLES20.glUseProgram(Simple3Programm);
		GLES20.glUniform1i(UniSimple3TextureLoc0, 0);	
		// The Buffer overload of glVertexAttribPointer reads from the buffer's current position,
		// so the position is set to the people offset before the position pointer and moved by the
		// UV offset before the UV pointer.
		vertices.position(bufferIndex[PeopleIndex]);
		GLES20.glVertexAttribPointer(AtrSimple3PosHandle, 3,
				GLES20.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, vertices);
		GLES20.glEnableVertexAttribArray(AtrSimple3PosHandle);  
		vertices.position(bufferIndex[PeopleIndex] + TRIANGLE_VERTICES_DATA_UV_OFFSET);
		GLES20.glVertexAttribPointer(AtrSimple3TextHandle, 2,
				GLES20.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, vertices);
		GLES20.glEnableVertexAttribArray(AtrSimple3TextHandle); 
		Matrix.setIdentityM(MMatrix, 0);
		// With an identity model matrix, MVP ends up as projection × view.
		Matrix.multiplyMM(MVPMatrix, 0, mVMatrix, 0, MMatrix, 0);
		Matrix.multiplyMM(MVPMatrix, 0, mProjMatrix, 0, MVPMatrix, 0);
		
		GLES20.glUniformMatrix4fv(UniSimple3MVPMatrixHandle, 1, false, MVPMatrix, 0);
		GLES20.glUniform1f(UniSimple3Temp, Temp);
		GLES20.glUniform1f(UniSimple3brt, brt);
		// Dividing the stored size by 5 matches the 3 position plus 2 UV floats read per vertex,
		// so 180 floats would give 36 vertices.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, bufferIndex[PeopleSize]/5);
	}
}
