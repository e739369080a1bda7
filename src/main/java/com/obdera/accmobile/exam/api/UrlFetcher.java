/*
 * Fetches a URL over HttpURLConnection with an authorization header and 10-second timeouts,
 * returning the body as a string with a newline after each line. fetchWithParams first builds a
 * query string from a map.
 */
package com.obdera.accmobile.exam.api;

import com.obdera.framework.util.PhoneUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class UrlFetcher {
	private static final String TAG = "c";
	/**
	 * Counts IOException failures over this object's whole life and is never reset; once it
	 * reaches 2, fetchUrl returns "" without connecting.
	 */
	private int retryCount = 0;

	/**
	 * 请求网络，返回String
	 * 
	 * @param url
	 *            --传入的网址
	 * @return 返回请求的String结果
	 */
	public String fetchUrl(String url) {
		String result = "";
		if (retryCount >= 2 || url == null) {
			return result;
		}
		try {
			URL URL = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) URL
					.openConnection();
			urlConnection.addRequestProperty("authorization", PhoneUtil.getAppKeyAndVersion());
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
			StringBuffer content = new StringBuffer();
			for (String line = bufferedReader.readLine(); line != null; line = bufferedReader
					.readLine()) {
				content.append(line);
				content.append("\n");
			}
			result = content.toString();
		} catch (MalformedURLException e) {
			return TAG + ":" + (url == null ? "getRequest(),参数url为null!" : e.toString());
		} catch (IOException e) {
			// Retries by recursion: a first failure sets the count to 1 and tries again, a second
			// sets it to 2, and the call after that returns "".
			retryCount++;
			result = fetchUrl(url);
		}
		return result;
	}

	public String fetchWithParams(String base, Map<String, String> params) {

		String query = "";
		for (Map.Entry<String, String> entry : params.entrySet()) {
			query += "&" + entry.getKey() + "=" + entry.getValue();
		}
		// The leading '&' becomes '?', and spaces become %20; base B with {a=x y} gives B?a=x%20y.
		return fetchUrl((base + query.replaceFirst("&", "?"))
				.replaceAll(" ", "%20"));

	}

}
