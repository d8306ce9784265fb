/*
 * Checks the launcher's two image buttons: the first must start the settings activity, and the
 * second must send a view intent to the developer's store page.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirilor.livewallpaper.weatherland.city.hd.classes.WallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void ButtonsOpenSettingsAndDeveloperPage() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.imageView1).performClick();
		// getNextStartedActivity removes the oldest queued start, so the second click's intent is
		// the next one read.
		assertEquals(WallpaperSettings.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.imageView2).performClick();
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", browse.getDataString());
	}
}
