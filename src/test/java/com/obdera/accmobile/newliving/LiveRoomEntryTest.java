/*
 * Exercises the live-class screens with Robolectric: the room list and its buttons, the loading
 * screen that picks the live player, and the web-cast login, welcome and main screens. LiveServer
 * serves canned replies by path from its answers map, records request URIs in requests, lets the
 * test await a request count and is closed by try-with-resources. Each screen's next started
 * intent is taken from its shadow and built by hand, so one screen's output feeds the next. The
 * two find helpers search a view tree depth first, one for a TextView with given text and one for
 * the first WebView.
 */
package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.LivingCourseActivity;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.newliving.activity.living.LiveLoadingActivity;
import com.obdera.accmobile.newliving.activity.living.MyNewLiveClassActivity;
import com.obdera.accmobile.newliving.activity.living.NewLiveClassArrangeH5Activity;
import com.obdera.accmobile.newliving.activity.living.NewLiveRtcPlayActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.testing.FixedConfigTestApp;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.activity.Welcome;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.consts.UrlDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * My live classes: the rooms from the server are listed; a room on the live platform is entered
 * (loading screen, login, the live screen in the room's template), another opens the web cast
 * screen; the arrangement button opens the course arrangement page of the ware.
 */
@RunWith(RobolectricTestRunner.class)
// the live tests' own sandbox (see ReplayChapterTest): their screens' player timers stay out of the others'
@Config(application = FixedConfigTestApp.class, instrumentedPackages = "com.obdera.common")
public class LiveRoomEntryTest {

    /**
     * One room with course code zb_123 and room 88; the arrangement test expects the digits after
     * "zb_" as the ware id.
     */
    private static final String ROOMS = "{\"code\":1,\"roomList\":[{\"courseCode\":\"zb_123\",\"courseName\":\"税法直播\","
            + "\"roomID\":\"88\",\"chinatet\":\"2\",\"teacherName\":\"王老师\"}]}";

    /**
     * Depth first in child order; returns the first TextView whose whole text equals the argument,
     * or null when none does.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MyNewLiveClassActivity<?> openList(LiveServer server) throws Exception {
        MyNewLiveClassActivity<?> activity = Robolectric.buildActivity(MyNewLiveClassActivity.class).setup().get();
        // Waits for the room-list request before the list is laid out.
        server.await(1);
        View list = activity.findViewById(R.id.new_live_my_live_class_recyclerView);
        // The recycler has no rows until it is measured and laid out, so this 480 by 800 pass
        // creates them for findViewById.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void roomOnTheLivePlatformIsEnteredInItsTemplate() throws Exception {
        UserSession.setUid("7");
        try (LiveServer server = new LiveServer()) {
            server.answers.put("/live/rooms", ROOMS);
            // Room on platform "cc" with its own userID and roomID; zb_show, not startTime, is
            // what the live screen should get as its startTime extra.
            server.answers.put("/live/info", "{\"code\":1,\"room\":{\"platformCode\":\"cc\",\"startTime\":\"10:00\",\"zb_show\":\"今晚8点\","
                    + "\"cc\":{\"userID\":\"u1\",\"roomID\":\"88\"}}}");
            MyNewLiveClassActivity<?> activity = openList(server);
            View list = activity.findViewById(R.id.new_live_my_live_class_recyclerView);
            assertTrue(find(list, "税法直播") != null);

            list.findViewById(R.id.tv_in_live_class_room).performClick();
            server.await(2);
            // The second request, for room info, must carry courseCode=zb_123 and roomNum=88; the
            // URI is the failure message.
            assertTrue(server.requests.get(1), server.requests.get(1).contains("courseCode=zb_123")
                    && server.requests.get(1).contains("roomNum=88"));
            Intent loading = shadowOf(activity).getNextStartedActivity();
            assertEquals(LiveLoadingActivity.class.getName(), loading.getComponent().getClassName());

            RoomInfo room = new RoomInfo();
            room.setId("88");
            TemplateInfo template = new TemplateInfo();
            template.setType("4");
            // The loading screen reads the room and template held by DWLive; with template type
            // "4" it must open the RTC play screen with chat and document views.
            DWLive.getInstance().setRoom(room, template);
            LiveLoadingActivity loadingScreen = Robolectric.buildActivity(LiveLoadingActivity.class, loading).setup().get();
            Intent live = shadowOf(loadingScreen).getNextStartedActivity();
            assertEquals(NewLiveRtcPlayActivity.class.getName(), live.getComponent().getClassName());
            assertEquals("isChat", live.getStringExtra("chatType"));
            assertEquals("isDocView", live.getStringExtra("docType"));
            assertEquals("88", live.getStringExtra("roomID"));
            assertEquals("今晚8点", live.getStringExtra("startTime"));
            // The loading screen finishes itself once it has started the live screen.
            assertTrue(loadingScreen.isFinishing());

            list.findViewById(R.id.tv_in_class_arrange).performClick();
            Intent arrange = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewLiveClassArrangeH5Activity.class.getName(), arrange.getComponent().getClassName());
            // Course code zb_123 gives ware id "123".
            assertEquals("123", arrange.getStringExtra("wareid"));
        }
    }

    @Test
    public void refusedListOtherPlatformAndUnknownRoom() throws Exception {
        UserSession.setUid("7");
        try (LiveServer server = new LiveServer()) {
            server.answers.put("/live/rooms", "{\"code\":0,\"msg\":\"暂无直播权限\"}");
            MyNewLiveClassActivity<?> refused = openList(server);
            // The refusal message from the server must appear somewhere in the window.
            assertTrue(find(refused.getWindow().getDecorView(), "暂无直播权限") != null);

            server.answers.put("/live/rooms", ROOMS);
            // Platform "gensee" instead of "cc" must lead to the web-cast loading screen.
            server.answers.put("/live/info", "{\"code\":1,\"room\":{\"platformCode\":\"gensee\"}}");
            MyNewLiveClassActivity<?> activity = openList(server);
            activity.findViewById(R.id.tv_in_live_class_room).performClick();
            // Three requests by now: the refused list, the second list and the room info.
            server.await(3);
            Intent webCast = shadowOf(activity).getNextStartedActivity();
            assertEquals(LivingLoadActivity.class.getName(), webCast.getComponent().getClassName());

            // With no room or template in DWLive, the loading screen must finish without starting
            // anything.
            DWLive.getInstance().setRoom(null, null);
            Intent loading = new Intent().putExtra("courseCode", "zb_123");
            LiveLoadingActivity loadingScreen = Robolectric.buildActivity(LiveLoadingActivity.class, loading).setup().get();
            assertTrue(loadingScreen.isFinishing());
            assertEquals(null, shadowOf(loadingScreen).getNextStartedActivity());
        }
    }

    @Test
    public void webCastRoomOpensItsScreens() throws Exception {
        // Starting an activity the manifest does not declare now throws, so each screen hop must
        // go to a declared screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try (LiveServer server = new LiveServer()) {
            // The web-cast URLs follow the current serverOverride while the server is open; the
            // finally block restores fixed values.
            UrlDefine.setServer(BaseVolleyApplication.serverOverride);
            UrlDefine.SOCKET_API = BaseVolleyApplication.serverOverride + "/api/";
            server.answers.put("/api/roomInfo", "{\"rtn\":1,\"roomid\":42}");
            server.answers.put("/api/getListenUrl", "{\"code\":\"200\",\"list\":[{\"addr\":\"127.0.0.1\",\"port\":9}]}");
            // Server time is the current clock in milliseconds, as plain text.
            server.answers.put("/api/getServerTime", String.valueOf(System.currentTimeMillis()));
            server.answers.put("/api/courseInfo", "{\"code\":\"1\",\"teacherName\":\"王老师\",\"intro\":\"第一讲\",\"roomName\":\"经济法直播\",\"teacherImgUrl\":\"\"}");
            // the live site's login page has signed the user in and finished loading
            Intent welcome = nextScreenOfLoginPage("JSESSIONID=s1");
            assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());

            Welcome loading = Robolectric.buildActivity(Welcome.class, welcome).setup().get();
            Intent room = null;
            // Up to 300 rounds of 20 ms plus idling, about 6 seconds, until the welcome screen
            // starts the room.
            for (int i = 0; i < 300 && room == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                room = shadowOf(loading).getNextStartedActivity();
            }
            assertEquals(MainScene.class.getName(), room.getComponent().getClassName());
            MainScene scene = Robolectric.buildActivity(MainScene.class, room).setup().get();
            // The room name comes from the courseInfo reply.
            assertEquals("经济法直播", ((TextView) scene.findViewById(com.obdera.webcast.R.id.courseName_txt)).getText().toString());
        } finally {
            // Resets the static web-cast globals so later tests don't see this session or server.
            Global.JSESSIONID = "";
            UrlDefine.setServer("http://live.example");
            UrlDefine.SOCKET_API = "http://socket.example/api/";
        }
    }

    @Test
    public void liveCoursePageWithAWrongSignLeavesTheRoomUnjoined() throws Exception {
        // the live site's login page finished loading without signing the user in
        Intent course = nextScreenOfLoginPage("");
        assertEquals(LivingCourseActivity.class.getName(), course.getComponent().getClassName());

        LivingCourseActivity courses = Robolectric.buildActivity(LivingCourseActivity.class, course).setup().get();
        Global.userId = "7";
        Global.sid = "s1";
        // Called with values that don't match the signed-in Global user; nothing may be started
        // and Global's userId and sid must stay as set.
        courses.setUserInfo("zb_999", "other", "99", "", "1700000000", "0000000000000000", "s9");
        assertEquals(null, shadowOf(courses).getNextStartedService());
        assertEquals(null, shadowOf(courses).getNextStartedActivity());
        assertEquals("7", Global.userId);
        assertEquals("s1", Global.sid);
    }

    /** The screen that the live loading screen opens once its login page has loaded with this session cookie. */
    private static Intent nextScreenOfLoginPage(String session) {
        // A bean holding only the zb code is enough to open the loading screen.
        WebCastBean bean = new WebCastBean();
        bean.setZbCode("zb_123");
        LivingLoadActivity load = Robolectric.buildActivity(LivingLoadActivity.class,
                new Intent().putExtra("webCastBean", bean)).setup().get();
        // Set after setup and before the page-finished callback, so the callback sees this cookie.
        Global.JSESSIONID = session;
        android.webkit.WebView page = find(load.getWindow().getDecorView());
        // Calls the page's WebViewClient directly, as if the login page at that URL had just
        // finished loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://m.live-login.example/api/loginDispose.shtm");
        // Moves the main looper clock 3 seconds ahead so delayed work posted by the callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(load).getNextStartedActivity();
    }

    /**
     * Depth first in child order; returns the first WebView found, or null.
     */
    private static android.webkit.WebView find(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
