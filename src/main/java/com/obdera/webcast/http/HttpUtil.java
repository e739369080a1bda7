/*
 * Sends every GET through one static client built when the class loads, so all callers share its
 * settings and thread pool.
 */
package com.obdera.webcast.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The live-cast screens' HTTP client: GETs run in the background, the handler answers on the
 * calling thread.
 */
public class HttpUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}
}
