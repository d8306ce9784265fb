/*
 * Holds shared GL state and helpers: interleaved vertex layout constants, static texture and
 * buffer name arrays, static 4x4 matrices, and shader compile and link helpers. createProgram
 * calls loadShader once per stage and returns 0 on any failure. Every GL call here needs a current
 * GL context on the calling thread.
 */
package com.mirilor.commons;

import android.opengl.GLES20;

public class Commons {
	/**
	 * Position-only vertex: three 4-byte floats, 12 bytes.
	 */
	public static final int POINTS_VERTICES_DATA_STRIDE_BYTES = 3 * 4;

	public static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;
	/**
	 * Offsets count floats, not bytes: UV at 3 means byte 3 * FLOAT_SIZE_BYTES = 12, right after
	 * the x, y, z floats of a 20-byte vertex.
	 */
	public static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;
	public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * 4;
	public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES_PLUS_ONE = 6 * 4;

	/**
	 * Three normal floats after UV give 8 floats, or 32 bytes, with the normal starting at float
	 * 5.
	 */
	public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES_NOR = 8 * 4;
	public static final int TRIANGLE_VERTICES_DATA_NOR_OFFSET = 5;

	public static final int TRIANGLE_VERTICES_DATA_SKIN_OFFSET = 8;

	public static final int XYZ_UV_NOR_GR_DATA_STRIDE_BYTES = 9 * 4;
	public static final int XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES = 10 * 4;
	public static final int TRIANGLE_INDICES_DATA_STRIDE_BYTES = 2;
	public final static int FLOAT_SIZE_BYTES = 4;
	public final static int SHORT_SIZE_BYTES = 2;
	/**
	 * GL texture names from GlGenTex and GlGenTextTex, null until the first call.
	 */
	public static int[] Mytextures;
	public static int[] MyTextTextures;

	public static int[] MyBuffers;

	/**
	 * Each array is one 4x4 matrix of 16 floats; being static, all users share and overwrite the
	 * same arrays.
	 */
	public static float[] mProjMatrix = new float[16];
	public static float[] mProjMatrixInverse = new float[16]; 
	public static float[] mVMatrix = new float[16];
	public static float[] MVPMatrix = new float[16];
	public static float[] MMatrix = new float[16];
	public static float[] normalMatrix = new float[16];
	public static float[] mRotXMatrix = new float[16];
	public static float[] mRotYMatrix = new float[16];

	public static int framerate = 0;
	public static String TAG = "AlbumCoverWallpaper";
	/**
	 * Deleting the old names before generating keeps an earlier set from staying allocated when
	 * textures are regenerated.
	 */
	public static void GlGenTex(int count) {
		if (Mytextures != null)
			GLES20.glDeleteTextures(Mytextures.length, Mytextures, 0);
		Mytextures = new int[count];
		GLES20.glGenTextures(count, Mytextures, 0);
	}
	public static void GlGenTextTex(int count) {
		if (MyTextTextures != null)
			GLES20.glDeleteTextures(MyTextTextures.length, MyTextTextures, 0);
		MyTextTextures = new int[count];
		GLES20.glGenTextures(count, MyTextTextures, 0);
	}
	
	/**
	 * Writes the static MyBuffers even though the method is an instance method, and deletes
	 * nothing held before.
	 */
	public void GlGenBuff(int count) {
		MyBuffers = new int[count];
		GLES20.glGenBuffers(count, MyBuffers, 0);
	}

	/**
	 * Returns 0 if glCreateShader or compilation fails; a shader that fails to compile is deleted
	 * here, so the caller has nothing to free.
	 */
	private int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/**
	 * Returns 0 if either shader or the link fails, since 0 is never a valid GL program name. A
	 * failed link deletes the program. The shaders are deleted in every case; a linked program
	 * keeps them until it is deleted itself.
	 */
	public int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) {
			return 0;
		}
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (pixelShader == 0) {
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}

		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, pixelShader);
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(pixelShader);
		return program;
	}
}
