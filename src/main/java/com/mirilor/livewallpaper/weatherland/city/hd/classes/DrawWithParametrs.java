package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.opengl.GLES20;

public class DrawWithParametrs  {
	Sky mSky = new Sky();
	WeatherInfoDraw mwInfo = new WeatherInfoDraw();
	City mCity = new City();
	Vehicles mVehicles = new Vehicles();
	People mPeople = new People();
	Flyings mFlyings = new Flyings();
	Clouds mClouds = new Clouds();

	/**
	 * When weather is off, params 1..5 are filled from the settings. Brt and Color are 0..100 and
	 * become 0..1, so 75 becomes 0.75. A settings[3] other than "day" or "night" leaves params
	 * 2..4 as passed.
	 */
	public void DrawWithParams(float[] params, String[] settings, int Color, int Brt, boolean weatherEnabled, boolean WeatherTabVisibility) {

		if (!weatherEnabled) {
			if (settings[3].equals("day")) {
				params[2] = 0; // NightDayAlpha
				params[3] = 2; // MoonSunSelector
				params[4] = 0; // Palette Day

			}
			if (settings[3].equals("night")) {
				params[2] = 1.0f; // NightDayAlpha
				params[3] = 4; // MoonSunSelector
				params[4] = 1.0f; // Palette Night
			}

			params[1] = Brt * 0.01f; // Brt


			params[5] = Color * 0.01f; // Palette
		}
		// Dithering is enabled only while the sky is drawn.
		GLES20.glEnable(GLES20.GL_DITHER);
		// The sky brightens at 1.5x while the other layers use 4x, both capped at 1. For example,
		// 0.2 gives 0.3 for the sky and 0.8 for the rest.
		mSky.drawSky(Math.min(1, params[1] * 1.5f), params[5]);
		GLES20.glDisable(GLES20.GL_DITHER);
		if (params[2] > 0.05f) {
			mSky.drawStars(params[2]);
		}
		mSky.drawSunMoon((int) params[3], params[0], params[5]);

		if (params[7] > 0) {
			// A value of -1 in params[6] means no precipitation; the clouds are still drawn.
			if (params[6] > -1) {
				mClouds.drawSnowRain(Math.min(1, params[1] * 4),
						params[6], params[9]);
			}
			mClouds.drawClouds(
					Math.min(1, params[1] * 4), params[5]);

			

		}

		// Layers are drawn back to front. Lights go before the city so the city covers them. Their
		// shader adds 1 - lights, so 1 under the sun (params[3] is 2) leaves their texture as it is
		// and 0 otherwise lifts them toward white.
		float lights = 1.0f;

		if (params[3] != 2)
			lights = 0f;

		mCity.drawCityLights(Math.min(1, lights));

		mCity.drawCity(
				Math.min(1, params[1] * 4), params[4], params[5]);

		if (!settings[0].equals("nothing")) {
			mFlyings.drawFlyings(Math.min(1, params[1] * 4),
					params[5]);
		}

		if (!settings[1].equals("-2")) {
			mPeople.drawPeople(Math.min(1, params[1] * 4),
					params[5]);
		}

		if (!settings[2].equals("nothing")) {
			mVehicles.drawVehicles(
					Math.min(1, params[1] * 4), params[4], params[5]);
		}

		if (weatherEnabled) {
			

			mwInfo.drawInfoTab(
					Math.min(1, params[1] * 4), params[5]);
			if (WeatherTabVisibility){
				
				mwInfo.drawInfoWeather();
			
			}
		}

	}

}
