/*
 * Keeps the user's longitude and latitude as strings in the private "analysis" SharedPreferences
 * file, behind a single lazily created instance. Each setter writes its value with commit, which
 * blocks until the write finishes. getLocation joins the stored values as "longitude,latitude",
 * using "0" for any value never set, so a fresh install yields "0,0".
 */
package com.obdera.analysis.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationStore {
	 public static boolean enabled ;
	 private static LocationStore instance;
	 private SharedPreferences prefs;
	 /*
	  * 构造函数 得到SharedPreferences实例
	  */
	private LocationStore(Context context){
	    	  prefs = context.getSharedPreferences("analysis", Context.MODE_PRIVATE);
	}

	/**
	 * 单实例
	 */
	public static LocationStore getInstance(Context context) {

		// The first call builds the instance from its context; later calls return that instance
		// and ignore their argument.
		if (instance == null) {
			instance = new LocationStore(context);
		}
		return instance;
	}
	
	/*
	 * Sets the Longitude.
	 */
	public void setLongitude(String userLongitude) {
	    
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("Longitude", userLongitude);
	    // commit writes synchronously before returning, so a following getLocation sees the new
	    // value.
	    editor.commit();
	}
	/*
	 * Sets the Latitude.
	 */
	public void setLatitude(String userLatitude) {
	    
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("Latitude", userLatitude);
	    editor.commit();
	}
	
	public String getLocation(){
		  String Longitude = prefs.getString("Longitude", "0");
		  String Latitude = prefs.getString("Latitude", "0");
		  // Longitude comes first; for stored longitude 116.4 and latitude 39.9 the result is
		  // "116.4,39.9".
		  return Longitude+","+Latitude;
	}
}
