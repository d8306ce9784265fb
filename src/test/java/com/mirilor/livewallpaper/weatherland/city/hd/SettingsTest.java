/*
 * Tests the wallpaper settings activity as the launcher opens it: every expected key and custom
 * preference is present, list choices are stored, the link buttons open their pages, and each
 * custom dialog previews changes live but writes preferences only on OK. Open invokes a
 * preference's protected onClick through reflection, Close presses a dialog button, and Release
 * imitates the end of a seek-bar drag; Open and Close drain the main looper, so posted work has
 * run. Native graphics mode makes the blend preview bitmaps hold real pixels that can be read
 * back.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirilor.livewallpaper.weatherland.city.hd.classes.WallpaperSettings;
import com.mirilor.openweather.MyLocations;
import com.mirilor.preferences.BitmapsBlend1;
import com.mirilor.preferences.LikeUsPreference;
import com.mirilor.preferences.SeekbarPreference1;
import com.mirilor.preferences.SeekbarPreference2;
import com.mirilor.preferences.WeatherColorPointsPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen, opened from the launcher, and its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * The same preferences file the settings screen and its dialogs write to.
	 */
	private SharedPreferences prefs;
	/**
	 * Kept so a test can drive the lifecycle; destroying the screen shows the applying-settings
	 * toast.
	 */
	private ActivityController<WallpaperSettings> controller;
	/**
	 * The activity under test, taken from the controller.
	 */
	private WallpaperSettings screen;

	@Before
	public void SetUp() {
		prefs = Host.App().getSharedPreferences("rajawalisharedprefs", 0);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.imageView1).performClick();
		// Built from the intent the launcher actually started, so the screen opens as it does from
		// Main.
		controller = Robolectric.buildActivity(WallpaperSettings.class, shadowOf(main).getNextStartedActivity()).setup();
		screen = controller.get();
	}

	/**
	 * Depth-first search for the first preference of the given type, descending into nested
	 * groups; it returns null when nothing matches. A group with a match inside is searched twice,
	 * once to test and once to return.
	 */
	private <T extends Preference> T Find(PreferenceGroup group, Class<T> type) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			if (type.isInstance(preference))
				return type.cast(preference);
			if (preference instanceof PreferenceGroup && Find((PreferenceGroup) preference, type) != null)
				return Find((PreferenceGroup) preference, type);
		}
		return null;
	}

	// Opens a preference's dialog as a click on it does.
	private AlertDialog Open(Preference preference) {
		// Preference.onClick is protected, so it is called through reflection; the drain lets the
		// dialog show before getLatestDialog reads it.
		ReflectionHelpers.callInstanceMethod(preference, "onClick");
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void Close(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void Release(SeekBar bar, int progress) {
		bar.setProgress(progress);
		// setProgress alone does not report the end of a drag, so onStopTrackingTouch is called
		// directly, as it would be when the user lifts a finger.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void ScreenHoldsEverySettingAndStoresChoices() {
		for (String key : new String[] { "Frames Sellected", "Graphics Type Sellected", "Flyings Type Sellected",
				"People Type Sellected", "Vehicles Type Sellected", "Inactive Weather Texture Sellected",
				"Weather Enabled", "Weather Update", "Units Sellected", "Radius" })
			assertNotNull(key, screen.findPreference(key));
		for (Class<? extends Preference> type : new Class[] { BitmapsBlend1.class, WeatherColorPointsPref.class, LikeUsPreference.class })
			assertNotNull(Find(screen.getPreferenceScreen(), type));

		AlertDialog list = Open(screen.findPreference("Vehicles Type Sellected"));
		// Item 2 of the vehicles list stores "cars".
		shadowOf(list).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cars", prefs.getString("Vehicles Type Sellected", null));

		// The third image opens this app's store page, and the second opens the developer page.
		screen.findViewById(R.id.imageView3).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.mirilor.livewallpaper.weatherland.city.hd",
				shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.imageView2).performClick();
		Intent browse = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", browse.getDataString());
		controller.pause().stop().destroy();
		// Destroying the screen shows the "Applying New Settings" toast.
		assertEquals("Applying New Settings", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void LocationsEntryOpensMyLocations() {
		// The first nested PreferenceScreen is the locations entry; performClick with its parent
		// screen starts MyLocations.
		PreferenceScreen locations = Find(screen.getPreferenceScreen(), PreferenceScreen.class);
		ReflectionHelpers.callInstanceMethod(locations, "performClick",
				ReflectionHelpers.ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
		assertEquals(MyLocations.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reads the top-left pixel of the preview image, which the asserts treat as the red band (220,
	 * 40, 40).
	 */
	private static int Pixel(AlertDialog dialog, int view) {
		Bitmap preview = ((BitmapDrawable) ((ImageView) dialog.findViewById(view)).getDrawable()).getBitmap();
		return preview.getPixel(0, 0);
	}

	@Test
	public void BlendDialogPreviewsAndStoresOnOk() {
		// The brightness bar shows the stored value minus 48: stored 70 opens at 22, and releasing
		// it at 52 stores 100. Sepia is spinner position 0.
		prefs.edit().putInt("Scene Color Sellected", 40).putInt("Scene Brigthness Sellected", 70)
				.putString("Set ChromoFilter", "Sepia filter").commit();
		AlertDialog dialog = Open(Find(screen.getPreferenceScreen(), BitmapsBlend1.class));
		SeekBar color = (SeekBar) dialog.findViewById(R.id.BlendColorSeekbar);
		assertEquals(40, color.getProgress());
		assertEquals(22, ((SeekBar) dialog.findViewById(R.id.blendBrightnessSeekBar)).getProgress());
		assertEquals(0, ((Spinner) dialog.findViewById(R.id.chromophilterSpinner)).getSelectedItemPosition());
		// The red band (220, 40, 40): sepia of its luma, 40% back toward red, at 70% brightness.
		assertEquals(Color.rgb(108, 50, 42), Pixel(dialog, R.id.imageblendview));
		// Full colour at 70% brightness leaves the band unmixed but dimmed: 220 × 0.7 = 154 and 40
		// × 0.7 = 28.
		Release(color, 100);
		assertEquals(Color.rgb(154, 28, 28), Pixel(dialog, R.id.imageblendview));
		Release((SeekBar) dialog.findViewById(R.id.blendBrightnessSeekBar), 52);
		// At colour 0 and full brightness only the sepia tone of the band is left, (112, 93, 75).
		Release(color, 0);
		assertEquals(Color.rgb(112, 93, 75), Pixel(dialog, R.id.imageblendview));
		((Spinner) dialog.findViewById(R.id.chromophilterSpinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.rgb(79, 89, 112), Pixel(dialog, R.id.imageblendview));
		Close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, prefs.getInt("Scene Color Sellected", -1));
		assertEquals(100, prefs.getInt("Scene Brigthness Sellected", -1));
		assertEquals("Almost Black And White", prefs.getString("Set ChromoFilter", null));

		dialog = Open(Find(screen.getPreferenceScreen(), BitmapsBlend1.class));
		Release((SeekBar) dialog.findViewById(R.id.BlendColorSeekbar), 77);
		// Cancel drops the colour moved to 77, so the stored 0 stays.
		Close(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, prefs.getInt("Scene Color Sellected", -1));
	}

	@Test
	public void ColorPointsKeepHotAboveCold() {
		// The labels give Fahrenheit as C × 9 / 5 + 32; for example, -5 gives 23 and 30 gives 86.
		prefs.edit().putInt("Hot Color Point", 60).putInt("Cold Color Point", 20).putInt("Hot Temp C", 30)
				.putInt("Cold Temp C", -5).commit();
		AlertDialog dialog = Open(Find(screen.getPreferenceScreen(), WeatherColorPointsPref.class));
		assertEquals("Hot Point C: 30 F:  86", ((TextView) dialog.findViewById(R.id.HotPoint)).getText().toString());
		assertEquals("Cold Point C: -5 F:  23", ((TextView) dialog.findViewById(R.id.ColdPoint)).getText().toString());
		SeekBar hotColor = (SeekBar) dialog.findViewById(R.id.HotPointColorSeekbar);
		// The hot colour is kept at least 5 above the cold one: released at 10 it becomes 20 + 5 =
		// 25, and a cold colour released at 30 becomes 25 - 5 = 20.
		Release(hotColor, 10);
		assertEquals(25, hotColor.getProgress());
		Release((SeekBar) dialog.findViewById(R.id.ColdPointColorSeekBar), 30);
		assertEquals(20, ((SeekBar) dialog.findViewById(R.id.ColdPointColorSeekBar)).getProgress());
		// The cold temperature bar released at 95 reads 25 °C; the hot bar released at 10 then
		// keeps 30, so hot stays above cold.
		Release((SeekBar) dialog.findViewById(R.id.ColdPointTempBar), 95);
		assertEquals("Cold Point C: 25 F:  77", ((TextView) dialog.findViewById(R.id.ColdPoint)).getText().toString());
		Release((SeekBar) dialog.findViewById(R.id.HotPoinTempBar), 10);
		assertEquals("Hot Point C: 30 F:  86", ((TextView) dialog.findViewById(R.id.HotPoint)).getText().toString());
		Close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(25, prefs.getInt("Hot Color Point", -1));
		assertEquals(20, prefs.getInt("Cold Color Point", -1));
		assertEquals(30, prefs.getInt("Hot Temp C", -1));
		assertEquals(25, prefs.getInt("Cold Temp C", -1));

		dialog = Open(Find(screen.getPreferenceScreen(), WeatherColorPointsPref.class));
		Release((SeekBar) dialog.findViewById(R.id.HotPointColorSeekbar), 90);
		// Cancel keeps the stored hot colour at 25.
		Close(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(25, prefs.getInt("Hot Color Point", -1));
	}

	@Test
	public void SeekBarsStoreOnOkOnly() {
		prefs.edit().putInt("Radius", 12).commit();
		// A fresh screen is built after Radius is set to 12, so the dialog label shows 12.
		screen = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		AlertDialog dialog = Open(Find(screen.getPreferenceScreen(), SeekbarPreference2.class));
		assertEquals("12", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(30);
		// OK after progress 30 stores 20 rather than 30.
		Close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(20, prefs.getInt("Radius", -1));
		dialog = Open(Find(screen.getPreferenceScreen(), SeekbarPreference2.class));
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(3);
		Close(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(20, prefs.getInt("Radius", -1));
		// A cancelled position is dropped: the dialog opens at the stored value again.
		dialog = Open(Find(screen.getPreferenceScreen(), SeekbarPreference2.class));
		assertEquals(20, ((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress());
		Close(dialog, DialogInterface.BUTTON_NEGATIVE);

		// A preference built directly with an empty attribute set under a test-only key stores
		// progress 1100 as given.
		SeekbarPreference1 wide = new SeekbarPreference1(screen, Robolectric.buildAttributeSet().build());
		wide.setKey("Seek Test");
		screen.getPreferenceScreen().addPreference(wide);
		dialog = Open(wide);
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(1100);
		Close(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1100, prefs.getInt("Seek Test", -1));
		dialog = Open(wide);
		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(5);
		Close(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Opening and confirming without moving the bar keeps 1100, which shows the cancelled 5
		// was dropped.
		Close(Open(wide), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1100, prefs.getInt("Seek Test", -1));
	}

	@Test
	public void LikeUsLinksOpenTheirPages() {
		AlertDialog dialog = Open(Find(screen.getPreferenceScreen(), LikeUsPreference.class));
		int[][] views = { { R.id.fbtextv, R.id.fbimagev }, { R.id.gptextv, R.id.gpimagev }, { R.id.twtextv, R.id.twimagev },
				{ R.id.wwwtextv, R.id.wwwimagev } };
		String[] urls = { "http://www.facebook.com/pages/SampleStudio/000000000000000?ref=hl",
				"https://plus.google.com/u/0/000000000000000000000/posts", "https://twitter.com/SampleStudio",
				"http://www.samplestudio.example" };
		// Each link has a text view and an image view, and both must open the same page; the
		// intent is read from the application's started-activity queue.
		for (int i = 0; i < 4; i++)
			for (int view : views[i]) {
				dialog.findViewById(view).performClick();
				Intent browse = shadowOf(Host.App()).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, browse.getAction());
				assertEquals(urls[i], browse.getDataString());
			}
		// The dialog shows no negative button.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
	}
}
