/*
 * Passes coordinates, radius and context straight through to GetWeather.getWeatherInfo.
 */
package com.mirilor.openweather;

import android.content.Context;

public class QueryOpenWeather {
	
	public static void GetWeatherFromCoords(double lon, double lat,int radius,Context context) {
		
		GetWeather.getWeatherInfo(lon, lat,radius,context);
		
	}

}
