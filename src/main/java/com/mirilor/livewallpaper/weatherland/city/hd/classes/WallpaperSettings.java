/*
 * Preference screen for the wallpaper, backed by a named SharedPreferences file. Two image views
 * each open a web page through a view intent. The activity registers itself as a change listener
 * in onCreate and removes it in onDestroy, where it also shows a short toast. The change callback
 * itself is empty.
 */
package com.mirilor.livewallpaper.weatherland.city.hd.classes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirilor.livewallpaper.weatherland.city.hd.R;

public class WallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    String MyUrl = "https://play.google.com/store/apps/details?id=com.mirilor.livewallpaper.weatherland.city.hd";
    String MyUrl1 = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    private static ImageView buttons, buttons1;
    public Toast prName;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.prefmain);
        // The file name must be set before addPreferencesFromResource, so the inflated preferences
        // read and write that file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("rajawalisharedprefs");
        addPreferencesFromResource(R.xml.preferencescreen);
        // Paired with the unregister call in onDestroy, which keeps the preferences from holding
        // on to this activity after it ends.
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        buttons = (ImageView) findViewById(R.id.imageView3);
        buttons.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebURL(MyUrl);
            }
        });
        buttons1 = (ImageView) findViewById(R.id.imageView2);
        buttons1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebURL(MyUrl1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

        // The toast appears on every destroy, including one caused by a configuration change.
        prName = Toast.makeText(this, "Applying New Settings",
                Toast.LENGTH_SHORT);
        prName.show();
        super.onDestroy();

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

    }

    /**
     * Starts whichever activity handles ACTION_VIEW for the parsed URI. If none is installed,
     * startActivity throws ActivityNotFoundException, and this method does not catch it.
     */
    public void openWebURL(String inURL) {
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
        startActivity(browse);
    }

}
