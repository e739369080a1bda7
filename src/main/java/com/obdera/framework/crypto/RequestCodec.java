/*
 * Packs and unpacks DES payloads, using the default DesCipher key, in a URL-safe Base64 form. The
 * forms swap "+" for ".", "/" for "-" and "=" for "_". encodePassword applies that swap after
 * encrypting and Base64-encoding, and decodeRequestData undoes it before decoding and decrypting.
 * Failures are logged and give an empty string.
 */
package com.obdera.framework.crypto;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

public class RequestCodec {

	/**
	 * 解析返回数据
	 * 
	 * @param paramValue
	 * @return
	 */
	public static String decodeRequestData(String paramValue) {
		String result = "";
		try {
			if (StringUtil2.isNotEmpty(paramValue)) {
				DesCipher cipher = new DesCipher();
				// Restores the standard Base64 characters that the encoder side replaced.
				paramValue = paramValue.replace(".", "+");
				paramValue = paramValue.replace("-", "/");
				paramValue = paramValue.replace("_", "=");
				byte[] dest = com.obdera.crypto.Base64Decoder.decode(paramValue);
				byte[] resultStr = cipher.decrypt(dest);
				// The plaintext is read with the platform default charset.
				result = new String(resultStr);
			}
		} catch (Exception e) {
			Logger.error("getRequestData", e.toString());
		}
		return result;
	}

	/**
	 * 为密码加密
	 * 
	 * @param password
	 * @return
	 */
	public static String encodePassword(String password) {
		String pwd = "";
		try {
			if (password != null) {
				DesCipher cipher = new DesCipher();
				// The password is wrapped in fixed prefix and suffix text before encryption.
				String random = "<salt-prefix>" + password + "<salt-suffix>";
				byte[] resultStr = cipher.encrypt(random.getBytes());
				pwd = Base64Encoder.encodeBase64(resultStr);
				pwd = pwd.replace("+", ".");
				pwd = pwd.replace("/", "-");
				pwd = pwd.replace("=", "_");
			}
		} catch (Exception e) {
			Logger.error("getPasswordWithEncode", e.toString());
		}
		return pwd;
	}
}
