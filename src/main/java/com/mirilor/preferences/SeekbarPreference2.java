/*
 * Follows the same dialog and seekbar flow as the 0..1200 variant, but limited to 0..20. The
 * persisted integer goes into mValue, and the dialog shows and snapshots it. Seekbar moves update
 * mValue live. Ok saves it through persistInt once the change listener agrees, and Cancel restores
 * the snapshot.
 */
package com.mirilor.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirilor.livewallpaper.weatherland.city.hd.R;

public class SeekbarPreference2 extends DialogPreference {

    private SeekBar mSeekBar;
    private TextView mTextView;

    private int mValue = 0;
    private int mTempValue;

    public SeekbarPreference2(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPersistent(true);
        setDialogLayoutResource(R.layout.prefact);

    }



    protected void onBindDialogView(View view) {
        Log.i("test" + view.getContext(), "");

        mSeekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        // Range 0..20; setProgress clamps a larger stored value to 20, and the resulting progress
        // callback sets mValue to 20.
        mSeekBar.setMax(20);
        mTextView = (TextView) view.findViewById(R.id.textView1);
        // Set directly, because progress 0 triggers no change callback and the label would
        // otherwise stay unset.
        mTextView.setText(Integer.toString(mValue));
        // Snapshot that Cancel rolls back to.
        mTempValue = mValue;
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mSeekBar.setProgress(mValue);
        super.onBindDialogView(view);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seek) {
                }

                public void onStartTrackingTouch(SeekBar seek) {
                }



                public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {

                    // mValue follows the bar on every step, not only when Ok is pressed.
                    int newValue = mSeekBar.getProgress();
                    mTextView.setText(Integer.toString(newValue));
                    setValue(newValue);
                    mValue = newValue;

                }
            };

    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // Falls back to 0 when no default attribute is given, then prefers any persisted value.
        int temp = defaultValue == null ? 0 : ((Integer)defaultValue).intValue();
        mValue = getPersistedInt(temp);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            mTempValue = mValue;
            // The value is persisted only if every change listener accepts it.
            if (callChangeListener(mTempValue)) {
                saveValue(mTempValue);
            }
        } else {
            // Cancel rolls back the live edits made while the dialog was open.
            mValue = mTempValue;
        }
    }



    public void setValue(int _iValue) {
        mValue = _iValue;
    }

    /**
     * Updates the field and writes the integer under the preference's key.
     */
    public void saveValue(int _iValue) {
        setValue(_iValue);
        persistInt(_iValue);
    }
}
