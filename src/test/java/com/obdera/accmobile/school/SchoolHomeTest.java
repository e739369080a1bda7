/*
 * Robolectric tests for the school home page, offline grades, the face schedule list, face image
 * upload and teacher sign-in. The teacher test runs its own HttpServer and records request paths.
 * The later tests use LocalServer through servePictureParams, which answers each hit with status
 * 200 and a plain-text body chosen from its uri, and points serverOverride there. Each test sets
 * the AssetConfig properties that name the endpoints it expects the app to call. Network work
 * finishes on other threads, so the tests poll while idling the main looper. tearDown resets the
 * static override and stops both servers.
 */
package com.obdera.accmobile.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.facedetect.upload.MultiImageUploadTask;
import com.obdera.accmobile.facedetect.upload.UploadCallback;
import com.obdera.accmobile.home.activities.HomeExamActivity;
import com.obdera.accmobile.school.adapter.FaceScheduleAdapter;
import com.obdera.accmobile.school.entity.gson.FaceScheduleListBean;
import com.obdera.accmobile.school.ui.FaceAttendanceActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.testing.LocalServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The school page asks for the user's role; a teacher gets the tool icons the server switches on
 * (status 1), as a native list instead of the web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FixedConfigTestApp.class)
public class SchoolHomeTest {

