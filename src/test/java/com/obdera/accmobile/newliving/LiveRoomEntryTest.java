package com.obdera.accmobile.newliving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.LivingLoadActivity;
import com.obdera.accmobile.newliving.activity.living.LiveLoadingActivity;
import com.obdera.accmobile.newliving.activity.living.MyNewLiveClassActivity;
import com.obdera.accmobile.newliving.activity.living.NewLiveClassArrangeH5Activity;
import com.obdera.accmobile.newliving.activity.living.NewLiveRtcPlayActivity;
import com.obdera.p1.P1TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My live classes: the rooms from the server are listed; a room on the live platform is entered
 * (loading screen, login, the live screen in the room's template), another opens the web cast
 * screen; the arrangement button opens the course arrangement page of the ware.
 */
@RunWith(RobolectricTestRunner.class)
// the live tests' own sandbox (see ReplayChapterTest): their screens' player timers stay out of the others'
@Config(application = P1TestApp.class, instrumentedPackages = "com.obdera.common")
public class LiveRoomEntryTest {

    private static final String ROOMS = "{\"code\":1,\"roomList\":[{\"courseCode\":\"zb_123\",\"courseName\":\"税法直播\","
            + "\"roomID\":\"88\",\"chinatet\":\"2\",\"teacherName\":\"王老师\"}]}";

    static View find(View view, String text) {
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
        server.await(1);
        View list = activity.findViewById(R.id.new_live_my_live_class_recyclerView);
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
            server.answers.put("/live/info", "{\"code\":1,\"room\":{\"platformCode\":\"cc\",\"startTime\":\"10:00\",\"zb_show\":\"今晚8点\","
                    + "\"cc\":{\"userID\":\"u1\",\"roomID\":\"88\"}}}");
            MyNewLiveClassActivity<?> activity = openList(server);
            View list = activity.findViewById(R.id.new_live_my_live_class_recyclerView);
            assertTrue(find(list, "税法直播") != null);

            list.findViewById(R.id.tv_in_live_class_room).performClick();
            server.await(2);
            assertTrue(server.requests.get(1), server.requests.get(1).contains("courseCode=zb_123")
                    && server.requests.get(1).contains("roomNum=88"));
            Intent loading = shadowOf(activity).getNextStartedActivity();
            assertEquals(LiveLoadingActivity.class.getName(), loading.getComponent().getClassName());

            RoomInfo room = new RoomInfo();
            room.setId("88");
            TemplateInfo template = new TemplateInfo();
            template.setType("4");
            DWLive.getInstance().setRoom(room, template);
            LiveLoadingActivity loadingScreen = Robolectric.buildActivity(LiveLoadingActivity.class, loading).setup().get();
            Intent live = shadowOf(loadingScreen).getNextStartedActivity();
            assertEquals(NewLiveRtcPlayActivity.class.getName(), live.getComponent().getClassName());
            assertEquals("isChat", live.getStringExtra("chatType"));
            assertEquals("isDocView", live.getStringExtra("docType"));
            assertEquals("88", live.getStringExtra("roomID"));
            assertEquals("今晚8点", live.getStringExtra("startTime"));
            assertTrue(loadingScreen.isFinishing());

            list.findViewById(R.id.tv_in_class_arrange).performClick();
            Intent arrange = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewLiveClassArrangeH5Activity.class.getName(), arrange.getComponent().getClassName());
            assertEquals("123", arrange.getStringExtra("wareid"));
        }
    }

    @Test
    public void refusedListOtherPlatformAndUnknownRoom() throws Exception {
        UserSession.setUid("7");
        try (LiveServer server = new LiveServer()) {
            server.answers.put("/live/rooms", "{\"code\":0,\"msg\":\"暂无直播权限\"}");
            MyNewLiveClassActivity<?> refused = openList(server);
            assertTrue(find(refused.getWindow().getDecorView(), "暂无直播权限") != null);

            server.answers.put("/live/rooms", ROOMS);
            server.answers.put("/live/info", "{\"code\":1,\"room\":{\"platformCode\":\"gensee\"}}");
            MyNewLiveClassActivity<?> activity = openList(server);
            activity.findViewById(R.id.tv_in_live_class_room).performClick();
            server.await(3);
            Intent webCast = shadowOf(activity).getNextStartedActivity();
            assertEquals(LivingLoadActivity.class.getName(), webCast.getComponent().getClassName());

            DWLive.getInstance().setRoom(null, null);
            Intent loading = new Intent().putExtra("courseCode", "zb_123");
            LiveLoadingActivity loadingScreen = Robolectric.buildActivity(LiveLoadingActivity.class, loading).setup().get();
            assertTrue(loadingScreen.isFinishing());
            assertEquals(null, shadowOf(loadingScreen).getNextStartedActivity());
        }
    }
}
