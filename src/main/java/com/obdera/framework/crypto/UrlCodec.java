/*
 * Escapes and unescapes strings in the style of JavaScript's escape/unescape. Letters and digits
 * pass through, other characters below 256 become "%xx", and wider characters become "%uxxxx" in
 * lowercase hex. unescape walks the string from one "%" to the next and copies the plain runs
 * between them.
 */
package com.obdera.framework.crypto;

/**
 * url 编码解码
 * 
 */
public class UrlCodec {
	/**
	 * 将字符串中的中文和特殊字符进行编码转换
	 * 
	 * @param src
	 *            String 源字符串
	 * @return String 编码完成的字符串
	 */
	public static String escape(String src) {
		StringBuffer tmp = new StringBuffer();
		try {
			int i;
			char j;
			tmp.ensureCapacity(src.length() * 6);
			for (i = 0; i < src.length(); i++) {
				j = src.charAt(i);
				// Character.isLowerCase and isUpperCase accept non-ASCII letters too, so for
				// example 'é' is kept as is rather than escaped.
				if (Character.isDigit(j) || Character.isLowerCase(j)
						|| Character.isUpperCase(j))
					tmp.append(j);
				else if (j < 256) {
					tmp.append("%");
					// For example, a space gives "%20" and '\n' gives "%0a".
					if (j < 16)
						tmp.append("0");
					tmp.append(Integer.toString(j, 16));
				} else {
					tmp.append("%u");
					// One padding zero is enough, since values here are at least 0x100; for
					// example, 0x100 gives "%u0100" and 0x4E2D gives "%u4e2d".
					if (j < 0x1000)
						tmp.append("0");
					tmp.append(Integer.toString(j, 16));
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return tmp.toString();
	}

	/**
	 * 解码 功能同Javascript中的unescape
	 * 
	 * @param src
	 *            String
	 * @return String
	 */
	public static String unescape(String src) {
		StringBuffer tmp = new StringBuffer();
		tmp.ensureCapacity(src.length());
		int num = 0;
		String name = "";
		try {
			while (num < src.length()) {
				// num is the next unread index; each branch moves it forward, so the loop always
				// ends.
				int pos = src.indexOf("%", num);
				if (pos == num) {
					// A "%" as the last character makes charAt throw; the outer catch then returns
					// only the text decoded so far.
					if (src.charAt(pos + 1) == 'u') {
						int u = pos + 2;
						int v = pos + 6;
						try {
							name = src.substring(u, v);

							// 编码中夹有%时只取前3位
							if (name.contains("%")) {
								name = src.substring(u, v - 1);
								num = v - 1;
							} else {
								num = v;
							}
							tmp.append((char) Integer.parseInt(name, 16));
						} catch (Exception e) {
							// An unparsable %u sequence is dropped whole and scanning continues
							// after it.
							num = v;
						}
					} else {
						int n = pos + 1;
						int m = pos + 3;
						// A malformed %xx raises NumberFormatException, which ends decoding and
						// returns the partial text.
						tmp.append((char) Integer.parseInt(src.substring(n, m), 16));
						num = m;
					}
				} else if (pos == -1) {
					// No "%" remains, so the rest is copied verbatim.
					tmp.append(src.substring(num));
					num = src.length();
				} else {
					tmp.append(src.substring(num, pos));
					num = pos;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmp.toString();
	}
}
