/*
 * Singleton wrapper around a private SharedPreferences file named "FramePreference" that stores
 * string values such as the mid, cookies and app flag, and reads an int or the HTTPS flag. It
 * opens the file with BaseVolleyApplication.appContext, so that context must be set before the
 * first getInstance call.
 */
package com.obdera.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class FramePreferences {

	private static FramePreferences instance;

	public SharedPreferences preferences;

	private Context context;

	private String prefName = "FramePreference";

	protected FramePreferences() {
		init(BaseVolleyApplication.appContext);
	}

	private void init(Context applicationContext) {
		context = applicationContext;
		preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public static FramePreferences getInstance() {
		if (instance == null) {
			instance = new FramePreferences();
		}
		return instance;
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	/**
	 * Every setter commits synchronously on the calling thread, so the value is on disk when it
	 * returns.
	 */
	public void setMid(String mid) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mid", mid);
		editor.commit();
	}

	public String getMid() {
		// Missing keys read as an empty string, and isUseHttps reads false when unset.
		return preferences.getString("mid", "");
	}

	public void setMidType(String type) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mid_type", type);
		editor.commit();
	}

	public void setUserCookies(String cookies) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("user_cookies", cookies);
		editor.commit();
	}

	public String getUserCookies() {
		return preferences.getString("user_cookies", "");
	}
	
	public void setAppFlag(String appFlag) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("app_flag", appFlag);
		editor.commit();
	}
	
	public String getAppFlag(){
		return preferences.getString("app_flag", "");
	}

	public boolean isUseHttps() {
		return preferences.getBoolean("use_https", false);
	}

}
