/*
 * Edits one integer from 0 to 1200 through a seekbar dialog and persists it with the preference
 * framework. onSetInitialValue loads the persisted value into mValue. Binding shows that value and
 * snapshots it in mTempValue, and each seekbar move overwrites mValue. onDialogClosed then either
 * saves mValue or restores the snapshot.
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

public class SeekbarPreference1 extends DialogPreference {

    private SeekBar mSeekBar;
    private TextView mTextView;

    /**
     * mValue is the live value; mTempValue is the snapshot taken when the dialog opens.
     */
    private int mValue = 0;
    private int mTempValue;

    public SeekbarPreference1(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPersistent(true);
        setDialogLayoutResource(R.layout.prefact);

    }



    protected void onBindDialogView(View view) {
        Log.i("test" + view.getContext(), "");

        mSeekBar = (SeekBar) view.findViewById(R.id.seekBar1);
        mSeekBar.setMax(1200);
        mTextView = (TextView) view.findViewById(R.id.textView1);
        // The label is set here too, since a value of 0 causes no progress change. mTempValue keeps
        // the value that Cancel returns to.
        mTextView.setText(Integer.toString(mValue));
        mTempValue = mValue;
        // The listener is attached before setProgress, so a nonzero stored value also refreshes
        // the label.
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

                    // Reads the bar's own progress, which equals the value argument; mValue
                    // changes at once, before Ok or Cancel.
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
        // A missing default attribute counts as 0, and a persisted value takes precedence when one
        // exists.
        int temp = defaultValue == null ? 0 : ((Integer)defaultValue).intValue();
        mValue = getPersistedInt(temp);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            mTempValue = mValue;
            // A change listener that returns false blocks the save, so nothing is persisted.
            if (callChangeListener(mTempValue)) {
                saveValue(mTempValue);
            }
        } else {
            // Cancel discards the moves by restoring the snapshot taken at bind time.
            mValue = mTempValue;
        }
    }



    public void setValue(int _iValue) {
        mValue = _iValue;
    }

    public void saveValue(int _iValue) {
        setValue(_iValue);
        persistInt(_iValue);
    }
}
