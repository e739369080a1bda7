package com.obdera.framework.util;

/**
 * 字符串工具
 */
public class StringUtil2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * url followed by the params as query, e.g. ("/a", {b=1}) gives "/a?b=1"; values are URL-encoded.
     */
    public static String appendQueryParams(String url, java.util.Map<String, String> params) {
        StringBuilder sb = new StringBuilder(nullToEmpty(url));
        if (params != null) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=');
                try {
                    sb.append(java.net.URLEncoder.encode(nullToEmpty(entry.getValue()), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    sb.append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }
}
