/*
 * String helpers for null handling, comma joining and URLs. They build query strings with UTF-8
 * encoded values, force https and check for a scheme-led address. postForm is a blocking form POST
 * that reuses buildUrl for its body and StreamUtils.readToString for the reply. Null input mostly
 * maps to "" or passes through, but join needs a non-null list.
 */
package com.obdera.framework.util;

/**
 * 字符串工具
 */
public class StringUtil2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The items joined with commas ("" for none). */
    public static String join(java.util.List<String> items) {
        StringBuilder sb = new StringBuilder();
        // A null element is appended as the text "null".
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 在地址后拼上参数：url?k1=v1&k2=v2（值按 UTF-8 编码）；地址中已有 ? 时以 & 接上
     */
    public static String buildUrl(String url, java.util.Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Example: buildUrl("a?x=1", {k: "v w"}) gives "a?x=1&k=v+w". Keys are appended unencoded,
        // a null value becomes "k=", and order follows the map's iteration order.
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=');
            try {
                // UTF-8 is a required charset on every Java platform, so the empty catch is not
                // reached in practice.
                sb.append(java.net.URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
            sep = '&';
        }
        return sb.toString();
    }

    public static String appendParams(String url, java.util.Map<String, String> params) {
        return buildUrl(url, params);
    }

    public static String encodeParam(String value) {
        try {
            return java.net.URLEncoder.encode(nullToEmpty(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return nullToEmpty(value);
        }
    }

    /**
     * 统一编号的写法：去掉首尾空白，null 记为空串
     */
    public static String normalize(String id) {
        return nullToEmpty(id).trim();
    }

    /**
     * 把 http 地址换成 https 地址；其他地址不变
     */
    public static String toHttps(String url) {
        return url != null && url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
    }

    /**
     * 同步表单POST（不可在主线程调用），返回响应正文；失败返回空串
     */
    public static String postForm(String url, java.util.Map<String, String> params) {
        java.net.HttpURLConnection conn = null;
        try {
            // With "" as the base, buildUrl gives "?k=v&..."; dropping the leading ? leaves a form
            // body. Empty params give "".
            String body = buildUrl("", params);
            body = body.startsWith("?") ? body.substring(1) : body;
            conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(body.getBytes("UTF-8"));
            // Any status other than 200, including other 2xx codes, yields "", the same as a
            // failure.
            if (conn.getResponseCode() != java.net.HttpURLConnection.HTTP_OK) {
                return "";
            }
            // readToString closes the input stream, and disconnect in finally releases the
            // connection on every path.
            return StreamUtils.readToString(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * An address worth handling: not empty and led by a scheme (http:, https:, tel: ...).
     */
    public static boolean isValidUrl(String url) {
        return url != null && url.trim().matches("[a-zA-Z][a-zA-Z0-9+.-]*:.+");
    }
}
