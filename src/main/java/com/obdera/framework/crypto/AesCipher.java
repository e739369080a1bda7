/*
 * Turns a text seed into an AES key and uses it to encrypt or decrypt strings, byte arrays and one
 * read of a stream written to a file. Every public entry point first passes the seed bytes through
 * generateKey and then hands the raw key to doEncrypt or doDecrypt. String ciphertext travels as
 * uppercase hex, produced by bytesToHex and read back by hexToBytes. Key derivation depends on the
 * Android API level, so a ciphertext decrypts only where the same seed yields the same key.
 */
package com.obdera.framework.crypto;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 * 
 */
public class AesCipher {

	/**
	 * 加密
	 * 
	 * @param seed
	 *            加密key值
	 * @param cleartext
	 *            明文字符串
	 * @return 密文字符串
	 * @throws Exception
	 * @throws BadPaddingException
	 */
	public static String encrypt(String seed, String cleartext)
			throws BadPaddingException, Exception {
		// Both arguments are required; an empty one raises a bare Exception with no message.
		if (StringUtil2.isEmpty(seed) || StringUtil2.isEmpty(cleartext)) {
			throw new Exception();
		}
		// getBytes uses the platform default charset, so encrypt and decrypt must run under the
		// same charset to derive the same key.
		byte[] rawKey = generateKey(seed.getBytes());
		byte[] result = doEncrypt(rawKey, cleartext.getBytes());
		// Each ciphertext byte becomes two uppercase hex characters, so 16 ciphertext bytes give
		// 32 characters.
		return bytesToHex(result);
	}

	/**
	 * 使用密钥二进制流加密
	 * 
	 * @param seed
	 * @param clear
	 * @return
	 * @throws BadPaddingException
	 * @throws Exception
	 */
	public static byte[] encryptWithKey(String seed, byte[] clear)
			throws BadPaddingException, Exception {
		// Only the seed is checked; clear is passed to the cipher as given.
		if (StringUtil2.isEmpty(seed)) {
			throw new Exception();
		}
		byte[] rawKey = generateKey(seed.getBytes());
		byte[] result = doEncrypt(rawKey, clear);

		return result;
	}

	/**
	 * 解密
	 * 
	 * @param seed
	 *            加密key值
	 * @param encrypted
	 *            16进制密文字符串
	 * @return 明文字符串
	 * @throws Exception
	 */
	public static String decrypt(String seed, String encrypted) throws Exception {
		if (StringUtil2.isEmpty(seed) || StringUtil2.isEmpty(encrypted)) {
			throw new Exception();
		}
		byte[] rawKey = generateKey(seed.getBytes());
		// Two hex characters make one byte; a trailing odd character is ignored.
		byte[] enc = hexToBytes(encrypted);
		byte[] result = doDecrypt(rawKey, enc);
		// Decoded with the default charset to mirror the getBytes call in encrypt.
		return new String(result);
	}

