/*
 * Renders the wallpaper's city scene on the GL thread and keeps the weather that the scene and its
 * tab show. The constructor registers for WeatherNow's broadcasts, reads the filed weather and,
 * with weather on, starts the service; the receiver then rereads the files and flags the tab
 * picture. Each frame rereads the preferences, rebuilds programs or textures when the filter or
 * quality changed, handles a pending tap, works out the params, refills the shared vertex buffer,
 * draws, and sleeps to hold the frame rate. The draw classes see all of this through the public
 * static fields.
 */
package com.mirilor.renderer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.mirilor.commons.Commons;
import com.mirilor.extended.OnTouch;
import com.mirilor.extended.SelectMyObject;
import com.mirilor.extended.TextToImage;
import com.mirilor.livewallpaper.weatherland.city.hd.R;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.CloudsMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.DrawWithParametrs;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.FlyingsMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.PeopleMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.RainSnowMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.SimpleObject;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.VehiclesMultiObject;
import com.mirilor.livewallpaper.weatherland.city.hd.objects.Shaders;
import com.mirilor.livewallpaper.weatherland.city.hd.objects.Vertices;
import com.mirilor.openweather.WeatherNow;
import com.mirilor.openweather.WeatherPhysics;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the city scene each frame with the settings of "rajawalisharedprefs": the models of
 * Vertices and of the MultiObject classes are gathered into one vertex buffer, and
 * DrawWithParametrs draws it with the frame's params, from the weather that WeatherNow files when
 * weather is on. The draw classes read the programs, handles, buffer and weather fields here.
 */
public class MiriLorRenderer implements GLSurfaceView.Renderer {

	/**
	 * Ids of the five shader programs, all made again whenever the chromo filter preference
	 * changes; Simple2 and Simple3 each come as a sepia or a black-and-white pair.
	 */
	public static int SimpleProgramm, SimpleRProgramm, Simple0Programm, Simple2Programm, Simple3Programm;

	/**
	 * Attribute and uniform locations, looked up by name right after each program is made; a name
	 * its shader lacks gives -1.
	 */
	public static int AtrSimplePosHandle, AtrSimpleTextHandle, UniSimpleMVPMatrixHandle, UniSimpleTextureLoc,
			UniSimpleAlpha, UniSimplebrt;
	public static int AtrSimpleRPosHandle, AtrSimpleRTextHandle, UniSimpleRMVPMatrixHandle, UniSimpleRTextureLoc,
			UniSimpleRAlpha, UniSimpleRbrt, UniSimpleRroll;
	public static int AtrSimple0PosHandle, AtrSimple0TextHandle, UniSimple0MVPMatrixHandle, UniSimple0TextureLoc,
			UniSimple0brt;
	public static int AtrSimple2PosHandle, AtrSimple2TextHandle, UniSimple2MVPMatrixHandle, UniSimple2TextureLoc,
			UniSimple2TextureLoc2, UniSimple2Temp, UniSimple2lAlpha, UniSimple2brt;
	public static int AtrSimple3PosHandle, AtrSimple3TextHandle, UniSimple3MVPMatrixHandle, UniSimple3TextureLoc0,
			UniSimple3Temp, UniSimple3brt;

	/**
	 * Each region of vertices has a pair in bufferIndex: its float count, then its offset.
	 */
	public static final int SkySize = 0, SkyIndex = 1, citySize = 6, cityIndex = 7, cityLightsSize = 8,
			cityLightsIndex = 9, CloudSize = 10, CloudIndex = 11, RainSnowSize = 12, RainSnowIndex = 13,
			UfoSize = 14, UfoIndex = 15, PeopleSize = 16, PeopleIndex = 17, VehicleSize = 18, VehicleIndex = 19,
			InfoTabSize = 20, InfoTabIndex = 21, WeatherTabSize = 22, WeatherTabIndex = 23;
	/**
	 * Twelve regions, two ints each, filled by FillBuffer in the order of its parts; pairs 2..5,
	 * the sun and the moon, have no named constants.
	 */
	public static int[] bufferIndex = new int[24];
	/**
	 * Direct, native-order float buffer that only grows; after each fill its position is back at
	 * 0.
	 */
	public static FloatBuffer vertices;
	/**
	 * Only [0] is written; setLookAtM moves eye and target by the same x, so the camera pans
	 * sideways without turning.
	 */
	public static float[] EyePosOffset = new float[3];
	/**
	 * The bitmaps of Commons.Mytextures' slots; [12] is the weather tab's background.
	 */
	public static Bitmap[] images = new Bitmap[13];

