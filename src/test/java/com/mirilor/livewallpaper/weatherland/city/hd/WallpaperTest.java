/*
 * Starts the wallpaper with weather off and draws frames. It checks the scene through the
 * renderer's shared vertex buffer, its static fields and the GL calls logged by the Recorder
 * shadow. Preferences are changed between frames to show that the running renderer picks up the
 * new vehicle type, night or day texture, colour filter, graphics type and frame rate on its next
 * frame. Region reads one part of the buffer through bufferIndex: the entry at a region's index
 * holds its float count, and the entry after it holds its start offset.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import static com.mirilor.renderer.MiriLorRenderer.bufferIndex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.mirilor.livewallpaper.weatherland.city.hd.classes.VehiclesMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.objects.Shaders;
import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;
import com.mirilor.renderer.MiriLorRenderer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live wallpaper with weather off, started as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Recorder.GL.class)
public class WallpaperTest {
	/**
	 * The wallpaper's preferences file, written before and during each test to steer the renderer.
	 */
	private SharedPreferences prefs;

	@Before
	public void SetUp() {
		prefs = Host.App().getSharedPreferences("rajawalisharedprefs", 0);
		// With weather off, this scene does not depend on any weather data.
		prefs.edit().putBoolean("Weather Enabled", false).commit();
		Recorder.Clear();
	}

	private static float[] Region(int size) {
		float[] region = new float[bufferIndex[size]];
		// This moves the shared buffer's position, so no caller may rely on where the position was
		// left.
		MiriLorRenderer.vertices.position(bufferIndex[size + 1]);
		MiriLorRenderer.vertices.get(region);
		return region;
	}

	@Test
	public void FramesDrawAMovingScene() throws Exception {
		MiriLorRenderer renderer = Host.StartWallpaper();
		renderer.onDrawFrame(null);
		// The regions expected to animate from one frame to the next.
		int[] moving = { MiriLorRenderer.CloudSize, MiriLorRenderer.UfoSize, MiriLorRenderer.PeopleSize, MiriLorRenderer.VehicleSize };
		float[][] before = new float[4][];
		for (int i = 0; i < 4; i++)
			before[i] = Region(moving[i]);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		for (int i = 0; i < 4; i++) {
			assertTrue(before[i].length > 0);
			// Two further frames must have changed every moving region.
			assertFalse("region " + moving[i], Arrays.equals(before[i], Region(moving[i])));
		}
		// The city is drawn with a count equal to its float count over 5, which is five floats for
		// each vertex.
		assertTrue(Recorder.Calls.contains("draw " + bufferIndex[MiriLorRenderer.citySize] / 5));
		// The sky region holds the model's vertices unchanged.
		assertTrue(Arrays.equals(Vertices.Sky, Region(MiriLorRenderer.SkySize)));
		// The graphics type picks the atlas, without a restart.
		assertEquals(512, MiriLorRenderer.images[0].getWidth());
		prefs.edit().putString("Graphics Type Sellected", "low").commit();
		renderer.onDrawFrame(null);
		assertEquals(256, MiriLorRenderer.images[0].getWidth());
	}

	@Test
	public void VehicleTypeChoosesTheVehicles() throws Exception {
		prefs.edit().putString("Vehicles Type Sellected", "nothing").commit();
		MiriLorRenderer renderer = Host.StartWallpaper();
		renderer.onDrawFrame(null);
		// "nothing" leaves the vehicle region empty. Switching to "cars" without a restart fills
		// it with 7 * 30 = 210 floats.
		assertEquals(0, bufferIndex[MiriLorRenderer.VehicleSize]);
		prefs.edit().putString("Vehicles Type Sellected", "cars").commit();
		renderer.onDrawFrame(null);
		assertEquals(7 * 30, bufferIndex[MiriLorRenderer.VehicleSize]);
		// Each chosen vehicle must be one of the four car models, compared by reference.
		for (float[] model : VehiclesMultiObject.verts)
			assertTrue(model == Vertices.greencar || model == Vertices.yellowcar || model == Vertices.greencarR
					|| model == Vertices.yellowcarR);
	}

	// The city lights' brightness is the first uniform set after their program is used: 0 lifts
	// them to lit.
	private static float LightsBrightness() {
		// lastIndexOf finds the latest use of the program, so calls from earlier frames are
		// skipped.
		int use = Recorder.Calls.lastIndexOf("program " + MiriLorRenderer.Simple0Programm);
		for (String call : Recorder.Calls.subList(use, Recorder.Calls.size()))
			if (call.startsWith("uniform "))
				return Float.parseFloat(call.substring(8));
		throw new AssertionError("no city lights drawn");
	}

	@Test
	public void NightShowsMoonStarsAndLitCity() throws Exception {
		prefs.edit().putString("Inactive Weather Texture Sellected", "night").commit();
		MiriLorRenderer renderer = Host.StartWallpaper();
		renderer.onDrawFrame(null);
		assertEquals(4f, renderer.params[3], 0f);
		assertEquals(1f, renderer.params[2], 0f);
		assertEquals(0f, LightsBrightness(), 0f);
		// The same renderer switches from night to day on the next frame after the preference
		// changes.
		prefs.edit().putString("Inactive Weather Texture Sellected", "day").commit();
		renderer.onDrawFrame(null);
		assertEquals(2f, renderer.params[3], 0f);
		assertEquals(0f, renderer.params[2], 0f);
		assertEquals(1f, LightsBrightness(), 0f);
	}

	@Test
	public void ChromoFilterPicksThePrograms() throws Exception {
		prefs.edit().putString("Set ChromoFilter", "Sepia filter").commit();
		MiriLorRenderer renderer = Host.StartWallpaper();
		renderer.onDrawFrame(null);
		// With the sepia filter, both sepia fragment shaders are compiled and the black-and-white
		// one is not. After the change, the next frame compiles the black-and-white pair.
		assertTrue(Recorder.Calls.contains("shader " + Shaders.Simple3FragmentShaderSepia));
		assertTrue(Recorder.Calls.contains("shader " + Shaders.Simple2FragmentShaderSepia));
		assertFalse(Recorder.Calls.contains("shader " + Shaders.Simple3FragmentShaderBW));
		prefs.edit().putString("Set ChromoFilter", "Almost Black And White").commit();
		renderer.onDrawFrame(null);
		assertTrue(Recorder.Calls.contains("shader " + Shaders.Simple3FragmentShaderBW));
		assertTrue(Recorder.Calls.contains("shader " + Shaders.Simple2FragmentShaderBW));
	}

	@Test
	public void FrameRateScalesEachStep() throws Exception {
		// Cleared so that this wallpaper builds the route anew and its positions come only from
		// this test's frames.
		VehiclesMultiObject.route = null;
		MiriLorRenderer renderer = Host.StartWallpaper();
		float[] steps = new float[2];
		String[] rates = { "25", "50" };
		for (int i = 0; i < 2; i++) {
			prefs.edit().putString("Frames Sellected", rates[i]).commit();
			renderer.onDrawFrame(null);
			// x of the third route point before one frame; the change after that frame is that
			// frame's step.
			float x = VehiclesMultiObject.route[2][0];
			renderer.onDrawFrame(null);
			steps[i] = VehiclesMultiObject.route[2][0] - x;
		}
		// 0.05 per frame at 25 frames and 0.025 at 50 both come to 1.25 units a second, so the
		// speed does not depend on the frame rate.
		assertEquals(0.05f, steps[0], 1e-5f);
		assertEquals(0.025f, steps[1], 1e-5f);
	}
}
