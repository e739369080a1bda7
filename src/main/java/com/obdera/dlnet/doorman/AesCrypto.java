/*
 * Builds a random 16-character key for one doorman request and encrypts text under it through
 * com.obdera.crypto.AesCrypto, returning null instead of throwing when that fails.
 */
package com.obdera.dlnet.doorman;

import java.security.SecureRandom;

/**
 * AES for the doorman requests: a fresh random key per request, text encrypted with it.
 */
public class AesCrypto {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * 16 random letters and digits.
     */
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            // Each of the 16 characters is picked uniformly from the 62 letters and digits in
            // CHARS.
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }

    /**
     * Hex cipher text of text under key (see com.obdera.crypto.AesCrypto); null when it fails.
     */
    public static String encryptText(String text, String key) {
        try {
            // The delegate takes the key first and the text second, the reverse of this method's
            // parameters.
            return com.obdera.crypto.AesCrypto.encryptText(key, text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
