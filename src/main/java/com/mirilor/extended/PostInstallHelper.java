/*
 * Performs a blocking HTTP GET with the Apache client, reads the whole body as text and returns
 * the first element of the JSON array "install_info" in it. Failures map to fixed strings:
 * "HTTPGet-Error" when the request or the read throws, and "Error parse json" when the body is not
 * the expected JSON.
 */
package com.mirilor.extended;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostInstallHelper
{
	public static String RequestData(String queryString, Context context)
	{
		String qResult="";
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(queryString);
		HttpResponse response;
		// Returned unchanged when execute or the read throws, because the catches skip the
		// assignment at the end of the try.
		String action="HTTPGet-Error";
		try
		{
			response = httpClient.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			// With no entity, qResult stays empty and parsing "" fails, so the result is "Error
			// parse json".
			if (httpEntity != null)
			{
				InputStream inputStream = httpEntity.getContent();
				Reader in = new InputStreamReader(inputStream);
				BufferedReader bufferedreader = new BufferedReader(in);
				StringBuilder stringBuilder = new StringBuilder();
				String stringReadLine = null;
				while ((stringReadLine = bufferedreader.readLine()) != null)
				{
					// Each line gets a newline back; the trailing whitespace does not affect JSON
					// parsing.
					stringBuilder.append(stringReadLine + "\n");
				}
				qResult = stringBuilder.toString();
				Log.e("qResult = ", qResult);
			}
			action=GetActionFromJson(qResult);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return action; 
	}
	
	private static String GetActionFromJson(String jsonstr)
	{
		String action="";
		try
		{
			JSONObject json = new JSONObject(jsonstr);
			JSONArray jsonArray = json.getJSONArray("install_info");
			// For a body {"install_info":["insert_ok"]} this gives "insert_ok"; an empty array or
			// a missing key throws JSONException.
			action=jsonArray.getString(0);
		}
		catch(JSONException e)
		{
			Log.e("GetActionFromJson",e.getMessage());
			e.printStackTrace();
			action="Error parse json";
		}
		return action;
	}
}
