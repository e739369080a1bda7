/*
 * Robolectric tests checking that public chat messages appear as barrage items only while the
 * barrage is switched on, and only in a room with chat. open enters a test room, builds an
 * activity with a chat layout, a chat controller and a barrage controller, and records every item
 * the barrage view reports as shown. say sends a message and drains the main looper so delivery
 * finishes before the asserts run.
 */
package com.bokecc.livemodule.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.chat.ChatController;
import com.bokecc.livemodule.live.chat.barrage.BarrageController;
import com.bokecc.livemodule.live.chat.view.LiveChatLayout;
import com.bokecc.sdk.mobile.live.DWLive;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarrageTest {

    /**
     * Records shown items in the order the view reports them, so index 0 is the first message.
     */
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private DanmakuView barrageView;
    private LiveChatLayout chat;

    private void open(boolean chatMode) {
        LiveTestRoom.enter(chatMode);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        chat = new LiveChatLayout(activity);
        // The controller object is not kept. The test only needs it built against this chat
        // layout.
        new ChatController(activity, chat);
        barrageView = new DanmakuView(activity);
        new BarrageController(activity).init(activity, barrageView);
        // The callback is set after init, so only items reported from this point on are counted.
        barrageView.setCallback(new DrawHandler.Callback() {
            public void prepared() { }
            public void updateTimer(DanmakuTimer timer) { }
            public void danmakuShown(BaseDanmaku danmaku) { shown.add(danmaku); }
            public void drawingFinished() { }
        });
    }

    private void say(String text) {
        DWLive.getInstance().sendPublicChatMsg(text);
        // Running all queued main-thread tasks makes the count stable before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatMessagesFlyAsBarrageUntilSwitchedOff() {
        open(true);
        say("第一条");
        assertEquals(1, shown.size());
        assertEquals("第一条", shown.get(0).text.toString());
        // The item is expected to have a green border.
        assertEquals(Color.GREEN, shown.get(0).borderColor);

        // The first click hides the barrage view, and the second message is not counted, so the
        // size stays 1. The second click shows it again, and the third message brings the count to
        // 2.
        chat.findViewById(R.id.new_live_show_hide_barrage_iv).performClick();
        assertEquals(View.INVISIBLE, barrageView.getVisibility());
        say("第二条");
        assertEquals(1, shown.size());

        chat.findViewById(R.id.new_live_show_hide_barrage_iv).performClick();
        assertEquals(View.VISIBLE, barrageView.getVisibility());
        say("第三条");
        assertEquals(2, shown.size());
    }

    @Test
    public void noBarrageInRoomWithoutChat() {
        // With chat mode off, the same message produces no barrage items at all.
        open(false);
        say("第一条");
        assertEquals(0, shown.size());
    }
}
