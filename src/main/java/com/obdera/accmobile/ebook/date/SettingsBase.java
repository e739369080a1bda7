/*
 * Holds the single SharedPreferences store that subclasses such as ReadSettings read and write.
 * init() opens it under the name taken from the appname property of the asset configuration.
 */
package com.obdera.accmobile.ebook.date;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StringUtil2;

import java.util.Properties;

/**
 * 配置文件基类
 */
public class SettingsBase {
	protected SettingsBase() {

	}

	public static SharedPreferences preferences;
	private static String appName;
	private static Context appContext;

	/**
	 * 按配置中的appname初始化SharedPreferences
	 * @param context
	 */
	public static void init(Context context) {
		appContext = context;
		Properties properties = AssetConfig.getInstance().getProperties();
		if (properties != null) {
			appName = properties.getProperty("appname");
			// If the properties or appname are missing or empty, preferences is left unchanged, so
			// init must find a non-empty appname before any settings are read.
			if (StringUtil2.isNotEmpty(appName)) {
				preferences = appContext.getSharedPreferences(appName,
						Context.MODE_PRIVATE);
			}
		}

	}


}
