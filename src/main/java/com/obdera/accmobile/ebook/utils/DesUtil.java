/*
 * Encrypts strings with DES under a string key and returns Base64 text, and reverses that. encrypt
 * turns the text and key into bytes with the platform default charset, encrypts them and
 * Base64-encodes the result through Base64Decoder.encode. decrypt Base64-decodes, decrypts and
 * rebuilds the string. The two sides only match when they use the same key and the same default
 * charset.
 */
package com.obdera.accmobile.ebook.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import com.obdera.crypto.Base64Decoder;

public class DesUtil {

    public static String encrypt(String data, String key) throws Exception {
        // Both data and key must be non-null. DESKeySpec uses the first 8 key bytes and throws
        // InvalidKeyException if the key has fewer than 8.
        byte[] bt = encryptBytes(data.getBytes(), key.getBytes());
        String strs = Base64Decoder.encode(bt);
        return strs;
    }

    /**
     * The plain "DES" transformation takes the provider's default mode and padding. decryptBytes
     * asks for the same name, so its output reverses this one.
     */
    private static byte[] encryptBytes(byte[] data, byte[] key) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(data);
    }

    /**
     * description：解密
     */
    public static String decrypt(String data, String key) throws Exception {
        // A null input returns null. A null key still fails at key.getBytes().
        if (data == null)
            return null;
        byte[] buf = Base64Decoder.decode(data);
        byte[] bt = decryptBytes(buf, key.getBytes());
        // The bytes are decoded with the default charset, which mirrors the getBytes call in
        // encrypt.
        return new String(bt);
    }

    private static byte[] decryptBytes(byte[] data, byte[] key) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密钥数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(data);
    }
}
