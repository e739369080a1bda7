/*
 * Checks how the shopping cart keeps its count and selection in AppPreferences. refresh() starts a
 * one-shot local server that returns a fixed body, points the app at it, and sets the cart-mobile
 * path in the settings. It then calls ShoppingCartUtils and pumps the main looper until the
 * listener reports success or a message. The last test opens the cart web page and calls its
 * JavaScript bridge method directly.
 */
package com.obdera.accmobile.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.shopping.activities.ChatMainWebActivity;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;

/**
 * The cart badge: the server's product count is stored as the cart count; an answer with another
 * code hands its message on and keeps the stored count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class CartCountTest {

    private HttpServer server;

    /**
     * Returns "success", the server's message, or null if neither arrives within 10 s. Each call
     * creates a new server and replaces the field; tearDown stops only the last one.
     */
    private String refresh(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // Static override: requests now reach this server, while their path still comes from the
        // SHOPPING_GET_MOBILE_CART setting below.
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("SHOPPING_GET_MOBILE_CART", "/cart/mobile");
        // Single-element array so the anonymous listener can write the outcome, since the local
        // variable itself must be effectively final.
        final String[] outcome = {null};
        ShoppingCartUtils.refreshCartCountWithCallback(new ShoppingCartUtils.CartResultListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onMessage(String msg) {
                outcome[0] = msg;
            }
        });
        // A wall-clock limit of 10 s, idling every 20 ms so main-thread callbacks get to run.
        long end = System.currentTimeMillis() + 10000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome[0];
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void serverCountBecomesCartCount() throws Exception {
        assertEquals("success", refresh("{\"code\":\"1\",\"productCnt\":\"3\"}"));
        // Code "1" stores productCnt as the cart count; "3" gives "3".
        assertEquals("3", AppPreferences.getInstance2().getCartCount());
    }

    @Test
    public void otherCodeHandsOnMessage() throws Exception {
        // A known count is stored first, so the assertion below can show it survives a non-1 code.
        AppPreferences.getInstance2().setCartCount("2");
        assertEquals("please log in", refresh("{\"code\":\"0\",\"msg\":\"please log in\"}"));
        // Code "0" leaves the stored count at "2" and passes "please log in" to onMessage.
        assertEquals("2", AppPreferences.getInstance2().getCartCount());
    }

    /** Its own sandbox: opening the page loads ShopUrlFactory, which keeps the settings it first sees. */
    @Test
    @Config(instrumentedPackages = "com.obdera.accmobile.shopping.sandbox")
    public void deletedItemLeavesLongerIdsSelected() throws Exception {
        // The stored selection includes 123, which contains "12" as text.
        AppPreferences.getInstance2().setSelectIds("5,123,12");
        ChatMainWebActivity page = Robolectric.buildActivity(ChatMainWebActivity.class).setup().get();
        // the cart page's bridge call after item 12 is deleted
        Method deleted = page.jsInterface.getClass().getMethod("deleteCartCourseSuccess", String.class);
        deleted.setAccessible(true);
        deleted.invoke(page.jsInterface, "{\"deleCourseIDS\":\"12\"}");
        // Only the exact id 12 is removed: "5,123,12" becomes "5,123", keeping 123 even though it
        // contains "12".
        assertEquals("5,123", AppPreferences.getInstance2().getSelectIds());
    }
}
