/*
 * Computes fixed 3D points for UI regions by building a translation matrix from identity and
 * reading its translation column, elements 12 to 14, as x, y, z. Each region has a median getter
 * and a Max getter. The Max getter repeats the median's steps and then applies one more translate,
 * giving a second point offset from the median. Every getter stores a new array in slot 0 or 1 of
 * its region's static 2x3 array and returns that same array. All getters except the info tab add
 * the renderer's EyePosOffset[0] to x.
 */
package com.mirilor.extended;

import android.opengl.Matrix;

import com.mirilor.renderer.MiriLorRenderer;

public class Medians {

	/**
	 * Slot 0 holds the last median point and slot 1 the last Max point; each getter replaces its
	 * slot's array instead of writing into it.
	 */
	private static float[][] InfoTabMedian = new float[2][3];
	private static float[][] RefreshWeatherMedian = new float[2][3];
	private static float[][] NowMedian = new float[2][3];
	private static float[][] ThreeHMedian = new float[2][3];
	private static float[][] SixHMedian = new float[2][3];
	private static float[][] NineHMedian = new float[2][3];
	private static float[][] TwelveHMedian = new float[2][3];
	private static float[][] analyticMedian = new float[2][3];

	/**
	 * Scratch matrix shared by all getters; each getter resets it with setIdentityM first, so a
	 * result does not depend on earlier calls.
	 */
	private static float[] possMatrix = new float[16];

	static public float[] getInfoTabMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		// The two translations add up to (0, 0.75, 8) + (-4, -2.2, 0) = (-4, -1.45, 8); scaleM
		// changes only columns 0 to 2, so it leaves this point as is.
		Matrix.translateM(possMatrix, 0, 0f, 0.75f, 8f);
		Matrix.translateM(possMatrix, 0, -4f, -2.2f, 0f);
		Matrix.scaleM(possMatrix, 0, 0.7f, 0.7f, 1f);
		InfoTabMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return InfoTabMedian[0];
	}

	static public float[] getInfoTabMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 0f, 0.75f, 8f);
		Matrix.translateM(possMatrix, 0, -4f, -2.2f, 0f);
		Matrix.scaleM(possMatrix, 0, 0.7f, 0.7f, 1f);
		// translateM multiplies after the 0.7 scale, so this offset shrinks to (0.525, 0.525, 0)
		// and the Max point is (-3.475, -0.925, 8).
		Matrix.translateM(possMatrix, 0, 0.75f, 0.75f, 0f);
		InfoTabMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return InfoTabMedian[1];
	}
	
	/**
	 * Gives (-1.66667 + EyePosOffset[0], 0.66667 + 1.8, 9) = (-1.66667 + EyePosOffset[0], 2.46667,
	 * 9).
	 */
	static public float[] getWeatherRefreshTabMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, -1.66667f, 0.66667f, 9f);
		// EyePosOffset[0] is read on each call, so the point follows its current value.
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		RefreshWeatherMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return RefreshWeatherMedian[0];
	}

	static public float[] getWeatherRefreshMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, -1.66667f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		// No scale is applied, so the Max point sits 0.33333 right of and above the median, half
		// the 0.66667 spacing between neighbouring column x values.
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.33333f, 0f);
		RefreshWeatherMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return RefreshWeatherMedian[1];
	}
	
	/**
	 * Same pattern as the refresh tab with base x -1, one column step of 0.66667 to its right.
	 */
	static public float[] getNowMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, -1f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		NowMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return NowMedian[0];
	}

	static public float[] getNowMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, -1f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.33333f, 0f);
		NowMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return NowMedian[1];
	}
	
	/**
	 * Base x -0.33333, the next column in the 0.66667-spaced row after getNowMedian.
	 */
	static public float[] getThreeHMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, -0.33333f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		ThreeHMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return ThreeHMedian[0];
	}

	static public float[] getThreeHMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, -0.33333f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.33333f, 0f);
		ThreeHMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return ThreeHMedian[1];
	}
	
	/**
	 * Base x 0.33333, mirroring getThreeHMedian across x = 0.
	 */
	static public float[] getSixHMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		SixHMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return SixHMedian[0];
	}

	static public float[] getSixHMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.33333f, 0f);
		SixHMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return SixHMedian[1];
	}
	
	/**
	 * Base x 1, mirroring getNowMedian across x = 0.
	 */
	static public float[] getNineHMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 1f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		NineHMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return NineHMedian[0];
	}

	static public float[] getNineHMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 1f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.33333f, 0f);
		NineHMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return NineHMedian[1];
	}
	
	
	/**
	 * Base x 1.66667, mirroring the refresh tab's -1.66667 and ending the row.
	 */
	static public float[] getTwelveHMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 1.66667f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		TwelveHMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return TwelveHMedian[0];
	}

	static public float[] getTwelveHMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 1.66667f, 0.66667f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		Matrix.translateM(possMatrix, 0, 0.33333f, 0.33333f, 0f);
		TwelveHMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return TwelveHMedian[1];
	}
	
	/**
	 * Gives (EyePosOffset[0], -0.35 + 1.8, 9) = (EyePosOffset[0], 1.45, 9), below the row of
	 * columns at y 2.46667.
	 */
	static public float[] getanalyticMedian() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 0f, -0.35f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		analyticMedian[0] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return analyticMedian[0];
	}

	static public float[] getanalyticMax() {
		Matrix.setIdentityM(possMatrix, 0);
		Matrix.translateM(possMatrix, 0, 0f, -0.35f, 9f);
		Matrix.translateM(possMatrix, 0, MiriLorRenderer.EyePosOffset[0], 1.8f, 0f);
		// The larger offset puts the Max point at (EyePosOffset[0] + 1.9, 2.1, 9).
		Matrix.translateM(possMatrix, 0, 1.9f, 0.65f, 0f);
		analyticMedian[1] = new float[] { possMatrix[12], possMatrix[13], possMatrix[14] };
		return analyticMedian[1];
	}
}
