/*
 * Shows a process-wide overlay prompt about playing audio off Wi-Fi, with one button to play once
 * and one to always allow it. Both buttons dismiss the prompt and call DLAudioManager's reset. The
 * always button first stores permission for non-Wi-Fi playback in PlayerSettings. The prompt is a
 * DialogLayout added directly to the WindowManager as an overlay, and show and dismiss post their
 * window changes to a main-thread handler.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.dlplayer.widget.dialog.DialogLayout;

//普通网络下弹框

public class AudioNetDialog extends LinearLayout {

    /**
     * Marked volatile for the double-checked lock in getInstance, so another thread never sees a
     * partly built instance; the first caller's context is kept for the whole life of the
     * instance.
     */
    private static volatile AudioNetDialog instance = null;

    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    DialogLayout dialogLayout;
    private Handler handler = new Handler(Looper.getMainLooper());//主线程handler创建

    private AudioNetDialog(Context context) {
        super(context);
        init(context);
    }

    public static AudioNetDialog getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioNetDialog.class) {
                if (instance == null) {
                    instance = new AudioNetDialog(context);
                }
            }
        }
        return instance;
    }

    protected void init(Context context) {
        this.context = context;
        // show adds this dialog layout to the window, not this view; this class only owns and
        // configures it.
        dialogLayout = new DialogLayout(context);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        initViews(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews(Context context) {
        dialogLayout.titleView.setText(getResources().getString(R.string.dlplayer_video_not_wifi));
        //立即播放
        dialogLayout.rightButton.setText(getResources().getString(R.string.dlplayer_video_wifi_once));
        dialogLayout.rightButton.setTextColor(ContextCompat.getColor(context, R.color.dlplayer_main_color));
        //一直播放
        dialogLayout.leftButton.setText(getResources().getString(R.string.dlplayer_video_wifi_always));
        dialogLayout.leftButton.setTextColor(ContextCompat.getColor(context, R.color.dlplayer_font_color_222222));
        dialogLayout.rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DLAudioManager.getInstance().reset();
            }
        });
        dialogLayout.leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Stored before reset, so the new setting is already in place when reset runs.
                PlayerSettings.getInstance().setAllowNotWifi(true);
                DLAudioManager.getInstance().reset();
            }
        });
    }

    /**
     * 显示悬浮框
     */
    public void show() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // From API 26 an overlay window must use TYPE_APPLICATION_OVERLAY, and older releases use
        // TYPE_PHONE; both need the overlay permission.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath and lets touches outside the
        // dialog reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER;// 调整悬浮窗口至居中
        layoutParams.width = PlayerUtil.dpToPx(context, 270);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.x = PlayerUtil.dpToPx(context, 0);
        layoutParams.y = PlayerUtil.dpToPx(context, 0);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dd000000")));
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The parent check stops repeated show calls from adding the same view twice,
                // which WindowManager rejects with an exception.
                if (dialogLayout != null && dialogLayout.getParent() == null && windowManager != null) {
                    //show on windows
                    windowManager.addView(dialogLayout, layoutParams);
                }
            }
        });
    }

    public void dismiss() {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view is removed only while attached, so calling dismiss again, or before
                // show, does nothing.
                if (dialogLayout != null && dialogLayout.getParent() != null && windowManager != null) {
                    windowManager.removeView(dialogLayout);
                }
            }
        });
    }
}
