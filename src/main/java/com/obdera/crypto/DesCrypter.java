/*
 * Holds two DES ciphers, one for encryption and one for decryption, both initialised in the
 * constructor with the same key built from the key string. encrypt and decrypt each run doFinal
 * over a whole array using the provider's default DES transformation.
 */
package com.obdera.crypto;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCrypter {
    // DES加密算法
    private Cipher encryptCipher = null;

    // DES解密算法
    private Cipher decryptCipher = null;

    private static String defaultKey = "KEY_PLACEHOLDER";

    public DesCrypter() throws Exception {
        this(defaultKey);
    }

    /**
     * 构造方法，使用指定密钥
     */
    public DesCrypter(String key) throws Exception {
        Security.addProvider(new CipherProvider());
        Key k = buildKey(key.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, k);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, k);
    }

    public byte[] encrypt(byte[] input) throws Exception {
        return encryptCipher.doFinal(input);
    }

    public byte[] decrypt(byte[] input) throws Exception {
        return decryptCipher.doFinal(input);
    }

    private Key buildKey(byte[] buf) throws Exception {
        byte[] keyBytes = new byte[8];
        // At most eight bytes are copied: shorter keys are padded with zero bytes and longer ones
        // are truncated, so "abc" becomes its three bytes followed by five zeros.
        for (int i = 0; i < buf.length && i < keyBytes.length; i++) {
            keyBytes[i] = buf[i];
        }
        SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
        return key;
    }
}
