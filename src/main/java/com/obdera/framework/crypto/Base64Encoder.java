/*
 * Encodes bytes as standard padded Base64, packing each three input bytes into a 24-bit value that
 * is split into four 6-bit alphabet indexes. A space is appended after every 15 full groups, i.e.
 * every 60 characters, including at the very end. A one- or two-byte tail is padded with "==" or
 * "=". Empty input gives an empty string.
 */
package com.obdera.framework.crypto;

public class Base64Encoder {
	private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encodeBase64(byte[] sData) {
		int Offset = 0, Length = sData.length;
		int nChars = 3;
		StringBuffer sb = new StringBuffer((Length * 3) / 2);
		int lines = 0;
		// len is Length - 2, so the loop runs only while at least three unread bytes remain at i.
		int len = (Length - 3) + 1;
		int i = 0;
		for (; i < len; i += nChars) {
			lines++;
			int bytes = i;
			int value = ((sData[bytes++] & 255) << 16)
					| ((sData[bytes++] & 255) << 8) | (sData[bytes++] & 255);
			sb.append(BASE64_ALPHABET[(value >> 18) & 63]);
			sb.append(BASE64_ALPHABET[(value >> 12) & 63]);
			sb.append(BASE64_ALPHABET[(value >> 6) & 63]);
			sb.append(BASE64_ALPHABET[value & 63]);
			// 每15组输出一个空格
			if (lines >= 15) {
				sb.append(" ");
				lines = 0;
			}
		}

		// 剩余1个字节
		if (0 + Offset + Length == i + nChars - 2) {
			int bytes = i;
			int value = (sData[bytes] & 255) << 16;
			sb.append(BASE64_ALPHABET[(value >> 18) & 63]);
			sb.append(BASE64_ALPHABET[(value >> 12) & 63]);
			sb.append("==");
		// 剩余2个字节
		} else if (0 + Offset + Length == i + nChars - 1) {
			int bytes = i;
			int value = ((sData[bytes++] & 255) << 16)
					| ((sData[bytes++] & 255) << 8);
			sb.append(BASE64_ALPHABET[(value >> 18) & 63]);
			sb.append(BASE64_ALPHABET[(value >> 12) & 63]);
			sb.append(BASE64_ALPHABET[(value >> 6) & 63]);
			sb.append("=");
		}
		return sb.toString();
	}

}
