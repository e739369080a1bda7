/*
 * Robolectric tests of the web screen base class and of URL interception. The first builds a
 * minimal subclass and checks that its local page was loaded into the underlying WebView. It then
 * fires the client's page-finished callback by hand and calls the registered bridge object to
 * leave the screen. The second stores an intercept rule twice, registers a handler with
 * PageRouter, and checks that the client claims both a rule-matching URL and a forum URL and hands
 * each to the matching handler method.
 */
package com.obdera.web;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.testing.EmptyConfigTestApp;
import com.obdera.web.bridge.BridgeHandler;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.client.PageListener;
import com.obdera.web.client.X5WebViewClient;
import com.obdera.web.database.InterceptDao;
import com.obdera.web.entity.InterceptRule;
import com.obdera.web.log.PageRouter;
import com.obdera.web.model.ForumPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EmptyConfigTestApp.class)
public class WebTest {

    /** A web screen as the app writes one: its page, its bridge and its page listener. */
    public static class PageActivity extends X5JSWebActivity {
        /**
         * Filled by the page listener below, so the test can see that the client's finished
         * callback reached this activity's listener.
         */
        final List<String> finished = new ArrayList<>();

        protected void setJSFunction() {
            // An empty anonymous subclass over the screen's webView. The test fetches it again
            // under the name jsFunction() returns.
            jsInterface = new JsBridge(webView) {
            };
        }

        protected String jsFunction() {
            return "AppBridge";
        }

        protected String webUrl() {
            return "file:///android_asset/page.html";
        }

        public TitleBarView createTitleBar() {
            return null;
        }

        protected String setTitle() {
            return "课程";
        }

        public PageListener setX5WebViewCallBack() {
            return new PageListener() {
                public void onPageFinished(String url) {
                    finished.add(url);
                }
            };
        }

        protected void onSetView() {
        }

        android.webkit.WebView page() {
            // webView.getView() is cast to the platform WebView so that Robolectric's
            // ShadowWebView can inspect it.
            return (android.webkit.WebView) webView.getView();
        }
    }

    @Test
    public void localPageLoadsAndTheBridgeAnswersItsCalls() {
        PageActivity a = Robolectric.buildActivity(PageActivity.class).setup().get();
        ShadowWebView web = shadowOf(a.page());
        assertEquals("file:///android_asset/page.html", web.getLastLoadedUrl());

        // ShadowWebView does not run pages, so the client's finished callback is called by hand
        // with the same URL that was loaded.
        web.getWebViewClient().onPageFinished(a.page(), "file:///android_asset/page.html");
        assertEquals(1, a.finished.size());
        assertEquals(View.VISIBLE, a.page().getVisibility());

        JsBridge bridge = (JsBridge) web.getJavascriptInterface("AppBridge");
        assertFalse(a.isFinishing());
        // The bridge method is called directly, as script on the page would call it. It must make
        // the hosting activity finish.
        bridge.gobackParentPage();
        assertTrue(a.isFinishing());
    }

    /** Rules kept in the intercept store send matching pages to the app's native screens. */
    @Test
    public void interceptStoreRoutesMatchingPages() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        InterceptRule rule = new InterceptRule();
        rule.setType("login");
        rule.setTypeUrl("https://m.site.example/m_member/member/login.shtm");
        InterceptDao.saveInterceptUrl(rule);
        // Saving the same rule a second time must still leave exactly one rule in the store.
        InterceptDao.saveInterceptUrl(rule);
        assertEquals(1, InterceptDao.queryInterceptUrls().size());

        final List<String> opened = new ArrayList<>();
        PageRouter.register(new BridgeHandler() {
            public void openForumPage(Context context, ForumPage forumPage) {
                opened.add(forumPage.getTitle() + " " + forumPage.getUrl());
            }

            public void handleAction(Context context, String actionName) {
                opened.add(actionName);
            }
        });
        X5WebViewClient client = new X5WebViewClient(a, null);
        // This URL differs from the stored one in scheme and query string, yet the call is claimed
        // and the rule's type "login" reaches handleAction.
        assertTrue(client.shouldOverrideUrlLoading(null, "http://m.site.example/m_member/member/login.shtm?from=cart"));
        // No rule was stored for this URL. The client still claims it, and openForumPage receives
        // it with a fixed title, giving the second entry in opened.
        assertTrue(client.shouldOverrideUrlLoading(null, "https://m.siteone.example/bbs/?act=list"));
        assertEquals("login", opened.get(0));
        assertEquals("论坛 https://m.siteone.example/bbs/?act=list", opened.get(1));
    }
}
