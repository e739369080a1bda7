/*
 * Holds the one room the live tests log in to, and two ways of reaching it. serve() installs the
 * room and resets the live state; enter() does the same, then completes a login for viewer u1 and
 * sets the chat mode. Tests call one of them first, because both work through the DWLive and
 * LiveManager singletons, which carry state from test to test.
 */
package com.bokecc.livemodule.live;

import com.bokecc.livemodule.LiveModule;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.robolectric.RuntimeEnvironment;

/** The room the live-service stand-in serves in these tests, and a viewer logged in to it. */
final class LiveTestRoom {

    static final String ROOM_ID = "r1";
    static final String NAME = "会计实务直播";

    static void serve() {
        RoomInfo room = new RoomInfo();
        room.setId(ROOM_ID);
        room.setName(NAME);
        room.setDesc("会计实务第一讲");
        TemplateInfo template = new TemplateInfo();
        template.setType("4");
        template.setQaView("1");
        DWLive.getInstance().setRoom(room, template);
        // LiveManager is released before LiveModule.init, so no room state from an earlier test
        // survives into this one.
        LiveManager.getInstance().release();
        LiveModule.init(RuntimeEnvironment.getApplication(), false);
    }

    /** Logs viewer u1 in, as the app's loading page does, with chat on or off. */
    static void enter(boolean chat) {
        serve();
        LoginInfo info = new LoginInfo();
        info.setRoomId(ROOM_ID);
        info.setUserId("u1");
        info.setViewerName("张三");
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            public void onLogin(TemplateInfo t, Viewer v, RoomInfo r, PublishInfo p) {
            }

            public void onException(DWLiveException e) {
                // A failed login throws, so the calling test stops in setup instead of running
                // against a room it never entered.
                throw new AssertionError(e);
            }
        }, info);
        DWLive.getInstance().startLogin();
        // Chat mode is set after startLogin, once the viewer is in the room.
        LiveManager.getInstance().setChatMode(chat);
    }
}
