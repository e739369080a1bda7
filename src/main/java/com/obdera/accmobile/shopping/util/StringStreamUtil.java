/*
 * Turns a string into an in-memory byte stream using the platform default charset, and returns
 * null for null, empty or whitespace-only input.
 */
package com.obdera.accmobile.shopping.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringStreamUtil {
	public static InputStream toStream(String str) {
		if (str == null || str.trim().equals(""))
			return null;
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(str.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return is;
	}

}
