/*
 * Serializes the data with Gson and POSTs it as UTF-8 JSON to AgentConfig.uploadUrl. Only an HTTP
 * 200 reply counts as success; every failure is logged and reported as false.
 */
package com.obdera.agent.upload;

import android.content.Context;

import com.google.gson.Gson;
import com.obdera.agent.config.AgentConfig;
import com.obdera.framework.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 把一批统计记录以 JSON POST 到统计上传地址
 */
public class UploadService {

	public static boolean upload(List list, Context context) {
		return post(new Gson().toJson(list));
	}

	/** 服务器回应 200 时为成功 */
	static boolean post(String json) {
		// When no address is set, nothing is sent and the result is false, so a caller that clears
		// its records only on true keeps them.
		if (AgentConfig.uploadUrl == null || AgentConfig.uploadUrl.length() == 0) {
			return false;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(AgentConfig.uploadUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Connecting and reading each give up after 15000 ms, which is 15 seconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success; 201 or 204, for example, also return false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Logger.error("UploadService", e.toString());
			return false;
		} finally {
			if (conn != null) {
				// The connection is dropped on every path, whether a reply came back or an
				// exception was thrown.
				conn.disconnect();
			}
		}
	}
}
