/*
 * Robolectric tests for loading the shopping cart, checking out, and the order page's link
 * routing. serveCart starts an HttpServer that reads its answer from a supplier on each request,
 * so one test can switch from a full cart to an empty one between loads. It also records the
 * latest path and counts completed exchanges. The cart tests wait for the cart count the activity
 * stores in AppPreferences after parsing an answer. The last test needs no server and only checks
 * how the order page's web view client routes links.
 */
package com.obdera.accmobile.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.shopping.activities.ConfirmOrderH5Act;
import com.obdera.accmobile.shopping.activities.OrderCommonWebActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.res.ResourceIds;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.web.widget.X5WebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The cart screen loads the user's cart from the server: its goods and their total, or the empty-cart note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ShoppingCartLoadTest {

    /**
     * Created by serveCart; tests that never call it leave it null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Clearing the static override keeps later tests from reaching this stopped server.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Polls up to 500 rounds of 10 ms, idling the main looper each time. It returns quietly on
     * timeout, leaving the following asserts to report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The server answers every request with the current answer, keeps the path asked in path and counts the
     * answered requests; the cart's address points at it, the user is logged in and no cart count is stored.
     */
    private AtomicInteger serveCart(final Supplier<String> answer, final AtomicReference<String> path) throws IOException {
        final AtomicInteger hits = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps only the most recent request's path.
            path.set(exchange.getRequestURI().getPath());
            byte[] out = answer.get().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            // Incremented after the body is closed, so a count above n means n+1 answers were
            // fully sent.
            hits.incrementAndGet();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.example");
        AssetConfig.getInstance().getProperties().setProperty("SHOPPING_GET_MOBILE_CART", "/cart/mobile");
        UserSession.setLoggedIn(true);
        // Clearing the stored count means waiting for "2", "1" or "0" cannot pass on a value left
        // by an earlier test.
        AppPreferences.getInstance2().setCartCount("");
        return hits;
    }

    @Test
    public void cartGoodsOrEmptyNote() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        final AtomicReference<String> path = new AtomicReference<>();
        final AtomicInteger hits = serveCart(answer::get, path);
        // Two goods, each with quantity 1: a course priced 300 and a book priced 50.
        answer.set("{\"code\":\"1\",\"productCnt\":\"2\",\"data\":{\"selectProducts\":{\"productList\":["
                + "{\"productType\":\"1\",\"productNum\":1,\"course\":{\"courseId\":\"c1\",\"eduSubjectName\":\"税法\","
                + "\"selCourseTitle\":\"精讲班\",\"productId\":\"p1\",\"price\":\"300\"}},"
                + "{\"productType\":\"3\",\"productNum\":1,\"saleProductBook\":{\"smallClassName\":\"图书\","
                + "\"productName\":\"教材\",\"productId\":\"p2\",\"price\":\"50\"}}]}}}");

        final ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        final View bottom = activity.findViewById(R.id.rl_bottom_layout);
        Thread.sleep(600);
        idleUntil(() -> "2".equals(AppPreferences.getInstance2().getCartCount()));
        assertEquals("/cart/mobile", path.get());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("2", AppPreferences.getInstance2().getCartCount());
        // Selecting all gives a total of 300*1 + 50*1 = 350, shown with two decimals.
        activity.findViewById(R.id.iv_all_selected).performClick();
        assertEquals("合计：¥350.00", ((TextView) activity.findViewById(R.id.tv_all_accounts_num)).getText().toString());

        answer.set("{\"code\":\"1\",\"productCnt\":\"0\",\"data\":{\"selectProducts\":{\"productList\":[]}}}");
        // A "refresh" post makes the activity reload. Requiring hits > 1 ensures the empty answer,
        // not the first one, produced the count of "0".
        EventBus.getDefault().post(new Bundle(), "refresh");
        idleUntil(() -> hits.get() > 1 && "0".equals(AppPreferences.getInstance2().getCartCount()));
        assertEquals("0", AppPreferences.getInstance2().getCartCount());
        assertEquals(activity.getString(R.string.shopcart_empty),
                ((TextView) activity.findViewById(R.id.phone_error_textview)).getText().toString());
    }

    @Test
    public void cartWithoutSelectedProductsShowsEmptyNote() throws Exception {
        // Here data has no selectProducts at all, rather than an empty product list.
        final AtomicInteger hits = serveCart(() -> "{\"code\":\"1\",\"productCnt\":\"0\",\"data\":{}}",
                new AtomicReference<>());

        final ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        Thread.sleep(600);
        idleUntil(() -> hits.get() > 0 && "0".equals(AppPreferences.getInstance2().getCartCount()));
        assertEquals("0", AppPreferences.getInstance2().getCartCount());
        assertEquals(activity.getString(R.string.shopcart_empty),
                ((TextView) activity.findViewById(R.id.phone_error_textview)).getText().toString());
    }

    @Test
    public void checkoutOpensOrderPageWithChosenProducts() throws Exception {
        final AtomicInteger hits = serveCart(() -> "{\"code\":\"1\",\"productCnt\":\"1\",\"data\":{\"selectProducts\":{\"productList\":["
                + "{\"productType\":\"1\",\"productNum\":1,\"course\":{\"courseId\":\"c1\",\"eduSubjectName\":\"税法\","
                + "\"selCourseTitle\":\"精讲班\",\"productId\":\"p1\",\"price\":\"300\"}}]}}}", new AtomicReference<>());
        // Sets the confirm-order path whose address checkout opens.
        AssetConfig.getInstance().getProperties().setProperty("SHOP_MAKE_SURE_ORDER", "/order/confirm");

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        Thread.sleep(600);
        idleUntil(() -> hits.get() > 0 && "1".equals(AppPreferences.getInstance2().getCartCount()));
        cart.findViewById(R.id.iv_all_selected).performClick();
        // Checkout needs a selection, so all goods are selected first.
        cart.findViewById(R.id.tv_close_account).performClick();

        Intent started = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderH5Act.class.getName(), started.getComponent().getClassName());
        ConfirmOrderH5Act order = Robolectric.buildActivity(ConfirmOrderH5Act.class, started).setup().get();
        String url = ((X5WebView) order.findViewById(ResourceIds.ViewIds.basex5_web)).getUrl();
        assertEquals("/order/confirm", Uri.parse(url).getPath());
        // selProductStr pairs productId and quantity as "p1:1". The full url is the failure
        // message.
        assertEquals(url, "p1:1", Uri.parse(url).getQueryParameter("selProductStr"));
    }

    /** Its own sandbox: opening the page loads ShopUrlFactory, which keeps the settings it first sees. */
    @Test
    @Config(instrumentedPackages = "com.obdera.accmobile.shopping.order.sandbox")
    public void orderPageLinkOffTheAppsHostsOpensOutsideTheApp() throws Exception {
        // Set before the page opens, so ShopUrlFactory picks up this host when it first reads the
        // settings.
        AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.example");
        AssetConfig.getInstance().getProperties().setProperty("SHOP_UNFINISHED_ORDER_H5", "/order/unpaid");
        UserSession.setLoggedIn(true);
        // as ConfirmOrderH5Act opens the order to be paid
        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), OrderCommonWebActivity.class)
                .putExtra("orderID", "o1").putExtra("pageFlag", 2).putExtra("payType", "0").putExtra("courseids", "c1");
        OrderCommonWebActivity order = Robolectric.buildActivity(OrderCommonWebActivity.class, unpaid).setup().get();
        // the system web view inside the page's X5 view
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) order.findViewById(R.id.basex5_web)).getView();

        // A link on the app's course host opens inside the app, as a new OrderCommonWebActivity
        // carrying the link as its url extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://course.example/mobilewap/wap/school/order/applyInvoice.shtm");
        Intent own = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderCommonWebActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("http://course.example/mobilewap/wap/school/order/applyInvoice.shtm", own.getStringExtra("url"));

        // A link on any other host is handed out as an ACTION_VIEW intent with the link as its
        // data.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.elsewhere.example/offer");
        Intent outside = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://shop.elsewhere.example/offer", outside.getDataString());
    }
}
