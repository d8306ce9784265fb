/*
 * Screen where the user searches places by name, adds results to a saved list, removes entries,
 * picks the active one, or switches to network-provided location instead. The saved list is held
 * in four index-aligned lists (names, ids, latitudes, longitudes); each add or remove rebuilds a
 * four-column array from them and hands it to MyLocationsHelper for storage. A search calls
 * MyLocationsHelper.askForCities and copies its static res field into CitiesList, which backs the
 * results list. Item clicks build a confirm dialog through setDialog, whose positive button runs
 * the add, remove or set-active step. Choices go to shared preferences, and leaving the screen
 * starts WeatherNow with bypassTimeInterval set.
 */
package com.mirilor.openweather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mirilor.extended.CustomAdapter1;
import com.mirilor.livewallpaper.weatherland.city.hd.R;

import java.util.ArrayList;

public class MyLocations extends Activity {

	private Context mContext;
	private SharedPreferences prefs;
	private EditText LocT;
	private Button searchB;
	private ListView NewLocs;
	private ListView MyLocs;
	private ArrayAdapter<String> listAdapter  ;
	private CustomAdapter1 listAdapter1  ;
	/**
	 * Rows from the latest successful search, each [id, name, latitude, longitude] as built by
	 * askForCities; row i matches position i in NewLocs.
	 */
	private String[][] CitiesList;
	/**
	 * Four parallel lists: entry i in each describes the same saved location and matches position
	 * i in MyLocs, so every add and remove must touch all four.
	 */
	private ArrayList<String> MyLocsL = new ArrayList<String>();
	private ArrayList<String> MyLocsLIds = new ArrayList<String>();
	private ArrayList<String> MyLocsLon = new ArrayList<String>();
	private ArrayList<String> MyLocsLat = new ArrayList<String>();
	/**
	 * Array form of the saved list with columns [id, name, lat, lon]; rebuilt by NewLocationsData
	 * after each change and read by the MyLocs click handlers for the dialog text.
	 */
	private String[][] MyLocationsData;
	/**
	 * "net" means use network location; any other stored value is treated as a user-chosen
	 * location.
	 */
	private String SelectedLocPref="net";
	/**
	 * Index of the active row in the saved list, passed to CustomAdapter1.
	 */
	private int ActiveLocPref=0;
	private ToggleButton NetState;
	/**
	 * Holds the dialog most recently built by setDialog; each click replaces it before showing.
	 */
	AlertDialog.Builder builder ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		prefs = mContext.getSharedPreferences("rajawalisharedprefs", Context.MODE_PRIVATE);
		setContentView(R.layout.mylocations);
		
		searchB = (Button) findViewById(R.id.mylocsearch);
		LocT    = (EditText) findViewById(R.id.searchlocs);
		NewLocs = (ListView)  findViewById(R.id.newlocations);
		MyLocs  = (ListView)  findViewById(R.id.mylocslist);
		NetState=(ToggleButton)findViewById(R.id.myloctoggle);
		// Listeners are attached before the toggle is set below, so setting it runs the toggle
		// listener when the new state differs from the layout's, which enables or disables the
		// inputs and writes the preference back.
		SearchClickListener();
		NewLocsItemClickListener();
		MyLocsItemClickListener();
		MyLocsItemLongClickListener();
		MyLocsToggleSetStatusListener();
		SelectedLocPref =prefs.getString("Use Network Provided Location Selected", "net");
		try{
			// The index is stored as a string; a non-numeric value falls back to row 0.
			ActiveLocPref   =Integer.parseInt(prefs.getString("Location From User Id Selected", "0"));
		}catch(Exception e)
		{
			ActiveLocPref =0;
		}
		if(SelectedLocPref.equals("net"))
		{
			NetState.setChecked(true);
		}else
		{
			NetState.setChecked(false);
		}
		
