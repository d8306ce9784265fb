/*
 * Runs the weather update service and checks how the renderer uses its data. Tests set the
 * location mode and other preferences, start the wallpaper and run the service. They then check
 * the app's own broadcasts, the saved data files and timestamp, the renderer's static fields, and
 * the texts recorded while a frame draws the weather tab. StartWeatherNow runs the service on its
 * own through a Robolectric controller, for the tests on failure, rescheduling and the update
 * interval. GetWeather is also called directly to check how it turns replies into rows.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirilor.openweather.GetWeather;
import com.mirilor.openweather.MyLocationsHelper;
import com.mirilor.openweather.WeatherNow;
import com.mirilor.renderer.MiriLorRenderer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The weather update service, the weather-driven scene and the weather tab picture. Needs the
 * stand-in server (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = { Recorder.TextCanvas.class, Recorder.Upload.class })
public class WeatherTest {
	private SharedPreferences prefs;
	// Set by StartWeatherNow so that a test can ask whether the last run stopped itself.
	private WeatherNow service;

	@Before
	public void SetUp() {
		prefs = Host.App().getSharedPreferences("rajawalisharedprefs", 0);
		// The network is on by default; WaitThenNoConnectionMessage turns it off.
		Host.Network(true);
		Recorder.Clear();
		// Time is static renderer state, reset so the tab shows the same step in every test.
		MiriLorRenderer.Time = 0;
	}

	private static List<String> Broadcasts() {
		List<String> actions = new ArrayList<String>();
		// Only actions starting with com.mirilor are kept, so system broadcasts stay out of the
		// comparisons.
		for (Intent sent : shadowOf(Host.App()).getBroadcastIntents())
			if (sent.getAction().startsWith("com.mirilor"))
				actions.add(sent.getAction());
		return actions;
	}

	@Test
	public void SavedLocationWeatherDrivesSceneAndTab() throws Exception {
		// One saved location, at list index 0, which "Location From User Id Selected" = "0" picks.
		MyLocationsHelper.SetMyLocations(new String[][] { { "2950159", "Berlin , DE", "52.52", "13.41" } }, Host.App());
		prefs.edit().putString("Use Network Provided Location Selected", "user")
				.putString("Location From User Id Selected", "0").commit();
		MiriLorRenderer renderer = Host.StartWallpaper();
		// The fix at (0, 0) has no city within reach (see
		// GetWeatherConvertsTheReplyOrGivesNothing), so Berlin can only come from the saved
		// location.
		Host.RunWeatherNow(0, 0);
		// On success the service announces the start, then announces that the files are ready to
		// read.
		assertEquals("[com.mirilor.weathernow.update.started, com.mirilor.weathernow.read.files]", Broadcasts().toString());
		for (String file : new String[] { "LocData.dat", "AstroData.dat", "FcastData.dat" })
			assertTrue(file, Host.App().getFileStreamPath(file).exists());
		assertEquals("Berlin", MiriLorRenderer.City);
		// UpdatesOnlyAfterTheInterval compares this stamp with the update interval.
		assertTrue(prefs.getLong("Weather TimeStamp", 0) > 0);

		renderer.onDrawFrame(null);
		// light snow, cloud cover 90%, -1 C: the cold colour point.
		assertEquals(3f, renderer.params[6], 0f);
		assertEquals(9f, renderer.params[7], 0f);
		assertEquals(0f, renderer.params[5], 0f);
		assertTrue(Recorder.Texts.contains("DE Berlin."));
		assertTrue(Recorder.Texts.contains("Weather: light snow."));
		assertTrue(Recorder.Texts.contains("Temp (C): Now:-1  Max:0  Min:-2."));
		assertTrue(Recorder.Texts.contains("Wind: Speed (Kph):14  Dir:NE."));
		// The received-at line shows the same stamp the renderer keeps.
		assertTrue(Recorder.Texts.contains("Recieved at: " + MiriLorRenderer.weatherUpdateTimeStamp + "."));

		prefs.edit().putString("Units Sellected", "imperial").commit();
		// Changing units alone redraws nothing. Re-sending read.files and idling the main looper
		// delivers the broadcast before the next frame, which then shows Fahrenheit and miles per
		// hour.
		Host.App().sendBroadcast(new Intent("com.mirilor.weathernow.read.files"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		renderer.onDrawFrame(null);
		assertTrue(Recorder.Texts.contains("Temp (F): Now:31  Max:32  Min:28."));
		// 14 km/h is about 8.7 mph, shown as 9.
		assertTrue(Recorder.Texts.contains("Wind: Speed (Mph):9  Dir:NE."));
	}

	@Test
	public void NetworkLocationWeather() throws Exception {
		prefs.edit().putString("Use Network Provided Location Selected", "net").commit();
		Host.StartWallpaper();
		Host.RunWeatherNow(48.85, 2.35);
		// The provider's second fix, 10 s after the first, starts no second worker.
		Thread.sleep(1000);
		assertEquals("[com.mirilor.weathernow.update.started, com.mirilor.weathernow.read.files]", Broadcasts().toString());
		// The nearest city to 48.85, 2.35 is Paris.
		assertEquals("Paris", MiriLorRenderer.City);
		assertEquals("FR", MiriLorRenderer.CountryCode);
	}

	@Test
	public void WaitThenNoConnectionMessage() throws Exception {
		Host.Network(false);
		MiriLorRenderer renderer = Host.StartWallpaper();
		// The started broadcast alone, with no service run yet, makes the next frame show the
		// waiting text.
		Host.App().sendBroadcast(new Intent("com.mirilor.weathernow.update.started"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		renderer.onDrawFrame(null);
		assertTrue(Recorder.Texts.contains("Please wait..."));
		// Cleared so the checks below see only the frame drawn after the failure.
		Recorder.Clear();
		Host.RunWeatherNow(51.5, -0.13);
		// With the network off the update fails, and the next frame replaces the waiting text with
		// the two error lines.
		assertTrue(Broadcasts().contains("com.mirilor.weathernow.update.failed"));
		renderer.onDrawFrame(null);
		assertFalse(MiriLorRenderer.WeatherDataIsOk);
		assertTrue(Recorder.Texts.contains("Weather data is unavaliable!"));
		assertTrue(Recorder.Texts.contains("Please check your internet connection!"));
		assertFalse(Recorder.Texts.contains("Please wait..."));
	}

	@Test
	public void GetWeatherConvertsTheReplyOrGivesNothing() {
		// Longitude comes first: -0.1257, 51.5085 is London, searched within 10 km.
		GetWeather.getWeatherInfo(-0.1257, 51.5085, 10, Host.App());
		assertArrayEquals(new String[] { "2643743", "London", "GB" }, GetWeather.getLocInfo());
		// Sunrise and sunset come back as HH:mm.
		assertArrayEquals(new String[] { "07:58", "15:52" }, GetWeather.getAstroNomy()[0]);
		String[][] rows = GetWeather.getForecast();
		// The weather now plus four 3-hour steps make five rows.
		assertEquals(5, rows.length);
		assertArrayEquals(new String[] { "500", "light rain", "75", "8", "47", "9", "49", "1", "33", "18", "11", "SW", "5.1", "230" },
				java.util.Arrays.copyOf(rows[0], 14));
		assertEquals("501", rows[1][0]);
		// Forecast steps fall on whole 3-hour boundaries.
		assertTrue(rows[1][14], rows[1][14].matches("\\d{4}-\\d\\d-\\d\\d (00|03|06|09|12|15|18|21):00:00"));
		// No city within the radius.
		GetWeather.getWeatherInfo(0, 0, 10, Host.App());
		assertEquals(0, GetWeather.getLocInfo().length);
		assertEquals(0, GetWeather.getAstroNomy().length);
		assertEquals(0, GetWeather.getForecast().length);
	}

	// Starts WeatherNow and, once it has stopped itself, destroys it, as the system does.
	private List<String> StartWeatherNow(boolean bypassTimeInterval) {
		// Cleared so that the returned list holds only this run's broadcasts.
		shadowOf(Host.App()).clearBroadcastIntents();
		Intent start = new Intent(Host.App(), WeatherNow.class).putExtra("bypassTimeInterval", bypassTimeInterval);
		// Calls onCreate, then onStartCommand with flags 0 and start id 1, as a first start would.
		ServiceController<WeatherNow> controller = Robolectric.buildService(WeatherNow.class, start).create().startCommand(0, 1);
		service = controller.get();
		// A service that has not stopped itself is left alive, as happens while it waits for a
		// location.
		if (shadowOf(service).isStoppedBySelf())
			controller.destroy();
		return Broadcasts();
	}

	private static void AssertNextStartIn5Minutes() {
		AlarmManager alarms = (AlarmManager) Host.App().getSystemService(Context.ALARM_SERVICE);
		// The time left until the next alarm must be over 4 and at most 5 minutes; the lower bound
		// allows for the time the test itself took.
		long again = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
		assertTrue(again > 4 * 60 * 1000 && again <= 5 * 60 * 1000);
	}

	@Test
	public void MissingSavedLocationFailsTheUpdate() {
		prefs.edit().putString("Use Network Provided Location Selected", "user")
				.putString("Location From User Id Selected", "1").commit();
		// Id "1" with no saved list fails right after announcing the start.
		assertEquals("[com.mirilor.weathernow.update.started, com.mirilor.weathernow.update.failed]", StartWeatherNow(true).toString());
		MyLocationsHelper.SetMyLocations(new String[][] { { "2950159", "Berlin , DE", "52.52", "13.41" } }, Host.App());
		// Saving only index 0 still leaves id "1" missing, so the update fails again.
		assertEquals("[com.mirilor.weathernow.update.started, com.mirilor.weathernow.update.failed]", StartWeatherNow(true).toString());
		// After a failure, the next start is booked 5 minutes ahead.
		AssertNextStartIn5Minutes();
	}

	@Test
	public void UpdatesOnlyAfterTheInterval() {
		prefs.edit().putString("Weather Update", "3").putLong("Weather TimeStamp", System.currentTimeMillis()).commit();
		// With a stamp from just now and no bypass, nothing is broadcast and a retry is booked.
		assertEquals(0, StartWeatherNow(false).size());
		AssertNextStartIn5Minutes();
		// bypassTimeInterval ignores the fresh stamp and starts an update.
		assertEquals("[com.mirilor.weathernow.update.started]", StartWeatherNow(true).toString());
		// It keeps running while it waits for the network location.
		assertFalse(shadowOf(service).isStoppedBySelf());
		// A stamp four hours old is past the interval, so the update starts even without the
		// bypass.
		prefs.edit().putLong("Weather TimeStamp", System.currentTimeMillis() - 4 * 3600 * 1000).commit();
		assertEquals("[com.mirilor.weathernow.update.started]", StartWeatherNow(false).toString());
	}
}
