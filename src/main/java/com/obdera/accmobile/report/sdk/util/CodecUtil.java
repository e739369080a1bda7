/*
 * Holds the helpers that the URL builders use: an MD5 hex digest for pkey values, a query-string
 * builder that percent-encodes keys and values as UTF-8, and the timestamp format put into signed
 * requests.
 */
package com.obdera.accmobile.report.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 基于MD5的pkey产生类
 */
public class CodecUtil {


	/**
	 * md5散列
	 * 
	 * @param md5
	 * @return
	 */
	public static String md5(String md5) {
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.reset();
			md.update(md5.getBytes("UTF-8"));
			byte[] b = md.digest();
			StringBuffer sb = new StringBuffer();
			for (byte byt : b) {
				// Each byte is masked to 0–255 and padded to two hex digits, so the result is
				// always 32 lowercase characters. For example, 0x0A gives "a", padded to "0a", and
				// -1 gives "ff".
				if (Integer.toHexString(0xFF & byt).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & byt));
				} else {
					sb.append(Integer.toHexString(0xFF & byt));
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null input throws NullPointerException inside the try block and ends here, so the
		// caller gets null.
		return null;
	}

	/**
	 * 拼接基础url
	 * 
	 * @param baseURL
	 * @param relativeURL
	 * @return
	 */
	public static String buildUrl(String baseURL,
			Map<String, String> relativeURL) {
		// An empty map is not caught here and yields "base?", because no "&" is appended to trim
		// off.
		if (baseURL == null || relativeURL == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(baseURL);
		sb.append("?");
		// HashMap iteration order is unspecified, so the order of the parameters in the URL can
		// vary. The server must not depend on it.
		Iterator<Entry<String, String>> it = relativeURL.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> ke = it.next();
			sb.append(encodeParam(ke.getKey()) + "=" + encodeParam(ke.getValue()));
			sb.append("&");
		}
		String url = sb.toString();
		if (url.endsWith("&")) {
			url = url.substring(0, url.length() - 1);
		}
		// The encoded keys and values hold no spaces, so this only affects spaces in baseURL.
		url = url.replaceAll(" ", "%20");
		return url;
	}

	private static String encodeParam(String s) {
		try {
			// String.valueOf turns a null value into the text "null". URLEncoder writes spaces as
			// "+", which is swapped for "%20", while a literal "+" is already "%2B", so it is left
			// untouched. For example, "a b" becomes "a%20b".
			return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}

	public static String formatDate(Date d) {
		try {
			// This uses the default time zone, and a new formatter on each call avoids sharing
			// SimpleDateFormat, which is not thread-safe. A null date is caught below and returns
			// "".
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return df.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
