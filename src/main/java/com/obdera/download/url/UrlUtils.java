package com.obdera.download.url;

import android.net.Uri;
import android.text.TextUtils;

import com.obdera.download.model.UrlInfo;
import com.obdera.net.encode.UrlEncodeUtils;

import java.util.Set;
import java.util.WeakHashMap;

@SuppressWarnings("WeakerAccess")
public class UrlUtils {


    public static UrlInfo createDownloadInfo(String url) {
        // Empty or null input yields null rather than an empty UrlInfo.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        UrlInfo urlInfo = new UrlInfo();
        urlInfo.setBaseUrl(UrlEncodeUtils.encode(getBaseUrl(url)));
        // The path is taken against the encoded base; if encoding changes that string, the URL no
        // longer starts with it and the path comes back empty.
        urlInfo.setPathUrl(UrlEncodeUtils.encode(getRelativePath(url, urlInfo.getBaseUrl())));
        WeakHashMap<String, Object> queryMap = new WeakHashMap<>();
        queryMap.putAll(getQueryParams(url));
        urlInfo.setQueryMap(queryMap);
        return urlInfo;
    }

    public static String getBaseUrl(String url) {
        StringBuilder baseBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String authority = uri.getAuthority();
                if (!TextUtils.isEmpty(authority)) {
                    // The prefix before the first occurrence of the authority, normally the scheme
                    // and "://", is kept as written in the URL.
                    baseBuilder.append(url.substring(0, url.indexOf(authority))).append(authority).append("/");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseBuilder.toString();
    }

    public static String getRelativePath(String url, String baseUrl) {
        StringBuilder pathBuilder = new StringBuilder();
        // A base that is empty or not a prefix of the URL yields an empty path.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(baseUrl) && url.startsWith(baseUrl)) {
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/")) {
                        pathBuilder.append(path.substring(1));
                    } else {
                        pathBuilder.append(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pathBuilder.toString();
    }

    public static WeakHashMap<String, Object> getQueryParams(String url) {
        WeakHashMap<String, Object> queryParams = new WeakHashMap<>();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                // Non-hierarchical URIs throw here; the catch below leaves the map empty.
                Set<String> queryNames = uri.getQueryParameterNames();
                if (queryNames != null && !queryNames.isEmpty()) {
                    for (String queryName : queryNames) {
                        // For a repeated name getQueryParameter returns the first value, so later
                        // values are dropped.
                        queryParams.put(queryName, uri.getQueryParameter(queryName));
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return queryParams;
    }
}
