/*
 * Decrypts Base64 text that was encrypted with DES in CBC mode with no padding, using the fixed
 * initialization vector held in iv. The input is decoded with Base64Decoder, and the plaintext
 * bytes are returned as a String in the platform default charset.
 */
package com.obdera.crypto;

import com.obdera.framework.util.StringUtils;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * desCrypto DES壳加密，CBC模式
 *
 */
public class DesDecryptor {
    // DES解密向量
    private static byte[] iv = new byte[]{(byte) 0x66, (byte) 0x59,
            (byte) 0x66, (byte) 0x68, (byte) 0x48, (byte) 0x65, (byte) 0x44,
            (byte) 0x6D};

    /**
     * DES解密
     *
     * @param data
     *            需要解密的数据
     * @param key
     *            解密的密钥,必须是8个字符,否则抛出异常
     * @return 解密后的文本
     * @throws Exception
     */
    public static String decrypt(String data, String key)
            throws BadPaddingException, Exception {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(data))
            throw new Exception();
        // Under NoPadding the decoded length must be a multiple of 8 bytes or doFinal throws, and
        // any fill bytes in the plaintext stay in the returned string.
        byte[] enBytes = Base64Decoder.decode(data);
        IvParameterSpec iv1 = new IvParameterSpec(iv);
        // The bytes of the key string are used as they are, without the padding or truncation that
        // DesCrypter.buildKey applies.
        SecretKeySpec key1 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key1, iv1);
        byte[] decryptbyte = cipher.doFinal(enBytes);
        return new String(decryptbyte);
    }
}
