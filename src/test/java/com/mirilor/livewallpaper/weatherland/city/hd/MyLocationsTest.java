/*
 * Tests the saved-locations screen under Robolectric: searching for places, adding one through a
 * confirmation dialog, making a saved row active, removing rows by long press, and the WeatherNow
 * start that leaving the screen requests. The helpers drive the views and drain the main looper
 * after each step, so dialogs and list updates posted there are in place before the asserts.
 * Stored choices are read back from shared preferences and from the helper's saved file. The reply
 * parser and the file round trip are also called directly.
 */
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirilor.openweather.MyLocations;
import com.mirilor.openweather.MyLocationsHelper;
import com.mirilor.openweather.WeatherNow;

import java.io.ObjectInputStream;
import java.time.Duration;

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
	/**
	 * The preferences file where the screen stores its location mode and active row; it is
	 * reopened before each test.
	 */
	private SharedPreferences prefs;

	@Before
	public void SetUp() {
		// Each test starts with the network on; NoConnectionNoSearch turns it off before it builds
		// its screen.
		Host.Network(true);
		prefs = Host.App().getSharedPreferences("rajawalisharedprefs", 0);
	}

	/**
	 * Types the query, presses search and drains the looper, so the result list is filled before
	 * the caller checks it.
	 */
	private static void Search(MyLocations screen, String name) {
		((EditText) screen.findViewById(R.id.searchlocs)).setText(name);
		screen.findViewById(R.id.mylocsearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Answers the confirmation dialog that a list click opened, and returns its message.
	private static String Confirm(int button) {
		// Drains first, so the dialog that the click posted is showing when getLatestDialog reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		// Drains again, so work posted by the button's handler has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	private static void Click(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// The row view comes from getChildAt, which counts only the attached rows; the position
		// also serves as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	// Holds a finger on a row past the long-press timeout, then lifts it.
	private static void LongPress(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position);
		// The touch lands at the row's centre; for example, a row spanning 0 to 480 across and 0
		// to 60 down is pressed at (240, 30).
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves the looper clock on by twice the long-press timeout, so the pending long-press
		// callback fires while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		// The up event keeps the down time, so the two events form one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Leaves the screen and waits for the WeatherNow start that it asks for.
	private static Intent Leave(ActivityController<MyLocations> controller) throws Exception {
		// The service start is requested as the screen is torn down; the loop polls for up to 100
		// × 20 ms = 2 s in case it is not queued yet when destroy returns.
		controller.pause().stop().destroy();
		for (int i = 0; i < 100 && shadowOf(Host.App()).peekNextStartedService() == null; i++)
			Thread.sleep(20);
		// peek leaves the intent queued; the result is null if nothing arrived within the 2 s.
		return shadowOf(Host.App()).peekNextStartedService();
	}

	@Test
	public void SearchAddSetActiveRemoveAndLeave() throws Exception {
		ActivityController<MyLocations> controller = Robolectric.buildActivity(MyLocations.class).setup();
		MyLocations screen = controller.get();
		ListView found = (ListView) screen.findViewById(R.id.newlocations);
		ToggleButton network = (ToggleButton) screen.findViewById(R.id.myloctoggle);
		// With the network-provided location chosen (the default), the search results list is
		// disabled.
		assertTrue(network.isChecked());
		assertFalse(found.isEnabled());
		// Turning the toggle off switches to user-chosen places and stores "user" under the mode
		// key.
		network.setChecked(false);
		assertEquals("user", prefs.getString("Use Network Provided Location Selected", null));
		// An empty query leaves the result list without an adapter.
		Search(screen, "");
		assertNull(found.getAdapter());
		Search(screen, "Lon");
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("London , GB", found.getAdapter().getItem(0));
		// A failed search (the API answers an error) leaves the shown rows, and what they add.
		String query = ReflectionHelpers.getStaticField(MyLocationsHelper.class, "QueryS");
		ReflectionHelpers.setStaticField(MyLocationsHelper.class, "QueryS", "http://api.openweathermap.org/data/2.1/none?q=");
		Search(screen, "Par");
		ReflectionHelpers.setStaticField(MyLocationsHelper.class, "QueryS", query);
		assertEquals(1, found.getAdapter().getCount());

		// Confirming the add clears the search box and saves id, name, latitude and longitude; the
		// coordinates come from the Recorder.Places geocoder, which knows London.
		Click(found, 0);
		assertEquals("Add London , GB ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals("", ((EditText) screen.findViewById(R.id.searchlocs)).getText().toString());
		assertArrayEquals(new String[] { "2643743", "London , GB", "51.5085", "-0.1257" }, MyLocationsHelper.getMyLocations(Host.App())[0]);
		// Leaving after an add requests a WeatherNow start with bypassTimeInterval set.
		Intent update = Leave(controller);
		assertEquals(WeatherNow.class.getName(), update.getComponent().getClassName());
		assertTrue(update.getBooleanExtra("bypassTimeInterval", false));

		// A new screen reads the saved file back; in user mode the saved list is enabled.
		screen = Robolectric.buildActivity(MyLocations.class).setup().get();
		ListView saved = (ListView) screen.findViewById(R.id.mylocslist);
		assertTrue(saved.isEnabled());
		assertEquals(1, saved.getAdapter().getCount());
		Click(saved, 0);
		// Confirming Set Active colours the row ics_blue and stores its index, 0, as the active
		// id.
		assertEquals("Set Active  London , GB ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals(screen.getResources().getColor(R.color.ics_blue), ((TextView) saved.getChildAt(0)).getCurrentTextColor());
		assertEquals("0", prefs.getString("Location From User Id Selected", null));
		// Comparing the shown-dialog count before and after proves that one long press opens
		// exactly one dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		LongPress(saved, 0);
		assertEquals(1, ShadowDialog.getShownDialogs().size() - shown);
		assertEquals("Remove London , GB ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		// Removal empties both the adapter and the saved file.
		assertEquals(0, saved.getAdapter().getCount());
		assertEquals(0, MyLocationsHelper.getMyLocations(Host.App()).length);
	}

	@Test
	public void RemovingRowsKeepsTheActiveRowOnTheList() throws Exception {
		// Three saved rows, with Berlin (index 2) active.
		MyLocationsHelper.SetMyLocations(new String[][] { { "2988507", "Paris , FR", "48.8534", "2.3488" },
				{ "3117735", "Madrid , ES", "40.4165", "-3.7026" }, { "2950159", "Berlin , DE", "52.52", "13.41" } }, Host.App());
		prefs.edit().putString("Use Network Provided Location Selected", "user")
				.putString("Location From User Id Selected", "2").commit();
		ActivityController<MyLocations> controller = Robolectric.buildActivity(MyLocations.class).setup();
		ListView saved = (ListView) controller.get().findViewById(R.id.mylocslist);
		// Removing Paris, row 0, shifts the stored active index from 2 to 1, so it still points at
		// Berlin.
		LongPress(saved, 0);
		assertEquals("Remove Paris , FR ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals("1", prefs.getString("Location From User Id Selected", null));
		// Removing the active last row moves the active row up to the new last one.
		LongPress(saved, 1);
		assertEquals("Remove Berlin , DE ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals("0", prefs.getString("Location From User Id Selected", null));
		// After leaving, WeatherNow is run directly, and LocData.dat must hold Madrid's name as
		// its second field.
		Leave(controller);
		Host.RunWeatherNow(0, 0);
		ObjectInputStream in = new ObjectInputStream(Host.App().openFileInput("LocData.dat"));
		assertEquals("Madrid", ((String[]) in.readObject())[1]);
		in.close();
	}

	@Test
	public void SetActiveOnAScrolledList() {
		// Twelve rows are more than fit on screen, so selecting row 10 scrolls the list, as the
		// firstVisible check confirms.
		String[][] rows = new String[12][];
		for (int i = 0; i < 12; i++)
			rows[i] = new String[] { "" + i, "Place " + i, "0", "0" };
		MyLocationsHelper.SetMyLocations(rows, Host.App());
		prefs.edit().putString("Use Network Provided Location Selected", "user").commit();
		MyLocations screen = Robolectric.buildActivity(MyLocations.class).setup().get();
		ListView saved = (ListView) screen.findViewById(R.id.mylocslist);
		saved.setSelection(10);
		Click(saved, 10);
		assertTrue(saved.getFirstVisiblePosition() > 0);
		assertEquals("Set Active  Place 10 ?", Confirm(DialogInterface.BUTTON_POSITIVE));
		assertEquals("10", prefs.getString("Location From User Id Selected", null));
		// Row views are indexed from the first visible row, so the active row's view sits at 10
		// minus that offset.
		TextView row = (TextView) saved.getChildAt(10 - saved.getFirstVisiblePosition());
		assertEquals(screen.getResources().getColor(R.color.ics_blue), row.getCurrentTextColor());
	}

	@Test
	public void NoConnectionNoSearch() {
		Host.Network(false);
		// With the network off, a search never sets an adapter on the results list.
		MyLocations screen = Robolectric.buildActivity(MyLocations.class).setup().get();
		((ToggleButton) screen.findViewById(R.id.myloctoggle)).setChecked(false);
		Search(screen, "Lon");
		assertNull(((ListView) screen.findViewById(R.id.newlocations)).getAdapter());
	}

	/**
	 * Calls the helper's private parser through reflection; it returns rows of id and "name ,
	 * country", or null.
	 */
	private static String[][] Reply(String json) {
		return ReflectionHelpers.callStaticMethod(MyLocationsHelper.class, "GetCitiesFromJson", ClassParameter.from(String.class, json));
	}

	@Test
	public void FindReplyCountAndList() {
		String list = "\"list\":[{\"id\":1,\"name\":\"A\",\"sys\":{\"country\":\"AA\"}},{\"id\":2,\"name\":\"B\",\"sys\":{\"country\":\"BB\"}}]}";
		// The count field decides how many list entries are read: count 1 takes only the first, a
		// quoted "2" is accepted, and a count above the list size (3), a negative count or an
		// empty reply all give null.
		assertArrayEquals(new String[][] { { "1", "A , AA" } }, Reply("{\"count\":1," + list));
		assertEquals(2, Reply("{\"count\":\"2\"," + list).length);
		assertNull(Reply("{\"count\":3," + list));
		assertNull(Reply("{\"count\":-1," + list));
		assertNull(Reply(""));
	}

	@Test
	public void SavedFileRoundTrip() {
		// Before anything is saved, the helper returns null rather than an empty array.
		assertNull(MyLocationsHelper.getMyLocations(Host.App()));
		String[][] saved = { { "1", "A , AA", "1.5", "2.5" }, { "2", "B , BB", "-3", "4" } };
		MyLocationsHelper.SetMyLocations(saved, Host.App());
		assertArrayEquals(saved, MyLocationsHelper.getMyLocations(Host.App()));
	}
}
