/*
 * Hex-encodes the MD5 digest of a string in three variants, each giving 32 lowercase hex
 * characters. md5Utf8Hex hashes UTF-8 bytes; md5Hex and md5Sized use the platform default charset,
 * so non-ASCII input can hash differently. The first two return null on any failure, including a
 * null string. md5Sized can also cut the result to 16 characters.
 */
package com.obdera.framework.crypto;

import com.obdera.framework.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * MD5  取得签名md5
	 * 
	 * @return
	 */
	public static String md5Utf8Hex(String str) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));
			byte[] result = md5.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : result) {
				// Pads single-digit values so every byte takes exactly two characters; for
				// example, 0x0A gives "0a".
				if (Integer.toHexString(0xFF & b).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & b));
				} else {
					sb.append(Integer.toHexString(0xFF & b));
				}
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException ne) {
			ne.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("MD5", e.toString());
		}
		return null;
	}
	/**
     * md5 加密（默认字符集）
     */
    public static String md5Hex(String str) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			byte[] result = md5.digest();
			int len = result.length;
			String encrypted = "";
			StringBuffer sf = new StringBuffer("");
			for (int nIndex = 0; nIndex < len; nIndex++) {
				int nTemp = result[nIndex];
				// Lifts a signed byte into 0..255; for example, -1 becomes 255 and then "ff".
				if (nTemp < 0) {
					nTemp += 256;
				}
				// Values below 16 need a leading zero to keep the fixed two-character width.
				if (nTemp < 16) {
					sf.append("0");
				}
				sf.append(Integer.toHexString(nTemp));
			}
			encrypted = sf.toString();
			return encrypted;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("MD5", e.toString());
		}
		return null;
	}

	public static String md5Sized(String str, int size) {
		StringBuffer md5_buf = new StringBuffer();
		try {
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			byte[] result = md5.digest();
			for (int nIndex = 0; nIndex < result.length; nIndex++) {
				int nTemp = result[nIndex];
				if (nTemp < 0) {
					nTemp += 256;
				}
				if (nTemp < 16) {
					md5_buf.append("0");
				}
				md5_buf.append(Integer.toHexString(nTemp));
			}
		} catch (Exception e) {
			Logger.error("MD5", e.toString());
			e.printStackTrace();
		}
		String encrypted = "";
		if (size == 16) {
			// Keeps the middle 16 characters, the hex of digest bytes 4 to 11; this requires the
			// full 32-character string.
			encrypted = md5_buf.toString().substring(8, 24);
		} else {
			encrypted = md5_buf.toString();
		}
		return encrypted;
	}
}