	/**
	 * 流加密(文件)，只读取一次输入
	 * 
	 * @param inputStream
	 *            输入的inputStream
	 * @param file
	 *            目标文件
	 * @param key
	 *            加密key值
	 * @return true false
	 */
	public static boolean encryptToFile(InputStream inputStream, File file, String key) {
		try {
			if (StringUtil2.isEmpty(key)) {
				return false;
			}
			if (file == null) {
				return false;
			}
			file.createNewFile();// 创建目标文件
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			RandomAccessFile endFile = new RandomAccessFile(file, "rwd");
			int length = -1;
			byte[] buffer = new byte[1024];
			// Exactly one read of at most 1024 bytes is encrypted; anything the stream holds
			// beyond that first read is not. If the first read yields nothing, true is still
			// returned with the file left as created.
			if ((length = inputStream.read(buffer)) > 0) {
				output.write(buffer, 0, length);
				buffer = output.toByteArray();
				byte[] encrypt = encryptWithKey(key, buffer);
				// Writes from the start of the file; "rwd" mode makes each content write reach
				// storage synchronously.
				endFile.seek(0L);
				endFile.write(encrypt);
				endFile.close();
				output.close();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("AES", e.toString());
			return false;
		}
	}

	/**
	 * 生成key
	 * 
	 * @param key
	 *            加密key值
	 * @return 密钥byte[]
	 * @throws Exception
	 */
	public static byte[] generateKey(byte[] key) throws Exception {
		// From API 28 on, the seed bytes are themselves the AES key, so their length must be a
		// valid AES key size or cipher init throws.
		if (android.os.Build.VERSION.SDK_INT >= 28) {
			// API 28及以上：以种子对自身加密的结果作为密钥
			return doEncrypt(key, key);
		} else {
			// Below API 28, a SHA1PRNG seeded before first use gives a repeatable stream, so the
			// same seed always yields the same 128-bit key.
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;
			// The three ranges cover every level below 28, so sr is always set before setSeed.
			if (android.os.Build.VERSION.SDK_INT < 17) {
				sr = SecureRandom.getInstance("SHA1PRNG");
			} else if (android.os.Build.VERSION.SDK_INT >= 17
					&& android.os.Build.VERSION.SDK_INT <= 23) {
				// API 17-23 使用Crypto提供者的SHA1PRNG
				sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			} else if (android.os.Build.VERSION.SDK_INT > 23
					&& android.os.Build.VERSION.SDK_INT < 28) {
				// API 24 to 27 get SHA1PRNG through the local SecureRandomProvider, which maps the
				// algorithm to a named implementation class.
				sr = SecureRandom.getInstance("SHA1PRNG",
						new SecureRandomProvider());
			}
			sr.setSeed(key);
			// 128 bits gives a 16-byte raw key.
			kgen.init(128, sr);
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();
			return raw;
		}
	}

	private static byte[] doEncrypt(byte[] rawKey, byte[] src)
			throws BadPaddingException, Exception {
		// AES对称加密
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		// The bare "AES" transformation leaves mode and padding to the provider defaults;
		// doDecrypt must request the same string.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		return cipher.doFinal(src);
	}

	private static byte[] doDecrypt(byte[] rawKey, byte[] src)
			throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(src);
	}

	/**
	 * 16进制字符串转换为byte数组
	 * 
	 * @param data
	 *            16进制字符串
	 * @return byte数组
	 */
	private static byte[] hexToBytes(String data) {

		int k = 0;
		// k counts output bytes while i advances two characters per byte. For example, "0AFF"
		// gives {0x0A, -1}, because Integer.valueOf("FF", 16) is 255 and byteValue wraps it to -1.
		byte[] results = new byte[data.length() / 2];
		for (int i = 0; k < results.length;) {
			results[k] = Integer.valueOf(data.substring(i, i + 2), 16)
					.byteValue();
			i = i + 2;
			k++;
		}
		return results;
	}

	/**
	 * byte数组转16进制字符串
	 * 
	 * @param data
	 * @return
	 */
	public static String bytesToHex(byte[] data) {
		// A null array gives an empty string rather than throwing.
		if (data == null) {
			return "";
		}
		int len = data.length;
		StringBuffer buf = new StringBuffer(len * 2);
		for (int i = 0; i < data.length; i++) {
			appendHex(buf, data[i]);

		}
		return buf.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		final String HEX = "0123456789ABCDEF";
		// Masks each nibble after the sign-extending shift. For example, (byte)0xA5 is -91: b >> 4
		// is -6, and -6 & 0x0f is 10, giving 'A'; b & 0x0f is 5, giving "A5".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private static class SecureRandomProvider extends Provider {
		private SecureRandomProvider() {
			super("Crypto", 1.0,
					"HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
			put("SecureRandom.SHA1PRNG",
					"org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
			put("SecureRandom.SHA1PRNG ImplementedIn", "Software"); //$NON-NLS-1$
		}
	}


}
