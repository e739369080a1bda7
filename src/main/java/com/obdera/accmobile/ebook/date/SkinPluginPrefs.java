/*
 * Keeps the skin plugin suffix in its own private preferences file, separate from the SettingsBase
 * store, and can wipe that file.
 */
package com.obdera.accmobile.ebook.date;

import android.content.Context;

/**
 * 皮肤插件配置文件
 */
public class SkinPluginPrefs {

	private static final String PREF_NAME = "skin_plugin_pref";
	private static final String PREF_SUFFIX = "key_plugin_suffix";

	private Context context;

	public SkinPluginPrefs(Context context) {
		super();
		this.context = context;
	}

	public void savePluginSuffix(String suffix) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(PREF_SUFFIX, suffix).commit();
	}

	public boolean clearPluginPrefs() {
		// Removes every key in the skin plugin file and returns whether commit() wrote the change
		// to storage.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.edit().clear().commit();
	}
}
