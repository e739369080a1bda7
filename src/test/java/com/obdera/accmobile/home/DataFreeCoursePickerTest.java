/*
 * Drives DataFreeActivity under Robolectric against a local server. openDataFree serves two
 * courses for any path containing /GET_COURSE_EDU and {"code":0} for every other request, points
 * the app's requests at that server and pumps the main looper until the replies are handled. The
 * UI tests click a view, take the latest dialog and lay it out with rowsOf so its RecyclerView
 * creates rows to inspect. The last test runs ArchiveExtractor on an empty .zip file while
 * collecting any exception left uncaught on any thread.
 */
package com.obdera.accmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.obdera.accmobile.home.activities.datafree.extract.ArchiveExtractor;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 免费资料: the course picker (a bottom dialog of text rows) lists the courses the server sends, and
 * a picked course becomes the page's course; 分享到 shows its share entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class DataFreeCoursePickerTest {

    @After
    public void tearDown() {
        // serverOverride is static, so it is cleared for the tests that run after this one.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void thePickerListsTheCoursesAndAPickedOneIsShown() throws Exception {
        DataFreeActivity activity = openDataFree();

        activity.findViewById(R.id.rl_data_free_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A RecyclerView creates child rows only after measure and layout; 576 caps the dialog's
        // height.
        RecyclerView rows = rowsOf(dialog, 576);
        // One row per entry of courseEduList in the served reply.
        assertEquals(2, rows.getChildCount());
        TextView second = (TextView) rows.getChildAt(1).findViewById(R.id.tv_bottom_dialog_item_name);
        assertEquals("中级会计", second.getText().toString());

        // Clicking the row's name text picks the course, and the page's name view then shows it.
        second.performClick();
        assertEquals("中级会计", ((TextView) activity.findViewById(R.id.tv_data_free_name)).getText().toString());
    }

    /** 分享到 is a wrap-content bottom dialog (mode 1), whose layout lacked the views the builder looks up. */
    @Test
    public void theShareButtonShowsTheShareEntries() throws Exception {
        DataFreeActivity activity = openDataFree();

        activity.findViewById(R.id.btn_data_free_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分享到", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The share dialog gets a taller cap, 1280, so that all its entries fit and are laid out.
        RecyclerView entries = rowsOf(dialog, 1280);
        assertEquals(4, entries.getChildCount());
        TextView first = (TextView) entries.getChildAt(0).findViewById(R.id.tv_bottom_dialog_item_name);
        assertEquals("微信好友", first.getText().toString());
        // isShown and a positive width prove the entry's name is laid out and visible, not merely
        // bound.
        assertTrue(first.isShown() && first.getWidth() > 0);
    }

    /** A downloaded package that is no rar archive (a zip) is left as it is, and the extract thread does not fail. */
    @Test
    public void aDownloadedZipPackageIsLeftAndNothingFails() throws Exception {
        // A thread-safe list, since the handler may add to it from the extraction thread while
        // this thread reads it.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects any uncaught exception instead of letting it pass, so a failure on a background
        // thread reaches the assertion below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        // createTempFile makes an empty file with a .zip suffix, which is not a rar archive.
        File zip = File.createTempFile("data", ".zip");
        zip.deleteOnExit();
        try {
            // Extracts into the file's own directory.
            ArchiveExtractor.getInstance().extract(zip.getPath(), zip.getParent(), "", null);
            // Gives the extraction thread half a second to fail; a failure after that is not seen.
            Thread.sleep(500);
        } finally {
            // Restored in finally so the collecting handler never outlives this test, even if
            // extract throws.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the string form puts any collected exceptions into the failure message.
        assertEquals("[]", failures.toString());
        // The zip file has not been deleted.
        assertTrue(zip.exists());
    }

    private static RecyclerView rowsOf(Dialog dialog, int height) {
        View window = dialog.getWindow().getDecorView();
        // The width is exactly 720 and the height at most the given cap, so the dialog takes its
        // own wrap height up to that cap.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        // Laid out at the measured height so the rows get real bounds.
        window.layout(0, 0, 720, window.getMeasuredHeight());
        // The rows list is the first child of the dialog's container view.
        return (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.container)).getChildAt(0);
    }

    private DataFreeActivity openDataFree() throws Exception {
        // Any path containing /GET_COURSE_EDU gets the two-course list in this order, and the row
        // order the tests check follows it.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=utf-8", hit.uri.contains("/GET_COURSE_EDU")
                ? "{\"code\":1,\"courseEduList\":[{\"courseEduId\":12,\"courseEduName\":\"初级会计\",\"updateDate\":\"2026-12-01\"},"
                + "{\"courseEduId\":13,\"courseEduName\":\"中级会计\",\"updateDate\":\"2026-12-02\"}]}" : "{\"code\":0}"});
        // Routes the app's requests to the local server's base address.
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("faqapi", "http://faq.site-test.example");
        // Maps the GET_COURSE_EDU key to the path the reply above matches on.
        AssetConfig.getInstance().getProperties().setProperty("GET_COURSE_EDU", "/GET_COURSE_EDU");
        // as the home page's 免费资料 column opens it
        DataFreeActivity activity = Robolectric.buildActivity(DataFreeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataFreeActivity.class)).setup().get();
        // Waits until the page's first request reaches the server; the result is not checked here.
        LocalServer.idleUntil(() -> !LocalServer.hits.isEmpty());
        // Thirty rounds of idle plus a 20 ms sleep, about 600 ms in all, let replies handled off
        // the main thread post their results and have them run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }
}
