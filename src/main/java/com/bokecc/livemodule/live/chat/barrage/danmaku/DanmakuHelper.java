/*
 * Renders chat messages as scrolling barrage text over a DanmakuView from the DanmakuFlameMaster
 * library. setupDanmaku must run first: it builds the DanmakuContext, installs a parser that
 * yields nothing so no items are preloaded, and starts the view once the engine reports it is
 * prepared. showDanmaku then turns each message into one live item with emoji spans, a pixel text
 * size from spToPx and, for the user's own messages, a green border. The activity is held weakly,
 * and each entry point returns quietly when the activity, view or context it needs is missing.
 */
package com.bokecc.livemodule.live.chat.barrage.danmaku;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.chat.util.EmojiUtils;
import com.obdera.framework.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuHelper {
    private final String tag = DanmakuHelper.class.getSimpleName();
    /**
     * Weak so the helper does not keep a finished activity alive; once it is cleared, showDanmaku
     * returns early and spToPx falls back to the raw value.
     */
    private WeakReference<Activity> activityRef;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Handed as is to setMaximumLines, so it must hold the key and value types that library call
     * expects; a null map is passed through unchanged.
     */
    private HashMap danmakuConfig;
    /**
     * Seeded in the constructor with keys 6 and 4, both set to true.
     */
    private HashMap<Integer, Boolean> typeVisibility;

    public DanmakuHelper(Activity activity, HashMap config, DanmakuView danmakuView) {
        this.activityRef = new WeakReference<>(activity);
        this.danmakuConfig = config;
        this.danmakuView = danmakuView;
        typeVisibility = new HashMap<>();
        typeVisibility.put(6, true);
        typeVisibility.put(4, true);
    }

    /**
     * Skipped entirely when the view is null, which leaves danmakuContext null, so each later
     * showDanmaku call returns without drawing.
     */
    public void setupDanmaku() {
        if (danmakuView == null) {
            return;
        }
        // start() is called from the prepared callback, so drawing begins only after the engine
        // has finished preparing rather than right after prepare is requested.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }
        });
        danmakuView.showFPS(true);

        // 实例化弹幕的上下文管理类
        danmakuContext = DanmakuContext.create();

        danmakuContext.setDanmakuStyle(1, new float[]{3.0F});
        danmakuContext.setDuplicateMergingEnabled(true);
        danmakuContext.setScrollSpeedFactor(1.2f);

        // SpannedCacheStuffer draws item text as spanned text, which lets the emoji image spans
        // built in showDanmaku appear on screen; the proxy's hooks do nothing.
        danmakuContext.setCacheStuffer(new SpannedCacheStuffer(), eventListener);

        danmakuContext.setMaximumLines(danmakuConfig);


        // The parser returns an empty Danmakus, so the view starts with no items and everything
        // shown arrives through addDanmaku.
        danmakuView.prepare(parserFactory, danmakuContext);

        danmakuView.enableDanmakuDrawingCache(false);
    }

    /**
     * Every guard runs before an item is built, and the chat-enabled flag is checked last, so
     * while chat is disabled the item is created and then dropped rather than queued.
     */
    public void showDanmaku(String content,boolean isMy){

        if (activityRef == null) {
            return;
        }
        if (activityRef.get() == null){
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (danmakuContext == null){
            return;
        }

        Logger.debug(tag,"showDanmaku: "+LiveManager.getInstance().isChatEnabled());

        SpannableString string = new SpannableString(content);
        // Replaces emoji markers in the text with image spans, using the application context
        // rather than the activity.
        string = EmojiUtils.buildEmojiText(activityRef.get().getApplicationContext(), string);
        // Logs an error and returns if the factory yields null for type 1.
        BaseDanmaku mDanmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);
        if (mDanmaku == null) {
            Logger.error(tag,"addDanmaku createDanmaku failed ");
            return;
        }

        if (danmakuView == null){
            Logger.error(tag,"addDanmaku mDanmakuView is null ");
            return;
        }

        mDanmaku.text = string;
        mDanmaku.padding = 5;
        mDanmaku.textSize = spToPx(15);
        mDanmaku.textColor = Color.WHITE;
        mDanmaku.textShadowColor = Color.BLACK;
        // Stamped with the view's current playback time so the item enters the screen now rather
        // than at a past or future moment.
        mDanmaku.setTime(danmakuView.getCurrentTime());
        if (isMy) {
            mDanmaku.borderColor = Color.GREEN;
        }
        if (com.bokecc.livemodule.live.LiveManager.getInstance().isChatEnabled()) {
            danmakuView.addDanmaku(mDanmaku);
        }
    }

    //转化为px
    public int spToPx(float spValue) {
        // Without a live activity there are no display metrics, so the sp value is returned
        // unchanged as pixels.
        if (activityRef == null || activityRef.get() == null){
            return (int) spValue;
        }
        final float fontScale = activityRef.get().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 15 sp at
        // scaledDensity 2.7 gives 40.5 + 0.5 = 41.0, so 41 px instead of 40.
        return (int) (spValue * fontScale + 0.5f);
    }


    // 弹幕解析器
    private BaseDanmakuParser parserFactory = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    // 弹幕监听器
    private BaseCacheStuffer.Proxy eventListener = new BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmaku) {

        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

        }
    };

}
