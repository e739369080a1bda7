/*
 * Fetches a URL with HttpURLConnection, sending an authorization header from PhoneUtil, and
 * returns the body as UTF-8 text. Each line gets a trailing newline. After an IOException it
 * retries once through recursion, and if that also fails it returns "".
 */
package com.obdera.accmobile.report.sdk.util;

import com.obdera.framework.util.PhoneUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpFetcher {
	private static final String TAG = "c";

	/**
	 * This is per-instance state that counts the retries already taken. It is 0 outside a retry,
	 * which lets each new call retry once.
	 */
	private int retryCount = 0;

	public String download(String url) {
		String result = "";
		if (retryCount <= 1 && url != null) {
			try {
				URL resUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) resUrl
						.openConnection();
				conn.addRequestProperty("authorization",
						PhoneUtil.getAppKeyAndVersion());
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);

				// Both the connect and read timeouts are 10 seconds. Timeouts and HTTP error
				// statuses surface as IOException and trigger the retry.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "UTF-8"));
				StringBuffer buf = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					buf.append(line);
					buf.append("\n");
				}
				result = buf.toString();
			} catch (MalformedURLException e) {
				if (url == null)
					result = TAG + ":getRequest(),参数url为null!";
				else
					result = TAG + ":" + e.toString();
			} catch (IOException ioe) {
				// 发生异常时进行一次重新连接
				if (retryCount < 1) {
					// In the recursive call retryCount is 1, so a second IOException does not
					// recurse again and that call returns "". Setting it back to 0 afterwards
					// restores the retry for later calls.
					retryCount++;
					result = download(url);
					retryCount = 0;
				}
			}
		}
		return result;
	}
}
