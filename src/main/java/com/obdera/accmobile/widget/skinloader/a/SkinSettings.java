/*
 * Stores named string settings in a private SharedPreferences file through one process-wide
 * instance, created on first call from the given context. Writes remove NUL characters and commit
 * synchronously. Reads return the caller's default when the key is absent. Both reads and writes
 * log any exception instead of throwing.
 */
package com.obdera.accmobile.widget.skinloader.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.qcode.qskinloader.base.utils.Logging;

/**
 * 设置
 * 
 */
public class SkinSettings {

	/**
	 * Volatile so the double-checked creation in getInstance publishes a fully built object; later
	 * calls ignore their context argument.
	 */
	private static volatile SkinSettings instance = null;

	public static SkinSettings getInstance(Context context) {
		if (instance == null)
			synchronized (SkinSettings.class) {
				if (instance == null) {
					instance = new SkinSettings(context);
				}
			}
		return instance;
	}

	private SharedPreferences preferences;

	private SkinSettings(Context context) {
		preferences = context.getSharedPreferences("SKinSettings",
				Context.MODE_PRIVATE);
	}

	public void setSetting2(String settingName, String settingValue) {
		if (settingValue != null) {
			// Every embedded NUL character is removed, so "a\0b" is stored as "ab"; a null value
			// skips this and is stored as is.
			settingValue = settingValue.replace("\0", "");
		}
		try {
			Editor editor = preferences.edit();
			editor.putString(settingName, settingValue);
			// commit writes synchronously; a failure is only logged, and the caller gets no
			// signal.
			editor.commit();
		} catch (Exception e) {
			Logging.e("SettingsImpl", "setSetting(" + settingName + ", "
					+ settingValue + ")", e);
		}
	}

	public String getSetting(String settingName, String defaultValue) {
		try {
			return preferences.getString(settingName, defaultValue);
		} catch (Exception e) {
			Logging.e("SettingsImpl", "getString()", e);
			return defaultValue;
		}
	}
}