	/**
	 * True only after ReadFiles got all three files and the selected row without an exception;
	 * onDrawFrame indexes RenderWeatherArray only while it is true.
	 */
	public static boolean WeatherDataIsOk = false;
	/**
	 * onDrawFrame parses fields 0, 2 and 3 of the selected row as ints and passes 12 and 14 as
	 * text; ShowRow copies fields 1 and 3..11.
	 */
	public static String[][] RenderWeatherArray;
	public static String CountryCode = "", City = "", weatherUpdateTimeStamp = "", WeatherDesc = "", TempC = "",
			TempF = "", HiTempC = "", HiTempF = "", LowTempC = "", LowTempF = "", WindKph = "", WindMph = "",
			WindDir = "", Units = "metric", SunRise = "", SunSet = "", CityId = "";
	/**
	 * The forecast row that the scene and the weather tab show: 0 now, 1..4 the 3-hour steps.
	 */
	public static int Time = 0;
	/**
	 * Toggled by tapping the info tab; while false, taps on the tab's other objects are ignored.
	 */
	public static boolean WeatherTabVisible = false;
	/**
	 * True only while the last broadcast received was the "started" one; TextToImage gets it with
	 * each new picture.
	 */
	public static boolean ServiceRunning = false;

	/**
	 * The last frame's params, as DrawWithParams completed them.
	 */
	public float[] params;

	/**
	 * Order matters: the receiver treats index 0 as "files ready" and index 2 as "started"; the
	 * failure action only clears ServiceRunning and flags the tab.
	 */
	private static final String[] UpdateActions = { "com.mirilor.weathernow.read.files",
			"com.mirilor.weathernow.update.failed", "com.mirilor.weathernow.update.started" };
	// Commons.Mytextures' slots: 0 atlas, 1 sky, 2 stars, 3 vehicles, 4 vehicle lights (high
	// quality ids; low quality below), 5..10 rain and snow by precipitation 0..5, 11 info tab, 12
	// weather tab.
	private static final int[] Textures = { R.drawable.alltexcolor, R.drawable.sky1_low, R.drawable.stars_low,
			R.drawable.vehicles, R.drawable.vehicleslights, R.drawable.rain_low, R.drawable.somerain_low,
			R.drawable.heavyrain_low, R.drawable.snow_low, R.drawable.somesnow_low, R.drawable.heavysnow_low,
			R.drawable.infotab, R.drawable.weathertab };
	/**
	 * Replace only slots 0..4 when quality is "low"; slots 1 and 2 use the same ids at both
	 * qualities.
	 */
	private static final int[] LowTextures = { R.drawable.alltexcolor_low, R.drawable.sky1_low,
			R.drawable.stars_low, R.drawable.vehicles_low, R.drawable.vehicleslights_low };

	private Context mContext;
	private SharedPreferences prefs;
	private DrawWithParametrs mDraw = new DrawWithParametrs();
	private SimpleObject mStatic = new SimpleObject();
	private int[] viewPort = new int[4];
	/**
	 * The filter and quality the current programs and textures were made for, compared with the
	 * preferences each frame.
	 */
	private String Filter = "", Quality = "";
	/**
	 * TabChanged asks the next frame to redraw the tab picture; ResetTimer goes to WeatherPhysics
	 * once and is cleared, then set again by new data or a new row.
	 */
	private boolean TabChanged = true, ResetTimer = true;
	/**
	 * Taken after the sleep, so each frame's budget covers drawing and waiting together.
	 */
	private long LastFrame = 0;

