/*
 * Escapes and unescapes strings using %xx and %uxxxx sequences. encode keeps letters and digits
 * and escapes every other character, as %xx below 256 or %uxxxx otherwise. decode walks the string
 * from one '%' to the next, copying literal runs and turning each escape back into a character.
 * Both methods swallow errors and return whatever they have built so far.
 */
package com.obdera.crypto;

public class UrlCodec {
    @SuppressWarnings("unused")
    public static String encode(String pIn) {
        StringBuffer out = new StringBuffer();
        try {
            int iLen = pIn.length();
            // Reserves room for the worst case of six output characters per input character.
            out.ensureCapacity(iLen * 6);
            for (int i = 0; i < iLen; i++) {
                char ch = pIn.charAt(i);
                // isLowerCase and isUpperCase also accept non-ASCII letters, so a character such
                // as 'é' passes through unescaped.
                if (Character.isDigit(ch) || Character.isLowerCase(ch) ||
                        Character.isUpperCase(ch)) {
                    out.append(ch);
                } else {
                    if (ch < 256) {
                        out.append("%");
                        // Hex digits are lowercase and padded to two places, so a space (32)
                        // becomes "%20" and a newline (10) becomes "%0a".
                        if (ch < 16)
                            out.append("0");
                        out.append(Integer.toString(ch, 16));
                    } else {
                        out.append("%u");
                        // Pads to four hex digits, so 0x4E2D becomes "%u4e2d" and 0x100 becomes
                        // "%u0100".
                        if (ch < 0x1000)
                            out.append("0");
                        out.append(Integer.toString(ch, 16));
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    @SuppressWarnings("unused")
    public static String decode(String url) {
        StringBuffer buf = new StringBuffer();
        int pos = 0, start = 0;
        char ch;
        buf.ensureCapacity(url.length());
        try {
            do {
                start = pos;
                pos = url.indexOf("%", start);
                // When pos equals start an escape begins here; otherwise the literal text up to
                // the next '%', or to the end of the string, is copied.
                if (pos == start) {
                    if (url.charAt(pos + 1) == 'u') {
                        try {
                            String s = url.substring(pos + 2, pos + 6);
                            // If a '%' lies among the four digits, only three are parsed and pos
                            // moves 5 places. For example, "%u4e2%20" yields the character 0x4e2,
                            // and the next escape is read from the following '%'.
                            if (s.contains("%")) {//如果发现%通过手动加5，还原原始的内容
                                s = url.substring(pos + 2, pos + 5);
                                pos += 5;
                            } else {
                                pos += 6;
                            }
                            ch = (char) (Integer.parseInt(s, 16));
                            buf.append(ch);
                        } catch (Exception e) {
                            // 无法解析的%u序列整体跳过
                            pos = start + 6;
                        }
                    } else {
                        // Exactly two hex digits are parsed. A malformed escape, or a '%' at the
                        // end of the string, throws, and the catch blocks below end decoding with
                        // the text built so far.
                        ch = (char) (Integer.parseInt(url.substring(pos + 1, pos + 3),
                                16));
                        buf.append(ch);
                        pos += 3;
                    }
                } else if (pos == -1) {
                    // No '%' remains, so the rest of the string is copied and the loop ends.
                    buf.append(url.substring(start));
                } else {
                    buf.append(url.substring(start, pos));
                }
            } while (pos != -1 && pos < url.length());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buf.toString();
    }
}
