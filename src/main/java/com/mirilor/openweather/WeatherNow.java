package com.mirilor.openweather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.List;

/**
 * 
 * Service started by an alarm to get the weather. It takes the location from
 * the network location provider or from a location saved by the user, queries
 * the weather in a worker thread, saves the results to files and broadcasts
 * the update status.
 * 
 */
public class WeatherNow extends Service {

	// context
	private Context mContext;

	// listener for location from network from Locationmanager
	private static LocationListener listener;
	private static LocationManager locationManager;

	// location data
	static Location location = null;
	// coordinates and location preferences
	double latitude;
	double longitude;
	String Loc;
	String NetValue;
	private static String UserLocId;

	private static Thread workerThread;
	SharedPreferences prefs;
	List<Address> addresses = null;

	// which network types exist on the device
	boolean wifiexists = false;
	boolean mobileexists = false;

	// one hour in milliseconds
	private static long hour = 60 * 60 * 1000;

	// Alarm data
	private static boolean bypassTimeInterval = false;
	long OldTimeStamp = 0;
	long TimeNow = 0;
	String WeatherService = "com.mirilor.openweather.WeatherNow";
	int Radius = 10;

	// checks update interval and connection, then starts getting the weather
	@Override
	public void onStart(Intent intent, int startId) {

		bypassTimeInterval = intent.getBooleanExtra("bypassTimeInterval",
				false);

		Log.i("WeatherNow - onStart", "bypassTimeInterval = " + bypassTimeInterval);

		// get reference to preferences
		prefs = this.getApplicationContext().getSharedPreferences(
				"rajawalisharedprefs", Context.MODE_PRIVATE);

		// An update runs only when more time than the interval has passed since the saved
		// timestamp. With no saved timestamp (0), the first start always passes. A "3" setting
		// needs 10,800,000 ms to pass.
		if (NowDate() - getOldTimeStamp() > getInterval()) {
			Log.i("WeatherNow - nowDate = ", "" + NowDate());
			Log.i("WeatherNow - getOldTimeStamp = ", "" + getOldTimeStamp());
			Log.i("WeatherNow - getInterval = ", "" + getInterval());
			Log.i("WeatherNow - onStart", "time for get weather passed");
			// if connection
			if (checkconn().equals("connected")) {
				Log.i("WeatherNow - onStart", "connection = connected");
				// start getting weather data
				SendBroadCast(UpdateStarted);
				SetLocation();
			} else {
				// no connection - stop this service
				SendBroadCast(UpdateFailled);
				this.stopSelf();
			}
		} else {

			// * for manual refresh
			if (bypassTimeInterval) {
				Log.i("WeatherNow - onStart",
						"get weather because bypassTimeInterval");
				if (checkconn().equals("connected")) {
					SendBroadCast(UpdateStarted);
					SetLocation();
				} else {
					SendBroadCast(UpdateFailled);
					this.stopSelf();
				}
			} else {
				this.stopSelf();
			}
		}
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		// mContext is the application context that getMyLocations uses to open the locations file.
		mContext = getApplicationContext();
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// start alarm again
		long now = System.currentTimeMillis();
		// schedule this service again in 5 minutes
		Context cntx = getBaseContext();
		Intent intent = new Intent(cntx, WeatherNow.class);
		intent.putExtra("bypassTimeInterval", false);
		PendingIntent pintent = PendingIntent
				.getService(cntx, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// Every stop of the service, whether after work, no connection or no update due, arms the
		// next start 5 minutes later. onStart then decides whether the interval has passed. The
		// same intent and request code give the same PendingIntent, so this replaces any pending
		// alarm instead of adding one.
		alarm.set(AlarmManager.RTC_WAKEUP, (5 * 60 * 1000) + now, pintent);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/*************************************************************
	 * 
	 * helper methods
	 */

	// get interval of time between weather updates
	private long getInterval() {
		int Interval = 1;
		try {
			Interval = Integer.parseInt(prefs
					.getString("Weather Update", "1"));
		} catch (Exception e) {

		}
		// The preference holds whole hours as a string. An unparsable value keeps the starting
		// value of 1, so "6" gives 21,600,000 ms and "x" gives 3,600,000 ms.
		return hour * Interval;
	}

	// get the older time-timestamp
	private long getOldTimeStamp() {
		return prefs.getLong("Weather TimeStamp", 0);
	}

	// set new time-timestamp in preferences
	private void setOldTimeStamp(long tStamp) {
		// commit writes synchronously, and this call runs on the worker thread.
		prefs.edit().putLong("Weather TimeStamp", tStamp).commit();

	}

	// get current -now millis from 1/1/1970
	private long NowDate() {
		return System.currentTimeMillis();
	}

	// current time as timestamp
	private long MakeTimeStamp() {
		return System.currentTimeMillis();

	}

	// check if wifi/mobile connection exists
	private String checkconn() {
		boolean wifion = false;
		boolean mobileon = false;

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] nets = connMgr.getAllNetworkInfo();
		if (nets.length > 0) {
			for (int i = 0; i < nets.length; i++) {
				String desc = nets[i].getTypeName();
				// Only the exact upper-case and lower-case type names match. These flags are
				// fields that are never reset, so once true they stay true for this instance.
				if (desc.equals("WIFI") | desc.equals("wifi")) {
					wifiexists = true;
				}
				if (desc.equals("MOBILE") | desc.equals("mobile")) {
					mobileexists = true;
				}
			}
		}
		if (wifiexists) {
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifi.isAvailable() && wifi.isConnected()) {
				wifion = true;
			} else {
				wifion = false;
			}
		}
		if (mobileexists) {
			NetworkInfo mobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (mobile.isAvailable() && mobile.isConnected()) {
				mobileon = true;
			} else {
				mobileon = false;
			}
		}

		// A connection on either WiFi or mobile is enough.
		if ((wifion | mobileon)) {
			return "connected";
		} else {
			return "NoConn";
		}
	}