	/**
	 * Delivered on the main thread, not the GL thread, so it only updates fields and flags and
	 * leaves all GL work to the next frame.
	 */
	private BroadcastReceiver UpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Set on every broadcast: true for "started", false for the two others.
			ServiceRunning = intent.getAction().equals(UpdateActions[2]);
			if (intent.getAction().equals(UpdateActions[0]))
				ReadFiles();
			// The picture is made on the GL thread, in the next frame.
			TabChanged = true;
		}
	};

	/**
	 * Registers before reading, so weather filed by an earlier run shows at once; with weather on
	 * it asks WeatherNow for data without bypassing its interval.
	 */
	public MiriLorRenderer(Context context) {
		mContext = context;
		prefs = context.getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
		IntentFilter filter = new IntentFilter();
		for (String action : UpdateActions)
			filter.addAction(action);
		context.registerReceiver(UpdateReceiver, filter);
		ReadFiles();
		if (prefs.getBoolean("Weather Enabled", true))
			StartWeatherNow(false);
	}

	/**
	 * The engine calls this from onDestroy; unregistering a receiver a second time throws
	 * IllegalArgumentException.
	 */
	public void Release() {
		mContext.unregisterReceiver(UpdateReceiver);
	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// With depth testing off, whatever is drawn later covers what was drawn earlier; blending
		// uses each texel's alpha.
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// A new context holds no programs or textures: the next frame makes them.
		Filter = "";
		Quality = "";
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		viewPort = new int[] { 0, 0, width, height };
		// Worked numbers: at 720 x 1280 the ratio is 0.5625; with the eye at z 16 and the near
		// plane at 1.8, the plane z 0 shows about 8.9 units up and down and 5 across each side, so
		// even at x ±4 the camera stays inside the 32-wide city.
		float ratio = (float) width / height;
		Matrix.frustumM(Commons.mProjMatrix, 0, -ratio, ratio, -1f, 1f, 1.8f, 40f);
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		// fRate scales each frame's motion: "25" gives 1, "50" gives 0.5, so objects cover the
		// same distance per second at any rate.
		int FrameRate = Integer.parseInt(prefs.getString("Frames Sellected", "25"));
		float fRate = 25f / FrameRate;
		// Passed in this order to DrawWithParams: flyings, people, vehicles, inactive weather
		// texture.
		String[] settings = { prefs.getString("Flyings Type Sellected", "plane"),
				prefs.getString("People Type Sellected", "-1"),
				prefs.getString("Vehicles Type Sellected", "carstrucksbus"),
				prefs.getString("Inactive Weather Texture Sellected", "day") };
		boolean weatherEnabled = prefs.getBoolean("Weather Enabled", true);
		Units = prefs.getString("Units Sellected", "metric");
		String filter = prefs.getString("Set ChromoFilter", "Almost Black And White");
		if (!Filter.equals(filter)) {
			Filter = filter;
			CreatePrograms();
		}
		String quality = prefs.getString("Graphics Type Sellected", "high");
		if (!Quality.equals(quality)) {
			Quality = quality;
			LoadTextures();
		}

		Matrix.setLookAtM(Commons.mVMatrix, 0, EyePosOffset[0], 0f, 16f, EyePosOffset[0], 0f, 0f, 0f, 1f, 0f);
		// Taps act only with weather on, since every tappable object belongs to the weather
		// display.
		float[] gesture = OnTouch.getGesture(viewPort[3]);
		if (gesture != null && weatherEnabled)
			Tapped(gesture);

		if (weatherEnabled && WeatherDataIsOk) {
			String[] row = RenderWeatherArray[Time];
			// The first row passes "now" in place of its own time; ResetTimer is cleared after
			// this call so the timer restarts only once per change.
			params = WeatherPhysics.TimeRenderParams(FrameRate, SunSet, SunRise, Integer.parseInt(row[0]),
					Integer.parseInt(row[2]), Integer.parseInt(row[3]), prefs.getInt("Cold Temp C", 0),
					prefs.getInt("Hot Temp C", 40), prefs.getInt("Cold Color Point", 0),
					prefs.getInt("Hot Color Point", 50), row[12], ResetTimer, Time == 0 ? "now" : row[14]);
			ResetTimer = false;
		} else {
			// No rain, a few clouds, wind 10; DrawWithParams sets the light with weather off.
			params = new float[] { 2.5f, 1f, 0f, 2f, 0f, 1f, -1f, 3f, 10f, fRate };
		}

		// Clouds and rain take params 7 and 8; people take param 6 only with weather on, else -1.
		CloudsMultiObject.Points(params[7], params[8], fRate);
		RainSnowMultiObject.Points(params[7], params[8], fRate);
		FlyingsMultiObject.create(settings[0], FrameRate);
		FlyingsMultiObject.Points(settings[0], fRate);
		// "-2" turns people off and "nothing" turns vehicles off; their regions are then empty.
		boolean people = !settings[1].equals("-2"), vehicles = !settings[2].equals("nothing");
		if (people)
			PeopleMultiObject.Points(weatherEnabled ? (int) params[6] : -1, fRate);
		if (vehicles)
			VehiclesMultiObject.Points(settings[2], fRate);
		// The i-th part lands in bufferIndex pair i, so this list must keep the order of the
		// Size/Index constants.
		FillBuffer(new float[][] { mStatic.SkyPoints(), mStatic.SunPoints(), mStatic.MoonPoints(),
				mStatic.CityPoints(), mStatic.CityLightsPoints(), CloudsMultiObject.RenderPoints,
				RainSnowMultiObject.RenderPoints, FlyingsMultiObject.RenderPoints,
				people ? PeopleMultiObject.RenderPoints : null, vehicles ? VehiclesMultiObject.RenderPoints : null,
				Vertices.InfoTab, Vertices.WeatherTab });

		// With weather off TabChanged stays set, so the picture is made once weather is turned on
		// again.
		if (weatherEnabled && TabChanged) {
			TabChanged = false;
			TextToImage.MakeBitmap(mContext, Time, ServiceRunning);
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		mDraw.DrawWithParams(params, settings, prefs.getInt("Scene Color Sellected", 100),
				prefs.getInt("Scene Brigthness Sellected", 100), weatherEnabled, WeatherTabVisible);

		// Holds the chosen frame rate.
		long wait = 1000 / FrameRate - (System.currentTimeMillis() - LastFrame);
		// Example: at 25 fps the budget is 40 ms; a frame 15 ms after LastFrame sleeps 25 ms. On
		// the first frame LastFrame is 0, so wait is negative and nothing sleeps; an interrupted
		// sleep just ends early.
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
		LastFrame = System.currentTimeMillis();
	}

	/**
	 * The home screen's offset, 0 (left page) to 1 (right page), moves the camera from x -4 to 4.
	 */
	public void OffsetsChanged(float xOffset) {
		// Example: 0.5 gives x 0, 0.25 gives -2, 1 gives 4.
		EyePosOffset[0] = (xOffset - 0.5f) * 8f;
	}

	public void TouchEvent(MotionEvent event) {
		// Down and up are passed on separately; any other action is ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			OnTouch.touchedDown(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_UP)
			OnTouch.itIsATouch(event.getX(), event.getY());
	}

	// Objects: 0 info tab, 1 refresh, 2..6 NOW..12h, 7 "More..". Only the info tab acts while the
	// weather tab is hidden.
	private void Tapped(float[] gesture) {
		SelectMyObject.SetMyObjects();
		// Returns the tapped object's number; anything below 0 stops at the next check.
		int object = SelectMyObject.QueryObjects(gesture, Commons.mVMatrix, Commons.mProjMatrix, viewPort);
		if (object == 0)
			WeatherTabVisible = !WeatherTabVisible;
		// Object 0 only toggles, and objects 1..7 act only while the tab is shown, including right
		// after this tap opened it.
		if (object < 1 || !WeatherTabVisible)
			return;
		if (object == 1)
			StartWeatherNow(true);
		if (object >= 2 && object <= 6) {
			// Object 4, for example, selects row 2, the second 3-hour step.
			Time = object - 2;
			ShowRow();
			ResetTimer = true;
			TabChanged = true;
		}
		// Needs the data, since CityId is only set by ReadFiles; NEW_TASK is required to start an
		// activity from a non-activity context.
		if (object == 7 && WeatherDataIsOk) {
			Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openweathermap.org/city/" + CityId));
			mContext.startActivity(browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	private void StartWeatherNow(boolean bypassTimeInterval) {
		Intent serviceIntent = new Intent(mContext, WeatherNow.class);
		// True only for the refresh tap, so WeatherNow fetches at once rather than waiting out its
		// interval.
		serviceIntent.putExtra("bypassTimeInterval", bypassTimeInterval);
		mContext.startService(serviceIntent);
	}

	// Reads what WeatherNow filed: LocData [id, name, country], AstroData [[sunrise, sunset]] and
	// FcastData, the forecast rows.
	private void ReadFiles() {
		try {
			String[] loc = (String[]) ReadFile("LocData.dat");
			String[][] astro = (String[][]) ReadFile("AstroData.dat");
			// Fields are assigned one by one, so a failure further down leaves the earlier ones
			// set while WeatherDataIsOk becomes false.
			RenderWeatherArray = (String[][]) ReadFile("FcastData.dat");
			CityId = loc[0];
			City = loc[1];
			CountryCode = loc[2];
			SunRise = astro[0][0];
			SunSet = astro[0][1];
			// Stored as milliseconds and shown in the device's time zone; with no stored value the
			// time is the epoch.
			weatherUpdateTimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
					.format(new Date(prefs.getLong("Weather TimeStamp", 0)));
			// Throws if the new data has fewer rows than Time needs, which also marks the data as
			// not usable.
			ShowRow();
			WeatherDataIsOk = true;
			ResetTimer = true;
		} catch (Exception e) {
			WeatherDataIsOk = false;
		}
	}

	private Object ReadFile(String name) throws Exception {
		FileInputStream fis = mContext.openFileInput(name);
		ObjectInputStream in = new ObjectInputStream(fis);
		try {
			// Closing the object stream also closes the file stream under it.
			return in.readObject();
		} finally {
			in.close();
		}
	}

	// The tab's texts follow the selected forecast row.
	private void ShowRow() {
		// Null until the first successful file read.
		if (RenderWeatherArray == null)
			return;
		String[] row = RenderWeatherArray[Time];
		WeatherDesc = row[1];
		TempC = row[3];
		TempF = row[4];
		HiTempC = row[5];
		HiTempF = row[6];
		LowTempC = row[7];
		LowTempF = row[8];
		WindKph = row[9];
		WindMph = row[10];
		WindDir = row[11];
	}

	private void FillBuffer(float[][] parts) {
		int size = 0;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == null)
				parts[i] = new float[0];
			bufferIndex[2 * i] = parts[i].length;
			bufferIndex[2 * i + 1] = size;
			size += parts[i].length;
		}
		// When the buffer is larger than needed, floats left from an earlier bigger frame stay
		// past size; readers go by bufferIndex counts.
		if (vertices == null || vertices.capacity() < size)
			vertices = ByteBuffer.allocateDirect(size * Commons.FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
		vertices.clear();
		for (float[] part : parts)
			vertices.put(part);
		vertices.position(0);
	}

	// Simple2 and Simple3 tint with the chosen chromo filter.
	private void CreatePrograms() {
		Commons commons = new Commons();
		// Any filter name other than "Sepia filter" gets the black-and-white shaders.
		boolean sepia = Filter.equals("Sepia filter");
		SimpleProgramm = commons.createProgram(Shaders.SimpleVertexShader, Shaders.SimpleFragmentShader);
		AtrSimplePosHandle = GLES20.glGetAttribLocation(SimpleProgramm, "aPosition");
		AtrSimpleTextHandle = GLES20.glGetAttribLocation(SimpleProgramm, "aTextureCoord");
		UniSimpleMVPMatrixHandle = GLES20.glGetUniformLocation(SimpleProgramm, "uMVPMatrix");
		UniSimpleTextureLoc = GLES20.glGetUniformLocation(SimpleProgramm, "sTexture");
		UniSimpleAlpha = GLES20.glGetUniformLocation(SimpleProgramm, "uAlpha");
		UniSimplebrt = GLES20.glGetUniformLocation(SimpleProgramm, "ubrt");

		SimpleRProgramm = commons.createProgram(Shaders.SimpleRVertexShader, Shaders.SimpleRFragmentShader);
		AtrSimpleRPosHandle = GLES20.glGetAttribLocation(SimpleRProgramm, "aPosition");
		AtrSimpleRTextHandle = GLES20.glGetAttribLocation(SimpleRProgramm, "aTextureCoord");
		UniSimpleRMVPMatrixHandle = GLES20.glGetUniformLocation(SimpleRProgramm, "uMVPMatrix");
		UniSimpleRTextureLoc = GLES20.glGetUniformLocation(SimpleRProgramm, "sTexture");
		UniSimpleRAlpha = GLES20.glGetUniformLocation(SimpleRProgramm, "uAlpha");
		UniSimpleRbrt = GLES20.glGetUniformLocation(SimpleRProgramm, "ubrt");
		UniSimpleRroll = GLES20.glGetUniformLocation(SimpleRProgramm, "uroll");

		Simple0Programm = commons.createProgram(Shaders.Simple0VertexShader, Shaders.Simple0FragmentShader);
		AtrSimple0PosHandle = GLES20.glGetAttribLocation(Simple0Programm, "aPosition");
		AtrSimple0TextHandle = GLES20.glGetAttribLocation(Simple0Programm, "aTextureCoord");
		UniSimple0MVPMatrixHandle = GLES20.glGetUniformLocation(Simple0Programm, "uMVPMatrix");
		UniSimple0TextureLoc = GLES20.glGetUniformLocation(Simple0Programm, "sTexture");
		UniSimple0brt = GLES20.glGetUniformLocation(Simple0Programm, "ubrt");

		Simple2Programm = sepia
				? commons.createProgram(Shaders.Simple2VertexShaderSepia, Shaders.Simple2FragmentShaderSepia)
				: commons.createProgram(Shaders.Simple2VertexShaderBW, Shaders.Simple2FragmentShaderBW);
		AtrSimple2PosHandle = GLES20.glGetAttribLocation(Simple2Programm, "aPosition");
		AtrSimple2TextHandle = GLES20.glGetAttribLocation(Simple2Programm, "aTextureCoord");
		UniSimple2MVPMatrixHandle = GLES20.glGetUniformLocation(Simple2Programm, "uMVPMatrix");
		UniSimple2TextureLoc = GLES20.glGetUniformLocation(Simple2Programm, "sTexture");
		UniSimple2TextureLoc2 = GLES20.glGetUniformLocation(Simple2Programm, "lTexture");
		UniSimple2Temp = GLES20.glGetUniformLocation(Simple2Programm, "utemp");
		UniSimple2lAlpha = GLES20.glGetUniformLocation(Simple2Programm, "lAlpha");
		UniSimple2brt = GLES20.glGetUniformLocation(Simple2Programm, "ubrt");

		Simple3Programm = sepia
				? commons.createProgram(Shaders.Simple3VertexShaderSepia, Shaders.Simple3FragmentShaderSepia)
				: commons.createProgram(Shaders.Simple3VertexShaderBW, Shaders.Simple3FragmentShaderBW);
		AtrSimple3PosHandle = GLES20.glGetAttribLocation(Simple3Programm, "aPosition");
		AtrSimple3TextHandle = GLES20.glGetAttribLocation(Simple3Programm, "aTextureCoord");
		UniSimple3MVPMatrixHandle = GLES20.glGetUniformLocation(Simple3Programm, "uMVPMatrix");
		UniSimple3TextureLoc0 = GLES20.glGetUniformLocation(Simple3Programm, "sTexture");
		UniSimple3Temp = GLES20.glGetUniformLocation(Simple3Programm, "utemp");
		UniSimple3brt = GLES20.glGetUniformLocation(Simple3Programm, "ubrt");
	}

	// Slots 0..4 stay bound to units 0..4; the draw code binds slots 5..11 to unit 5 itself, and
	// TextToImage uploads slot 12's picture to unit 6.
	private void LoadTextures() {
		Commons.GlGenTex(Textures.length);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps each bitmap at its pixel size, whatever the screen density.
		options.inScaled = false;
		for (int i = 0; i < Textures.length; i++) {
			// Low quality swaps only the slots LowTextures covers; the rain, snow and tab pictures
			// are the same at both qualities.
			int id = Quality.equals("low") && i < LowTextures.length ? LowTextures[i] : Textures[i];
			images[i] = BitmapFactory.decodeResource(mContext.getResources(), id, options);
		}
		// Uploads slots 0..11; slot 12's bitmap is only decoded here, for TextToImage, and units 5
		// and up end with slot 11 bound.
		for (int i = 0; i < 12; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + Math.min(i, 5));
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Commons.Mytextures[i]);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, images[i], 0);
		}
		// New textures hold no tab picture, so the next frame makes it again.
		TabChanged = true;
	}
}
