/*
 * Round-trip and known-value checks for the crypto helpers: DES data in file-safe Base64, the
 * Base64 codec against the JDK encoder, AES text, MD5 hex, and two URL codecs that write %uXXXX
 * escapes.
 */
package com.obdera.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obdera.common.RequestDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void requestDecoderTurnsFileSafeDesDataBackIntoText() throws Exception {
        // Encrypts, Base64-encodes, then swaps '+', '/' and '=' for '.', '-' and '_', so
        // RequestDecoder must undo both steps.
        String wire = Base64Decoder.encode(new DesCrypter().encrypt("{\"code\":1}".getBytes()))
                .replace("+", ".").replace("/", "-").replace("=", "_");
        assertEquals("{\"code\":1}", RequestDecoder.decode(wire));
        // Empty input and input that is not DES data both give an empty string rather than an
        // exception.
        assertEquals("", RequestDecoder.decode(""));
        assertEquals("", RequestDecoder.decode("not-des"));
    }

    @Test
    public void base64EncodeMatchesTheDecoderForEveryPaddingLength() {
        // Inputs of one to four bytes cover two padding characters, one, none, and a new group
        // with two again.
        for (String s : new String[]{"a", "ab", "abc", "abcd"}) {
            assertEquals(java.util.Base64.getEncoder().encodeToString(s.getBytes()), Base64Decoder.encode(s.getBytes()));
            assertEquals(s, new String(Base64Decoder.decode(Base64Decoder.encode(s.getBytes()))));
        }
    }

    @Test
    public void aesTextRoundTripsAndRefusesEmptyInput() throws Exception {
        String password = "0123456789abcdef";
        String cipher = AesCrypto.encryptText(password, "课堂");
        assertNotEquals("课堂", cipher);
        assertEquals("课堂", AesCrypto.decryptText(password, cipher));
        try {
            // An empty password must throw; fail() throws an AssertionError, which is not an
            // Exception, so the catch below cannot swallow it.
            AesCrypto.encryptText("", "x");
            org.junit.Assert.fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void md5AndUrlCodecOnKnownValues() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc").toLowerCase());
        String encoded = UrlCodec.encode("a b中");
        // A space becomes %20 and a non-ASCII character becomes %u followed by four lowercase hex
        // digits.
        assertEquals("a%20b%u4e2d", encoded);
        assertEquals("a b中", UrlCodec.decode(encoded));
    }

    @Test
    public void urlCodecRoundTripsACombiningMarkBeforeAHexLetter() {
        // A combining accent is escaped as %u0301 and is followed by 'c', itself a hex digit, so
        // each decoder must read exactly four digits after %u.
        String word = "e\u0301clair";
        assertEquals(word, UrlCodec.decode(UrlCodec.encode(word)));
        assertEquals(word, com.obdera.framework.crypto.UrlCodec.unescape(
                com.obdera.framework.crypto.UrlCodec.escape(word)));
    }
}
