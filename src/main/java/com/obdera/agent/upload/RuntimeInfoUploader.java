/*
 * Wraps the device map and the runtime list in one JSON object with the keys device and runtime,
 * and sends it through UploadService.post. The result is whatever post returns.
 */
package com.obdera.agent.upload;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传启动信息，连同设备信息一起
 */
public class RuntimeInfoUploader {

	/** 上传成功时返回 true，调用方随后清空本地启动记录 */
	public static boolean shouldUpload(Map<String, String> deviceInfo, List runtimeInfos, Context context) {
		Map<String, Object> body = new HashMap<>();
		body.put("device", deviceInfo);
		body.put("runtime", runtimeInfos);
		return UploadService.post(new Gson().toJson(body));
	}
}
