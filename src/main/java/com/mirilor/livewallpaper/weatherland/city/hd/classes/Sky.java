/*
 * Draws the sky backdrop, a star layer and the sun or moon with GLES20. Each method binds one
 * program and points the position and texture-coordinate attributes at a slice of the shared
 * interleaved MiriLorRenderer.vertices buffer. It then builds a model-view-projection matrix in
 * the shared Commons matrices and issues one triangle draw. Every method moves the shared buffer
 * position and overwrites Commons.MMatrix and Commons.MVPMatrix, so all of them must run on the GL
 * thread after the view and projection matrices are set. The sampler uniforms only name texture
 * units 0, 1 and 2, so the textures must already be bound to those units.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

public class Sky {
    int x = 0, y = 1, z = 2;

    /**
     * light feeds the brightness uniform and temp the colour-temperature uniform of
     * Simple3Programm, and the sky texture is sampled from unit 1.
     */
    public void drawSky(float light, float temp){

        GLES20.glUseProgram(MiriLorRenderer.Simple3Programm);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glUniform1i(MiriLorRenderer.UniSimple3TextureLoc0, 1);//texture unit
        // get handle to vertex shader's vPosition member
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.SkyIndex]);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3PosHandle, 3,
                GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3PosHandle);
        //Tex coordinates
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.SkyIndex] + Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3TextHandle, 2,
                GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3TextHandle);

        Matrix.setIdentityM(Commons.MMatrix, 0);
        // A z factor of 0 flattens the quad onto z = 0 in model space, while x and y are enlarged
        // by a quarter.
        Matrix.scaleM(Commons.MMatrix, 0,1.25f, 1.25f,0);// Scale
        // Combine the model matrix with the projection and camera view
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple3MVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);
        GLES20.glUniform1f(MiriLorRenderer.UniSimple3Temp, temp);//Temperature - color
        GLES20.glUniform1f(MiriLorRenderer.UniSimple3brt, light);//brightness control
        // Draw the square
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.SkySize]/5);
    }
    /**
     * Reuses the sky geometry slice with SimpleProgramm and texture unit 2, scaled to 1.15 instead
     * of 1.25. Alpha drives the alpha uniform and brightness is fixed at 1.0.
     */
    public void drawStars(float Alpha){

        GLES20.glUseProgram(MiriLorRenderer.SimpleProgramm);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glUniform1i(MiriLorRenderer.UniSimpleTextureLoc, 2);//texture unit
        // get handle to vertex shader's vPosition member
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.SkyIndex]);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimplePosHandle, 3, GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimplePosHandle);
        //Tex coordinates
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[MiriLorRenderer.SkyIndex] + Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimpleTextHandle, 2, GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimpleTextHandle);

        Matrix.setIdentityM(Commons.MMatrix, 0);
        Matrix.scaleM(Commons.MMatrix, 0,1.15f, 1.15f,0);// Scale
        // Combine the model matrix with the projection and camera view
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimpleMVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);
        GLES20.glUniform1f(MiriLorRenderer.UniSimpleAlpha, Alpha);//alpha
        GLES20.glUniform1f(MiriLorRenderer.UniSimplebrt, 1.0f);//brightness control
        // Draw the square
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[MiriLorRenderer.SkySize]/5);
    }
    /**
     * Tex indexes bufferIndex rather than naming a texture: bufferIndex[Tex] gives the float count
     * and bufferIndex[Tex + 1] the start offset of the sun or moon slice. Sampling always uses
     * unit 0, with brightness fixed at 1.0.
     */
    public void drawSunMoon(int Tex, float Ytrans, float Temp){

        GLES20.glUseProgram(MiriLorRenderer.Simple3Programm);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(MiriLorRenderer.UniSimple3TextureLoc0, 0);//texture unit
        // get handle to vertex shader's vPosition member
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[Tex+1]);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3PosHandle, 3, GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3PosHandle);
        //Tex coordinates
        MiriLorRenderer.vertices.position(MiriLorRenderer.bufferIndex[Tex+1] + Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimple3TextHandle, 2, GLES20.GL_FLOAT, false,//stride = 5 floats * 4 bytes
                Commons.TRIANGLE_VERTICES_DATA_STRIDE_BYTES, MiriLorRenderer.vertices);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimple3TextHandle);

        Matrix.setIdentityM(Commons.MMatrix, 0);
        // translateM followed by scaleM scales each vertex first and then shifts it, so Ytrans is
        // in unscaled units. A vertex at y 1 with Ytrans 3 ends at 1 × 2.8 + 3 = 5.8.
        Matrix.translateM(Commons.MMatrix, 0, 0, Ytrans, 0);//Position of sun/moon
        Matrix.scaleM(Commons.MMatrix, 0,2.8f, 2.8f,0);// Scale
        // Combine the model matrix with the projection and camera view
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimple3MVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);
        GLES20.glUniform1f(MiriLorRenderer.UniSimple3Temp, Temp);//Temperature - color
        GLES20.glUniform1f(MiriLorRenderer.UniSimple3brt, 1.0f);//brightness control
        // Draw the square
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MiriLorRenderer.bufferIndex[Tex]/5);
    }
}
