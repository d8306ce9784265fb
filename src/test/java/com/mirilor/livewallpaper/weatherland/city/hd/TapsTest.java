/*
 * Drives the live wallpaper through its engine as a user would. Tap projects a world point through
 * the renderer's current view and projection matrices to pixel coordinates. Touch sends a press
 * and a release 50 ms apart to the engine, then draws one frame. The tests then read the
 * renderer's static fields, the recorded texts with their colours, and the intents the app
 * started. Because this state is static, SetUp resets it, and each test draws a frame before its
 * first tap so the matrices exist. The remaining tests check the hit boxes with fixed matrices and
 * the limits that tell a tap from a drag.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.mirilor.commons.Commons;
import com.mirilor.extended.Medians;
import com.mirilor.extended.OnTouch;
import com.mirilor.extended.SelectMyObject;
import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;
import com.mirilor.renderer.MiriLorRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Taps on the wallpaper and home-screen scrolling. The taps need weather data from the stand-in
 * server (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = { Recorder.TextCanvas.class, Recorder.Upload.class })
public class TapsTest {
	private MiriLorRenderer renderer;

	@Before
	public void SetUp() {
		Host.Network(true);
		// Taps on the weather tabs are checked here, so weather is switched on in the preferences
		// the wallpaper reads when it starts.
		Host.App().getSharedPreferences("rajawalisharedprefs", 0).edit().putBoolean("Weather Enabled", true).commit();
		Recorder.Clear();
		// Renderer state is static and outlives a single test, so every test starts on the same
		// step with the weather tab closed.
		MiriLorRenderer.Time = 0;
		MiriLorRenderer.WeatherTabVisible = false;
	}

	// A finger's press and release at the screen point where a world point is drawn, then a frame.
	private void Tap(float[] world, float dx) {
		float[] window = new float[3];
		// The viewport is 720 x 1280, so the point comes out in GL window coordinates, whose y
		// grows upwards.
		GLU.gluProject(world[0], world[1], world[2], Commons.mVMatrix, 0, Commons.mProjMatrix, 0, new int[] { 0, 0, 720, 1280 }, 0, window, 0);
		// Touch y grows downwards, hence 1280 minus the projected y: a point projected to y 1000
		// is touched at 280.
		Touch(window[0], 1280 - window[1], dx);
	}

	private void Touch(float x, float y, float dx) {
		Host.Engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// dx moves only the release, so 0 gives a tap and 100 a drag, which is past the 20 pixels
		// a tap may travel (see TapsAreShortAndStill).
		Host.Engine.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x + dx, y, 0));
		renderer.onDrawFrame(null);
	}

	@Test
	public void TabsActOnTaps() throws Exception {
		renderer = Host.StartWallpaper();
		Host.RunWeatherNow(51.5, -0.13);
		// An xOffset of 0 leaves the camera unscrolled, and this frame sets the matrices that Tap
		// projects through.
		Host.Engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
		renderer.onDrawFrame(null);
		Tap(Medians.getInfoTabMedian(), 0);
		assertTrue(MiriLorRenderer.WeatherTabVisible);

		Recorder.Clear();
		Tap(Medians.getThreeHMedian(), 0);
		assertEquals(1, MiriLorRenderer.Time);
		// dt_txt has the form yyyy-MM-dd HH:mm:ss, so characters 11 to 16 are the step's HH:mm
		// label.
		String threeHours = MiriLorRenderer.RenderWeatherArray[1][14].substring(11, 16);
		// Each recorded text is followed by its colour: the chosen step is drawn white and NOW
		// grey.
		assertEquals("#ffffffff", Recorder.Texts.get(Recorder.Texts.indexOf(threeHours) + 1));
		assertEquals("#ff808080", Recorder.Texts.get(Recorder.Texts.indexOf("NOW") + 1));
		assertTrue(Recorder.Texts.contains("Weather: moderate rain."));

		Tap(Medians.getWeatherRefreshTabMedian(), 0);
		Intent refresh = shadowOf(Host.App()).getNextStartedService();
		assertTrue(refresh.getBooleanExtra("bypassTimeInterval", false));
		Tap(Medians.getanalyticMedian(), 0);
		Intent browse = shadowOf(Host.App()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// 2643743 is the id the weather reply gives London.
		assertEquals("http://openweathermap.org/city/2643743", browse.getDataString());

		// Empty sky, then a drag from the info tab: nothing happens.
		Touch(360, 640, 0);
		Tap(Medians.getInfoTabMedian(), 100);
		assertTrue(MiriLorRenderer.WeatherTabVisible);
		assertEquals(1, MiriLorRenderer.Time);
		assertNull(shadowOf(Host.App()).getNextStartedActivity());
		assertNull(shadowOf(Host.App()).getNextStartedService());
		// A plain tap on the info tab is what closes it again.
		Tap(Medians.getInfoTabMedian(), 0);
		assertFalse(MiriLorRenderer.WeatherTabVisible);
	}

	@Test
	public void ScrollingMovesCameraAndTabs() throws Exception {
		renderer = Host.StartWallpaper();
		// An xOffset of 1 with a step of 0.25 moves the eye 4 units, so the view matrix translates
		// by -4 and NOW's median moves from its unscrolled x of -1 to 3.
		Host.Engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
		renderer.onDrawFrame(null);
		assertEquals(4f, MiriLorRenderer.EyePosOffset[0], 0f);
		assertEquals(-4f, Commons.mVMatrix[12], 1e-5f);
		assertEquals(3f, Medians.getNowMedian()[0], 1e-5f);
	}

	@Test
	public void TabQuadsLieOnTheirBoxes() {
		// The info tab as WeatherInfoDraw places it: its corner is the box's Max point.
		float[] corner = { -4f + 0.7f * Vertices.InfoTab[10], -2.2f + 0.7f * Vertices.InfoTab[11], Vertices.InfoTab[12] };
		assertArrayEquals(Medians.getInfoTabMax(), corner, 1e-4f);
		// The weather tab, moved up 1.8: 4 x 2 units at z 9, its picture's columns 128 pixels a unit apart.
		MiriLorRenderer.EyePosOffset[0] = 0;
		// x is the tab's left edge at -2 plus a pixel column over 128, so 42.67 pixels gives about
		// -1.667.
		assertEquals(-2f + 42.67f / 128, Medians.getWeatherRefreshTabMedian()[0], 1e-3f);
		assertEquals(-2f + 213.33f / 128, Medians.getThreeHMedian()[0], 1e-3f);
		// The tab's top edge is at 1.8 + 1, and this median lies 42.67 pixels, about 0.333 units,
		// below it.
		assertEquals(1.8f + 1f - 42.67f / 128, Medians.getThreeHMedian()[1], 1e-3f);
		assertEquals(Vertices.WeatherTab[2], Medians.getThreeHMedian()[2], 0f);
		assertEquals(Vertices.WeatherTab[10] - Vertices.WeatherTab[0], 4f, 0f);
	}

	@Test
	public void HitBoxEdges() {
		float[] identity = new float[16], ortho = new float[16];
		Matrix.setIdentityM(identity, 0);
		// This ortho box maps -10..10 onto 1000 pixels, 50 pixels a unit: x -4 goes to (-4 + 10) *
		// 50 = 300, and y -1.45 to 8.55 * 50 = 427.5.
		Matrix.orthoM(ortho, 0, -10, 10, -10, 10, -20, 20);
		int[] viewPort = { 0, 0, 1000, 1000 };
		// The medians move with the eye offset (see ScrollingMovesCameraAndTabs), so it is zeroed
		// before the boxes are built.
		MiriLorRenderer.EyePosOffset[0] = 0;
		SelectMyObject.SetMyObjects();
		// The info tab's median (-4, -1.45) is at (300, 427.5), its Max 26.25 pixels away on each axis.
		assertEquals(0, SelectMyObject.QueryObjects(new float[] { 326f, 401.5f }, identity, ortho, viewPort));
		// 27 pixels right of the median is past its 26.25, so no object is hit and the query gives
		// -1.
		assertEquals(-1, SelectMyObject.QueryObjects(new float[] { 327f, 427.5f }, identity, ortho, viewPort));
		// NOW's median (-1, 2.46667).
		assertEquals(2, SelectMyObject.QueryObjects(new float[] { 450f, 623.3f }, identity, ortho, viewPort));
	}

	@Test
	public void TapsAreShortAndStill() throws Exception {
		// A press at (100, 200) and a release 20 pixels off on each axis still count as a touch.
		OnTouch.touchedDown(100, 200);
		assertTrue(OnTouch.itIsATouch(120, 180));
		// The gesture is the release point with y measured from the bottom, 1280 - 180 = 1100; a
		// second call gives null, so each gesture is read only once.
		assertArrayEquals(new float[] { 120, 1100 }, OnTouch.getGesture(1280), 0f);
		assertNull(OnTouch.getGesture(1280));
		OnTouch.touchedDown(100, 200);
		// 21 pixels of travel on one axis is already too far for a touch.
		assertFalse(OnTouch.itIsATouch(121, 200));
		assertNull(OnTouch.getGesture(1280));
		OnTouch.touchedDown(100, 200);
		// A press held for more than a second is no longer a tap, even without any movement.
		Thread.sleep(1001);
		assertFalse(OnTouch.itIsATouch(100, 200));
	}
}
