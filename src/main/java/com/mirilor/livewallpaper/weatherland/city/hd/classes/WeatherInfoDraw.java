/*
 * Draws two overlay panels with GLES20. The info tab uses Simple3Programm and its own bound
 * texture; the weather tab uses SimpleProgramm and follows the horizontal eye offset. Both set
 * attribute pointers from slices of the shared MiriLorRenderer.vertices buffer, overwrite
 * Commons.MMatrix and Commons.MVPMatrix, and multiply by the current view and projection matrices,
 * so both must run on the GL thread after those matrices are set.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

public class WeatherInfoDraw {
    /**
     * Unlike the other draws here, this one binds its own texture (Commons.Mytextures[11]) rather
     * than relying on a prior binding. brt and Temp drive the brightness and colour-temperature
     * uniforms.
     */
    public void drawInfoTab(float brt, float Temp){

        GLES20.glUseProgram(MiriLorRenderer.Simple3Programm);
        // get handle to vertex shader's vPosition member
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.InfoTabIndex]);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3PosHandle, 3,
                GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3PosHandle);
        //Tex coordinates
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.InfoTabIndex] + Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3TextHandle, 2,
                GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3TextHandle);

        Matrix.setIdentityM(Commons.MMatrix, 0);
        // translateM followed by scaleM scales each vertex by 0.7 before moving it, so a vertex at
        // x 1 lands at 0.7 − 4 = −3.3.
        Matrix.translateM(Commons.MMatrix, 0, -4.0f, -2.2f,0);
        // A z factor of 1.0 keeps the tab's depth, unlike the flattening scale used for the sky.
        Matrix.scaleM(Commons.MMatrix, 0, 0.7f, 0.7f, 1.0f );
        // Combine the model matrix with the projection and camera view
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple3MVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);
        GLES20.glUniform1f(MiriLorRenderer.UniSimple3Temp, Temp);//Temperature - color
        GLES20.glUniform1f(MiriLorRenderer.UniSimple3brt, brt);//Light control

        // glBindTexture affects the active unit, so activating unit 5 must come first. The binding
        // stays in place for any later draw that samples unit 5.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Commons.Mytextures[11]);
        GLES20.glUniform1i(MiriLorRenderer.UniSimple3TextureLoc0, 5);

        //Draw it
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.InfoTabSize]/5);
    }
    /**
     * Alpha and brightness are fixed at 1.0, and the sampler reads unit 6, which must be bound
     * before this call.
     */
    public void drawInfoWeather(){

        GLES20.glUseProgram(MiriLorRenderer.SimpleProgramm);

        // get handle to vertex shader's vPosition member
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.WeatherTabIndex]);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimplePosHandle, 3, GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimplePosHandle);
        //Tex coordinates
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.WeatherTabIndex] + Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimpleTextHandle, 2, GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimpleTextHandle);

        //Model matrix of the weather tab
        Matrix.setIdentityM(Commons.MMatrix, 0);
        // The x offset is read from EyePosOffset[0] on every draw, while y is fixed at 1.8. No
        // scale is applied, so the tab keeps its stored size.
        Matrix.translateM(Commons.MMatrix, 0,MiriLorRenderer.EyePosOffset[0], 1.8f,0);// move the weather tab up, following the eye offset horizontally
        // Combine the model matrix with the projection and camera view
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimpleMVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);
        GLES20.glUniform1f(MiriLorRenderer.UniSimpleAlpha, 1.0f);//alpha
        GLES20.glUniform1f(MiriLorRenderer.UniSimplebrt, 1.0f);//Light control

        GLES20.glUniform1i(MiriLorRenderer.UniSimpleTextureLoc, 6);

        // The WeatherTabSize slot holds a float count, and dividing by 5 floats per vertex gives
        // the number of vertices drawn.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.WeatherTabSize]/5);
    }
}
