/*
 * Builds a time-stamped, MD5-signed query URL for a payment order and fetches a URL's response
 * body over HTTP GET. WxPayTask calls buildSignedUrl and passes its result straight to httpGet. A
 * null URL from a failed parameter check therefore shows up in httpGet as a logged error and a
 * null return. Each httpGet call builds a fresh client, so nothing is shared between calls.
 */
package com.obdera.pay.wechat;

import android.text.TextUtils;
import android.util.Log;

import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class PayNetwork {
    /**
     * Returns the body as a string only for a 200 status with a non-empty entity. An empty body, a
     * non-200 status, any exception, or a null or empty URL all yield null.
     */
    public static String httpGet(String url) {
        String str = null;
        if (url != null && url.length() != 0) {
            HttpClient httpClient = createHttpClient();
            HttpGet httpGet = new HttpGet(url);
            // Every request carries an authorization header whose value comes from PhoneUtil.
            httpGet.setHeader("authorization", PhoneUtil.getAppKeyAndVersion());
            try {
                HttpResponse execute = httpClient.execute(httpGet);
                if (execute.getStatusLine().getStatusCode() == 200) {
                    byte[] toByteArray = EntityUtils.toByteArray(execute.getEntity());
                    if (toByteArray != null) {
                        if (toByteArray.length != 0) {
                            // The bytes are decoded with the platform default charset, not the
                            // UTF-8 content charset set on the client params.
                            str = new String(toByteArray);
                        }
                    }
                } else {
                    Log.e("WXPayer", "httpGet fail, status code = " + execute.getStatusLine().getStatusCode());
                    return null;
                }
            } catch (Exception e) {
                Log.e("WXPayer", "httpGet exception, e = " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        } else {
            Log.e("WXPayer", "httpGet, url is null");
            return str;
        }
        return str;
    }

    /**
     * Registers plain sockets on port 80 and the default SSL factory on 443 behind a thread-safe
     * connection manager, using HTTP/1.1 and a UTF-8 content charset. If any of these steps
     * throws, a default client is returned instead.
     */
    private static HttpClient createHttpClient() {
        HttpClient httpClient;
        try {
            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry), basicHttpParams);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * Returns null when bankId or totalFee is empty. Otherwise it adds time, totalFee, bankId and
     * pkey as query parameters to url.
     */
    public static String buildSignedUrl(String url, String secretKey, String bankId, String totalFee, String extraParam) {
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(totalFee)) {
            Log.e("WXPay", String.format("param has null.bankId=%s,totalFee=%s", new Object[] { bankId, totalFee }));
            return null;
        }
        HashMap hashMap = new HashMap();
        // The same formatted time string is both sent as a parameter and signed, so the two always
        // match.
        String formatDateTime = DateUtil.formatDateTime(new Date());
        hashMap.put("time", formatDateTime);
        hashMap.put("totalFee", totalFee);
        hashMap.put("bankId", bankId);

        // signature over bankId, totalFee, time and the key
        hashMap.put("pkey", Md5Util.md5Utf8Hex(new StringBuilder(String.valueOf(bankId)).append(totalFee).append(formatDateTime).append(secretKey).toString()));

        // pkey is the MD5 hex of the values joined with no separators, in the order bankId,
        // totalFee, time, key. For example, bankId "7", totalFee "100" and time T sign the string
        // "7100" + T + secretKey.
        return StringUtil2.buildUrl(url, hashMap);
    }
}
