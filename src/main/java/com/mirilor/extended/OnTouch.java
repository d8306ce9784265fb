package com.mirilor.extended;

public class OnTouch {

	private static float xDown = -1;
	private static float yDown = -1;
	private static float xUp = -1;
	private static float yUp = -1;

	private static long downInMillis = 0;
	private static long upInMillis = 0;
	/**
	 * Same units as the coordinates passed to touchedDown and itIsATouch.
	 */
	private static int limit = 20;

	private static boolean gesstureAvaliable = false;

	public static void touchedDown(float x, float y) {
		xDown = x;
		yDown = y;
		downInMillis = System.currentTimeMillis();
	}

	/**
	 * If touchedDown was never called, downInMillis stays 0 and the elapsed time is far over 1000
	 * ms, so the result is false.
	 */
	public static boolean itIsATouch(float x, float y) {
		xUp = x;
		yUp = y;
		upInMillis = System.currentTimeMillis();
		return isItTouch();
	}

	// A tap: release within the pixel limit of the press point and in under a second.
	private static boolean isItTouch() {
		if (Math.abs(xDown - xUp) <= limit && Math.abs(yDown - yUp) <= limit && (upInMillis - downInMillis) < 1000) {
			gesstureAvaliable = true;
			return true;
		} else {
			gesstureAvaliable = false;
			return false;
		}
	}

	// Returns the tap position with y flipped to a bottom-left origin, once per tap.
	public static float[] getGesture(int mHeight) {
		if (gesstureAvaliable) {
			gesstureAvaliable = false;
			// For example, with mHeight 1920 and yUp 100, this returns y = 1820.
			return new float[] { xUp, mHeight - yUp, };
		} else {
			return null;
		}
	}
}
