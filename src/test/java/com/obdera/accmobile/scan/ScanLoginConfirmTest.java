/*
 * Exercises the scan-to-login confirm screen, the camera scanner and the exam content view under
 * Robolectric. The confirm test drives its activity only through EventBus posts tagged "CHANGEUI"
 * and button clicks, and reads each started intent back from the activity shadow. The scanner test
 * starts an HttpServer on a free local port and points the app's requests at it through the static
 * BaseVolleyApplication.serverOverride. It then fires the preview surface callbacks so the camera
 * opens, and feeds synthesized NV21 frames to the camera shadow. tearDown clears the override and
 * stops the server, because both outlive a single test otherwise.
 */
package com.obdera.accmobile.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.newexam.util.ShowImageActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.ScanLoginConfirmActivity;
import com.obdera.accmobile.scan.entity.ScanLoginEvent;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.ui.ScanMainActivity;
import com.obdera.accmobile.scan.ui.ScanResultActivity;
import com.obdera.accmobile.scan.util.QrCodeUtil;
import com.obdera.accmobile.scan.view.SearchExamContentView;
import com.obdera.basemodule.scan.camera.CameraManager;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Scan-to-login confirm: a guest is sent to the login page first; a refused web login turns the
 * screen into the "scan again" prompt whose button opens the scanner; an accepted one closes it.
 * The scanner decodes the camera's preview frames: a book page's code leads to its scan result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class ScanLoginConfirmTest {

    /**
     * Set only by the scanner test, so it stays null elsewhere and tearDown has to check before
     * stopping it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // serverOverride is static, so leaving it set would send a later test's requests to this
        // stopped server.
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            // A delay of zero stops the server at once, without waiting for exchanges still open.
            server.stop(0);
        }
    }

    /**
     * Posts under the "CHANGEUI" tag, so only subscribers registered for that tag receive it, then
     * idles the main looper so the handler and any UI changes it queues have run before the caller
     * asserts.
     */
    private static void post(String msg) {
        EventBus.getDefault().post(new ScanLoginEvent(msg), "CHANGEUI");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmFollowsTheWebLoginAnswer() {
        // As a guest, the first click on the confirm button has to start LoginActivity.
        UserSession.setLoggedIn(false);
        ScanLoginConfirmActivity activity = Robolectric.buildActivity(ScanLoginConfirmActivity.class).setup().get();
        activity.findViewById(R.id.scan_login_bt).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After "changeUI" the screen stays open and shows the rescan prompt, and the same button
        // now starts ScanMainActivity instead of the login page.
        post("changeUI");
        assertFalse(activity.isFinishing());
        assertEquals("请在电脑上刷新二维码，重新扫描",
                ((TextView) activity.findViewById(R.id.tv_blow_content)).getText().toString());
        activity.findViewById(R.id.scan_login_bt).performClick();
        assertEquals(ScanMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        post("finish");
        assertTrue(activity.isFinishing());
    }

    /** A 640x480 NV21 preview frame (the camera's default preview size): white, with the image's luma in the middle. */
    private static byte[] frame(Bitmap image) {
        // NV21 holds 640*480 = 307200 luma bytes followed by half as many interleaved chroma
        // bytes, 460800 bytes in all.
        byte[] data = new byte[640 * 480 * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // Chroma set to 128 is neutral, so the frame is pure grey and only the luma plane carries
        // the picture.
        Arrays.fill(data, 640 * 480, data.length, (byte) 128);
        // A null image leaves a plain white frame with no code in it. Otherwise a 500x480 window
        // of the image, taken from its rows 10 to 489, is copied into luma columns 70 to 569. For
        // example, image pixel (0,10) lands at index 70. The image must be at least 500 wide and
        // 490 tall, or getPixel throws.
        for (int y = 0; image != null && y < 480; y++) {
            for (int x = 0; x < 500; x++) {
                // The low byte of the ARGB pixel is its blue channel; in a black and white code
                // all channels are equal, so it serves as the brightness.
                data[y * 640 + 70 + x] = (byte) (image.getPixel(x, y + 10) & 0xff);
            }
        }
        return data;
    }

    @Test
    public void scannedPageCodeLeadsToItsResult() throws Exception {
        // Collects every request body, so the test can check that the scanned guid and pageid were
        // sent.
        final StringBuilder form = new StringBuilder();
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The "\\A" delimiter makes next() return the whole body as one token.
            form.append(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] out = "{\"code\":1,\"page\":3,\"pageCount\":12,\"scanningCount\":5,\"bookname\":\"会计基础\"}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The length is the UTF-8 byte count, not the character count, because the book name
            // is multibyte.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        // The scan request is built from these two properties; with the override set it reaches
        // the local server, as the form check below confirms.
        AssetConfig.getInstance().getProperties().setProperty("examapi", "http://exam.example");
        AssetConfig.getInstance().getProperties().setProperty("SCAN_REQUEST", "/scan");
        UserSession.setLoggedIn(false);

        ActivityController<ScanMainActivity> scanner = Robolectric.buildActivity(ScanMainActivity.class).setup();
        ScanMainActivity activity = scanner.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so calling surfaceCreated on each registered
        // callback is what makes the activity open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Read by reflection from the CameraManager singleton, so its shadow can deliver preview
        // frames.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");

        // A blank frame decodes to nothing, so the activity stays open and starts nothing.
        shadowOf(camera).invokePreviewCallback(frame(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(camera).invokePreviewCallback(frame(QrCodeUtil.createQrCode("http://book.example/p?guid=B12&pageid=7")));
        Intent next = null;
        // Decoding and the request run off the main thread, so this polls up to 500 times, about 5
        // seconds, idling the main looper each round. If nothing starts, next stays null and the
        // following assert throws.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("hasData", false));
        assertEquals("会计基础", ((ScanResult) next.getSerializableExtra("scanResult")).getBookName());
        // The captured body is the failure message, so a miss shows what was actually sent.
        assertTrue(form.toString(), form.indexOf("guid=B12") >= 0 && form.indexOf("pageid=7") >= 0);
        assertTrue(activity.isFinishing());
        // Pausing the scanner must release the camera.
        scanner.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void tappedHtmlQuestionOpensItsDetail() {
        // a question text with markup is shown in a web view; a tap opens it in the image screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough here; it only hosts the view and records the intent its click
        // starts.
        SearchExamContentView content = new SearchExamContentView(activity);
        content.setContent("<p>题干</p>");
        content.findViewById(R.id.exam_image_view_clicker).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, ShowImageActivity.class), next.getComponent());
        assertEquals("<p>题干</p>", next.getStringExtra("content"));
    }
}
