package com.obdera.accmobile.newexam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.ui.topfunction.ErrAndFavActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.p1.P1TestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The question bank's error book and favourites open as two tabs for the chosen subject. */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class ErrAndFavScreenTest {

    private HttpServer server;

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void errorsAndFavouritesOpenAsTwoTabs() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = "{\"code\":\"0\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrAndFavActivity.class)
                .putExtra("eduSubjectID", "s1").putExtra("bizCode", "b1").putExtra("titleName", "错题与收藏");
        ErrAndFavActivity activity = Robolectric.buildActivity(ErrAndFavActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.err_and_fav_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.err_and_fav_tablayout)).getTabCount());
    }
}
