/*
 * Loads a properties file from the app's assets once and caches it in a static field shared by
 * every instance. Callers must call init on getInstance() with a Context and asset file name
 * first; until then getProperties returns null. If opening the asset fails, the cache stays null
 * and the next call tries again.
 */
package com.obdera.framework.util;

import android.content.Context;

import com.obdera.framework.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetConfig {
	protected static String TAG = "BaseConfig";
	protected Context context;
	protected String fileName;
	protected static Properties cachedProperties;
	protected static AssetConfig instance = null;

	public static AssetConfig getInstance() {
		if (instance == null) {
			instance = new AssetConfig();
		}
		return instance;
	}

	public Properties getProperties() {
		if (cachedProperties == null && context != null) {
			try {
				InputStream inputStream = context.getAssets().open(fileName);
				cachedProperties = new Properties();
				cachedProperties.load(inputStream);
				Logger.info(TAG, "读取配置文件成功");
			} catch (IOException e) {
				Logger.error(TAG, "读取配置文件失败" + e.toString());
				e.printStackTrace();
			}
		}
		return cachedProperties;
	}

	public String getProperty2(String key) {
		// Reads through the shared singleton, not this instance, so it only works once init has
		// been called on getInstance().
		return AssetConfig.getInstance().getProperties().getProperty(key);
	}

	public void init(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

}
