/*
 * Reports this install once per device. When the service is created it checks for a live Wi-Fi or
 * mobile connection and a stored "Posted" flag. If it is connected and not yet posted, it sends
 * the device's Android ID, the app name and the version name as a GET query through
 * PostInstallHelper on a worker thread. A reply of insert_ok or allready_exists stores "Posted" as
 * "true" in shared preferences, so later creations skip the request; any other reply leaves the
 * flag unset. The service stops itself on both paths.
 */
package com.mirilor.extended;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.mirilor.livewallpaper.weatherland.city.hd.R;

public class PostInstall extends Service
{
	/**
	 * Set in onCreate before RunActions; the worker thread reads it when it calls RequestData.
	 */
	Context mContext;
	/**
	 * Set by checkconn when the device lists a network of that type and never cleared afterwards.
	 */
	boolean wifiexists=false,mobileexists=false;
	SharedPreferences prefs; 
	/**
	 * Started by PostInstallme; StopMe interrupts it from inside its own run.
	 */
	Thread postThread;
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Binding is not supported; the service only works when started.
		return null;
	}

	
	@Override
	public void onCreate()
	{
		// Order matters: checkIsPosted reads prefs and the worker thread reads mContext, so both
		// must be set before RunActions.
		SetContext();
		ActivatePrefs();
		RunActions();
		super.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent,int startId)
	{
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void RunActions()
	{
		// The && means the flag is only read once a connection is up; with no connection, or with
		// the flag already true, the service stops at once.
		if(checkconn() && !checkIsPosted())
		{
			PostInstallme();
		}
		else
		{
			stopSelf();
		}
	}
	
	private void SetContext()
	{
		mContext = getApplicationContext();
	}
	
	private void ActivatePrefs()
	{
		prefs = getApplicationContext().getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
	}
	
	private String GetMyId()
	{
		return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	private String GetMyAppName()
	{
		return getApplicationContext().getString(R.string.app_name);
	}
	
	private String BuildQueryString(String MyId, String MyApp)
	{
		// Spaces are dropped from the app name, so "City HD" is sent as "CityHD".
		String MyApps = MyApp.replace(" ", "");
		// "-0" is what gets sent when the package info cannot be read.
		String version="-0";
		try 
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			 version = pInfo.versionName;

		} 
		catch (PackageManager.NameNotFoundException e) 
		{
		    // This should not happen because the package is already installed
		    version = "-0";
		    e.printStackTrace();
		}
		return "http://www.installcounter.example/installcnt.php?devid="+MyId+"&app="+MyApps+"&app_version="+version;
	}
	
	private boolean checkIsPosted()
	{
		boolean res=false;
		try
		{
			Log.e("checkIsPosted()",prefs.getString("Posted", "false"));
			// The flag is stored as a string; parseBoolean gives true only for "true" in any
			// letter case, so a missing key reads as false.
			res=Boolean.parseBoolean(prefs.getString("Posted", "false"));
		}
		catch(Exception e)
		{
			// Any exception counts as not posted, for example a ClassCastException when the key
			// holds a non-string value.
			Log.e("checkIsPosted()-Exception",e.getMessage());
			res=false;
		}
		return res;
	}
	
	private void setIsPosted()
	{
		try
		{
			prefs.edit().putString("Posted", "true").commit();
			Log.e("setIsPosted()","true");
		}
		catch(Exception e)
		{
			Log.e("setIsPosted()",e.getMessage());
		}
	}
	
    private boolean checkconn()
    {
		boolean res=true;
		boolean wifion=false,mobileon=false;
		
		//Check network type available and Enabled
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		 
		// Lists every network the device knows, connected or not, and notes which types exist by
		// their type name in upper or lower case.
		NetworkInfo[] nets=connMgr.getAllNetworkInfo();
		if(nets.length>0)
		{
			for(int i=0;i<nets.length;i++) 
			{
				String desc=nets[i].getTypeName();
				if(desc.equals("WIFI")|desc.equals("wifi"))
				{
					wifiexists=true;
				}
				if(desc.equals("MOBILE")|desc.equals("mobile"))
				{
					mobileexists=true;
				}
				Log.i("PostInstall-nets"+i," | "+desc);
			}
		}
		// Only types found in the list are queried for state, so getNetworkInfo is skipped for a
		// type the device does not list.
		if(wifiexists)
		{
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(wifi.isAvailable() && wifi.isConnected())
			{
				wifion=true;
			}
			else
			{
				wifion=false;
			}
		}
		if(mobileexists)
		{
			NetworkInfo mobile=connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(mobile.isAvailable() && mobile.isConnected())
			{
				mobileon=true;
			}
			else
			{
				mobileon=false;
			}
		}
		
		// True when at least one of Wi-Fi or mobile is both available and connected.
		if((!(wifion | mobileon)))
		{
			res=false;
		}
		else 
		{
			res=true;
		}
		return res;
	}
    
    /**
     * Runs on the worker thread at the end of its run, so the interrupt only sets that thread's
     * own flag; stopSelf then ends the service, and exceptions are swallowed.
     */
    private void StopMe()
    {
    	try
    	{
    		postThread.interrupt();
    		stopSelf();
    	}
    	catch(Exception e)
    	{
    		
    	}
    }
    
    private void PostInstallme()
	{
		postThread=new Thread()
		{
			@Override
			public void run()
			{
				// Runs off the main thread because RequestData blocks on network I/O; it returns
				// the server's reply word, "HTTPGet-Error" or "Error parse json".
				String Result=PostInstallHelper.RequestData(BuildQueryString(GetMyId(), GetMyAppName()),mContext);
				Log.e("Postresult :",Result);
				// Only these two replies mark the install as posted; errors leave the flag unset.
				if(Result.equals("insert_ok") || Result.equals("allready_exists"))
				{
					setIsPosted();
				}
				StopMe();
			}
		};
		postThread.start();
	}
}
