/*
 * Builds one DES encrypting Cipher and one decrypting Cipher per instance from an 8-byte key cut
 * from the key string, then reuses them for every call. The no-argument constructor uses the
 * built-in default key.
 */
package com.obdera.framework.crypto;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *   DES加密、解密
 *     
 */
public class DesCipher {
	/**
     * 默认密钥
     */
	private static String DEFAULT_KEY = "<des-key>";
	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	public DesCipher(String key) throws Exception {
		// 注册安全提供者
		Security.addProvider(new CryptoProvider());
		// Key bytes come from the platform default charset; a null key throws here.
		Key deskey = buildKey(key.getBytes());

		// 生成并初始化cipher(加密时采用)
		encryptCipher = Cipher.getInstance("DES");
		// Both ciphers share one key, so decrypt reverses encrypt only on the same instance or on
		// one built from the same first 8 key bytes.
		encryptCipher.init(Cipher.ENCRYPT_MODE, deskey);

		// 生成并初始化cipher(解密时采用)
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, deskey);
	}

	public DesCipher() throws Exception {
		this(DEFAULT_KEY);
	}

	/**
	 * 加密数据
	 * 
	 * @param src
	 * @return
	 * @throws Exception
	 */
	public byte[] encrypt(byte[] src) throws Exception {
		// 使用相应cipher执行加密操作
		return encryptCipher.doFinal(src);
	}

	/**
	 * 解密数据
	 * 
	 * @param buf
	 * @return
	 * @throws Exception
	 */
	public byte[] decrypt(byte[] buf) throws Exception {
		// 使用相应cipher执行解密操作
		return decryptCipher.doFinal(buf);
	}
	/**
	 * 转换密匙，取前8个字节，不足补0
	 * 
	 * @param key
	 * @return
	 * @throws Exception
	 */
	private Key buildKey(byte[] key) throws Exception {
		byte[] tmp = null;
		tmp = new byte[8];
		// Copies at most 8 bytes and leaves the rest zero. For example, "abc" becomes a, b, c
		// followed by five zero bytes, and any two keys with the same first 8 bytes give the same
		// key.
		for (int i = 0; i < key.length && i < tmp.length; i++)
			tmp[i] = key[i];
		return new SecretKeySpec(tmp, "DES");
	}
}
