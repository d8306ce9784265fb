/*
 * Shows a dialog where the user sets cold and hot color-blend points, cold and hot temperature
 * points in Celsius and a tint filter, with a live preview drawn on a bundled image. On bind, five
 * values are read from a private SharedPreferences file into fields, pushed into four seek bars
 * and a spinner, and the preview is rendered. Listeners then update those fields and redraw the
 * preview or labels. Only a positive close writes the fields back to the file.
 */
package com.mirilor.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirilor.livewallpaper.weatherland.city.hd.R;

import java.util.ArrayList;

public class WeatherColorPointsPref extends DialogPreference
{

	private ImageView blend;
	private Bitmap hot;
	private Bitmap bBlend;
	private SeekBar HotColorSeek;
	private SeekBar ColdColorSeek;
	private SeekBar HotTempSeek;
	private SeekBar ColdTempSeek;
	private Spinner Chromofilter;
	
	private Context mContext;
	private static SharedPreferences preferences;
	
	private TextView ColdTemp;
	private TextView HotTemp;
	
	
	private static int HotColorSeekValue;
	private static int ColdColorSeekValue;
	private static int HotTempSeekValue;
	private static int ColdTempSeekValue;
	private static String ActiveCHromoFilter;


	
	public WeatherColorPointsPref( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		// The framework does not store this preference under its own key; the five values go to
		// the named file under their own keys in setPrefs.
		this.setPersistent(false);
		mContext = context;
		// The field is static and every constructor reassigns it, always to the same file.
		preferences = mContext.getSharedPreferences( "rajawalisharedprefs", Context.MODE_PRIVATE );
		setDialogLayoutResource( R.layout.weathercolorpoints);
		setNegativeButtonText( "Cancel");
		setPositiveButtonText( "Ok");
		
	}

	
	private void getPrefs()
	{
		// Defaults when a key is absent: hot color 50, cold color 0, filter "Almost Black And
		// White", hot 40 C, cold 0 C.
		HotColorSeekValue = preferences.getInt( "Hot Color Point", 50 );
		ColdColorSeekValue = preferences.getInt( "Cold Color Point", 0 );
		ActiveCHromoFilter = preferences.getString("Set ChromoFilter", "Almost Black And White");
		HotTempSeekValue = preferences.getInt( "Hot Temp C", 40);
		ColdTempSeekValue = preferences.getInt( "Cold Temp C", 0);
	}
	
	private void setPrefs()
	{
		// Each key gets its own editor and synchronous commit, so five separate writes happen.
		preferences.edit().putInt( "Hot Color Point", HotColorSeekValue).commit();
		preferences.edit().putInt( "Cold Color Point", ColdColorSeekValue).commit();
		preferences.edit().putString( "Set ChromoFilter", ActiveCHromoFilter).commit();
		preferences.edit().putInt( "Hot Temp C", HotTempSeekValue ).commit();
		preferences.edit().putInt( "Cold Temp C", ColdTempSeekValue).commit();
	}

	@Override
	protected void onBindDialogView(View view)
	{
		
		// The values are static, so every instance of this preference shares them; the widgets and
		// bitmaps belong to this instance. Each bind reloads the values from preferences.
		HotTemp = (TextView)view.findViewById(R.id.HotPoint);
		ColdTemp = (TextView)view.findViewById(R.id.ColdPoint);
		HotColorSeek = (SeekBar)view.findViewById(R.id.HotPointColorSeekbar);
		// Color points are percentages from 0 to 100; ConstructBlend scales them by 0.01.
		HotColorSeek.setMax(100);
		ColdColorSeek = (SeekBar)view.findViewById(R.id.ColdPointColorSeekBar);
		ColdColorSeek.setMax(100);
		HotTempSeek = (SeekBar)view.findViewById(R.id.HotPoinTempBar);
		HotTempSeek.setMax(100);
		ColdTempSeek = (SeekBar)view.findViewById(R.id.ColdPointTempBar);
		ColdTempSeek.setMax(100);
		
		Chromofilter= (Spinner)view.findViewById(R.id.chromophilterSpinner);
		ArrayList<String> listItems=new ArrayList<String>();
		// The item order must match the indices 0 and 1 passed to setSelection below.
		listItems.add("Sepia filter");
		listItems.add("Almost Black And White");
		
		ArrayAdapter<String> mAdapter= new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listItems);
		mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Chromofilter.setAdapter(mAdapter); 
		
