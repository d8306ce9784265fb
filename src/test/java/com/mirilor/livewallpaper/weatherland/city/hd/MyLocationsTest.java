package com.mirilor.livewallpaper.weatherland.city.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirilor.openweather.MyLocations;
import com.mirilor.openweather.MyLocationsHelper;
import com.mirilor.openweather.WeatherNow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The saved locations screen. Its search needs the stand-in server (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Recorder.Places.class)
public class MyLocationsTest {
	private SharedPreferences prefs;

	@Before
	public void SetUp() {
		Host.Network(true);
		prefs = Host.App().getSharedPreferences("rajawalisharedprefs", 0);
	}

	private static void Search(MyLocations screen, String name) {
		((EditText) screen.findViewById(R.id.searchlocs)).setText(name);
		screen.findViewById(R.id.mylocsearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Answers the confirmation dialog that a list click opened, and returns its message.
	private static String Confirm(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	private static void Click(ListView list, int position, boolean longPress) {
		shadowOf(Looper.getMainLooper()).idle();
		if (longPress)
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		else
			list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void SearchAddSetActiveRemoveAndLeave() throws Exception {
		ActivityController<MyLocations> controller = Robolectric.buildActivity(MyLocations.class).setup();
		MyLocations screen = controller.get();
		ListView found = (ListView) screen.findViewById(R.id.newlocations);
		ToggleButton network = (ToggleButton) screen.findViewById(R.id.myloctoggle);
		assertTrue(network.isChecked());
		assertFalse(found.isEnabled());
		network.setChecked(false);
		assertEquals("user", prefs.getString("Use Network Provided Location Selected", null));
		Search(screen, "");
		assertNull(found.getAdapter());
		Search(screen, "Lon");
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("London , GB", found.getAdapter().getItem(0));

		Click(found, 0, false);
		assertEquals("Add London , GB ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals("", ((EditText) screen.findViewById(R.id.searchlocs)).getText().toString());
		assertArrayEquals(new String[] { "2643743", "London , GB", "51.5085", "-0.1257" }, MyLocationsHelper.getMyLocations(Host.App())[0]);
		controller.pause().stop().destroy();
		Intent update = null;
		for (int i = 0; i < 100 && update == null; i++) {
			Thread.sleep(20);
			update = shadowOf(Host.App()).getNextStartedService();
		}
		assertEquals(WeatherNow.class.getName(), update.getComponent().getClassName());
		assertTrue(update.getBooleanExtra("bypassTimeInterval", false));

		screen = Robolectric.buildActivity(MyLocations.class).setup().get();
		ListView saved = (ListView) screen.findViewById(R.id.mylocslist);
		assertTrue(saved.isEnabled());
		assertEquals(1, saved.getAdapter().getCount());
		Click(saved, 0, false);
		assertEquals("Set Active  London , GB ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals(screen.getResources().getColor(R.color.ics_blue), ((TextView) saved.getChildAt(0)).getCurrentTextColor());
		assertEquals("0", prefs.getString("Location From User Id Selected", null));
		Click(saved, 0, true);
		assertEquals("Remove London , GB ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, saved.getAdapter().getCount());
		assertEquals(0, MyLocationsHelper.getMyLocations(Host.App()).length);
	}

	@Test
	public void NoConnectionNoSearch() {
		Host.Network(false);
		MyLocations screen = Robolectric.buildActivity(MyLocations.class).setup().get();
		((ToggleButton) screen.findViewById(R.id.myloctoggle)).setChecked(false);
		Search(screen, "Lon");
		assertNull(((ListView) screen.findViewById(R.id.newlocations)).getAdapter());
	}

	private static String[][] Reply(String json) {
		return ReflectionHelpers.callStaticMethod(MyLocationsHelper.class, "GetCitiesFromJson", ClassParameter.from(String.class, json));
	}

	@Test
	public void FindReplyCountAndList() {
		String list = "\"list\":[{\"id\":1,\"name\":\"A\",\"sys\":{\"country\":\"AA\"}},{\"id\":2,\"name\":\"B\",\"sys\":{\"country\":\"BB\"}}]}";
		assertArrayEquals(new String[][] { { "1", "A , AA" } }, Reply("{\"count\":1," + list));
		assertEquals(2, Reply("{\"count\":\"2\"," + list).length);
		assertNull(Reply("{\"count\":3," + list));
		assertNull(Reply("{\"count\":-1," + list));
		assertNull(Reply(""));
	}

	@Test
	public void SavedFileRoundTrip() {
		assertNull(MyLocationsHelper.getMyLocations(Host.App()));
		String[][] saved = { { "1", "A , AA", "1.5", "2.5" }, { "2", "B , BB", "-3", "4" } };
		MyLocationsHelper.SetMyLocations(saved, Host.App());
		assertArrayEquals(saved, MyLocationsHelper.getMyLocations(Host.App()));
	}
}
