/*
 * Tests the one-time install report that the launcher starts. Launch builds Main, runs the
 * PostInstall service from the intent Main queued, and waits for its reporting thread. When
 * online, the service reports the device id once and sets "Posted" in preferences. A later launch
 * sends nothing and stops itself, and an offline launch leaves "Posted" unset. The helper's
 * request method is also checked for its error replies.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.mirilor.extended.PostInstall;
import com.mirilor.extended.PostInstallHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Needs the stand-in server (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class PostInstallTest {
	private SharedPreferences prefs;
	/**
	 * nanoTime gives every test instance an id that no earlier report used.
	 */
	private String device = "device-" + System.nanoTime();

	@Before
	public void SetUp() {
		// The id written here is the ANDROID_ID that the service reports.
		Settings.Secure.putString(Host.App().getContentResolver(), Settings.Secure.ANDROID_ID, device);
		prefs = Host.App().getSharedPreferences("rajawalisharedprefs", 0);
	}

	// Starts what the launcher started, as the system would, and waits for its report.
	private PostInstall Launch() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		Intent start = shadowOf(Host.App()).getNextStartedService();
		assertEquals(PostInstall.class.getName(), start.getComponent().getClassName());
		PostInstall service = Robolectric.buildService(PostInstall.class, start).create().get();
		// The service keeps its worker in postThread; it is null when nothing is sent, and
		// otherwise it is joined for up to 15 s.
		Thread post = ReflectionHelpers.getField(service, "postThread");
		if (post != null)
			post.join(15000);
		return service;
	}

	@Test
	public void ReportsOnceWhenConnected() throws Exception {
		Host.Network(true);
		assertTrue(Launch() != null);
		assertEquals("true", prefs.getString("Posted", null));
		// The stand-in recorded this device.
		assertEquals("allready_exists", PostInstallHelper.RequestData("http://www.installcounter.example/installcnt.php?devid="
				+ device + "&app=WeatherlandCityHD&app_version=1.0", Host.App()));
		// On a second launch "Posted" is already set, so no thread starts and the service stops
		// itself.
		PostInstall again = Launch();
		assertNull(ReflectionHelpers.getField(again, "postThread"));
		assertTrue(shadowOf(again).isStoppedBySelf());
	}

	@Test
	public void NoConnectionLeavesPostedUnset() throws Exception {
		Host.Network(false);
		PostInstall service = Launch();
		assertNull(ReflectionHelpers.getField(service, "postThread"));
		assertFalse(prefs.contains("Posted"));
	}

	@Test
	public void ReplyWithoutInstallInfoOrNoReplyIsNoStatus() {
		// A reply without install data maps to "Error parse json", and a request to an unreachable
		// local port maps to "HTTPGet-Error".
		assertEquals("Error parse json", PostInstallHelper.RequestData("http://www.installcounter.example/nothing", Host.App()));
		assertEquals("HTTPGet-Error", PostInstallHelper.RequestData("http://localhost:9/installcnt.php", Host.App()));
	}
}
