package com.example.melelauncher2;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.Reader;
import java.io.StringReader;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

/**
 * Retrieves the city based on the current network and resolves weather city codes.
 */
public class WeatherLocator {
	private final String ipLookupUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?";
	private final String woeidQueryUrl = "http://query.yahooapis.com/v1/public/yql?q=select%20woeid%20from%20geo.places%20where%20text%20=";
	private final String weatherRssUrl = "http://weather.yahooapis.com/forecastrss?w=";
	private Context mContext;	
		
	public WeatherLocator (Context context) {
		mContext = context;
	}
	
	/**
	 * Scans tags until the first "woeid" element and returns its text; on any failure it returns
	 * null.
	 */
	private String parseWoeid(Reader woeidXmlString) {
		String woeid = null;
	    XmlPullParser parser;
	    try {
	    	parser = Xml.newPullParser();
	        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        parser.setInput(woeidXmlString);
	    	parser.nextTag();
	    	while (!parser.getName().equals("woeid")) { parser.nextTag(); }
	    	woeid = parser.nextText();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return woeid;
	}

	/**
	 * Takes the text of the first "link" element, then the last path segment without its
	 * extension, the city code; for example ".../forecast/2151330.html" gives "2151330".
	 */
	private String parseCityCode(Reader weatherXml) {
		String cityCode = null;
	    XmlPullParser parser;
	    try {
	    	parser = Xml.newPullParser();
	        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	        parser.setInput(weatherXml);

	        int eventType = parser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT){
	 		       if((eventType == XmlPullParser.START_TAG || eventType == XmlPullParser.END_TAG) && parser.getName().equals("link")) {
	 			       break;
	 		       }
	        	 	eventType = parser.next();
	        }
	    	// Parses from wherever the loop stopped; with no link element nextText fails and null
	    	// is returned.
	    	String[] parts = parser.nextText().split("/");
	    	cityCode = parts[parts.length - 1].split("\\.")[0];
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    return cityCode;
	}
	
	/**
	 * Returns null when the fetch fails or the reply has fewer than six fields, such as an error
	 * code for an unknown address.
	 */
	public String detectCity() {
		HttpFetcher fetcher = new HttpFetcher(mContext);
		String ipData;

		ipData = fetcher.fetch(ipLookupUrl);
		if (ipData == null) 
			return null;
		
		// the city is field 5 of the whitespace-separated reply
		String[] fields = ipData.trim().split("\\s{1,}");
		if (fields.length < 6)
			return null;
		
		Log.i("bsssss", "the city is " + fields[5]);
		return fields[5];
	}
	
	/**
	 * Resolves a name to a woeid, fetches the Celsius forecast for it, and returns the city code
	 * taken from that forecast's link; any failed step gives null.
	 */
	public String fetchCityCode(String cityName) {
		String cityCode   = null;
		
	    try {
			// The name is URL-encoded and wrapped in single quotes to form the YQL text literal.
			String woeidQueryString = woeidQueryUrl + "'" + URLEncoder.encode (cityName, "UTF-8" /*enc*/) + "'";
			HttpFetcher fetcher = new HttpFetcher(mContext);
			String woeidXmlString;
			String woeid;
			String weatherXmlString;
			
			woeidXmlString = fetcher.fetch(woeidQueryString);
			if (woeidXmlString == null) 
				return cityCode;
			woeid = parseWoeid(new StringReader(woeidXmlString));
			if (woeid == null)
				return cityCode;
			weatherXmlString  = fetcher.fetch(weatherRssUrl + woeid + "&u=c");
			if (weatherXmlString == null)
				return cityCode;
			// parse the city code from weatherXmlString
			cityCode = parseCityCode(new StringReader(weatherXmlString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return cityCode;
	}
}
