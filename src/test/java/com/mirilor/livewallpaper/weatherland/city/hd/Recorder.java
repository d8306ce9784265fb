package com.mirilor.livewallpaper.weatherland.city.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Test shadows that record what the app hands to the GPU and draws on its canvases, and the
 * device's geocoder.
 */
public class Recorder {
	/** GL calls in order: "program N", "draw N" (vertex count), "uniform V", "shader SOURCE". */
	public static List<String> Calls = Collections.synchronizedList(new ArrayList<String>());
	/** Texts drawn, each followed by its paint's colour as "#aarrggbb". */
	public static List<String> Texts = new ArrayList<String>();
	/** A copy of the last bitmap uploaded as a texture. */
	public static Bitmap LastUpload;
	private static int names = 0;

	public static void Clear() {
		Calls.clear();
		Texts.clear();
		LastUpload = null;
	}

	/** Program and shader names differ, so each program can be told apart. */
	@Implements(GLES20.class)
	public static class GL extends ShadowGLES20 {
		@Implementation
		protected static int glCreateProgram() {
			return ++names;
		}

		@Implementation
		protected static int glCreateShader(int type) {
			return ++names;
		}

		@Implementation
		protected static void glShaderSource(int shader, String source) {
			Calls.add("shader " + source);
		}

		@Implementation
		protected static void glUseProgram(int program) {
			Calls.add("program " + program);
		}

		@Implementation
		protected static void glUniform1f(int location, float value) {
			Calls.add("uniform " + value);
		}

		@Implementation
		protected static void glDrawArrays(int mode, int first, int count) {
			Calls.add("draw " + count);
		}
	}

	@Implements(GLUtils.class)
	public static class Upload {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			LastUpload = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** For the legacy graphics mode. */
	@Implements(Canvas.class)
	public static class TextCanvas extends ShadowLegacyCanvas {
		@Implementation
		@Override
		protected void drawText(String text, float x, float y, Paint paint) {
			Texts.add(text);
			Texts.add(String.format("#%08x", paint.getColor()));
			super.drawText(text, x, y, paint);
		}
	}

	/** The device's geocoder: it knows the places of the stand-in's table that the tests use. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> found = new ArrayList<Address>();
			if (name.startsWith("London")) {
				Address address = new Address(Locale.US);
				address.setLatitude(51.5085);
				address.setLongitude(-0.1257);
				found.add(address);
			}
			return found;
		}
	}
}
