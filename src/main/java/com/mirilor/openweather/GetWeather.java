package com.mirilor.openweather;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the weather API for the city nearest to a point, with its weather now, and for that city's
 * 3-hourly forecast. The results stay here until the next call; a failed call leaves them empty.
 * Times are UTC, as the API gives its forecast times.
 */
public class GetWeather {
	private static String QueryCity = "http://api.openweathermap.org/data/2.1/find/city?lat=";
	private static String QueryForecast = "http://api.openweathermap.org/data/2.1/forecast/city/";
	private static String[] Directions = { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };

	/**
	 * [id, name, country code].
	 */
	private static String[] LocInfo = new String[0];
	/**
	 * One row: [sunrise, sunset] as "HH:MM".
	 */
	private static String[][] Astronomy = new String[0][];
	/**
	 * Row 0 is now, rows 1..4 the next four 3-hour steps. Fields: 0 weather code, 1 description,
	 * 2 cloud cover %, 3/4 temperature C/F, 5/6 max C/F, 7/8 min C/F, 9 wind kph, 10 wind mph,
	 * 11 wind direction, 12 wind m/s, 13 wind degrees, 14 "date time".
	 */
	private static String[][] Forecast = new String[0][];

	public static void getWeatherInfo(double lon, double lat, int radius, Context context) {
		LocInfo = new String[0];
		Astronomy = new String[0][];
		Forecast = new String[0][];
		try {
			JSONObject city = new JSONObject(RequestData(QueryCity + lat + "&lon=" + lon + "&radius=" + radius + "&cnt=1"))
					.getJSONArray("list").getJSONObject(0);
			JSONArray steps = new JSONObject(RequestData(QueryForecast + city.getString("id"))).getJSONArray("list");
			String[][] rows = new String[5][];
			rows[0] = Row(city);
			for (int i = 1; i < 5; i++)
				rows[i] = Row(steps.getJSONObject(i - 1));
			JSONObject sys = city.getJSONObject("sys");
			Astronomy = new String[][] { { Format("HH:mm", sys.getLong("sunrise")), Format("HH:mm", sys.getLong("sunset")) } };
			LocInfo = new String[] { city.getString("id"), city.getString("name"), sys.getString("country") };
			Forecast = rows;
		} catch (Exception e) {
			Log.e("GetWeather", "" + e.getMessage());
		}
	}

	public static String[][] getAstroNomy() {
		return Astronomy;
	}

	public static String[] getLocInfo() {
		return LocInfo;
	}

	public static String[][] getForecast() {
		return Forecast;
	}

	private static String[] Row(JSONObject step) throws Exception {
		JSONObject main = step.getJSONObject("main");
		JSONObject wind = step.getJSONObject("wind");
		JSONObject weather = step.getJSONArray("weather").getJSONObject(0);
		double speed = wind.getDouble("speed");
		double deg = wind.getDouble("deg");
		return new String[] { weather.getString("id"), weather.getString("description"),
				"" + step.getJSONObject("clouds").getInt("all"),
				Celsius(main.getDouble("temp")), Fahrenheit(main.getDouble("temp")),
				Celsius(main.getDouble("temp_max")), Fahrenheit(main.getDouble("temp_max")),
				Celsius(main.getDouble("temp_min")), Fahrenheit(main.getDouble("temp_min")),
				"" + Math.round(speed * 3.6), "" + Math.round(speed * 2.23694),
				Directions[(int) Math.round(deg / 45.0) % 8], "" + speed, "" + Math.round(deg),
				Format("yyyy-MM-dd HH:mm:ss", step.getLong("dt")) };
	}

	// The API gives Kelvin.
	private static String Celsius(double kelvin) {
		return "" + Math.round(kelvin - 273.15);
	}

	private static String Fahrenheit(double kelvin) {
		return "" + Math.round(kelvin * 1.8 - 459.67);
	}

	private static String Format(String pattern, long unixSeconds) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(unixSeconds * 1000));
	}

	private static String RequestData(String queryString) throws Exception {
		return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(queryString)).getEntity());
	}
}
