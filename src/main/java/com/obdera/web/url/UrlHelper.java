/*
 * Static helpers that keep no state; the exit address is read from the EXIT_URL property on every
 * call.
 */
package com.obdera.web.url;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.framework.util.AssetConfig;

/**
 * Addresses before X5WebView loads them: the exit address (setting EXIT_URL) closes the page
 * instead, any other address is loaded trimmed.
 */
public class UrlHelper {

    public static boolean isExitUrl(Context context, String url) {
        String exitUrl = AssetConfig.getInstance().getProperties().getProperty("EXIT_URL");
        // The trimmed address must start with EXIT_URL: with EXIT_URL "abc", " abcd" matches but
        // "xabc" does not. An empty or absent setting never matches, and neither does a null
        // address.
        return !TextUtils.isEmpty(exitUrl) && url != null && url.trim().startsWith(exitUrl);
    }

    /**
     * Returns "" for a null address, so callers that check for empty load nothing.
     */
    public static String processUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
