package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirilor.commons.Commons;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.CloudsMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.DrawWithParametrs;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.FlyingsMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.PeopleMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.RainSnowMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.VehiclesMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;
import com.mirilor.openweather.WeatherPhysics;
import com.mirilor.renderer.MiriLorRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the scene rests on: the light and weather codes, the moving objects' routes and the
 * draw branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Recorder.GL.class)
public class SceneRulesTest {

	private static float[] Params(String time, int weather, int clouds, int temp) {
		return WeatherPhysics.TimeRenderParams(25, "20:00", "06:00", weather, clouds, temp, -10, 40, 0, 100, "4.5",
				true, "2013-05-10 " + time + ":00");
	}

	@Test
	public void LightFollowsSunriseAndSunset() {
		float[] noon = Params("12:00", 800, 0, 15);
		assertEquals(1f, noon[1], 1e-4f);
		assertEquals(0f, noon[2], 0f);
		assertEquals(2f, noon[3], 0f);
		float[] night = Params("23:00", 800, 0, 15);
		assertEquals(0.12f, night[1], 1e-4f);
		assertEquals(1f, night[2], 0f);
		assertEquals(4f, night[3], 0f);
		assertEquals(0.34f, Params("20:15", 800, 0, 15)[1], 1e-3f);
		assertEquals(0.78f, Params("19:45", 800, 0, 15)[1], 1e-3f);
		// The light rises after sunrise and falls before sunset.
		assertEquals(0.78f, Params("06:15", 800, 0, 15)[1], 1e-3f);
		assertEquals(0.633f, Params("19:55", 800, 0, 15)[1], 1e-3f);
		// Colour follows the temperature between the colour points; wind and the frame rate pass on.
		assertEquals(0.5f, noon[5], 1e-4f);
		assertEquals(1f, Params("12:00", 800, 0, 90)[5], 1e-4f);
		assertEquals(4.5f, noon[8], 0f);
		assertEquals(1f, noon[9], 0f);
	}

	@Test
	public void WeatherCodesAndCloudCover() {
		int[][] codes = { { 800, -1 }, { 300, 0 }, { 200, 1 }, { 500, 1 }, { 502, 2 }, { 600, 3 }, { 601, 4 }, { 602, 5 }, { 211, -1 } };
		for (int[] code : codes)
			assertEquals("code " + code[0], code[1], Params("12:00", code[0], 0, 15)[6], 0f);
		int[][] covers = { { 5, 0 }, { 20, 3 }, { 45, 5 }, { 75, 9 } };
		for (int[] cover : covers)
			assertEquals("clouds " + cover[0], cover[1], Params("12:00", 800, cover[0], 15)[7], 0f);
	}

	@Test
	public void VehiclesDriveTheirLanesAndWrap() {
		VehiclesMultiObject.route = null;
		VehiclesMultiObject.Points("carstrucksbus", 1f);
		assertEquals(-14f, VehiclesMultiObject.route[0][0], 0f);
		VehiclesMultiObject.route[3][0] = 14.98f;
		VehiclesMultiObject.route[6][0] = -14.98f;
		VehiclesMultiObject.Points("carstrucksbus", 1f);
		assertEquals(-13.95f, VehiclesMultiObject.route[0][0], 1e-4f);
		assertEquals(-15f, VehiclesMultiObject.route[3][0], 0f);
		assertEquals(15f, VehiclesMultiObject.route[6][0], 0f);
		// Scaled by 0.85 about the route point, at depth 6.
		assertEquals(-13.95f + 0.85f * Vertices.greentruck[0], VehiclesMultiObject.RenderPoints[0], 1e-4f);
		assertEquals(6f, VehiclesMultiObject.RenderPoints[2], 0f);
	}

