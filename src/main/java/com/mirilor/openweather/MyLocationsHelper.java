/*
 * Static helpers for the location screen: a connectivity check, a background city search, and
 * storage of the saved location list. askForCities starts a thread that queries the OpenWeatherMap
 * find-by-name endpoint and geocodes each returned name. It publishes rows [id, name, latitude,
 * longitude] in the static res field, then clears threadIsRunning; callers set that flag before
 * calling and poll it. getMyLocations and SetMyLocations read and write the whole String[][] as
 * one Java-serialized object in the app-private file MyLocations.dat. Failures are printed; a
 * failed read gives null.
 */
package com.mirilor.openweather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationsHelper {
	/**
	 * The search text is URL-encoded as UTF-8 and appended to this prefix.
	 */
	private static String QueryS = "http://api.openweathermap.org/data/2.1/find/name?q=";
	/**
	 * Final joined rows; null until a search completes, and after any failed search.
	 */
	public static String[][] res = null;
	/**
	 * Per-match [id, "name , country"] from the JSON reply.
	 */
	public static String[][] resa = null;
	/**
	 * Per-match [latitude, longitude] from the geocoder; an entry is null where the lookup failed.
	 */
	public static String[][] resb = null;
	/**
	 * Volatile so that the polling thread sees the worker's write to the flag.
	 */
	public static volatile boolean threadIsRunning = false;
	public static Thread w;

	/**
	 * Checks which network types exist on the device before asking for them by type. It returns
	 * true when either Wi-Fi or mobile is both available and connected.
	 */
	public static boolean checkconn(Context context) {

		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		boolean wfypresent = false;
		boolean mbpresent = false;

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] nets = connMgr.getAllNetworkInfo();

		// Type names are matched only in all-upper or all-lower case.
		if (nets.length > 0) {
			for (int i = 0; i < nets.length; i++) {
				String desc = nets[i].getTypeName();
				if (desc.equals("WIFI") | desc.equals("wifi")) {
					wfypresent = true;
				}
				if (desc.equals("MOBILE") | desc.equals("mobile")) {
					mbpresent = true;
				}
			}
		}
		if (wfypresent) {
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			haveConnectedWifi = wifi.isAvailable()
					&& wifi.isConnected();
		}

		if (mbpresent) {
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			haveConnectedMobile = mobile.isAvailable()
					&& mobile.isConnected();
		}

		if (haveConnectedWifi | haveConnectedMobile) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Clears all three result fields first, so a failed search leaves res null, and interrupts any
	 * earlier worker. It does not set threadIsRunning itself.
	 */
	public static void askForCities(final String City,final Context context){
		res=null;
		resa=null;
		resb=null;
		if(w != null && w.isAlive()){
			w.interrupt();
			w = null;
		}
		w = new Thread(){
			
			@Override
			public void run() {
				try{
					resa=RequestData(QueryS+URLEncoder.encode(City, "UTF-8"));
					// A null resa from a failed request or parse throws here, so the catch below
					// clears the flag.
					resb= new String[resa.length][2];
					int s=resa.length;
					for (int i = 0; i < s; i++) {
						resb[i]=GetCoordsFromName(context, resa[i][1]);
						if(resb[i]!=null){
							Log.e("resb["+i+"]", resb[i][0]+" | "+resb[i][1]);
						}
					}

					ArrayList<String> FinalRecsa0 = new ArrayList<String>();
					ArrayList<String> FinalRecsa1 = new ArrayList<String>();
					ArrayList<String> FinalRecsb0 = new ArrayList<String>();
					ArrayList<String> FinalRecsb1 = new ArrayList<String>();
					for (int i = 0; i < s; i++) {

						// A row is kept only when both the JSON and the geocoder succeeded. For
						// example, three matches where the second geocode fails give a res of two
						// rows, so res indexes no longer match resa.
						if(resa[i]!=null&&resb[i]!=null){
							Log.e("resa[i] resb[i]",resa[i]+" | "+resb[i]);
							FinalRecsa0.add(resa[i][0]);
							Log.e("Fi1nalRecsa0.add",resa[i][0]);
							FinalRecsa1.add(resa[i][1]);
							Log.e("Fi1nalRecsa1.add",resa[i][1]);
							FinalRecsb0.add(resb[i][0]);
							Log.e("Fi1nalRecsb0.add",resb[i][0]);
							FinalRecsb1.add(resb[i][1]);
							Log.e("Fi1nalRecsb1.add",resb[i][1]);
						}

					}

					int Fs = FinalRecsa0.size();
					res =new String[Fs][4];

					for (int i = 0; i < Fs; i++) {
						res[i][0]=FinalRecsa0.get(i);
						res[i][1]=FinalRecsa1.get(i);
						res[i][2]=FinalRecsb0.get(i);
						res[i][3]=FinalRecsb1.get(i);
					}
					// The flag is cleared only after res is fully built, so a poller that sees
					// false reads a complete array.
					threadIsRunning=false;
				}catch(Exception e){
					resa=null;
					threadIsRunning=false;
				}
			}};
			w.start();
		}

		/**
		 * Returns null when the file is absent or unreadable, or when its content is not a
		 * String[][], since the cast failure falls into the last catch.
		 */
		public static String[][] getMyLocations(Context context){
			String[][] locations;
			try
			{
				String Locfilename = "MyLocations.dat";
				FileInputStream fis = context.openFileInput(Locfilename);
				ObjectInputStream in = new ObjectInputStream(fis);
				locations = (String[][]) in.readObject();
				fis.close();
				in.close();
			}catch(ClassNotFoundException cl){
				locations = null;
			} catch(FileNotFoundException e)
			{
				e.printStackTrace();
				locations = null;
			} catch(OptionalDataException e) {
				e.printStackTrace();
				locations = null;
			} catch(IOException e) {
				e.printStackTrace();
				locations = null;
			}
			catch(Exception ey)
			{
				ey.printStackTrace();
				locations = null;
			}
			return locations;
		}
		/**
		 * Replaces the whole file on each call.
		 */
		public static void SetMyLocations(String[][] myLocs,Context context)
		{
			Log.e("myLocs.Length", ""+myLocs.length);
			String Locfilename = "MyLocations.dat";
			try {
				FileOutputStream fos = context.openFileOutput(Locfilename,
						Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fos);
				out.writeObject(myLocs);
				out.close();
				fos.close();
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (OptionalDataException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}		
		/**
		 * Sends a GET request, reads the body line by line and parses it. Network errors give
		 * null; with no entity the body stays empty and the JSON parse returns null.
		 */
		private static String[][] RequestData(String queryString) {

			StringBuilder stringBuilder = null;
			String qResult = "";
			String[][] cities = null;
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(queryString);

			try {
				HttpEntity httpEntity = httpClient.execute(httpGet).getEntity();

				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					Reader in = new InputStreamReader(inputStream);
					BufferedReader bufferedreader = new BufferedReader(in);
					stringBuilder = new StringBuilder();
					String stringReadLine = null;
					while ((stringReadLine = bufferedreader.readLine()) != null) {
						stringBuilder.append(stringReadLine + "\n");
					}
					qResult = stringBuilder.toString();
				}
			} catch (ClientProtocolException e) {

				e.printStackTrace();
				return cities;

			} catch (IOException e) {

				e.printStackTrace();
				return cities;
			}



			cities = GetCitiesFromJson(qResult);
			return cities;
		}
		private static String[][] GetCitiesFromJson(String json) {
			String[][] cities = null;
			try {
				JSONObject Ids = new JSONObject(json);
				int Cnt= Integer.parseInt(Ids.getString("count"));
				JSONArray mList=Ids.getJSONArray("list");
				// Bounds count by the real list length: a count of 5 with only 3 items returns
				// null instead of indexing past the array.
				if (Cnt < 0 || Cnt > mList.length()) {
					return null;
				}
				cities= new String[Cnt][2];
				for (int i = 0; i < Cnt; i++) {
					cities[i][0]=mList.getJSONObject(i).getString("id");
					// This "name , country" text is the one later passed to the geocoder.
					cities[i][1]=mList.getJSONObject(i).getString("name")+ " , " +mList.getJSONObject(i).getJSONObject("sys").getString("country");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return cities;

		}
		private static String[] GetCoordsFromName(Context context,String Name){
			// Only the first match is used. An empty result throws IndexOutOfBoundsException,
			// which is caught and gives null.
			Geocoder geocoder = new Geocoder(context, Locale.US);
			String[] mres;
			try {
				List<Address> addresses = geocoder.getFromLocationName(Name,1);
				mres = new String[] { ""+addresses.get(0).getLatitude(),
						""+addresses.get(0).getLongitude() };
				Log.e("Coords Fromgeoc",mres[0]+" | "+mres[1]);
			} catch (IOException e) {
				e.printStackTrace();
				mres = null;
			}
			catch (NullPointerException e) {
				e.printStackTrace();
				mres = null;
			}
			catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				mres = null;
			}
			return mres;

		}
	}