    /**
     * Used only by the teacher test; the other server tests go through LocalServer.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        if (server != null) {
            server.stop(0);
        }
        // Stopped in every case, since several tests start it through servePictureParams.
        LocalServer.stop();
    }

    @Test
    public void teacherSeesTheSwitchedOnTools() throws Exception {
        // The handler runs on the server's thread while the test reads the list, hence a
        // thread-safe list.
        final List<String> paths = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            // The auth path answers code "1" with role "2", and every other path gets the icon
            // list. Of its three icons, the second has status "0".
            String answer = path.equals("/school/auth") ? "{\"code\":\"1\",\"roleID\":\"2\"}"
                    : "{\"iconList\":[{\"iD\":\"1\",\"status\":\"1\",\"name\":\"考勤\",\"imgUrl\":\"\"},"
                    + "{\"iD\":\"2\",\"status\":\"0\",\"name\":\"停用\"},{\"iD\":\"3\",\"status\":\"1\",\"name\":\"排课\",\"imgUrl\":\"\"}]}";
            byte[] out = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        BaseVolleyApplication.serverOverride = "http://127.0.0.1:" + server.getAddress().getPort();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("GET_USERAUTHORITY", "/school/auth");
        AssetConfig.getInstance().getProperties().setProperty("GET_INDEX_ICON", "/school/icons");
        // Starting as a non-teacher means the later isTeacher check proves the auth answer set it.
        UserSession.setTeacher(false);

        SchoolActivity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        final View list = activity.findViewById(R.id.lrecyclerView);
        final View web = activity.findViewById(R.id.x5Webview);
        // Stops once both requests have arrived and the web view is hidden, or after 500 rounds of
        // 10 ms.
        for (int i = 0; i < 500 && !(paths.size() == 2 && web.getVisibility() == View.GONE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The icon request comes only after the role is known, so the order is fixed.
        assertEquals("[/school/auth, /school/icons]", paths.toString());
        assertTrue(UserSession.isTeacher());
        assertEquals("2", com.obdera.accmobile.app.config.AppPreferences.getInstance2().getRoleId());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.x5Webview).getVisibility());
        // The RecyclerView creates no child rows until it is measured and laid out; 480x800 is
        // room enough for both tools.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder names = new StringBuilder();
        ViewGroup grid = (ViewGroup) list;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.school_grid_item_text);
            if (label != null) {
                // Joins the labels with "|" and skips the separator before the first.
                names.append(names.length() == 0 ? "" : "|").append(label.getText());
            }
        }
        // Only the status "1" icons show, in the server's order; the status "0" one is dropped.
        assertEquals("考勤|排课", names.toString());
    }

    @Test
    public void gradesOpenedOfflineSayThereIsNoData() throws Exception {
        // 成绩 opens the type 3 subject pages; with no network the subject request fails
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Type 3 selects the grades pages named in the comment above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeExamActivity.class).putExtra("type", 3);
        HomeExamActivity activity = Robolectric.buildActivity(HomeExamActivity.class, intent).setup().get();
        TextView message = (TextView) activity.findViewById(R.id.phone_error_textview);
        // Waits until the error text is on screen, which happens only after the failed request is
        // handled.
        assertTrue(LocalServer.idleUntil(message::isShown));
        assertEquals("暂无数据", message.getText().toString());
    }

    @Test
    public void scheduleRowWithoutSignStatusIsShown() {
        // a schedule the server sends without isSuccess (no sign-in yet) still binds its row
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON has no isSuccess, so Gson leaves that field at its default, and binding must
        // cope with it.
        FaceScheduleListBean bean = new Gson().fromJson("{\"classDate\":\"2024-05-06\",\"beginTime\":\"09:00\","
                + "\"endTime\":\"11:00\",\"teacherName\":\"王老师\",\"className\":\"会计一班\"}", FaceScheduleListBean.class);
        FaceScheduleAdapter adapter = new FaceScheduleAdapter(activity);
        adapter.setSchedules(Collections.singletonList(bean));
        // The FrameLayout is just a parent for inflation; view type 0 is the only one used.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("王老师", ((TextView) row.itemView.findViewById(R.id.tv_schedule_teacher)).getText().toString());
    }

    @Test
    public void faceImageUploadReportsAnUnreadableFileServerAnswer() throws Exception {
        // the face page uploads with no progress handler; the file server answers without the url list
        final String[] base = {null};
        base[0] = servePictureParams(path -> path.startsWith("/file/upload") ? "busy"
                : "{\"code\":\"1\",\"picParam\":{\"time\":\"1\",\"origin\":\"1\",\"securecode\":\"s\","
                + "\"fileServerUrl\":\"" + base[0] + "/file/upload\"}}");
        // A real three-byte file, so the task gets as far as sending it.
        File image = File.createTempFile("face", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        assertUploadFails(image.getPath());
    }

    @Test
    public void faceImageUploadReportsARefusedUploadRequest() throws Exception {
        // the upload-parameter request is answered with code 0, so no file is sent
        servePictureParams(path -> "{\"code\":\"0\",\"msg\":\"fail\"}");
        // The path need not exist, since the refused parameter request stops the upload first.
        assertUploadFails("face.jpg");
    }

    @Test
    public void studentFoundByUserNameIsSignedInUnderThatName() throws Exception {
        // the search marks the matched part of each user name; the sign-in sends the name itself
        servePictureParams(path -> path.startsWith("/school/signResult") ? "{\"allCount\":\"1\",\"studentList\":"
                + "[{\"name\":\"张三\",\"userName\":\"zhangsan\",\"signInStatus\":\"2\",\"classID\":\"c1\",\"userID\":\"u1\"}]}"
                : "{\"code\":\"1\",\"msg\":\"ok\"}");
        AssetConfig.getInstance().getProperties().setProperty("GET_SIGN_RESULT", "/school/signResult");
        AssetConfig.getInstance().getProperties().setProperty("REPLY_SIGN_TEACHER", "/school/reply");
        // user type 4 (teacher) may sign students in
        UserSession.refresh();
        ReflectionHelpers.callStaticMethod(UserSession.class, "put", ReflectionHelpers.ClassParameter.from(String.class, "userType"),
                ReflectionHelpers.ClassParameter.from(String.class, "4"));
        FaceAttendanceActivity activity = Robolectric.buildActivity(FaceAttendanceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lrecyclerView);
        // An attached adapter shows that the student list has loaded.
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter() != null));
        ((EditText) activity.findViewById(R.id.et_search_input)).setText("zhang");
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.tv_sign_sign).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_face_retry).performClick();
        // Waits until the reply request has reached the server before reading its body.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(hit -> hit.uri.startsWith("/school/reply"))));
        String sent = LocalServer.hits.stream().filter(hit -> hit.uri.startsWith("/school/reply")).findFirst().get().body;
        // The trailing "&" shows the plain user name was sent, followed by another field, not the
        // marked-up search text.
        assertTrue(sent, sent.contains("userName=zhangsan&"));
    }

    /**
     * The answer function receives each hit's uri. The base URL is returned so callers can embed
     * it in an answer.
     */
    private String servePictureParams(java.util.function.Function<String, String> answer) throws Exception {
        LocalServer.start(hit -> new Object[]{200, "text/plain", answer.apply(hit.uri)});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("mobileapi", "http://mobile.example");
        AssetConfig.getInstance().getProperties().setProperty("FAQ_PICTURE_REQUEST_INTERFACE", "/face/picParam");
        return LocalServer.base();
    }

    private void assertUploadFails(String path) throws Exception {
        // Counted down only by onError; onSuccess does nothing, so a successful upload leaves the
        // count at 1 and the final assert fails.
        final CountDownLatch failed = new CountDownLatch(1);
        MultiImageUploadTask task = new MultiImageUploadTask(Collections.singletonList(path), null,
                RuntimeEnvironment.application);
        task.setCallback(new UploadCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError() {
                failed.countDown();
            }
        });
        // Passing null as the second constructor argument means the task runs with no progress
        // handler.
        task.start3();
        // Passes only if onError ran within LocalServer's polling window.
        assertTrue(LocalServer.idleUntil(() -> failed.getCount() == 0));
    }
}
