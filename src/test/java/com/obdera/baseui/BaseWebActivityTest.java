/*
 * Checks that a web activity loads the URL its subclass supplies, passes link clicks on to the
 * subclass, shows an error layout instead of loading when there is no active network, and loads
 * again after a retry click once the network is back. Each test sets the static PageActivity.url
 * first and then builds a fresh activity, so the value is in place before setup() runs the
 * activity's startup. WebView state is read through its Robolectric shadow, which records the last
 * loaded URL and the installed client.
 */
package com.obdera.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.obdera.testing.FixedConfigTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class BaseWebActivityTest {

    /**
     * Smallest concrete subclass: handled keeps the last URL passed to handleUrl, and url is
     * static because Robolectric, not the test, creates the instance.
     */
    public static class PageActivity extends BaseWebActivity {
        static String url;
        String handled;

        @Override
        public void handleUrl(WebView view, String url) {
            handled = url;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    @Test
    public void loadsTheLocalPageAndHandsLinksOn() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "about.html");
        try (FileWriter w = new FileWriter(page)) {
            w.write("<html><body><a href=\"app://course/1\">course</a></body></html>");
        }
        PageActivity.url = "file://" + page.getAbsolutePath();
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        WebView webView = activity.findViewById(com.obdera.baseui.R.id.webview);
        assertEquals(PageActivity.url, shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView renders nothing, so the click is simulated by calling the installed
        // client directly, and the next assertion expects that client to route the URL to
        // handleUrl.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "app://course/1");
        assertEquals("app://course/1", activity.handled);
    }

    @Test
    public void offlineShowsTheErrorLayoutInsteadOfLoading() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the activity, built after this line, starts up as if
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        PageActivity.url = "file:///nowhere.html";
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        WebView webView = activity.findViewById(com.obdera.baseui.R.id.webview);
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.obdera.baseui.R.id.web_error_layout).getVisibility());
        // A null last-loaded URL shows no load was attempted at all, not merely hidden.
        assertTrue(shadowOf(webView).getLastLoadedUrl() == null);
    }

    @Test
    public void retryOnceOnlineShowsThePageAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network info is kept so it can be restored after the activity has started
        // offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PageActivity.url = "file:///nowhere.html";
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // Restored only after setup, so just the retry click, not startup, sees a network.
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(com.obdera.baseui.R.id.web_error_retry).performClick();
        WebView webView = activity.findViewById(com.obdera.baseui.R.id.webview);
        assertEquals(PageActivity.url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.obdera.baseui.R.id.web_error_layout).getVisibility());
    }
}