		// Fills the lists and adapter only after the preferences above are read, since the adapter
		// takes ActiveLocPref.
		GetMyLocs();
		
	}
	@Override
	public void onBackPressed() {
		
		
		super.onBackPressed();
		
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}

	@Override
	protected void onPause() {

		// The service start runs on a separate thread, so onPause does not wait for it.
		Thread t = new Thread() {

			public void run() {
				Intent serviceIntent = new Intent( getApplicationContext(), WeatherNow.class);
				serviceIntent.putExtra("bypassTimeInterval", true);
				startService(serviceIntent);
			}
		};
		t.start();
		System.out.println("ServiceControl starting service: WeatherNow");
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		
		
		super.onStop();
	}
	/**
	 * Copies each saved row into the four lists (column 0 id, 1 name, 2 lat, 3 lon), then an
	 * AsyncTask builds CustomAdapter1 from the active index and the name list. A missing or
	 * unreadable file gives null, and the list simply starts empty.
	 */
	private void GetMyLocs(){
		
		
		
		MyLocationsData =MyLocationsHelper.getMyLocations(mContext);

		if(MyLocationsData!=null&&MyLocationsData.length>0){
			for (int i = 0; i < MyLocationsData.length; i++) {
				MyLocsL.add(MyLocationsData[i][1]);
				MyLocsLIds.add(MyLocationsData[i][0]);
				MyLocsLat.add(MyLocationsData[i][2]);
				MyLocsLon.add(MyLocationsData[i][3]);
				Log.e("myCities["+i+"][0] = ", MyLocationsData[i][0]);
				Log.e("myCities["+i+"][1] = ", MyLocationsData[i][1]);
			}
		}
		
		AsyncTask<String, String, Integer> ListTask = new AsyncTask<String, String, Integer>() {
			
			
			@Override
			protected Integer doInBackground(String... params) {
				listAdapter1 = new CustomAdapter1(mContext, ActiveLocPref, MyLocsL);

				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// The list view is touched only here, on the UI thread.
				MyLocs.setAdapter(listAdapter1);

			}

		};
		ListTask.execute();
		
	}
	/**
	 * GetId is a position in NewLocs, so it indexes CitiesList. The row is appended at the end of
	 * all four lists; no duplicate check is made, so adding a city twice gives two rows.
	 */
	private void AddNewLoc(int GetId){
	
		MyLocsL.add(CitiesList[GetId][1]);
		MyLocsLIds.add(CitiesList[GetId][0]);
		MyLocsLat.add(CitiesList[GetId][2]);
		MyLocsLon.add(CitiesList[GetId][3]);
		listAdapter1.notifyDataSetChanged();
		NewLocationsData();
	}
	/**
	 * GetId is the position in MyLocs. The same index is removed from all four lists, the saved
	 * active row follows its place (or moves up to the new last row when it falls off the end),
	 * then the file is rewritten.
	 */
	private void RemoveLoc(int GetId){
		
		MyLocsL.remove(GetId);
		MyLocsLIds.remove(GetId);
		MyLocsLat.remove(GetId);
		MyLocsLon.remove(GetId);
		int Active=Integer.parseInt(prefs.getString("Location From User Id Selected", "0"));
		// With rows 0 to 4 and active 3: removing row 1 gives 1<3, so active becomes 2 and still
		// names the same place. Removing row 4 while active is 4 leaves size 4, and 4>=4 moves
		// active to 3. Removing row 3 while active is 3 keeps 3, which now names the former row 4.
		if(GetId<Active||(Active>0&&Active>=MyLocsL.size())){
			prefs.edit().putString("Location From User Id Selected", ""+(Active-1)).commit();
		}
		listAdapter1.notifyDataSetChanged();
		NewLocationsData();
	}
	/**
	 * Rebuilds MyLocationsData from the four lists in the stored column order and saves it. This
	 * also keeps the dialog names read by the click handlers aligned with list positions after
	 * each add or remove.
	 */
	private void NewLocationsData(){
		int s=MyLocsL.size();
		MyLocationsData = new String[s][4];
		for (int i = 0; i < s; i++) {
			MyLocationsData[i][0]=MyLocsLIds.get(i);
			MyLocationsData[i][1]=MyLocsL.get(i);
			MyLocationsData[i][2]=MyLocsLat.get(i);
			MyLocationsData[i][3]=MyLocsLon.get(i);
		}
		MyLocationsHelper.SetMyLocations(MyLocationsData, mContext);
	}
	/**
	 * Acts only while the list is enabled, that is, when the network toggle is off. ListView has
	 * child views only for visible rows, so the chosen position is offset by the first visible
	 * one: position 12 with row 10 at the top is child 2. Any exception skips the preference
	 * write, because that write comes last.
	 */
	private void SetActiveLocation(int GetId){
		boolean state=MyLocs.isEnabled();
		try{			
			if(state){
				int s=MyLocs.getChildCount();
				Log.e("MyLocs.getChildCount()", ""+MyLocs.getChildCount());
				for (int i = 0; i < s; i++) {
					TextView tv=(TextView)MyLocs.getChildAt(i);
					tv.setTextColor(getResources().getColor(R.color.White));
				}
				TextView tv=(TextView)MyLocs.getChildAt(GetId-MyLocs.getFirstVisiblePosition());
				tv.setTextColor(getResources().getColor(R.color.ics_blue));
				prefs.edit().putString("Location From User Id Selected", ""+GetId).commit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	private void SearchClickListener(){
		searchB.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) {
				// Empty text or no connection leaves the screen unchanged.
				if(LocT.getText()!=null&&LocT.getText().length()>0){
					if(MyLocationsHelper.checkconn(mContext)){
						// The flag is set before askForCities starts the worker, so it is already
						// true when the loop below checks it. The worker clears it on both its
						// success and failure paths.
						MyLocationsHelper.threadIsRunning=true;
						MyLocationsHelper.askForCities(LocT.getText().toString(),mContext);
						// wait until the search thread has finished
						while(MyLocationsHelper.threadIsRunning);
						if(MyLocationsHelper.res!=null)
							CitiesList=MyLocationsHelper.res;
						MyLocationsHelper.w.interrupt();
						


						// res is null after a failed search. The shown results and CitiesList are
						// then left as they were.
						if(CitiesList!=null){	
							ArrayList<String> mCitiesList= new ArrayList<String>();
							for (int i = 0; i < CitiesList.length; i++) {
								// Only the name column is shown. Entry i stays row i of
								// CitiesList, which the NewLocs click handler relies on.
								mCitiesList.add(CitiesList[i][1]);
								Log.e("Cities["+i+"][0] = ", CitiesList[i][0]);
								Log.e("Cities["+i+"][1] = ", CitiesList[i][1]);
							}

							listAdapter = new ArrayAdapter<String>(mContext,R.layout.simplerow,mCitiesList);
							NewLocs.setAdapter(listAdapter);
						}
					}
				}
			}

		});
		
	}
	private void NewLocsItemClickListener(){
		NewLocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				
				setDialog("Add "+CitiesList[position][1]+" ?",1,"Add",position);
				builder.show();
				
				
			}
		});
		
	}
	private void MyLocsItemLongClickListener(){
		MyLocs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the plain click handler does not also
				// open the set-active dialog.
				setDialog("Remove "+MyLocationsData[position][1]+" ?",0,"Remove",position);
				builder.show();
				return true;
			}
		});
		
	}
	private void MyLocsItemClickListener(){
		MyLocs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setDialog("Set Active "+" "+MyLocationsData[position][1]+" ?",2,"Set",position);
				builder.show();
				
			}
		});
		
	}
	private void MyLocsToggleSetStatusListener(){
		NetState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Checked means network location: every manual control is disabled, and
				// SetActiveLocation's isEnabled check follows the same state.
				searchB.setEnabled(!isChecked);
				LocT.setEnabled(!isChecked);
				MyLocs.setEnabled(!isChecked);
				NewLocs.setEnabled(!isChecked);
				
				if(isChecked){
					prefs.edit().putString("Use Network Provided Location Selected", "net").commit();
				}else{
					prefs.edit().putString("Use Network Provided Location Selected", "user").commit();
				}
				
			}
		});
	}
	/**
	 * Action 0 removes, 1 adds, 2 sets active. Id is the list position. The builder is kept in a
	 * field, and callers show it.
	 */
	private void setDialog(String msg,final int Action,String Poss,final int Id){
		
		 builder = new AlertDialog.Builder(this);
		builder.create();
		builder.setTitle("Confirm!");
		builder.setIcon(R.drawable.icon);
		builder.setMessage(msg);
		builder.setPositiveButton(Poss,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						
						// Id is a position in NewLocs for action 1 and in MyLocs for actions 0 and
						// 2.
						if(Action==1){
							AddNewLoc(Id);
							// The search box is cleared after a successful add.
							LocT.setText("");
						}
						if(Action==0){
							RemoveLoc(Id);
						}
						if(Action==2){
							SetActiveLocation(Id);
						}

						
						dialog.cancel();
					}
				});
		
		builder.setNegativeButton(
				"Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
	}
	
}
