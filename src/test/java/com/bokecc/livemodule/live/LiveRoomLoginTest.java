/*
 * Logs a viewer in to the room LiveTestRoom serves, then checks what the login callback reports
 * and what the room and intro layouts show afterwards. Each login goes through login(), which
 * serves the room again, registers a listener that writes its outcome into answer, and starts the
 * login. The tests read answer right after that, so they rely on the callback having run before
 * startLogin returns.
 */
package com.bokecc.livemodule.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.intro.LiveIntroduceLayout;
import com.bokecc.livemodule.live.room.LiveRoomLayout;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomLoginTest {

    /**
     * One slot the anonymous listener can write into. It holds a String after a successful login
     * and the ErrorCode after a failure, and each login overwrites it.
     */
    private final Object[] answer = new Object[1];

    private void login(String roomId, String userId) {
        LiveTestRoom.serve();
        LoginInfo info = new LoginInfo();
        info.setRoomId(roomId);
        info.setUserId(userId);
        info.setViewerName("张三");
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                // With the served room this reads "4/", then the viewer name, then
                // LiveTestRoom.NAME; the 4 is the template type set in LiveTestRoom.serve.
                answer[0] = templateInfo.getType() + "/" + viewer.getName() + "/" + roomInfo.getName();
            }

            public void onException(DWLiveException exception) {
                answer[0] = exception.getErrorCode();
            }
        }, info);
        DWLive.getInstance().startLogin();
    }

    @Test
    public void loggedInRoomIsShownOnRoomAndIntroPages() {
        login(LiveTestRoom.ROOM_ID, "u1");
        assertEquals("4/张三/" + LiveTestRoom.NAME, answer[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomLayout room = new LiveRoomLayout(activity, null);
        assertEquals(LiveTestRoom.NAME, ((TextView) room.findViewById(R.id.live_room_title)).getText().toString());
        LiveIntroduceLayout intro = new LiveIntroduceLayout(activity);
        intro.load();
        assertEquals("会计实务第一讲", ((TextView) intro.findViewById(R.id.live_intro_desc)).getText().toString());
        // Q&A is on because the served template sets its QaView to "1".
        assertTrue(LiveManager.getInstance().isQaEnabled());
    }

    @Test
    public void loginFailsForUnknownRoomOrMissingUser() {
        login("other-room", "u1");
        assertEquals(ErrorCode.LOGIN_FAIL, answer[0]);
        // The room is valid here, so only the empty user id is left to produce INVALID_REQUEST.
        login(LiveTestRoom.ROOM_ID, "");
        assertEquals(ErrorCode.INVALID_REQUEST, answer[0]);
    }
}
