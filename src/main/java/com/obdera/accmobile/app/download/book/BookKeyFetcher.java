/*
 * Requests a book's decryption key from the member API and hands the result to a KeyCallback. Each
 * request is signed with an MD5 over the book id, the current formatted time and the personal key,
 * and also carries the user id. The first attempt goes through the shared Volley request queue. If
 * Volley reports an error, fetchBookKeyFromHttp rebuilds the signed URL and retries once on a new
 * background thread. Both paths parse the same JSON shape and shorten the key the same way.
 */
package com.obdera.accmobile.app.download.book;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ex.HttpClient;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.date.ApiEndpoints;
import com.obdera.accmobile.ebook.request.EbookStringRequest;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.crypto.Md5Util;
import com.obdera.baseui.activity.BaseApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BookKeyFetcher {
	public static void fetchBookKey(final String ebookId, final KeyCallback callback) {
		String time = com.obdera.framework.util.DateUtil.format(new Date());
		// The signature covers ebookId, then time, then the personal key in that order, so the
		// time sent must be the same one hashed.
		String pkey = Md5Util.md5Utf8Hex(ebookId + time + BookConfig.getPersonalKey());
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("pkey", pkey);
		map1.put("time", time);
		map1.put("ebookid", ebookId);
		map1.put("uid", UserSession.getUid());
		// 拼装请求参数及地址
		String url = StringUtil2.buildUrl(BookConfig.getMemberApi() + ApiEndpoints.BOOK_KEY_PATH, map1);
		EbookStringRequest keyRequest = new EbookStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String res) {
				LogUtil.debug("BookKeyRequest", "BookKeyRequest KEY res received");
				String code = "";
				// A response without the text "code" skips parsing and goes straight to
				// onKeyFailed with an empty code.
				if (StringUtil2.isNotEmpty(res) && res.contains("code")) {
					try {
						JSONObject json = new JSONObject(res);
						code = json.getString("code");
						if ("1".equals(code)) {
							String key = json.getString("key");
							if (key != null && !"".equals(key)) {
								// Only the first four and the last four characters are passed on.
								// For example, "ABCDEFGHIJ" becomes "ABCDGHIJ", while a
								// six-character key like "ABCDEF" yields the overlapping
								// "ABCDCDEF". A key shorter than four characters makes substring
								// throw; that exception is caught, and the request falls through
								// to onKeyFailed.
								String str1 = key.substring(0, 4);
								String str2 = key.substring(key.length() - 4);
								if (callback != null) {
									callback.onKeyReceived(str1 + str2);
								}
								// Returning here skips the failure call below; every other
								// outcome, including a non-"1" code or a parse exception, reaches
								// it with the last parsed code.
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (callback != null) {
					callback.onKeyFailed(code, "密钥不正确");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				try {
					if (null != volleyError) {
						LogUtil.debug("BookKeyRequest", volleyError.getMessage() + " --- " + volleyError.getClass().toString());
					}
				} catch (Exception e) {
					LogUtil.debug("BookKeyRequest", "ex = " + e.getMessage());
				}
				LogUtil.info("BookDownloadService", ebookId + " -----获取密钥--失败!!!");
				LogUtil.debug("BookKeyRequest", "BookKeyRequest onErrorResponse 通过volley失败 再次尝试通过httpurlconn 获取");
				// The Volley error path calls no callback itself; the outcome comes from the
				// retry, which computes a fresh time and signature.
				fetchBookKeyFromHttp(ebookId, callback);
			}
		});

		BaseApplication.getInstance().getRequestQueue().add(keyRequest);
	}

	public static void fetchBookKeyFromHttp(final String ebookId, final KeyCallback callback) {
		String time = com.obdera.framework.util.DateUtil.format(new Date());
		String pkey = Md5Util.md5Utf8Hex(ebookId + time + BookConfig.getPersonalKey());
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("pkey", pkey);
		map1.put("time", time);
		map1.put("ebookid", ebookId);
		map1.put("uid", UserSession.getUid());
		// 拼装请求参数及地址
		final String url = StringUtil2.buildUrl(BookConfig.getMemberApi() + ApiEndpoints.BOOK_KEY_PATH, map1);
		// The retry blocks on HttpClient, so it runs on its own thread, and its callbacks are
		// delivered on that thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String code = "";
				try {
					HttpClient httpClient = new HttpClient();
					String key_res = httpClient.getJson(url);
					LogUtil.debug("startBookKeyFromHttp", "startBookKeyFromHttp response received");

					if (StringUtil2.isNotEmpty(key_res) && key_res.contains("code")) {
						JSONObject json = new JSONObject(key_res);
						code = json.getString("code");
						if ("1".equals(code)) {
							String key = json.getString("key");
							if (key != null && !"".equals(key)) {
								String str1 = key.substring(0, 4);
								String str2 = key.substring(key.length() - 4);
								if (callback != null) {
									callback.onKeyReceived(str1 + str2);
								}
								return;
							}
						}
					}
				} catch (Exception e) {
					LogUtil.debug("startBookKeyFromHttp", "startBookKeyFromHttp ex = " + e.toString());
				}

				// This is reached on a non-"1" code, an empty key, an unexpected response or any
				// exception, with code left empty if parsing never got that far.
				if (callback != null) {
					callback.onKeyFailed(code, "获取密钥失败");
				}
			}
		});
		t.start();
	}
}
