/*
 * Checks the answer-board page, the chapter picker and the images on the ask page. open starts a
 * local server that answers every request with one fixed JSON, points the boards endpoint at it,
 * and opens the course page for subject 12. It waits for the server to answer, then pumps the main
 * looper so the answer reaches the list. The image test stands in for the gallery by starting an
 * intent for a result and delivering the chosen paths back through the shadow activity.
 */
package com.obdera.accmobile.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obdera.accmobile.R;
import com.obdera.accmobile.faq.activities.FaqAskActivity;
import com.obdera.accmobile.faq.activities.FaqCategoryActivity;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqSelectChapterActivity;
import com.obdera.accmobile.faq.entity.Board;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqChapterInfo;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asking a question starts with the subject's answer boards from the server; a picked board leads
 * to its categories; no boards shows the empty message. The ask page shows the images picked in the
 * gallery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class FaqBoardListTest {

    /**
     * Set by open and stopped in tearDown; it stays null in tests that never call open.
     */
    private HttpServer server;

    private FaqCourseActivity open(final String answer) throws Exception {
        // Counts answers sent, so the wait below starts only once the page has actually made its
        // request.
        final AtomicInteger served = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.getBytes("UTF-8");
            // The board names are not ASCII, so the charset is declared for the client to decode
            // them.
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            // Incremented after the stream is closed, so a non-zero count means the full answer
            // has been sent.
            served.incrementAndGet();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("faqapi", "http://faq.site-test.example");
        AssetConfig.getInstance().getProperties().setProperty("FAQ_COURSE_BOARD_INTERFACE", "/boards");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqCourseActivity.class)
                .putExtra("subjectID", "12");
        FaqCourseActivity activity = Robolectric.buildActivity(FaqCourseActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (served.get() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Sending the answer is not the same as showing it: parsing and the list update happen
        // later on the main thread. So the looper is pumped 30 times with 20 ms sleeps, about 600
        // ms.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void pickedBoardOpensItsCategories() throws Exception {
        FaqCourseActivity activity = open("{\"code\":1,\"boardList\":[{\"boardID\":\"5\",\"boardName\":\"税法\"},"
                + "{\"boardID\":\"6\",\"boardName\":\"会计\"}]}");
        ListView list = (ListView) activity.findViewById(R.id.xlv_faq_course);
        assertEquals(View.VISIBLE, list.getVisibility());
        int headers = list.getHeaderViewsCount();
        // Two boards must give two data rows once header and footer views are left out.
        assertEquals(2, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        // Position headers + 1 is the second board, so the started intent must carry that board's
        // name.
        shadowOf(list).performItemClick(headers + 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaqCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("会计", ((Board) next.getSerializableExtra("board")).getBoardName());
    }

    @Test
    public void noBoardsShowsTheEmptyMessage() throws Exception {
        FaqCourseActivity activity = open("{\"code\":1,\"boardList\":[]}");
        // An empty board list hides the list view entirely (GONE), not just leaving it empty.
        assertEquals(View.GONE, activity.findViewById(R.id.xlv_faq_course).getVisibility());
    }

    @Test
    public void aChapterCategoryListsItsChapterForm() {
        // the chapter form as the category page parses it and hands it on
        FaqChapterInfo chapter = new Gson().fromJson("{\"faqInfos\":[{\"modeName\":\"章节\",\"modeView\":\"1\"}],"
                + "\"faqChapterMsgs\":[{\"chapterID\":\"3\",\"chapterName\":\"第一章\"}]}", FaqChapterInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaqSelectChapterActivity.class)
                .putExtra("chapterInfo", chapter).putExtra("title", "税法-章节").putExtra("showTitle", "章节");
        FaqSelectChapterActivity activity = Robolectric.buildActivity(FaqSelectChapterActivity.class, intent).setup().get();
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_chapter_view_mode)).getAdapter().getCount());
    }

    @Test
    public void anImageDeselectedInTheGalleryLeavesTheOthersOnTheAskPage() throws Exception {
        FaqAskInfo info = new FaqAskInfo();
        info.setBoardID("5");
        FaqAskActivity page = Robolectric.buildActivity(FaqAskActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaqAskActivity.class).putExtra("askinfo", info)).setup().get();
        LinearLayout images = page.findViewById(R.id.rl_faq_askimage);
        // pictures under 100 KB are taken as they are
        File a = new File(page.getCacheDir(), "a.jpg");
        File b = new File(page.getCacheDir(), "b.jpg");
        Files.write(a.toPath(), new byte[]{1});
        Files.write(b.toPath(), new byte[]{2});
        pickInGallery(page, a.getPath(), b.getPath());
        // The images may be added asynchronously, so this waits up to 100 rounds of 20 ms until
        // two views appear.
        for (int i = 0; i < 100 && images.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, images.getChildCount());
        // the gallery, given both as chosen, comes back with b deselected
        pickInGallery(page, a.getPath());
        // The second result lists only a, so b's view must go while a's stays, tagged with its
        // path.
        assertEquals(1, images.getChildCount());
        assertEquals(a.getPath(), images.getChildAt(0).getTag());
    }

    private void pickInGallery(FaqAskActivity page, String... paths) {
        // Nothing handles the "gallery" action. Robolectric records the started intent, and
        // receiveResult then delivers the chosen paths for request code 27.
        Intent gallery = new Intent("gallery");
        page.startActivityForResult(gallery, 27);
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(LocalImageExtras.extraPathKey, new ArrayList<>(Arrays.asList(paths))));
    }
}
