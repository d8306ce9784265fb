/*
 * Shows a dialog that previews a color effect on a bundled screenshot and stores the chosen
 * settings in the "rajawalisharedprefs" shared preferences. When the dialog view is bound, the
 * stored color amount, brightness and filter name are loaded into two seekbars and a spinner. A
 * blended copy of the image is then built pixel by pixel, and listeners rebuild it when a seekbar
 * is released or a filter is picked. The settings live in static fields shared by every instance
 * and are written back only when the dialog closes with Ok; the preference's own persistence is
 * turned off.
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

import com.mirilor.livewallpaper.weatherland.city.hd.R;

import java.util.ArrayList;

public class BitmapsBlend1 extends DialogPreference {




    /**
     * Static, so every instance reads and writes the same store; each constructor call replaces
     * it.
     */
    private static SharedPreferences preferences;
    private Context mContext;

    private SeekBar ColorSeek;
    private SeekBar BrightnessSeek;
    private Spinner Chromofilter;
    private ImageView blend;

    /**
     * Working copies of the settings: SeekColorValue runs 0..100, and seekBrighnessValue is the
     * brightness progress plus 48, so 48..100.
     */
    private static int SeekColorValue;
    private static int prefsColor;
    private static int prefsBrightness;
    private static int seekBrighnessValue = 48;
    private static String ActiveCHromoFilter;

    /**
     * hot is the decoded source image; bBlend is a bitmap of the same size and config that
     * ConstructBlend overwrites on each rebuild.
     */
    private Bitmap hot;
    private Bitmap bBlend;

    /**
     * Indices into the three-element array returned by filterColor.
     */
    int r = 0, g = 1, b = 2;

    public BitmapsBlend1(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Persistence is off because the values go to the named preferences file through setPrefs
        // instead.
        setPersistent(false);
        mContext = context;
        preferences = context.getSharedPreferences("rajawalisharedprefs", context.MODE_PRIVATE);
        setDialogLayoutResource(R.layout.bitmapsblend_1);
        setNegativeButtonText("Cancel");
        setPositiveButtonText("Ok");


    }

    private void getPrefs()
    {
        // When a key is missing, both numbers default to 100, which means full color and, after
        // the 48 offset, a brightness progress of 52, the seekbar's maximum.
        prefsColor = preferences.getInt("Scene Color Sellected", 100);
        prefsBrightness = preferences.getInt("Scene Brigthness Sellected", 100);
        ActiveCHromoFilter = preferences.getString("Set ChromoFilter", "Almost Black And White");

    }

    private void setPrefs()
    {
        // Each key is edited and committed separately.
        preferences.edit().putInt("Scene Color Sellected", SeekColorValue).commit();
        preferences.edit().putInt("Scene Brigthness Sellected", seekBrighnessValue).commit();
        preferences.edit().putString("Set ChromoFilter", ActiveCHromoFilter).commit();

    }

    protected void onBindDialogView(View view) {

        ColorSeek = (SeekBar) view.findViewById(R.id.BlendColorSeekbar);
        ColorSeek.setMax(100);
        BrightnessSeek = (SeekBar)view.findViewById(R.id.blendBrightnessSeekBar);
        // Progress 0..52 stands for brightness 48..100 percent; 48 is added wherever the progress
        // is read.
        BrightnessSeek.setMax(52);
        Chromofilter = (Spinner)view.findViewById(R.id.chromophilterSpinner);
        ArrayList<String>  listItems = new ArrayList<String>();
        listItems.add("Sepia filter");
        listItems.add("Almost Black And White");
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listItems);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Chromofilter.setAdapter(mAdapter);


        blend = (ImageView)view.findViewById(R.id.imageblendview);

        // A fresh source image and a matching output bitmap are decoded on every bind.
        hot = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sceenshot1);

        bBlend = Bitmap.createBitmap(hot.getWidth(), hot.getHeight(), hot.getConfig());

        getPrefs();

        // set init values



        if (ActiveCHromoFilter.equals("Sepia filter"))Chromofilter.setSelection(0);
        // Maps the stored filter name to its spinner position; a name matching neither entry
        // leaves the selection unchanged.
        if (ActiveCHromoFilter.equals("Almost Black And White"))Chromofilter.setSelection(1);

        ColorSeek.setProgress(prefsColor);
        // A stored brightness of 100 becomes progress 52; reading it back adds 48, so
        // seekBrighnessValue returns to 100.
        BrightnessSeek.setProgress(prefsBrightness - 48);
        SeekColorValue = ColorSeek.getProgress();
        seekBrighnessValue = BrightnessSeek.getProgress() + 48;

        // Builds the first preview from the loaded values before SetListeners wires the controls
        // to rebuild it.
        ConstructBlend();
        blend.setImageBitmap(bBlend);

        SetListeners();

        super.onBindDialogView(view);

    }

        protected Object onGetDefaultValue(TypedArray _aBuilderAttrs, int _iIndex){ return _aBuilderAttrs.getInt(_iIndex, 0); }

        protected void onSetInitialValue(boolean _iRestoreValue, Object _oDefaultValue){}

	    @Override
         protected void onDialogClosed(boolean positiveResult)
        {
          // Only Ok writes the working values; after Cancel they stay changed in memory, but the
          // next bind reloads them from the store.
          if (positiveResult)setPrefs();
          super.onDialogClosed(positiveResult);

        }

        public void setValue(int _iValue){}

        public void saveValue(int _iValue)
        {
           setValue(_iValue);
           persistInt(_iValue);
        }

    /**
     * Walks every pixel of hot and maps it through filterColor, then blends back toward the
     * original by the color amount and scales by brightness, writing each result into bBlend and
     * showing it.
     */
    private void ConstructBlend(){

        int H = hot.getHeight();
        int W = hot.getWidth();

        // A color amount of 0 gives the pure filter color and 100 gives the original pixel; at 50,
        // a red of 200 whose filtered red is 100 becomes 150.
        float Cblend = 0.01f * SeekColorValue;


        for (int ye = 0; ye < H; ye++)
            for (int xe = 0; xe < W; xe++) {
        // Get Pixel Color
                int HotPixel = hot.getPixel(xe, ye);

                float HredValue = Color.red(HotPixel);
                float HblueValue = Color.blue(HotPixel);
                float HgreenValue = Color.green(HotPixel);
                int HAlphaValue = Color.alpha(HotPixel);

            float cold[] = filterColor(ActiveCHromoFilter, HredValue,HgreenValue,HblueValue);
            int FredValue = (int) (cold[r] + (HredValue - cold[r]) * Cblend);
            int FblueValue = (int)  (cold[b] + (HblueValue - cold[b]) * Cblend);
            int FgreenValue = (int) (cold[g] + (HgreenValue - cold[g])*Cblend);
            int FAlphaValue = HAlphaValue;
                float red = FredValue;
                float green = FgreenValue;
                float blue = FblueValue;

                // Brightness acts as a percentage: a red of 200 at brightness 48 becomes 96.
                // Results above 255 are capped, and alpha is copied unchanged.
                red = Math.min(255, (red / 100.0f)*seekBrighnessValue);
                green = Math.min(255, (green / 100.0f)*seekBrighnessValue);
                blue = Math.min(255, (blue / 100.0f)*seekBrighnessValue);

                int FinalColor = Color.argb(FAlphaValue, (int)red, (int)green, (int)blue);

                bBlend.setPixel(xe, ye, FinalColor);

            }

        blend.setImageBitmap(bBlend);

    }

    /**
     * Turns a pixel into a tinted gray: Dot is the luma from weights 0.299/0.587/0.114 on channels
     * scaled to 0..1, and each filter multiplies it per channel back to the 0..255 range.
     */
    float[] filterColor (String FilterType, float  rBit , float gBit, float bBit) {

        float r = rBit / 255.0f; float g = gBit /255.0f; float  b = bBit /255.0f;
        float color[] = {0, 0,0};
        float  Dot = 0.299f * r + 0.587f * g + 0.114f * b ;

         if(FilterType.equals("Sepia filter"))
         {
             // Factors above 1 can exceed 255; a white pixel gives a sepia red of 306, which the
             // 255 cap in ConstructBlend then limits.
             color[0] = 255.0f * (1.2f * Dot); color[1] = 255.0f * (1.0f * Dot); color[2] = 255.0f * (0.8f * Dot);
         }
        if(FilterType.equals("Almost Black And White"))
        {
            color[0] = 255.0f * (0.85f * Dot); color[1] = 255.0f * (0.95f * Dot); color[2] = 255.0f * (1.2f * Dot);
        }

        // A filter name matching neither branch returns all zeros, so the blend fades toward
        // black.
        return color;
    }

    /**
     * The seekbars trigger a rebuild only when the touch ends, not on each progress step, since
     * every rebuild walks the whole image.
     */
    private void SetListeners(){
        ColorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                SeekColorValue = ColorSeek.getProgress();
                ConstructBlend();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {


            }
        });

        BrightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBrighnessValue = BrightnessSeek.getProgress() + 48;
                ConstructBlend();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {


            }
        });

        Chromofilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    ActiveCHromoFilter = Chromofilter.getSelectedItem().toString();
                    ConstructBlend();
                    blend.setImageBitmap(bBlend);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With nothing selected, the filter falls back to the stored default name without
                // rebuilding the preview.
                ActiveCHromoFilter = "Almost Black And White";

            }
        });







    }
}
