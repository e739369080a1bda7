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

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.b.a.a.b_2;
import master.flame.danmaku.b.a.a.f_2;
import master.flame.danmaku.b.a.a.k;
import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.l;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Holds the activity weakly so the helper does not keep it alive. Every use re-checks that it is
 * still there.
 */
public class DanmakuHelper {
    private final String tag = DanmakuHelper.class.getSimpleName();
    private WeakReference<Activity> activityRef;
    private DanmakuView danmakuView;
    private master.flame.danmaku.b.a.a.d_2 danmakuContext;
    private HashMap danmakuConfig;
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
     * Must run before showDanmaku, which returns early until danmakuContext is set here. Does
     * nothing when the view is null.
     */
    public void setupDanmaku() {
        if (danmakuView == null) {
            return;
        }
        danmakuView.setCallback(new c_2.a_2() {
            @Override
            public void a() {
                danmakuView.j();
            }

            @Override
            public void a(d_2 danmaku) {

            }

            @Override
            public void a(master.flame.danmaku.b.a.f_2 timer) {

            }

            @Override
            public void b() {

            }
        });
        danmakuView.b(true);

        // 实例化弹幕的上下文管理类
        danmakuContext = master.flame.danmaku.b.a.a.d_2.a();

        danmakuContext.a(1, new float[]{3.0F});
        danmakuContext.a(true);
        danmakuContext.b(1.2f);

        danmakuContext.a(new k(), eventListener);

        // The config map given to the constructor is applied after the fixed settings above.
        danmakuContext.a(danmakuConfig);


        // parserFactory and eventListener are field initialisers, so both are already set when
        // this runs.
        danmakuView.a(parserFactory, danmakuContext);

        danmakuView.a(false);
    }

    /**
     * Drops the message when the activity is gone, the content is empty, or setupDanmaku has not
     * run. isMy only sets one extra field to green.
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
        string = EmojiUtils.buildEmojiText(activityRef.get().getApplicationContext(), string);
        d_2 mDanmaku = danmakuContext.t.a(1);
        if (mDanmaku == null) {
            Logger.error(tag,"addDanmaku createDanmaku failed ");
            return;
        }

        if (danmakuView == null){
            Logger.error(tag,"addDanmaku mDanmakuView is null ");
            return;
        }

        mDanmaku.b = string;
        mDanmaku.m = 5;
        // Derived from 15 sp, so the result follows the user's font scale.
        mDanmaku.k = spToPx(15);
        mDanmaku.f = Color.WHITE;
        mDanmaku.i = Color.BLACK;
        mDanmaku.d(danmakuView.getCurrentTime());
        if (isMy) {
            mDanmaku.l = Color.GREEN;
        }
        // The item is always built, but it is only added to the view while isChatEnabled() is
        // true.
        if (com.bokecc.livemodule.live.LiveManager.getInstance().isChatEnabled()) {
            danmakuView.b(mDanmaku);
        }
    }

    //转化为px
    public int spToPx(float spValue) {
        // Without an activity the sp value is returned unscaled, e.g. 15 stays 15.
        if (activityRef == null || activityRef.get() == null){
            return (int) spValue;
        }
        final float fontScale = activityRef.get().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 15 sp at scaledDensity 1.5 gives 22.5
        // + 0.5, which is 23 px.
        return (int) (spValue * fontScale + 0.5f);
    }


    // 弹幕解析器
    private master.flame.danmaku.b.b.a_2 parserFactory = new master.flame.danmaku.b.b.a_2() {
        @Override
        protected l a() {
            return new f_2();
        }
    };

    // 弹幕监听器
    private b_2.a_2 eventListener = new b_2.a_2() {
        @Override
        public void a(d_2 danmaku) {

        }

        @Override
        public void a(d_2 danmaku, boolean fromWorkerThread) {

        }
    };

}
