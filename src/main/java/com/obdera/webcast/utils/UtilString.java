/*
 * Turns a whole byte stream into a string.
 */
package com.obdera.webcast.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilString {

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String InputStreamTOString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// The stream is closed even when a read fails.
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// Decoding once at the end keeps a character whose bytes are split across two reads whole.
		return out.toString("UTF-8");
	}
}
