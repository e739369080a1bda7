/*
 * Compresses text with an LZW-style phrase dictionary, packs the variable-width codes into 15-bit
 * chunks stored as printable chars, and undoes this. compress emits each code through BitWriter,
 * and decompress reads codes back with BitReader while rebuilding the same dictionary. Both sides
 * must widen the code size at exactly the same step, or every later code is misread. Codes 0, 1
 * and 2 are reserved for an 8-bit literal, a 16-bit literal and end of stream.
 */
package com.pritaren.websocketclient.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LZ-based string compression (lz-string format), UTF-16 variant: 15 bits per output char, offset
 * by 32 so every char is valid text, followed by a space.
 */
public class LZString {

    public static String compressToUTF16(String input) {
        if (input == null) {
            return "";
        }
        return compress(input, 15) + " ";
    }

    public static String decompressFromUTF16(String compressed) {
        if (compressed == null) {
            return "";
        }
        // Null input gives an empty string but empty input gives null, so callers must check for
        // both.
        if (compressed.isEmpty()) {
            return null;
        }
        return decompress(compressed);
    }

    private static final class BitWriter {
        private final StringBuilder out = new StringBuilder();
        private final int bitsPerChar;
        private int value;
        private int position;

        BitWriter(int bitsPerChar) {
            this.bitsPerChar = bitsPerChar;
        }

        /** writes the low `count` bits of v, least significant first */
        void write(int v, int count) {
            for (int i = 0; i < count; i++) {
                // Bits are shifted in from the right, so the first bit written ends up highest in
                // its char; BitReader reads from that top bit down.
                value = (value << 1) | (v & 1);
                v >>= 1;
                // For 15 bits per char a char completes at position 14, so value spans 0..32767
                // and the appended char spans 32..32799.
                if (position == bitsPerChar - 1) {
                    position = 0;
                    out.append((char) (value + 32));
                    value = 0;
                } else {
                    position++;
                }
            }
        }

        /**
         * Shifts in zero bits up to the char boundary and appends that char; from an aligned
         * position it still appends one char of all zero bits, so it must be the last call.
         */
        String finish() {
            while (true) {
                value <<= 1;
                if (position == bitsPerChar - 1) {
                    out.append((char) (value + 32));
                    break;
                }
                position++;
            }
            return out.toString();
        }
    }

    private static String compress(String input, int bitsPerChar) {
        Map<String, Integer> dictionary = new HashMap<>();
        Set<String> toCreate = new HashSet<>();
        BitWriter writer = new BitWriter(bitsPerChar);
        String w = "";
        // Shared with writeCode and enlarge: [0] counts codes left before the width grows, [1] is
        // the next free code, and [2] is the current width in bits.
        int[] state = {2, 3, 2}; // enlargeIn, dictSize, numBits
        for (int i = 0; i < input.length(); i++) {
            String c = String.valueOf(input.charAt(i));
            // A first-seen char gets a code now but is kept in toCreate, so its first use goes out
            // as a literal, because the reader has no entry for it yet.
            if (!dictionary.containsKey(c)) {
                dictionary.put(c, state[1]++);
                toCreate.add(c);
            }
            String wc = w + c;
            if (dictionary.containsKey(wc)) {
                w = wc;
            } else {
                writeCode(w, dictionary, toCreate, writer, state);
                dictionary.put(wc, state[1]++);
                w = c;
            }
        }
        // For empty input w stays empty, so only the end code 2 is written, in 2 bits.
        if (!w.isEmpty()) {
            writeCode(w, dictionary, toCreate, writer, state);
        }
        writer.write(2, state[2]);
        return writer.finish();
    }

    private static void writeCode(String w, Map<String, Integer> dictionary, Set<String> toCreate,
                                  BitWriter writer, int[] state) {
        // A literal advances the width counter twice, once here and once below, matching the two
        // steps decompress counts for it. For "aa": flag 0 in 2 bits plus 8 bits of a; the
        // countdown goes 2, 1, 0 and the width becomes 3 with 4 left; the second a is code 3 in 3
        // bits, then the end code follows.
        if (toCreate.contains(w)) {
            char ch = w.charAt(0);
            if (ch < 256) {
                writer.write(0, state[2]);
                writer.write(ch, 8);
            } else {
                writer.write(1, state[2]);
                writer.write(ch, 16);
            }
            enlarge(state);
            toCreate.remove(w);
        } else {
            writer.write(dictionary.get(w), state[2]);
        }
        enlarge(state);
    }

    /**
     * At zero the width grows by one bit and the new countdown is 2 to the old width; for example,
     * width 2 becomes 3 with 4 codes left.
     */
    private static void enlarge(int[] state) {
        state[0]--;
        if (state[0] == 0) {
            state[0] = 1 << state[2];
            state[2]++;
        }
    }

    private static final class BitReader {
        private final String in;
        private int value;
        private int position = 16384;
        private int index = 1;

        BitReader(String in) {
            this.in = in;
            this.value = in.charAt(0) - 32;
        }

        int read(int count) {
            int bits = 0;
            for (int power = 0; power < count; power++) {
                int bit = value & position;
                position >>= 1;
                if (position == 0) {
                    position = 16384;
                    value = index < in.length() ? in.charAt(index) - 32 : 0;
                    index++;
                }
                if (bit > 0) {
                    bits |= 1 << power;
                }
            }
            return bits;
        }
    }

    private static String decompress(String in) {
        // Three null slots line dictionary indices up with the reserved codes, so the first real
        // entry is index 3, as in compress.
        List<String> dictionary = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            dictionary.add(null);
        }
        BitReader reader = new BitReader(in);
        // Width 3 with 4 codes left before widening is where compress stands after its first code,
        // which is always a literal read at width 2.
        int enlargeIn = 4;
        int numBits = 3;
        String c;
        switch (reader.read(2)) {
            case 0:
                c = String.valueOf((char) reader.read(8));
                break;
            case 1:
                c = String.valueOf((char) reader.read(16));
                break;
            default:
                return "";
        }
        dictionary.add(c);
        String w = c;
        StringBuilder result = new StringBuilder(c);
        while (true) {
            if (reader.index > in.length()) {
                return "";
            }
            int code = reader.read(numBits);
            switch (code) {
                case 0:
                case 1:
                    dictionary.add(String.valueOf((char) reader.read(code == 0 ? 8 : 16)));
                    code = dictionary.size() - 1;
                    enlargeIn--;
                    break;
                case 2:
                    return result.toString();
                default:
                    break;
            }
            if (enlargeIn == 0) {
                enlargeIn = 1 << numBits;
                numBits++;
            }
            String entry;
            if (code < dictionary.size() && dictionary.get(code) != null) {
                entry = dictionary.get(code);
            } else if (code == dictionary.size()) {
                entry = w + w.charAt(0);
            } else {
                return null;
            }
            result.append(entry);
            dictionary.add(w + entry.charAt(0));
            enlargeIn--;
            w = entry;
            if (enlargeIn == 0) {
                enlargeIn = 1 << numBits;
                numBits++;
            }
        }
    }
}
