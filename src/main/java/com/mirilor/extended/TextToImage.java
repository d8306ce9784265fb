/*
 * Draws the weather info panel into a 512x256 bitmap and uploads it as texture
 * Commons.Mytextures[12] on texture unit 6. MakeBitmap draws a background, a refresh icon in its
 * on or off state, and then one of two things. If weather data is ok, it draws five time labels
 * and the current weather fields read from MiriLorRenderer's static fields. Otherwise it draws a
 * message chosen from the connection and network-location status. While the service runs, "Please
 * wait..." is drawn over this. The GLES20 calls need a current GL context on the calling thread.
 */
package com.mirilor.extended;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.mirilor.commons.Commons;
import com.mirilor.livewallpaper.weatherland.city.hd.R;
import com.mirilor.renderer.MiriLorRenderer;

public class TextToImage
{
	/**
	 * Reassigned on every CheckLocFromNet call.
	 */
	static LocationManager lm;
	/**
	 * Set by checkconn and never reset, so once true they stay true for the life of the process.
	 */
	static boolean wifiexists=false,mobileexists=false;
    
	public static void MakeBitmap( Context context ,  int Time , boolean ServiceRunning)
	{
		// One label colour per time tab, in drawing order (now, then four times read from
		// RenderWeatherArray rows 1 to 4); all start grey.
		int textColors[][] = new int[5][];
		textColors[0] = new int[3];
		textColors[0][0] = 128;
		textColors[0][1] = 128;
		textColors[0][2] = 128;
		                
		textColors[1] = new int[3];
		textColors[1][0] = 128;  
		textColors[1][1] = 128;
		textColors[1][2] = 128;
				
		textColors[2] = new int[3];
		textColors[2][0] = 128;
		textColors[2][1] = 128;
		textColors[2][2] = 128;
				
		textColors[3] = new int[3];
		textColors[3][0] = 128;
		textColors[3][1] = 128;
		textColors[3][2] = 128;
				
		textColors[4] = new int[3];
		textColors[4][0] = 128;
		textColors[4][1] = 128;
		textColors[4][2] = 128;
		
		int[] clearC = new int[3];
		clearC[0] = 255;
		clearC[1] = 255;
		clearC[2] = 255;
				
		// The selected tab's label turns white; Time must be 0 to 4 or this throws
		// ArrayIndexOutOfBoundsException. With Time = 2, the third label is white.
		textColors[Time] = clearC;			
				
		// Power-of-two size, which GLES 2.0 needs for the REPEAT wrap mode set below.
		Bitmap bitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
		
		
		Canvas canvas = new Canvas(bitmap);
		 bitmap.eraseColor(0x00000000);
		 Paint textPaint =  new Paint();

		
		 // Background from MiriLorRenderer.images[12], stretched over the whole bitmap.
		 Drawable backgroundw = new BitmapDrawable(MiriLorRenderer.images[12]); 
		 
		  backgroundw.setBounds(0,0, 512, 256);
		  backgroundw.draw(canvas);
	
		  textPaint.setAntiAlias(true);	 
		  textPaint.setARGB(0xff, 255, 255, 255);
		  textPaint.setTextSize(26);
		  textPaint.setTextAlign(Paint.Align.CENTER);
		  textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		  
		 Bitmap Refresh = BitmapFactory.decodeResource(context.getResources(), R.drawable.reload);
		 Bitmap RefreshOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.reloadoff);
		 if(ServiceRunning)
		 {
		 canvas.drawBitmap(Refresh, 8, 10, textPaint);
		 }
		 else
		 {
		 canvas.drawBitmap(RefreshOff, 8, 10, textPaint);
		 }

