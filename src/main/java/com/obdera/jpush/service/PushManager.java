/*
 * Wraps JPush alias and tag registration behind one shared instance. setAliasAndTags remembers the
 * context, alias and tags and registers them, while setAlias and setTags send the context stored
 * by the last setAliasAndTags call with a non-null context, so that call should come first. Each
 * kind of call has its own callback that logs the result, and the combined one retries a timeout
 * (code 6002) at most twice through retryCount before resetting it. The class also starts and
 * stops JPush and sets the daily push hours.
 */
package com.obdera.jpush.service;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushManager {

	private Set<String> tags;
	private String alias;
	private static PushManager instance = new PushManager();
	private Context context;
	/**
	 * 设置别名回调
	 */
	private TagAliasCallback aliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0: logs = "Set alias success";
				Log.v("JPUSH", logs);
				break;
			case 6002:logs = "Failed to set alias due to timeout";
				Log.e("JPUSH", logs);
				break;
			default: logs = "Failed with errorCode = " + code;
				Log.e("JPUSH", logs);
				break;
			}
		}
	};
	/**
	 * 设置标签回调
	 */
	private TagAliasCallback tagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0: logs = "Set tags success";
				Log.v("JPUSH", logs);
				break;
			case 6002:logs = "Failed to set tags due to timeout";
				Log.e("JPUSH", logs);
				break;
			default: logs = "Failed with errorCode = " + code;
				Log.e("JPUSH", logs);
				break;
			}
		}
	};
	/**
	 * 设置别名和标签回调
	 */
	private TagAliasCallback aliasTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0: logs = "Set alias and tags success";
				Log.v("JPUSH", logs);
				// Reset on success so a later timeout gets the full two retries.
				PushManager.this.retryCount = 0;
				break;
			case 6002: logs = "Failed to set alias and tags due to timeout.";
				Log.e("JPUSH", logs);
				// First timeout: 0 becomes 1 and retries; second: 1 becomes 2 and retries; third:
				// 2 fails the check and resets to 0.
				if (PushManager.this.retryCount < 2) {
					PushManager.this.retryCount += 1;
					Log.i("JPUSH", "try to set alias and tags again.");
					// Uses the alias and tags the callback received, which shadow the fields of
					// the same names.
					PushManager.this.setAliasAndTags(PushManager.this.context,
							alias, tags);
				} else {
					PushManager.this.retryCount = 0;
				}
				break;
			default: logs = "Failed with errorCode = " + code;
				Log.e("JPUSH", logs);
				break;
			}
		}
	};

	public static PushManager getInstance() {
		return instance;
	}
	protected int retryCount;

	public void setAliasAndTags(Context context, String alias,
			Set<String> tags) {
		// A null context leaves the stored values unchanged, but the call still goes on to JPush
		// with it.
		if (context != null) {
			this.context = context;
			this.alias = alias;
			this.tags = tags;
		}
		Log.i("test", "alias="+alias);
		// Filters only the local copy; the stored tags keep the unfiltered set.
		tags = JPushInterface.filterValidTags(tags);
		JPushInterface.setAliasAndTags(context, alias, tags, aliasTagsCallback);
	}
	
	/** Sets the alias only (tags stay as they are), on the context of the last registration. */
	public void setAlias(String alias) {
		this.alias = alias;
		JPushInterface.setAliasAndTags(context, alias, null, aliasCallback);
	}

	/** Sets the tags only (the alias stays); a comma-separated string gives one tag per part. */
	public void setTags(String tags) {
		Set<String> tagSet = new java.util.LinkedHashSet<String>();
		if (tags != null) {
			// Example: "a, ,b ,a" gives [a, b]; blanks are dropped, parts trimmed and the
			// LinkedHashSet keeps first-seen order without duplicates.
			for (String tag : tags.split(",")) {
				if (tag.trim().length() > 0) {
					tagSet.add(tag.trim());
				}
			}
		}
		this.tags = tagSet;
		JPushInterface.setAliasAndTags(context, null, JPushInterface.filterValidTags(tagSet), tagsCallback);
	}

	public void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}
	public void init(Context context){
		JPushInterface.init(context);
		Log.v("JPUSH", "jpush is start");
	}
	public void setPushTime(Context context,int startHour,int endHour){
		// Both hours must lie in 0..23, or a RuntimeException is thrown before JPush is called.
		if(startHour<0||startHour>23||endHour<0||endHour>23){
			throw new RuntimeException("set push time fail.cause startHour or endHour out of range.");
		}
		Set<Integer> days=null; 
		if(context==null){
			throw new RuntimeException("set push time fail.cause context is null.");
		}
		JPushInterface.setPushTime(context, days, startHour, endHour);
	}
}
