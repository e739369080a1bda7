/*
 * Overlay holding one TextView, hidden until a loading status or an error needs to be shown.
 */
package com.bokecc.livemodule.live.morefunction.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 视频上方的状态条：加载提示和错误信息
 */
public class RTCVideoLayout extends FrameLayout {

    private final TextView statusView;

    public RTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        addView(statusView);
        setVisibility(GONE);
    }

    public void onStatus(boolean isLoading, String info) {
        statusView.setText(info);
        // The text is updated even when not loading, but the overlay is visible only while
        // loading.
        setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void onError(Exception e) {
        // An error always shows the overlay; a null exception shows empty text.
        statusView.setText(e == null ? "" : e.getMessage());
        setVisibility(VISIBLE);
    }

    public void stop() {
        setVisibility(GONE);
    }
}