	@Test
	public void CloudsAndRainDriftWithTheWindAndWrap() {
		// A new count places the clouds again, then they drift 9 / 900 a frame.
		CloudsMultiObject.Points(5, 9, 1);
		CloudsMultiObject.Points(3, 9, 1);
		assertEquals(-11.99f, CloudsMultiObject.route[0][0], 1e-4f);
		CloudsMultiObject.route[2][0] = 14.995f;
		CloudsMultiObject.Points(3, 9, 1);
		assertEquals(-11.98f, CloudsMultiObject.route[0][0], 1e-4f);
		assertEquals(-15f, CloudsMultiObject.route[2][0], 0f);
		assertEquals(3 * 30, CloudsMultiObject.RenderPoints.length);
		RainSnowMultiObject.Points(5, 9, 1);
		RainSnowMultiObject.Points(9, 9, 1);
		RainSnowMultiObject.Points(9, 9, 2);
		assertEquals(-11.97f, RainSnowMultiObject.route[0][0], 1e-4f);
		assertEquals(Vertices.RainSnow[1] + 2.5f, RainSnowMultiObject.RenderPoints[1], 1e-4f);
	}

	@Test
	public void PeopleDressForTheWeather() {
		int[][] counts = { { -1, 8 }, { 1, 4 }, { 4, 3 } };
		for (int[] count : counts) {
			PeopleMultiObject.Points(count[0], 1f);
			assertEquals(count[1] * 30, PeopleMultiObject.RenderPoints.length);
			for (int i = 1; i < PeopleMultiObject.RenderPoints.length; i += 5)
				assertTrue(PeopleMultiObject.RenderPoints[i] <= -2.1f && PeopleMultiObject.RenderPoints[i] >= -2.7f);
		}
	}

	@Test
	public void FlyingCrossesAndStartsAgain() {
		FlyingsMultiObject.create("zepp", 25);
		FlyingsMultiObject.Points("zepp", 1f);
		float start = FlyingX();
		// A stopped flying is launched at the start of a 197-frame cycle.
		for (int i = 0; i < 200 && Math.abs(FlyingX() - start) < 0.001f; i++)
			FlyingsMultiObject.Points("zepp", 1f);
		float x = FlyingX();
		FlyingsMultiObject.Points("zepp", 1f);
		assertEquals(0.15f * 0.125f, FlyingX() - x, 1e-4f);
		for (int i = 0; i < 3000 && FlyingX() > -19.99f; i++)
			FlyingsMultiObject.Points("zepp", 1f);
		assertEquals(-20f, FlyingX(), 0.001f);
	}

	// The quad's vertices sum to its centre, wherever it is tilted.
	private static float FlyingX() {
		float x = 0;
		for (int i = 0; i < 30; i += 5)
			x += FlyingsMultiObject.RenderPoints[i] / 6;
		return x;
	}

	// Counts the draws of one DrawWithParams call.
	private static int Draws(float[] params, String[] settings, boolean weather, boolean tab) {
		MiriLorRenderer.vertices = java.nio.FloatBuffer.allocate(40);
		Commons.Mytextures = new int[13];
		for (int i = 0; i < MiriLorRenderer.bufferIndex.length; i++)
			MiriLorRenderer.bufferIndex[i] = i % 2 == 0 ? 30 : 0;
		Recorder.Clear();
		new DrawWithParametrs().DrawWithParams(params, settings, 50, 80, weather, tab);
		int draws = 0;
		for (String call : Recorder.Calls)
			if (call.startsWith("draw"))
				draws++;
		return draws;
	}

	@Test
	public void DrawBranches() {
		String[] all = { "plane", "-1", "cars", "night" };
		float[] params = { 2.5f, 1f, 0f, 2f, 0f, 1f, 1f, 3f, 10f, 1f };
		// Sky, stars, moon, rain, clouds, city lights, city, flying, people, vehicles.
		assertEquals(10, Draws(params, all, false, false));
		assertEquals(1f, params[2], 0f);
		assertEquals(0.8f, params[1], 1e-5f);
		assertEquals(0.5f, params[5], 1e-5f);
		assertEquals(7, Draws(params, new String[] { "nothing", "-2", "nothing", "night" }, false, false));
		// With weather on, params stay as given (no stars by day, no rain, no clouds); the info tab
		// is drawn, and the weather tab when shown.
		float[] clear = { 2.5f, 1f, 0f, 2f, 0f, 1f, -1f, 0f, 10f, 1f };
		assertEquals(8, Draws(clear, all, true, false));
		assertEquals(9, Draws(clear, all, true, true));
	}
}
