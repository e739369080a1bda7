/*
 * Fetches the text body of an HTTP GET as a String, using java.net.HttpURLConnection for a bare
 * URL and Apache's DefaultHttpClient when a Host header value is given. The map-taking overloads
 * turn their parameters into a query string and then delegate to the matching transport. Both
 * transports share the instance field mRetryCount as a recursion guard. An I/O failure raises the
 * count and calls the same method again, and that nested call returns an empty string at once; the
 * count is then set back to zero. Because the count is unsynchronized instance state, concurrent
 * calls on one instance can see each other's counts.
 */
package com.android.volley.ex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 封装了http请求和处理
 */

public class HttpClient {
    /**
     * Shared by every getJson overload; mRetryCount below is per instance and is reset when a call
     * finishes, so a failure only limits retries within that call.
     */
    private static final String TAG = HttpClient.class.getSimpleName();
    private final static String FORMAT = "第%d次请求:%s";
    private final static int MAX_REQUEST_COUNT = 1;
    /**
     * Milliseconds, so each timeout below is 10 seconds.
     */
    private final static int CONNECT_TIMEOUT = 10000;
    private final static int READ_TIMEOUT = 10000;
    private int mRetryCount = 0;

    /**
     * 根据url地址获取json
     */
    public String getJson(String url) {

        // The count is 0 on a fresh call. It is 1 only inside the nested call from the IOException
        // handler, where 1 < 1 fails and the method falls through to the empty result.
        if (mRetryCount < MAX_REQUEST_COUNT) {

            // A null url skips the request and also yields an empty string.
            if (url != null) {
                try {
                    URL finalUrl = new URL(url);
                    final HttpURLConnection connection = (HttpURLConnection) finalUrl.openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);

                    // The body is always decoded as UTF-8. Connection failures and HTTP statuses
                    // of 400 and above surface here as IOException and take the retry path.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    // readLine strips line terminators and each line gets "\n" back, so "a\r\nb"
                    // becomes "a\nb\n" and the result ends with a newline.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                    }

                    return sb.toString();
                } catch (MalformedURLException e1) {
                    // A malformed URL is not retried; the caller receives TAG plus the exception
                    // text in place of a body.
                    if (url == null)
                        return TAG + ":getRequest(),参数url为null!";
                    else
                        return TAG + ":" + e1.toString();
                } catch (IOException e) {
                    // With MAX_REQUEST_COUNT at 1, the count becomes 1 and the nested call returns
                    // "" without connecting. The reset afterwards lets the next call on this
                    // instance start from zero.
                    mRetryCount++;

                    String result = getJson(url);
                    mRetryCount = 0;
                    return result;
                }
            }
        }

        return "";
    }

    /**
     * Each entry becomes "&key=value" and the first "&" becomes "?", so {a=1, b=2} gives
     * "?a=1&b=2" in the map's iteration order. An empty map leaves url unchanged, and url must not
     * already contain a query.
     */
    public String getJson(String url, Map<String, String> params) {
        String trailer = "";
        for (Map.Entry<String, String> pair : params.entrySet()) {
            trailer += "&" + pair.getKey() + "=" + pair.getValue();
        }
        url += trailer.replaceFirst("&", "?");
        // Only spaces are escaped, across the whole URL; keys and values are otherwise appended as
        // given.
        url = url.replaceAll(" ", "%20");
        return getJson(url);
    }

    /**
     * 根据url地址获取json
     */
    public String getJson(String url, String domain, Map<String, String> params) {
        // Builds the query the same way as the two-argument map overload, then sends it through
        // the Host-header transport.
        String trailer = "";
        for (Map.Entry<String, String> pair : params.entrySet()) {
            trailer += "&" + pair.getKey() + "=" + pair.getValue();
        }
        url += trailer.replaceFirst("&", "?");
        url = url.replaceAll(" ", "%20");
        return getJson(url, domain);
    }

    /**
     * 根据url地址获取json
     */
    public String getJson(String url, String domain) {

        if (mRetryCount < MAX_REQUEST_COUNT) {

            if (url != null) {
                // A new client and connection manager are built per call and shut down in the
                // finally block.
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 10000);
                HttpConnectionParams.setSoTimeout(params, 10000);
                org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(params);
                HttpGet httpGet = new HttpGet(url);
                // The Host header comes from domain rather than from url, so url can name an
                // address such as an IP while the request names domain as the host.
                httpGet.addHeader("Host", domain);

                try {
                    // The count is raised before execute so that a nested call from the catch
                    // block sees 1 and returns "" immediately.
                    mRetryCount++;
                    HttpResponse response = httpClient.execute(httpGet);

                    // 状态码
                    int code = response.getStatusLine().getStatusCode();

                    // 成功
                    if (code == 200) {
                        // The return value is read into a String before the finally block shuts
                        // the connection manager down.
                        return EntityUtils.toString(response.getEntity(), "UTF-8");
                    }

                    // 失败
                    httpGet.abort();

                } catch (IOException e) {
                    // The nested call returns "" without connecting. This outer call's finally
                    // block still shuts down its client and resets the count.
                    return getJson(url, domain);

                } finally {
                    // 关闭连接
                    httpClient.getConnectionManager().shutdown();
                    // The count is reset on every exit from the try, including success, so each
                    // public call starts at zero.
                    mRetryCount = 0;
                }

                // Reached for any status other than 200 after the request is aborted.
                return "";
            }
        }

        return "";
    }

}
