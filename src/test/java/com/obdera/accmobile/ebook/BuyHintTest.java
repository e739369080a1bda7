package com.obdera.accmobile.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.accmobile.ebook.ui.EBookCateLogActivity;
import com.obdera.accmobile.ebook.ui.EbookHintBuyActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** A book not bought yet: the prompt shows its price, and buying asks a guest to log in first; its catalog page lists the volumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class BuyHintTest {

    @Test
    public void promptShowsThePriceAndSendsAGuestToLogin() {
        UserSession.setLoggedIn(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EbookHintBuyActivity.class)
                .putExtra("bookId", 8).putExtra("bookInitPrice", 60).putExtra("bookPrice", 45.5d);
        EbookHintBuyActivity activity = Robolectric.buildActivity(EbookHintBuyActivity.class, intent).setup().get();
        assertEquals("45.5", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        activity.findViewById(R.id.bt_isshoppingCar).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void catalogPageListsTheBooksVolumes() throws Exception {
        // the catalog declares GBK, the encoding the page parses it in
        String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><Book><Id>7</Id><Audition>2</Audition><Catalog>"
                + "<volume id=\"v1\" name=\"第一卷\"><chapter id=\"c1\" name=\"第一章\">"
                + "<section id=\"s1\" name=\"第一节\" link=\"s1.htm\"/></chapter></volume></Catalog></Book>";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = xml.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        try {
            BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
            AssetConfig.getInstance().getProperties().setProperty("courseapi", "http://course.site-test.example");
            AssetConfig.getInstance().getProperties().setProperty("GETBOOKCATELOG", "/ebook/catalog");
            // as the book details page opens its catalog: the product and whether it is bought
            BookDetailsBean.ProductListBean product = new BookDetailsBean.ProductListBean();
            product.setProductID(7);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBookCateLogActivity.class)
                    .putExtra("productListBean", product).putExtra("isBuy", 0);
            EBookCateLogActivity activity = Robolectric.buildActivity(EBookCateLogActivity.class, intent).setup().get();
            long end = System.currentTimeMillis() + 10000;
            while (!shows(activity.getWindow().getDecorView(), "第一卷") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(shows(activity.getWindow().getDecorView(), "第一卷"));
        } finally {
            BaseVolleyApplication.serverOverride = null;
            server.stop(0);
        }
    }
}
