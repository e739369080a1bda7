/*
 * Computes MD5 digests of strings as 32-character lowercase hex. md5Utf8Hex encodes the input as
 * UTF-8, while md5Hex uses the platform default charset, so the two can differ for non-ASCII
 * input. Both return null when hashing fails instead of throwing.
 */
package com.obdera.crypto;

import com.obdera.logger.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5编码，返回十六进制字符串
 *
 */
public class Md5Util {
	// MD5加密，返回十六进制小写字符串
	public static String md5Utf8Hex(String source) {
		try {
			MessageDigest messagedigest = MessageDigest.getInstance("MD5");
			messagedigest.reset();
			messagedigest.update(source.getBytes("UTF-8"));
			byte digestBytes[] = messagedigest.digest();
			StringBuffer stringbuffer = new StringBuffer();
			byte bytes[] = digestBytes;
			int i = bytes.length;
			for (int j = 0; j < i; j++) {
				byte b = bytes[j];
				// Integer.toHexString gives a single digit for values below 16, so a leading zero
				// keeps two digits per byte; 0x0A becomes "0a".
				if (Integer.toHexString(b & 0xff).length() == 1) {
					stringbuffer.append("0");
					stringbuffer.append(Integer.toHexString(b & 0xff));
				} else {
					stringbuffer.append(Integer.toHexString(b & 0xff));
				}
			}
			return stringbuffer.toString();
		} catch (NoSuchAlgorithmException nosuchalgorithmexception) {
			nosuchalgorithmexception.printStackTrace();
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		} catch (Exception exception)  {
		    exception.printStackTrace();
		    LogUtil.error("MD5",exception.toString());
		}
		return null;
	}

    /**
     * MD5加密,返回32位16进制数
     */
    public static String md5Hex(String source) {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(source.getBytes());
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < j; i++) {
                // Adding 256 maps a negative byte into 0 to 255, so -1 becomes 255 and is written
                // as "ff".
                int val = md[i];
                if (val < 0) {
                    val += 256;
                }
                if (val < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(val));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("MD5",e.toString());
        }
        return null;
    }
}
