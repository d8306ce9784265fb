/*
 * Computes render parameters for a weather scene from the time of day, sunrise and sunset, a
 * weather code, cloud cover, temperature and wind. TimeRenderParams is the entry point. It first
 * advances a frame counter through fTimer, which recomputes the day or night values with Compare
 * only once per counter cycle. Those values live in static fields and are copied into the returned
 * array along with a temperature colour and precipitation and cloud levels. All state is static,
 * so every caller shares one counter and one set of light values.
 */
package com.mirilor.openweather;

import java.util.Date;

/**Calculates Phisics and Params for several functions , methods and timers.
 * Calculates Light Sun MAX MIN according to param inputs
 */
public class WeatherPhysics {

  /**
   * Static state shared by every caller: Compare writes currtranslate, light, starsalpha,
   * currentTexture and LightsTextureAlpha, and TimeRenderParams reads them back into its array.
   */
  static float MaxYTranslate = 2.5f;
  static float MinYTranslate = -2.5f;
  static float currtranslate = MaxYTranslate;
  static int translatedir = 0;
  static float light = 1.00f;
  static float starsalpha = 1.00f;
  static int suntexture = 2;
  static int MoonTexture = 4;
  static int framesMax = 0;
  static int currframe = 0;
  static int currentTexture = suntexture;
  static float LightsTextureAlpha = 0;
  static int FakeTimeAdd = 0;

  // sets tale for weather & effects , light , day , night
  // Current-current time string, Hours:Minutes
  public static void fTimer(
      int FrameRate , String SunSet ,
      String SunRise , boolean ResetTimer , String Current) {

    // ResetTimer makes this call recompute through Compare instead of waiting for the current
    // cycle to end.
    if (ResetTimer)
      currframe = 0;

    // Compare runs only while the counter is 0, so it runs about once every FrameRate*15 calls,
    // e.g. once per 375 calls at FrameRate 25; with FrameRate 0 the counter resets on every call
    // and Compare runs each time.
    framesMax = FrameRate * 15;
    if (currframe == 0) {
      Compare(SunSet , SunRise , Current);

      currframe++;
    }
    // A counter that has reached framesMax is set back to 0 and not increased here, so Compare
    // runs on the following call.
    if (currframe >= framesMax) {
      currframe = 0;
    }

    if ((currframe < framesMax)
        && (currframe > 0))
      currframe++;

  }

  // compares dates -times for effects, light, day , night
  // Current-current time string, Hours:Minutes
  public static void Compare(
      String SunSet , String SunRise , String Current) {

    Date cNow = new Date();
    try {
      // A Current other than "now" must hold the time as its second space-separated token, e.g.
      // "Mon 18:45"; a missing token throws and the current clock is used instead.
      if (!Current.equals("now")) {
        String today = Current.split(" ")[1];
        int[] now = GetInts(today);
        cNow.setHours(now[0]);
        cNow.setMinutes(now[1]);
        cNow.setSeconds(0);

      }
    } catch (Exception e) {
      cNow = new Date();
    }

    Date cSs = new Date();
    Date cSr = new Date();
    // Sunrise and sunset keep today's date with the given hours and minutes; GetInts leaves
    // unparsable parts at 0, so "12" reads as 12:00.
    int[] sunrise = GetInts(SunRise);
    int[] sunset = GetInts(SunSet);

    cSs.setHours(sunset[0]);
    cSs.setMinutes(sunset[1]);
    cSs.setSeconds(0);

    cSr.setHours(sunrise[0]);
    cSr.setMinutes(sunrise[1]);
    cSr.setSeconds(0);

    boolean equalsSunSet = cNow.equals(cSs);
    boolean equalsSunRize = cNow.equals(cSr);

    // half an hour for morning and evening transitions
    long millisHalfHr = 1800000;
    // milliseconsd for noon and evening
    long millisSr = cSr.getTime();
    long millisNow = cNow.getTime();
    long millisSset = cSs.getTime();

    // When now equals sunrise or sunset exactly, neither branch runs and the previous values stay.
    // In daytime the light rises from 0.56 to 1 in the half hour after sunrise and falls back to
    // 0.56 in the half hour before sunset. Fifteen minutes before sunset gives
    // 0.56 + 0.44 * 0.5 = 0.78.
    if (((cNow.before(cSs))) && ((cNow.after(cSr)))) {

      if (cNow.after(cSr)) {
        if ((millisNow - millisSr) < millisHalfHr) {
          light = 0.56f
              + (0.44f / millisHalfHr)
              * (millisNow - millisSr);
        }
        else
          light = 1f;
      }

      // This block runs after the sunrise block, so on a day short enough for both half hours to
      // overlap the sunset value wins.
      if (cNow.before(cSs)) {
        if ((millisSset - millisNow) < millisHalfHr) {
          light = 0.56f
              + (0.44f / millisHalfHr)
              * (millisSset - millisNow);
        }
        else if ((millisNow - millisSr) >= millisHalfHr)
          light = 1f;
      }

      currtranslate = MaxYTranslate;
      starsalpha = 0f;
      currentTexture = suntexture;
      LightsTextureAlpha = 0f;
    }

    // At night the light falls from 0.56 to 0.12 over the half hour before sunrise or after
    // sunset; 15 minutes before sunrise gives 0.56 - 0.22 = 0.34, and further away it stays at
    // 0.12.
    if (((cNow.after(cSs))) | ((cNow.before(cSr)))) {
      if (cNow.before(cSr)) {

        if (((millisSr - millisNow)) < millisHalfHr) {
          light = 0.56f
              - (0.44f / millisHalfHr)
              * (millisSr - millisNow);
        }
        else
          light = 0.12f;
      }

      if (cNow.after(cSs)) {
        if ((millisNow - millisSset) < millisHalfHr) {
          light = 0.56f
              - (0.44f / millisHalfHr)
              * (millisNow - millisSset);
        }
        else
          light = 0.12f;
      }

      currtranslate = MaxYTranslate;
      starsalpha = 1f;
      currentTexture = MoonTexture;
      LightsTextureAlpha = 1f;
    }

  }

