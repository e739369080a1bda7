/*
 * Builds exam service URLs by joining two AssetConfig properties. The base comes from key
 * "examapi" and the endpoint path from a second key, and both are looked up on every call.
 */
package com.obdera.accmobile.exam.newexam.util;

import com.obdera.framework.util.AssetConfig;

public class ApiUrls {
	/**
	 * 考试试题获取接口
	 */
	public static String getPaperQuestionsUrl() {
		return joinProperties("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
	}

	/**
	 * 拼接url
	 */
	public static String joinProperties(String prefix, String suffix) {
		return AssetConfig.getInstance().getProperties().getProperty(prefix) + AssetConfig.getInstance().getProperties().getProperty(suffix);
	}
}
