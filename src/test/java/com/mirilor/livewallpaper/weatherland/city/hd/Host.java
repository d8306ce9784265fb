package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.mirilor.livewallpaper.weatherland.city.hd.classes.MiriLorWallpaper;
import com.mirilor.openweather.WeatherNow;
import com.mirilor.renderer.MiriLorRenderer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part under Robolectric: its Wi-Fi and mobile networks as a phone reports them, its
 * network location provider, and starting the wallpaper and the WeatherNow service as the system
 * does.
 */
public class Host {
	public static WallpaperService.Engine Engine;

	public static void Network(boolean wifiConnected) {
		ConnectivityManager manager = (ConnectivityManager) App().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, Info(ConnectivityManager.TYPE_WIFI, "WIFI", wifiConnected));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, Info(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
	}

	private static NetworkInfo Info(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/**
	 * Runs the last WeatherNow start that the app asked for, as the system would; where the
	 * location comes from the network provider, the provider reports (lat, lon), and again 10 s
	 * later. Returns when WeatherNow has broadcast its result, or after 15 seconds.
	 */
	public static void RunWeatherNow(double lat, double lon) throws Exception {
		Intent start = shadowOf(App()).getNextStartedService();
		while (start != null && !start.getComponent().getClassName().equals(WeatherNow.class.getName()))
			start = shadowOf(App()).getNextStartedService();
		LocationManager locations = (LocationManager) App().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		int before = shadowOf(App()).getBroadcastIntents().size();
		Robolectric.buildService(WeatherNow.class, start).create().startCommand(0, 1);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		location.setElapsedRealtimeNanos(10000000000L);
		shadowOf(locations).simulateLocation(location);
		for (int i = 0; i < 300 && !Done(before); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean Done(int before) {
		for (Intent sent : shadowOf(App()).getBroadcastIntents().subList(before, shadowOf(App()).getBroadcastIntents().size()))
			if (!sent.getAction().endsWith("update.started"))
				return true;
		return false;
	}

	/**
	 * Starts MiriLorWallpaper as the system does and does the GL thread's first part: surface
	 * created and changed (a 720 x 1280 screen). Returns the renderer that onCreateEngine made.
	 */
	public static MiriLorRenderer StartWallpaper() throws Exception {
		MiriLorWallpaper service = Robolectric.setupService(MiriLorWallpaper.class);
		Engine = service.onCreateEngine();
		Engine.onCreate(Engine.getSurfaceHolder());
		Engine.onVisibilityChanged(true);
		MiriLorRenderer renderer = ReflectionHelpers.getField(service, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 720, 1280);
		return renderer;
	}

	public static Application App() {
		return RuntimeEnvironment.getApplication();
	}
}
