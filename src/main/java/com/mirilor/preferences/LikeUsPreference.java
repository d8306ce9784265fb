/*
 * Shows a non-persisting dialog built from the likeus layout, with four text labels and four
 * images; each label and its paired image open the same external web page. Binding the dialog view
 * first looks up the eight views into static fields and then attaches the click listeners. The
 * lookup must therefore come first. The dialog offers only a Close button, and closing it does
 * nothing beyond the base behavior.
 */
package com.mirilor.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilor.livewallpaper.weatherland.city.hd.R;

public class LikeUsPreference extends DialogPreference {

    /**
     * Static, so the views from the most recently bound dialog are shared by all instances.
     */
    private static TextView fbText;
    private static TextView gpText;
    private static TextView twText;
    private static TextView wwwText;

    private static ImageView fbImg;
    private static ImageView gpImg;
    private static ImageView twImg;
    private static ImageView wwwImg;


    /**
     * Target pages for the four label and image pairs.
     */
    String FbUrl = "http://www.facebook.com/pages/SampleStudio/000000000000000?ref=hl";
    String GpUrl = "https://plus.google.com/u/0/000000000000000000000/posts";
    String TwUrl = "https://twitter.com/SampleStudio";
    String WwwUrl = "http://www.samplestudio.example";

    public LikeUsPreference(Context context, AttributeSet attrs) {

        super(context, attrs);
        setPersistent(false);

        setDialogLayoutResource(R.layout.likeus);
        // A null text removes the negative button, leaving Close as the only button.
        setNegativeButtonText(null);
        setPositiveButtonText("Close");
    }

    protected void onBindDialogView(View view)
    {

        fbText = (TextView)view.findViewById(R.id.fbtextv);
        gpText = (TextView)view.findViewById(R.id.gptextv);
        twText = (TextView)view.findViewById(R.id.twtextv);
        wwwText = (TextView)view.findViewById(R.id.wwwtextv);

        fbImg = (ImageView)view.findViewById(R.id.fbimagev);
        gpImg = (ImageView)view.findViewById(R.id.gpimagev);
        twImg = (ImageView)view.findViewById(R.id.twimagev);
        wwwImg = (ImageView)view.findViewById(R.id.wwwimagev);

        // Relies on the eight fields set above; calling it earlier would reach views that are
        // still null.
        SetCklickListeners();

        super.onBindDialogView(view);
    }

    protected Object onGetDefaultValue(TypedArray _aBuilderAttrs, int _iIndex){ return _aBuilderAttrs.getInt(_iIndex, 0); }

    protected void onSetInitialValue(boolean _iRestoreValue, Object _oDefaultValue)
    {

    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
    }

    public void setValue(int _iValue)
    {

    }

    public void saveValue(int _iValue) {
        setValue(_iValue);
        persistInt(_iValue);
    }

    /**
     * Each page is reachable from both its label and its image, so changing a target means editing
     * one url field rather than the listeners.
     */
    void SetCklickListeners() {
        fbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(FbUrl);
            }
        });

        gpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(GpUrl);

            }
        });

        twText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openWebURL(TwUrl);
            }
        });

        wwwText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(WwwUrl);
            }
        });


        fbImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(FbUrl);
            }
        });

        gpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(GpUrl);
            }
        });

        twImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(TwUrl);
            }
        });

        wwwImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebURL(WwwUrl);
            }
        });
    }

    /**
     * Hands the parsed address to whichever activity handles ACTION_VIEW, started from the
     * preference's context; if no activity handles it, startActivity throws
     * ActivityNotFoundException.
     */
    public void openWebURL( String inURL ) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );
        getContext().startActivity( browse );
    }


}
