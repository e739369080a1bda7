/*
 * Encodes and decodes Base64 with the standard alphabet. encode packs each group of up to three
 * bytes into a 24-bit integer and emits four characters, using '=' to pad a short final group.
 * decode collects the output of decodeTo in a buffer. decodeTo skips whitespace between
 * four-character groups, maps each character through decodeSextet, and stops at the first group
 * containing '='.
 */
package com.obdera.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Decoder {
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    public static String encode(byte[] data) {
        // The capacity is the exact output length of four characters per started three-byte group,
        // so 5 bytes give (5+2)/3*4 = 8.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int n = Math.min(3, data.length - i);
            // For the two bytes 0x4D 0x61, n is 2 and tri is 0x4D6100, which produces sextets 19,
            // 22 and 4 and encodes as "TWE=".
            int tri = (data[i] & 255) << 16;
            if (n > 1) tri |= (data[i + 1] & 255) << 8;
            if (n > 2) tri |= data[i + 2] & 255;
            sb.append(alphabet[(tri >> 18) & 63]).append(alphabet[(tri >> 12) & 63]);
            sb.append(n > 1 ? alphabet[(tri >> 6) & 63] : '=').append(n > 2 ? alphabet[tri & 63] : '=');
        }
        return sb.toString();
    }

    private static int decodeSextet(char ch) {
        if ('A' <= ch && ch <= 'Z') {
            return ch - 'A';
        } else if ('a' <= ch && ch <= 'z') {
            return ch - 'a' + 26;
        } else if ('0' <= ch && ch <= '9') {
            return ch - '0' + 52;
        } else if (ch == '+') {
            return 62;
        } else if (ch == '/') {
            return 63;
        } else if (ch == '=') {
            // '=' counts as zero so that a padded group still parses; decodeTo stops after writing
            // the bytes that group carries.
            return 0;
        } else {
            // Any other character, including whitespace inside a group, throws.
            throw new RuntimeException("unexpected code: " + ch);
        }
    }

    /**
     * Decodes a BASE-64 encoded stream to recover the original data. White
     * space before and after will be trimmed away, but no other manipulation of
     * the input will be performed.
     *
     * @param s
     *            a BASE64 encoded string.
     * @return An array containing the decoded data bytes.
     */
    @SuppressWarnings("unused")
    public static byte[] decode(String s) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Base64Decoder.decodeTo(s, baos);
        } catch (IOException e1) {
            // The IOException is rethrown unchecked and without its cause.
            throw new RuntimeException();
        }
        byte[] buf = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf;
    }

    private static void decodeTo(String s, OutputStream os) throws IOException {
        int i = 0, len = s.length();
        while (true) {
            // Characters at or below space, such as tabs, newlines and other control characters,
            // are skipped only between groups.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }
            // Each group needs four characters; if the input ends partway through a group, a
            // StringIndexOutOfBoundsException is thrown.
            int tri = (decodeSextet(s.charAt(i)) << 18)
                    + (decodeSextet(s.charAt(i + 1)) << 12)
                    + (decodeSextet(s.charAt(i + 2)) << 6)
                    + (decodeSextet(s.charAt(i + 3)));
            os.write((tri >> 16) & 255);
            // '=' in the third position means the group holds one byte, and '=' in the fourth
            // means two bytes. Anything after the padded group is ignored.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            os.write(tri & 255);
            i += 4;
        }
    }
}
