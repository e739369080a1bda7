/*
 * Shows each public chat message as scrolling danmaku over the video and follows the viewer's
 * barrage switch. The controller is built with an activity; init then attaches the DanmakuView and
 * registers with LiveManager for chat and switch events. Messages that arrive before init are
 * dropped.
 */
package com.bokecc.livemodule.live.chat.barrage;

import android.app.Activity;

import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.chat.barrage.danmaku.DanmakuHelper;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕：公聊消息飘过视频，观众可开关
 */
public class BarrageController implements LiveManager.ChatListener, LiveManager.BarrageListener {

    /** 滚动弹幕最多行数 */
    private static final int MAX_LINES = 5;

    private final Activity activity;
    private DanmakuView barrageView;
    private DanmakuHelper danmakuHelper;
    /**
     * Starts on, and records the last switch even while no view exists, so that onLandscape can
     * honour it later.
     */
    private boolean barrageOn = true;

    public BarrageController(Activity activity) {
        this.activity = activity;
    }

    public void init(Activity activity, DanmakuView barrageView) {
        this.barrageView = barrageView;
        HashMap<Integer, Integer> maxLines = new HashMap<>();
        // Right-to-left scrolling danmaku are limited to MAX_LINES rows.
        maxLines.put(BaseDanmaku.TYPE_SCROLL_RL, MAX_LINES);
        danmakuHelper = new DanmakuHelper(activity, maxLines, barrageView);
        danmakuHelper.setupDanmaku();
        // Registration comes after the helper is created, so messages from LiveManager find it
        // ready.
        LiveManager.getInstance().addChatListener(this);
        LiveManager.getInstance().addBarrageListener(this);
    }

    /** Turning to landscape shows the barrage again if the viewer has it on. */
    public void onLandscape() {
        if (barrageOn && barrageView != null) {
            barrageView.show();
        }
    }

    @Override
    public void onBarrageSwitched(boolean on) {
        barrageOn = on;
        // Before init, only the flag changes.
        if (barrageView == null) {
            return;
        }
        if (on) {
            barrageView.show();
        } else {
            barrageView.hide();
        }
    }

    @Override
    public void onPublicChatMessage(final ChatMessage message) {
        if (danmakuHelper == null) {
            return;
        }
        Viewer viewer = DWLive.getInstance().getViewer();
        // Worked out on the calling thread and captured for the posted task; it is true when the
        // sender id equals the viewer's id, so showDanmaku can mark the viewer's own message.
        final boolean mine = viewer != null && viewer.getId() != null && viewer.getId().equals(message.getUserId());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                danmakuHelper.showDanmaku(message.getMessage(), mine);
            }
        });
    }
}
