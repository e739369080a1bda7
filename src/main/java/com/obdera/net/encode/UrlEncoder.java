/*
 * Percent-encodes a string in a chosen charset while leaving URL delimiters such as ':', '/', '?',
 * '&' and '=' unescaped, and writes spaces as %20. Each run of unsafe characters is collected and
 * converted to bytes as a whole, so surrogate pairs encode as one code point. Each byte is then
 * written as %XX in uppercase hex.
 */
package com.obdera.net.encode;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {
	/**
	 * Indexed by char value; chars above 255 are never set, so they are always encoded.
	 */
	static BitSet safeChars = new BitSet(256);

	static {
		for (int i = 'a'; i <= 'z'; i++) {
			safeChars.set(i);
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			safeChars.set(i);
		}
		for (int i = '0'; i <= '9'; i++) {
			safeChars.set(i);
		}
		safeChars.set(' ');
		// '+' passes through as is, so an input plus is not turned into %2B.
		safeChars.set('+');
		safeChars.set('-');
		safeChars.set('_');
		safeChars.set('.');
		safeChars.set('*');
		safeChars.set(':');// 不对冒号:编码
		safeChars.set('/');// 不对斜杠/编码
		safeChars.set('?');// 不对问号?编码
		safeChars.set(';');// 不对分号;编码
		safeChars.set('&');// 不对&编码
		safeChars.set('=');// 不对=编码
	}

	public static String encode(String s, String charsetName) throws UnsupportedEncodingException {
		if (s == null)
			throw new NullPointerException("encode s is null");
		StringBuffer out = new StringBuffer(s.length());
		CharArrayWriter charArrayWriter = new CharArrayWriter();

		if (charsetName == null)
			throw new NullPointerException("charsetName");

		boolean needToChange = false;

		Charset charset;
		try {
			charset = Charset.forName(charsetName);
		} catch (IllegalCharsetNameException e) {
			throw new UnsupportedEncodingException(charsetName);
		} catch (UnsupportedCharsetException e) {
			throw new UnsupportedEncodingException(charsetName);
		}

		// i advances inside both branches, by one or two chars per step, so the loop header has no
		// increment.
		for (int i = 0; i < s.length();) {
			char c = s.charAt(i);
			if (safeChars.get(c)) {
				if (c == ' ') {
					out.append("%20");
				} else {
					out.append(c);
				}
				i++;
			} else {
				// convert to external encoding before hex conversion
				do {
					charArrayWriter.write(c);
					/*
					 * If this character represents the start of a Unicode
					 * surrogate pair, then pass in two characters. It's not
					 * clear what should be done if a bytes reserved in the
					 * surrogate pairs range occurs outside of a legal
					 * surrogate pair. For now, just treat it as if it were
					 * any other character.
					 */
					if (c >= 0xD800 && c <= 0xDBFF) {
						// A high surrogate followed by a low one is written as a pair so the
						// charset sees one code point; an unpaired surrogate goes in alone.
						if ((i + 1) < s.length()) {
							int d = s.charAt(i + 1);
							if (d >= 0xDC00 && d <= 0xDFFF) {
								charArrayWriter.write(d);
								i++;
							}
						}
					}
					i++;
				} while (i < s.length() && !safeChars.get((c = s.charAt(i))));

				charArrayWriter.flush();
				// Example: 'é' in UTF-8 gives the bytes C3 A9, which are written as %C3%A9.
				byte[] ba = new String(charArrayWriter.toCharArray()).getBytes(charset);
				for (int j = 0; j < ba.length; j++) {
					out.append('%');
					char ch;
					// The shift and mask take the high nibble even for negative bytes. forDigit
					// returns lowercase a-f, and subtracting 32 makes them uppercase.
					ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
					// converting to use uppercase letter as part of
					// the hex value if ch is a letter.
					if (Character.isLetter(ch)) {
						ch -= 32;
					}
					out.append(ch);
					ch = Character.forDigit(ba[j] & 0xF, 16);
					if (Character.isLetter(ch)) {
						ch -= 32;
					}
					out.append(ch);
				}
				// Cleared so the next unsafe run starts with an empty buffer.
				charArrayWriter.reset();
				needToChange = true;
			}
		}

		return (needToChange ? out.toString() : s);
	}
}
