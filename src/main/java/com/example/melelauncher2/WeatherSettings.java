/*
 * Lists the cities from a raw XML resource and returns the tapped one to the calling activity.
 * loadCities fills two parallel lists, names and codes, from the text of name and city-code
 * elements. Tapping row i reads index i of both, so the file must give each city one of each, in
 * the same order.
 */
package com.example.melelauncher2;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeatherSettings extends ListActivity {
	private ListView cityListView;

	private List cityNames = null;
	private List cityCodes = null;
	
	/**
	 * Parse errors are printed and keep whatever was read so far, so the list may be partial or
	 * empty; the stream is closed in every case.
	 */
	private void loadCities() {
		cityNames = new ArrayList<String>();
		cityCodes = new ArrayList<String>();
	    InputStream is;
	    XmlPullParserFactory factory;
	    XmlPullParser xpp;
	    int eventType;

	    // open local cities.xml
	    is = getResources().openRawResource(R.raw.cities);
	    
	    try {
		    factory = XmlPullParserFactory.newInstance();
		    xpp = factory.newPullParser();
		    xpp.setInput(is, "UTF-8");
		    eventType = xpp.getEventType();
		    
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		    	String tag;
		    	
		    	    // getName is null for text and document events, but it is only compared in the
		    	    // tag cases below.
		    	    tag = xpp.getName();
		          switch (eventType) {
		            case XmlPullParser.START_TAG:
		              if (tag.equals("name")) {
		                // nextText moves the parser to the matching end tag, so the following
		                // next() continues after the element.
		                cityNames.add(xpp.nextText());
		              }
		              else if (tag.equals("city-code")) {
		                cityCodes.add(xpp.nextText());
		              }
		              break;
		            case XmlPullParser.END_TAG:
		              if (tag.equals("Item")) {
		              }
		              break;
		          }
		          eventType = xpp.next();
	    	}
	    }
	    catch (XmlPullParserException e) {
          e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    } finally {
	    	try {
	    		is.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	  }

	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_settings);
		setTitle(R.string.weather_dialog_title);
		loadCities();
		Log.i("jack","getend");
		cityListView = (ListView)findViewById(android.R.id.list);		

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_list_item_1, cityNames);
		cityListView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				return false;
		}
	}

	  @Override
	  protected void onListItemClick(ListView l, View v, int position, long id) {
		  String cityName = (String) cityNames.get(position);
		  // Codes must be plain decimal digits: a city-code text of 123 gives the int 123, while
		  // non-numeric text throws NumberFormatException here.
		  int cityCode = Integer.parseInt((String) cityCodes.get(position));
		  
		  if (cityName != null) {
		    Intent mIntent = new Intent();
		    Bundle bundle = new Bundle();
		    bundle.putString("cityname", cityName);  
	        bundle.putInt("citycode", cityCode);
		    mIntent.putExtras(bundle);
		    // The result carries cityname as a string and citycode as an int; finish runs even
		    // when no result was set, and the caller then sees RESULT_CANCELED.
		    this.setResult(RESULT_OK, mIntent);
		  }
	      finish();
	  }	
}