	// sets location from user or network
	private void SetLocation() {
		// getLocPrefs must run first because getLocFromNet reads NetValue, Radius and UserLocId,
		// which only it sets.
		getLocPrefs();
		getLocFromNet();
	}

	//***************************************************
	// stop me if location comes from network
	private void StopMeNet() {
		// Removing the listener keeps later location fixes from starting another worker after the
		// service stops.
		locationManager.removeUpdates(listener);
		if (workerThread != null && workerThread.isAlive()) {

			workerThread.interrupt();
			workerThread = null;
		}
		this.stopSelf();
	}

	// stop me if location comes from user-string
	private void StopMeUser() {
		if (workerThread != null && workerThread.isAlive()) {

			workerThread.interrupt();
			workerThread = null;
		}
		this.stopSelf();
	}

	// gets weather by location from network or from a user-saved location
	private void getLocFromNet() {
 
		// checks if locations is needed from network
		if (NetValue.equals("net")) {
			// *****************location not from user but from network
			Log.e("Getting Weather:", "FromNet");
			// removes a previous listener, if any
			try {
				// On first use locationManager is still null, and the exception this raises is
				// swallowed so a fresh listener can be registered.
				locationManager.removeUpdates(listener);
				locationManager = null;

			} catch (Exception e) {
			}
			// lets start locating
			locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			listener = new LocationListener() {
				@Override
				public void onLocationChanged(Location newLocation) {
					// Called when a new location is found by the network
					// location provider.
					location = newLocation;

					if (location != null) {

						// One fix per update: later fixes start no second worker.
						locationManager.removeUpdates(this);
						longitude = location.getLongitude();
						latitude = location.getLatitude();

						// onLocationChanged arrives on the service's main thread, so the network
						// query and file writes run on this worker thread.
						workerThread = new Thread() {
							@Override
							public void run() {
								// The query takes longitude before latitude.
								QueryOpenWeather.GetWeatherFromCoords(longitude,
										latitude, Radius,
										getApplicationContext());

								String[][] Astronomy = GetWeather
										.getAstroNomy();
								String[] LocData = GetWeather.getLocInfo();
								String[][] Forecast = GetWeather.getForecast();
								int st = 0;
								// The timestamp is saved before any file is written, so a failed
								// save still counts as an update for the interval check.
								setOldTimeStamp(MakeTimeStamp());
								Log.e("got weather", "true");

								try {
									// save data
									if (LocData.length > 0) {
										String Locfilename = "LocData.dat";
										FileOutputStream locStream = openFileOutput(
												Locfilename, Context.MODE_PRIVATE);
										ObjectOutputStream locOut = new ObjectOutputStream(
												locStream);
										locOut.writeObject(LocData);
										locOut.close();
										st++;
									}
									if (Astronomy.length > 0) {
										String Astrofilename = "AstroData.dat";
										FileOutputStream astroStream = openFileOutput(
												Astrofilename,
												Context.MODE_PRIVATE);
										ObjectOutputStream astroOut = new ObjectOutputStream(
												astroStream);
										astroOut.writeObject(Astronomy);
										astroOut.close();
										st++;
									}
									if (Forecast.length > 0) {
										String ForeCastfilename = "FcastData.dat";
										FileOutputStream forecastStream = openFileOutput(
												ForeCastfilename,
												Context.MODE_PRIVATE);
										ObjectOutputStream forecastOut = new ObjectOutputStream(
												forecastStream);
										forecastOut.writeObject(Forecast);
										forecastOut.close();
										st++;
									}
									// Success is broadcast only when all three arrays were
									// non-empty and written. If one is empty, the service stops
									// with neither a success nor a failure broadcast.
									if (st == 3) {

										SendBroadCast(UpdateSucceed);
									}

									StopMeNet();
								} catch (Exception e) {
									
									SendBroadCast(UpdateFailled);

									Log.e("WeatheNowService-onLocationChanged",
									"" + e.getMessage());
									StopMeNet();
								}

							}
						};
						workerThread.start();

					} else {
						Log.i("Got Location from net Lon lat", "LOCATION== NULL");
						SendBroadCast(UpdateFailled);
						StopMeNet();
					}

				}

				@Override
				public void onProviderDisabled(String provider) {
					// Called when the provider is disabled by the user.
				}

				@Override
				public void onProviderEnabled(String provider) {
					// Called when the provider is enabled by the user.
				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
					// Called when the provider status changes.
				}
			};
			// listen every 10 secs, location arrives in onLocationChanged
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 10 * 1000, 0, listener);

		} else {
			Log.e("Getting Weather:", "FromUser");

			// **************************************USING A USER-STRING TYPED
			// LOCATION
			int id = Integer.parseInt(UserLocId);
			// UserLocId is a row index into the saved locations. In each row, index 2 holds the
			// latitude and index 3 the longitude, both as strings.
			String[] myLoc = getMyLocations(mContext, id);
			if (myLoc == null) {
				SendBroadCast(UpdateFailled);
				return;
			}
			Log.e("NyCords Lat Lon", myLoc[2] + " | " + myLoc[3]);
			final Double myLat = Double.parseDouble(myLoc[2]);
			final Double myLon = Double.parseDouble(myLoc[3]);
			Log.e("NyCords Lat Lon", myLat + " | " + myLon);
			try {
				workerThread = new Thread() {
					@Override
					public void run() {
						try {
							// Longitude comes before latitude here as well.
							QueryOpenWeather.GetWeatherFromCoords(myLon, myLat,
									Radius, getApplicationContext());

							String[][] Astronomy = GetWeather.getAstroNomy();
							String[] LocData = GetWeather.getLocInfo();
							String[][] Forecast = GetWeather.getForecast();
							int st = 0;
							setOldTimeStamp(MakeTimeStamp());
							// save data
							if (LocData.length > 0) {
								String Locfilename = "LocData.dat";
								FileOutputStream locStream = openFileOutput(
										Locfilename, Context.MODE_PRIVATE);
								ObjectOutputStream locOut = new ObjectOutputStream(
										locStream);
								locOut.writeObject(LocData);
								locOut.close();
								st++;
							}
							if (Astronomy.length > 0) {
								String Astrofilename = "AstroData.dat";
								FileOutputStream astroStream = openFileOutput(
										Astrofilename, Context.MODE_PRIVATE);
								ObjectOutputStream astroOut = new ObjectOutputStream(
										astroStream);
								astroOut.writeObject(Astronomy);
								astroOut.close();
								st++;
							}
							if (Forecast.length > 0) {
								String ForeCastfilename = "FcastData.dat";
								FileOutputStream forecastStream = openFileOutput(
										ForeCastfilename, Context.MODE_PRIVATE);
								ObjectOutputStream forecastOut = new ObjectOutputStream(
										forecastStream);
								forecastOut.writeObject(Forecast);
								forecastOut.close();
								st++;
							}
							if (st == 3) {

								SendBroadCast(UpdateSucceed);
							}
              
							StopMeUser();
						} catch (Exception e) {
							
							SendBroadCast(UpdateFailled);

							Log.e("WeatheNowService-onLocationChanged",
									"" + e.getMessage());
							StopMeUser();
						}

					}
				};
				workerThread.start();
			} catch (Exception e) {

				StopMeUser();
			}
		}
	}

	// reads the user-saved location at the given position
	private static String[] getMyLocations(Context context, int Id) {

		String[][] dat = null;
		String[] ss = null;

		try {

			String Locfilename = "MyLocations.dat";
			// open streams
			FileInputStream fis = context.openFileInput(Locfilename);
			ObjectInputStream in = new ObjectInputStream(fis);
			dat = (String[][]) in.readObject();
			fis.close();
			in.close();
			// Id selects a row of the stored table. Any read failure, an out-of-range Id included,
			// leaves ss null.
			ss = dat[Id];

		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (OptionalDataException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

		return ss;
	}

	// load location prefs from shared preferences
	private void getLocPrefs() {
		try {
			// Location by city-country [user typed info]
			Loc = prefs.getString("City Setted", "") + " , "
					+ prefs.getString("Country Setted", "");
			// gets if location from network or from user city-country
			NetValue = prefs.getString("Use Network Provided Location Selected",
					"net");
			// Radius falls back to 10 when no radius is stored.
			Radius = prefs.getInt("Radius", 10);
			// User Stored Locations -position-id-
			UserLocId = prefs.getString("Location From User Id Selected", "0");
		} catch (Exception e) {

		}
	}

	// broadcast update status
	private static final String[] IntentupdateStatus = {
			"com.mirilor.weathernow.read.files",
			"com.mirilor.weathernow.update.failed",
			"com.mirilor.weathernow.update.started"
	};
	//static statuses
	private static int UpdateSucceed = 0;
	/**
	 * These codes are indexes into IntentupdateStatus, so their values must match the array order:
	 * 0 read files, 1 failed, 2 started.
	 */
	private static int UpdateFailled = 1;
	private static int UpdateStarted = 2;

	// broadcasts an update status and, except for started, stops the service
	private void SendBroadCast(int type) {

		Intent i = new Intent();
		i.setAction(IntentupdateStatus[type]);
		sendBroadcast(i);
		System.out.println("WeatherNow Service " + IntentupdateStatus[type]
				+ " " + IntentupdateStatus[type]);

		if (type != UpdateStarted)
			this.stopSelf();
	}

}
