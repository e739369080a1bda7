/*
 * Wraps the JCA RSA cipher to encrypt short strings with a public key given as Base64 X.509 data,
 * returning Base64 text. parsePublicKey turns the stored key string into a key object, and
 * encryptToBase64 turns the text into bytes and encodes the result. encryptBlocks splits input
 * longer than one RSA block into chunks and joins their ciphertexts in order.
 */
package com.obdera.dlnet.doorman;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

import com.obdera.crypto.Base64Decoder;

/**
 * RSA加解密工具类
 */

public class RsaUtils {
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Used only to size the input chunks; the cipher itself follows whatever size the key object
     * has.
     */
    private static int KEY_SIZE = 1024;


    /**
     * 根据公钥Base64密文得到公钥对象
     */
    public static RSAPublicKey parsePublicKey(String publicKeyStr) {
        // Any decode or key-spec failure is swallowed and yields null, which encryptToBase64 then
        // treats as nothing to encrypt.
        RSAPublicKey rsaPublicKey = null;
        try {
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64Decoder.decode(publicKeyStr));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);
            return rsaPublicKey;
        } catch (Exception e) {
            return rsaPublicKey;
        }
    }

    /**
     * 公钥/私钥加密成Base64密文
     */
    public static String encryptToBase64(String cleartext, Key key) {
        if (key == null || cleartext == null) {
            return null;
        }
        // getBytes without a charset uses the platform default encoding.
        byte[] textByte = cleartext.getBytes();
        try {
            byte[] bytes = encryptBlocks(key, textByte);
            return new String(Base64.encodeBase64(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 公钥/私钥加密
     */
    public static byte[] encryptBlocks(Key key, byte[] bytes) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        //每块可加密的最大长度：密钥字节数减去PKCS1填充的11字节
        int INPUT_LEN = KEY_SIZE / Byte.SIZE - 11;

        int inputLen = bytes.length;
        int offSet = 0;
        byte[] cache;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > INPUT_LEN) {
                cache = cipher.doFinal(bytes, offSet, INPUT_LEN);
            } else {
                cache = cipher.doFinal(bytes, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count rather than incremented, giving 0, 117
            // and 234 in the example above. The loop ends once the offset reaches or passes the
            // input length.
            offSet = i * INPUT_LEN;
        }
        byte[] encryptData = out.toByteArray();
        out.close();
        return encryptData;
    }
}
