/*
 * Stores the push version and uid in the private "jpush" shared preferences behind one instance.
 * init must run before any getter or setter, because getInstance alone never opens the
 * preferences. getVersion falls back to "1.0" and getUid to "", and the setters commit
 * synchronously.
 */
package com.obdera.jpush.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreferences {
	private static PushPreferences instance= null;
	private static SharedPreferences prefs;
	private static String versionKey = "push_version";
	
	private static String runFlagKey = "app_isrun";
	private static String uidKey = "jpush_uid";

	public static void init(Context context) {
		instance = new PushPreferences();
		prefs = context.getSharedPreferences("jpush",
				Context.MODE_PRIVATE);
	}

	public static PushPreferences getInstance() {
		if (instance == null) {
			instance = new PushPreferences();
		}
		return instance;
	}

	public void setVersion(String version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(versionKey, version);
		editor.commit();
	}

	public String getVersion() {
		return prefs.getString(versionKey, "1.0");
	}

	public void setUid(String uid) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(uidKey, uid);
		editor.commit();
	}

	public String getUid() {
		return prefs.getString(uidKey, "");
	}

}
