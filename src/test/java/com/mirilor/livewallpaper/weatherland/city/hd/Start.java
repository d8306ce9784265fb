package com.mirilor.livewallpaper.weatherland.city.hd;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mirilor.renderer.MiriLorRenderer;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): does what Android would do. It launches the launcher activity Main and saves
 * what is on screen to target/main.png, then starts the wallpaper as the system does and runs the
 * WeatherNow service it starts and the GL thread's part on its renderer, reporting what each frame
 * drew. Not a test: surefire leaves it
 * out unless named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Host.Network(true);
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		Screenshot(main.getWindow().getDecorView(), "target/main.png");

		MiriLorRenderer renderer = Host.StartWallpaper();
		// The wallpaper started WeatherNow: the device runs it, at a network location in London.
		Host.RunWeatherNow(51.51, -0.13);
		System.out.println("weather: " + (MiriLorRenderer.WeatherDataIsOk ? MiriLorRenderer.CountryCode + " "
				+ MiriLorRenderer.City + ", " + MiriLorRenderer.WeatherDesc + ", " + MiriLorRenderer.TempC + " C"
				: "no data (is stubs/WeatherStub.java running?)"));
		for (int frame = 1; frame <= 5; frame++) {
			renderer.onDrawFrame(null);
			System.out.println("frame " + frame + ": params " + Arrays.toString(renderer.params));
			System.out.println("  regions [floats, offset] " + Arrays.toString(MiriLorRenderer.bufferIndex));
		}
		Host.Engine.onDestroy();
	}

	private static void Screenshot(View view, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main on screen: " + file);
	}
}
