/*
 * Launcher screen with two image buttons: one opens the wallpaper settings activity, the other
 * hands a fixed web address to whichever app views URLs. Each creation also asks for a background
 * service to start.
 */
package com.mirilor.livewallpaper.weatherland.city.hd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mirilor.extended.PostInstall;
import com.mirilor.livewallpaper.weatherland.city.hd.classes.WallpaperSettings;

public class Main extends Activity {
	private ImageView sButton;
	private ImageView sButton1;

	String MyUrl = "https://play.google.com/store/apps/developer?id=SampleStudio";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Runs on every onCreate, including recreation after rotation, so the service start is
		// requested again each time.
		startService(new Intent(this, PostInstall.class));
		sButton = (ImageView) findViewById(R.id.imageView1);
		sButton1 = (ImageView) findViewById(R.id.imageView2);
		sButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Main.this, WallpaperSettings.class);
				startActivity(myIntent);
			}
		});
		sButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openWebURL(MyUrl);
			}
		});
	}
	
	
	/**
	 * The system picks the viewing app from the parsed URI, e.g. a browser for an https address.
	 */
	public void openWebURL( String inURL ) {
	    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );

	    startActivity( browse );
	}
}