  /**
   * Splits "HH:MM" into hours and minutes; on a parse failure it prints the trace and returns what
   * it parsed so far, the rest staying 0.
   */
  private static int[] GetInts(String mTime) {
    int[] results = new int[2];
    try {
      String[] time = mTime.split(":");
      results[0] = Integer.parseInt(time[0]);
      results[1] = Integer.parseInt(time[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return results;
  }

  // builds render params from time, weather, clouds, temperature and wind
  public static float[] TimeRenderParams(
      int FrameRate , String SunSet ,
      String SunRise , int Weather , int Clouds ,
      int Temp , int ColdTemp , int HotTemp ,
      int ColdColor , int HotColor , String Wind ,
      boolean ResetTimer , String Current) {

    fTimer(FrameRate , SunSet , SunRise ,
        ResetTimer , Current);
    // Temp is clamped into ColdTemp..HotTemp so the colour in Params[5] never goes beyond the two
    // end colours.
    float temp = Math.max(ColdTemp ,
        Math.min(HotTemp , Temp));
    float[] Conds = SetConditions(Weather ,
        Clouds);
    float[] Params = new float[10];
    float m = 0.01f;
    float ColdColorvalue = m * ColdColor;
    float HotColorValue = m * HotColor;
    float ColorRange = HotColorValue
        - ColdColorvalue;
    // Array order: 0 currtranslate, 1 light, 2 starsalpha, 3 texture id, 4 LightsTextureAlpha, 5
    // colour, 6 precipitation type, 7 cloud level, 8 wind, 9 frame-rate ratio.
    Params[0] = currtranslate;
    Params[1] = light;
    Params[2] = starsalpha;
    Params[3] = currentTexture;
    Params[4] = LightsTextureAlpha;
    // Linear interpolation on colours scaled by 0.01: ColdTemp 0, HotTemp 40, ColdColor 20,
    // HotColor 100 and Temp 10 give 0.8 / 40 * 10 + 0.2 = 0.4.
    Params[5] = ((ColorRange / (HotTemp - ColdTemp)))
        * ((temp - ColdTemp))
        + ColdColorvalue;
    Params[6] = Conds[0];
    Params[7] = Conds[1];
    // wind speed
    try {
      Params[8] = Float.parseFloat(Wind);
    } catch (Exception e) {
      Params[8] = 10;
    }

    // Ratio of 25 to the frame rate: FrameRate 50 gives 0.5.
    Params[9] = 25f
        / FrameRate;

    return Params;
  }

  // returns precipitation type for the weather code and cloud level for the cloud cover
  private static float[] SetConditions(
      int Weather , int Clouds) {

    // C[0] is the precipitation type, left at -1 when the code matches no list, and C[1] is the
    // cloud level; the cloud checks cover every int, so the default 5 is always replaced.
    float[] C = new float[] { -1f, 5f
    };
    if (Clouds < 10)
      C[1] = 0f;
    if ((Clouds > 9) && (Clouds < 31))
      C[1] = 3f;
    if ((Clouds > 30) && (Clouds < 60))
      C[1] = 5f;
    if ((Clouds > 59))
      C[1] = 9f;

    // The lists are checked in order and a later match overwrites an earlier one: 300 ends as 0
    // and 200, 230, 231 and 232 end as 1, so only 210, 211, 212 and 221 keep -1 from this list.
    boolean Thunderstorm = ((Weather == 300)
        | (Weather == 210) | (Weather == 211)
        | (Weather == 212) | (Weather == 221));
    if (Thunderstorm)
      C[0] = -1f;

    boolean ShowerRain = ((Weather == 200)
        | (Weather == 230) | (Weather == 231)
        | (Weather == 232) | (Weather == 300)
        | (Weather == 301)
        | (Weather == 302) | (Weather == 310)
        | (Weather == 311) | (Weather == 312)
        | (Weather == 321));

    if (ShowerRain)
      C[0] = 0f;

    boolean LightRain = ((Weather == 500)
        | (Weather == 501)
        | (Weather == 511) | (Weather == 520)
        | (Weather == 200) | (Weather == 230)
        | (Weather == 231) | (Weather == 232));
    if (LightRain)
      C[0] = 1f;

    boolean StrongHeavyRain = (Weather == 202)
        | (Weather == 502) | (Weather == 503)
        | (Weather == 504) | (Weather == 521)
        | (Weather == 522);
    if (StrongHeavyRain)
      C[0] = 2f;

    boolean Snow = (Weather == 611)
        | (Weather == 600);
    if (Snow)
      C[0] = 3f;

    boolean Sleet = (Weather == 601);
    if (Sleet)
      C[0] = 4f;

    boolean shower = (Weather == 621)
        | (Weather == 602);
    if (shower)
      C[0] = 5f;

    return C;
  }

}