		if(MiriLorRenderer.WeatherDataIsOk)
		{
			textPaint.setARGB(0xff,textColors[0][0] ,textColors[0][1],textColors[0][2]);
			// Labels are centred about 85.33 px apart (128, 213.33, 298.67, 384, 469.34) on
			// baseline 54.67.
			canvas.drawText("NOW", 128 , 54.6667f, textPaint);
			
			// Column 14 holds a string whose second space-separated token is a time; only hours
			// and minutes are shown, so "x 15:00:00" gives "15:00". A missing space or colon
			// throws ArrayIndexOutOfBoundsException.
			String TH3 = MiriLorRenderer.RenderWeatherArray[1][14].split(" ")[1];
			String[] H3T = TH3.split(":");
			textPaint.setARGB(0xff,textColors[1][0] ,textColors[1][1],textColors[1][2]);
			canvas.drawText(""+H3T[0]+":"+H3T[1], 213.3335f , 54.6667f,textPaint);
			
			String TH6 = MiriLorRenderer.RenderWeatherArray[2][14].split(" ")[1];
			String[] H6T = TH6.split(":");
			textPaint.setARGB(0xff,textColors[2][0] ,textColors[2][1],textColors[2][2]);
			canvas.drawText(""+H6T[0]+":"+H6T[1], 298.6675f , 54.6667f,textPaint);
			
			String TH9 = MiriLorRenderer.RenderWeatherArray[3][14].split(" ")[1];
			String[] H9T = TH9.split(":");
			textPaint.setARGB(0xff,textColors[3][0] ,textColors[3][1],textColors[3][2]);
			canvas.drawText(""+H9T[0]+":"+H9T[1], 384.0015f , 54.6667f,textPaint);
			
			String TH12 = MiriLorRenderer.RenderWeatherArray[4][14].split(" ")[1];
			String[] H12T = TH12.split(":");
			textPaint.setARGB(0xff,textColors[4][0] ,textColors[4][1],textColors[4][2]);
			canvas.drawText(""+H12T[0]+":"+H12T[1], 469.3355f , 54.6667f,textPaint);
			
			
			// Detail text is grey while the service runs, so the "Please wait..." drawn later
			// stands out, and white otherwise.
			if(ServiceRunning)
			{
			 textPaint.setARGB(0xff, 128, 128, 128);
			}
			else
			{
			 textPaint.setARGB(0xff, 255, 255, 255);
			}
			 
			 textPaint.setTextAlign(Paint.Align.LEFT);
			 textPaint.setTypeface(Typeface.DEFAULT);
			 textPaint.setTextSize(24);
			
				// Left-aligned at x = 16, with the baseline stepping by 28 from 126 to 238.
				canvas.drawText(MiriLorRenderer.CountryCode+" "+MiriLorRenderer.City+".", 16 , 126, textPaint);
				canvas.drawText("Recieved at: "+MiriLorRenderer.weatherUpdateTimeStamp+".", 16 , 154, textPaint);
				canvas.drawText("Weather: "+MiriLorRenderer.WeatherDesc+".", 16 , 182, textPaint);
				
				
				// Any value other than "metric" selects Fahrenheit and mph.
				if(MiriLorRenderer.Units.equals("metric"))
				{
				canvas.drawText("Temp (C): Now:"+MiriLorRenderer.TempC+"  Max:"+MiriLorRenderer.HiTempC+"  Min:"+MiriLorRenderer.LowTempC+".", 16 , 210, textPaint);
				canvas.drawText("Wind: Speed (Kph):"+MiriLorRenderer.WindKph+"  Dir:"+MiriLorRenderer.WindDir+".", 16 , 238, textPaint);
				}
				else
				{
				canvas.drawText("Temp (F): Now:"+MiriLorRenderer.TempF+"  Max:"+MiriLorRenderer.HiTempF+"  Min:"+MiriLorRenderer.LowTempF+".", 16 , 210, textPaint);
				canvas.drawText("Wind: Speed (Mph):"+MiriLorRenderer.WindMph+"  Dir:"+MiriLorRenderer.WindDir+".", 16 , 238, textPaint);
				}
				 
				
				 textPaint.setTypeface(Typeface.DEFAULT_BOLD);
				 textPaint.setTextSize(24);
				 canvas.drawText("More..", 420 , 238, textPaint);
		
		}
		//weather data not ok
		else
		{
		 textPaint.setTextAlign(Paint.Align.CENTER);
		 textPaint.setTypeface(Typeface.DEFAULT);
		 textPaint.setTextSize(24);
		// The four checks cover every combination of connection and network location, so exactly
		// one message set is drawn; each check queries the system services again.
		if(checkconn(context) && CheckLocFromNet(context))
		{
		canvas.drawText("Weather data is unavaliable!", 256 , 154, textPaint);
		canvas.drawText("Please Tap refresh to update weather.", 256 , 182, textPaint);
		}
		if(!checkconn(context) && CheckLocFromNet(context))
		{
		canvas.drawText("Weather data is unavaliable!", 256 , 154, textPaint);
		canvas.drawText("Please check your internet connection!", 256 , 182, textPaint);
		}
		if(!checkconn(context) && !CheckLocFromNet(context))
		{
		canvas.drawText("Weather data is unavaliable!", 256 , 154, textPaint);
		canvas.drawText("Please check your internet connection!", 256 , 182, textPaint);
		canvas.drawText("Please enable location from net!", 256 , 210, textPaint);
		}
		if(checkconn(context) && !CheckLocFromNet(context))
		{
		canvas.drawText("Weather data is unavaliable!", 256 , 154, textPaint);
		canvas.drawText("Please enable location from net!", 256 , 182, textPaint);
		}
		}
		
		// Drawn last, centred on baseline 182, on top of any text already there.
		if(ServiceRunning)
		{
		 textPaint.setARGB(0xff, 255, 255, 255);
		 textPaint.setTextAlign(Paint.Align.CENTER);
		 textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		 textPaint.setTextSize(32);
		 canvas.drawText("Please wait...", 256 , 182, textPaint);
		}
		
        // Texture unit 6 is made active before binding, so the parameters and the upload apply to
        // Mytextures[12] on that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Commons.Mytextures[12]);
	           
	    // Set filtering
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
	    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
	           
	    // Set wrapping mode
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
	    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
	    
		// Uploads the bitmap as mip level 0; GL keeps its own copy, so the bitmap can be recycled
		// right after.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
	
	/**
	 * Returns true when Wi-Fi or mobile is both available and connected, checking only the types
	 * that getAllNetworkInfo has listed.
	 */
	private static boolean checkconn(Context context)
    {
		boolean res=true;
		boolean wifion=false,mobileon=false;
		
		//Check network type available and Enabled
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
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
			}
		}
		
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
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(mobile.isAvailable() && mobile.isConnected())
			{
				mobileon=true;
			}
			else
			{
				mobileon=false;
			}
		}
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
	
	private static boolean CheckLocFromNet(Context context)
	{
		boolean locstatus;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// True only when the network location provider is enabled.
		if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
		 locstatus=true;
		}
		else
		{
		 locstatus=false;
		}
		return locstatus;
	}
}
