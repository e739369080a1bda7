package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.activities.datafree.DataFreeActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.p1.P1TestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 免费资料: the course picker (a bottom dialog of text rows) lists the courses the server sends, and
 * a picked course becomes the page's course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = P1TestApp.class)
public class DataFreeCoursePickerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void thePickerListsTheCoursesAndAPickedOneIsShown() throws Exception {
        final AtomicInteger served = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = exchange.getRequestURI().getPath().endsWith("/GET_COURSE_EDU")
                    ? "{\"code\":1,\"courseEduList\":[{\"courseEduId\":12,\"courseEduName\":\"初级会计\",\"updateDate\":\"2026-12-01\"},"
                    + "{\"courseEduId\":13,\"courseEduName\":\"中级会计\",\"updateDate\":\"2026-12-02\"}]}" : "{\"code\":0}";
            byte[] out = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            served.incrementAndGet();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("faqapi", "http://faq.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_COURSE_EDU", "/GET_COURSE_EDU");
        // as the home page's 免费资料 column opens it
        DataFreeActivity activity = Robolectric.buildActivity(DataFreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataFreeActivity.class)).setup().get();
        idleUntilServed(served, 1);

        activity.findViewById(R.id.rl_data_free_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(576, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 576);
        RecyclerView rows = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.container)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        TextView second = (TextView) rows.getChildAt(1).findViewById(R.id.tv_bottom_dialog_item_name);
        assertEquals("中级会计", second.getText().toString());

        second.performClick();
        assertEquals("中级会计", ((TextView) activity.findViewById(R.id.tv_data_free_name)).getText().toString());
    }

    private void idleUntilServed(AtomicInteger served, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (served.get() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
