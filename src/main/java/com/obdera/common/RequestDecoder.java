/*
 * Turns an encoded request string back into plain text. It restores the standard Base64
 * characters, decodes them, and decrypts the bytes with DesCrypter.
 */
package com.obdera.common;

import com.obdera.crypto.DesCrypter;
import com.obdera.logger.LogUtil;
import com.obdera.crypto.Base64Decoder;
import com.obdera.framework.util.StringUtils;

public class RequestDecoder {

    /**
     * 解请求数据
     *
     * @param msg 字符串
     * @return String 字符串
     */
    public static String decode(String msg) {
        String result = "";
        // Any decode or decrypt failure is logged and returns "", the same as null or empty input.
        try {
            if (StringUtils.isNotEmpty(msg)) {
                DesCrypter decrypter = new DesCrypter();
                // The three replacements map a URL-friendly form back to standard Base64, for
                // example "ab.c_" becomes "ab+c=".
                msg = msg.replace(".", "+");
                msg = msg.replace("-", "/");
                msg = msg.replace("_", "=");
                byte bytes[] = Base64Decoder.decode(msg);
                bytes = decrypter.decrypt(bytes);
                // new String(bytes) uses the platform default charset.
                result = new String(bytes);
            }
        } catch (Exception e) {
            LogUtil.error("getRequestData", e.toString());
        }
        return result;
    }
}