		blend = (ImageView)view.findViewById(R.id.ColorPointsImageView);
		// The source image is decoded on every bind; bBlend is the output with the same size and
		// config.
		hot = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sceenshot1);
		bBlend = Bitmap.createBitmap(hot.getWidth(), hot.getHeight(),hot.getConfig());
		
		getPrefs();
		
		
		// A stored name matching neither item leaves the spinner on its first item.
		if (ActiveCHromoFilter.equals("Sepia filter")){
	    Chromofilter.setSelection(0); 
		}
		if (ActiveCHromoFilter.equals("Almost Black And White")){
		    Chromofilter.setSelection(1); 
			}

		
		
		
		HotColorSeek.setProgress(HotColorSeekValue);
		ColdColorSeek.setProgress(ColdColorSeekValue);
		// Temperature seek bars are offset by 50 so that negative degrees fit
		HotTempSeek.setProgress(HotTempSeekValue + 50);
		ColdTempSeek.setProgress(ColdTempSeekValue +50);
		
		// Fills the labels before any listener can fire.
		hotCtoF(HotTempSeekValue);
		coldCtoF(ColdTempSeekValue);
		
		
		ConstructBlend();
		blend.setImageBitmap( bBlend );
		SetListeners();
		super.onBindDialogView(view);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index)
	{
		// Reads the XML default as an int, 0 if the attribute is missing.
		return typedArray.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// On cancel nothing is written, but the fields keep the listeners' edits until the next
		// bind reloads them.
		if(	positiveResult )
		{
			setPrefs();
		}
		super.onDialogClosed(positiveResult);
	}
	
	public void setValue( int value )
	{
		
	}
	
	private void coldCtoF(int mValue){
		 // Casting truncates toward zero: 40 C gives 72 + 32 = 104 F, while -17 C gives -30.6, cut
		 // to -30, so 2 F.
		 int result =(int)(mValue*1.8f)+32;
		String S ="Cold Point C: " + mValue + 	" F:  " + result;
		ColdTemp.setText(S);
	}
	
	private void hotCtoF(int mValue){
		int result =(int)(mValue*1.8f)+32;
		String S ="Hot Point C: " + mValue + 	" F:  " + result;
		HotTemp.setText(S);
	}

	public void saveValue( int value )
	{
		setValue(value);
		persistInt(value);
	}
		
	private void ConstructBlend(){
		
		// For each pixel, filterColor gives a tinted grey, and each channel becomes tinted +
		// (original - tinted) * blend, so blend 0 shows the pure filter and 1 the untouched image.
		// Example: original red 200, tinted red 100, cold point 30 gives 100 + 100 * 0.3 = 130.
		int H = hot.getHeight();
		int W = hot.getWidth();
		int HotSIde = W/2;
		int HotPixel;
		int FinalColor;
		int FgreenValue;
		int FredValue;
		int FblueValue;
		float HredValue;
		float HgreenValue;

		float red;
		float blue;
		float green;
		int FAlphaValue;
		int HAlphaValue;
		float HblueValue;
		float CblendCold;
		float CblendHot;
		 CblendCold = 0.01f*ColdColorSeekValue;
		 CblendHot = 0.01f*HotColorSeekValue;
		float[] cold;
		
		
		// Left half previews the cold blend, right half the hot blend
		for(int i =0; i<H; i++)
		for(int j =0; j<W; j++){
			// getPixel and setPixel are called once per pixel, so the whole image is redrawn on
			// every change.
			HotPixel = hot.getPixel(j, i);
			HredValue = Color.red(HotPixel);
			HblueValue = Color.blue(HotPixel);
			HgreenValue = Color.green(HotPixel);
			HAlphaValue = Color.alpha(HotPixel);
			cold =(filterColor(ActiveCHromoFilter,HredValue, HgreenValue,HblueValue));
			// The middle column, j equal to W/2, falls on the cold side.
			if(j <= HotSIde){
			FredValue = (int) (cold[r] + (HredValue - cold[r]) * CblendCold);
			FblueValue = (int) (cold[b] + (HblueValue - cold[b]) * CblendCold);
			FgreenValue = (int) (cold[g] + (HgreenValue - cold[g]) * CblendCold);
			FAlphaValue = HAlphaValue;
			// Only an upper cap is needed: with blend between 0 and 1 the result lies between two
			// non-negative values, but sepia's 1.2 factor can reach 306 for a white pixel.
			red = Math.min(255, FredValue);
			green = Math.min(255, FgreenValue);
			blue = Math.min(255, FblueValue);
			FinalColor = Color.argb(FAlphaValue, (int)red, (int)green, (int)blue );
			bBlend.setPixel(j, i, FinalColor );
			}else if (j> HotSIde){
			FredValue = (int) (cold[r] + (HredValue - cold[r]) * CblendHot);
			FblueValue = (int) (cold[b] + (HblueValue - cold[b]) * CblendHot);
			FgreenValue = (int) (cold[g] + (HgreenValue - cold[g]) * CblendHot);
			FAlphaValue = HAlphaValue;
			red = Math.min(255, FredValue);
			green = Math.min(255, FgreenValue);
			blue = Math.min(255, FblueValue);
			FinalColor = Color.argb(FAlphaValue, (int)red, (int)green, (int)blue );
			bBlend.setPixel(j, i, FinalColor );
	
		}
	}
		blend.setImageBitmap(bBlend);
	
	}
	
	/**
	 * Index the array filterColor returns; inside filterColor the same names are local channel
	 * fractions.
	 */
	int r = 0;
	int g = 1;
	int b = 2;
	float[] filterColor(String FilterType, float rBit, float gBit, float bBit){
		float r = rBit/255f;
		float g = gBit/255f;
		float b = bBit/255f;
		// A filter name matching neither branch leaves this black, which the blend then mixes
		// toward the original.
		float[] color = {0f,0f,0f};
		// Luma of the pixel, tinted per filter below
		float Dot = 0.299f*r+0.587f*g+0.114f*b;
		
		if(FilterType.equals("Sepia filter")){
			 // Example: luma 0.5 gives sepia channels 153, 127.5 and 102.
			 color[0] = (255f*(1.2f*Dot));
			 color[1] = (255f*(1f*Dot));
			 color[2] = (255f*(0.8f*Dot));
		}
		if(FilterType.equals("Almost Black And White")){
			 color[0] = 255f*(0.85f*Dot);
			 color[1] = 255f*(0.95f*Dot);
			 color[2] = 255f*(1.2f*Dot);
		}
		
		return color;
		
	}
	
	private void SetListeners (){  
		
		HotColorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		int mValue;
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			
				
				}
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			// The hot point is pushed to at least cold + 5 on release: with cold at 40, dropping
			// hot at 42 yields 45. SeekBar clamps anything above 100.
			public void onStopTrackingTouch(SeekBar seekBar) {
			mValue = HotColorSeek.getProgress();				

			HotColorSeek.setProgress(Math.max(mValue, ColdColorSeek.getProgress()+5));
			HotColorSeekValue = HotColorSeek.getProgress();		
			ConstructBlend();
			}});

		
		ColdColorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int mValue;
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				
				}
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			// The cold point is held to at most hot - 5; with hot at 3 the result -2 is clamped to
			// 0 by the seek bar.
			public void onStopTrackingTouch(SeekBar seekBar) {
				mValue = ColdColorSeek.getProgress();
				
				ColdColorSeek.setProgress(Math.min(mValue, HotColorSeek.getProgress()-5));
				ColdColorSeekValue = ColdColorSeek.getProgress();	
				ConstructBlend();
				}
		});
		
		
		HotTempSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int mValue;
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
					
				}
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			mValue = HotTempSeek.getProgress();				

			HotTempSeek.setProgress(Math.max(mValue, ColdTempSeek.getProgress()+5));
			// Removes the 50 offset, so progress 0 to 100 maps to -50 to 50 C; progress 90 gives
			// 40 C.
			HotTempSeekValue = HotTempSeek.getProgress() - 50;
			hotCtoF(HotTempSeekValue);
			}});

	
		
		ColdTempSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int mValue;
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
					
				}
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				mValue = ColdTempSeek.getProgress();
				
				// Same 5-step gap as the color points, applied to the offset progress values
				// before converting back to Celsius.
				ColdTempSeek.setProgress(Math.min(mValue, HotTempSeek.getProgress()-5));
				ColdTempSeekValue = ColdTempSeek.getProgress() - 50;	
				coldCtoF(ColdTempSeekValue);
				}
		});
		
		
		
		
		Chromofilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			
			    // The item text is passed directly to filterColor, so it must match the strings
			    // compared there.
			    ActiveCHromoFilter = Chromofilter.getSelectedItem().toString();
			    ConstructBlend();
			    blend.setImageBitmap(bBlend);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				 // Resets the filter name without redrawing the preview.
				 ActiveCHromoFilter = "Almost Black And White";
			}
			
			
		});
		
		
		
		

	}
	
	
	
	
	}
