/*
 * Trims the input and returns "" for null or blank input. Otherwise it percent-encodes the text as
 * UTF-8 with UrlEncoder, and falls back to the trimmed text if encoding throws or gives an empty
 * result.
 */
package com.obdera.net.encode;

import android.text.TextUtils;

public class UrlEncodeUtils {
	public static String encode(String input) {
		if(!TextUtils.isEmpty(input)){
			input = input.trim();
		}
		
		if(TextUtils.isEmpty(input)) {
			return "";
		}
		String output = "";
		StringBuilder builder = new StringBuilder();
		
		try {
			output = UrlEncoder.encode(input, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(TextUtils.isEmpty(output)) {
			builder.append(input);
		} else {
			builder.append(output);
		}
		
		return builder.toString();
	}
}
