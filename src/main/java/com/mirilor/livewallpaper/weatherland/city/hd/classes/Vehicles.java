/*
 * Draws the whole vehicles layer in one call from the VehicleIndex slice of the shared vertex
 * buffer, using Simple2Programm. The model matrix is identity, so vertices are drawn at their
 * stored coordinates under view and projection only. The two samplers point at texture units 3 and
 * 4, which must be bound before this runs.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

public class Vehicles {
    /**
     * brt, lAlpha and Temp go straight to uniforms. No texture unit is activated or bound here.
     */
    public void drawVehicles(float brt, float lAlpha, float Temp){

        GLES20.glUseProgram(MiriLorRenderer.Simple2Programm);

        // get handle to vertex shader's vPosition member
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.VehicleIndex]);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple2PosHandle, 3,
                GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple2PosHandle);
        //Tex coordinates
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.VehicleIndex] + Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple2TextHandle, 2,
                GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple2TextHandle);

        GLES20.glUniform1f(MiriLorRenderer.UniSimple2Temp, Temp);//Temperature - color
        GLES20.glUniform1f(MiriLorRenderer.UniSimple2lAlpha, lAlpha);//Light control - night
        GLES20.glUniform1f(MiriLorRenderer.UniSimple2brt, brt);//Light control
        GLES20.glUniform1i(MiriLorRenderer.UniSimple2TextureLoc, 3);
        GLES20.glUniform1i(MiriLorRenderer.UniSimple2TextureLoc2, 4);

        // With an identity model matrix, the product below reduces to projection × view.
        Matrix.setIdentityM(Commons.MMatrix, 0);

        // Combine the model matrix with the projection and camera view
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple2MVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);

        // The VehicleSize slot holds a float count, and dividing by 5 gives vertices. For example,
        // 210 floats give 42 vertices, which is 14 triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.VehicleSize]/5);
    }
}
