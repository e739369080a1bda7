/*
 * A text placeholder for the video area. It registers itself with LiveManager, hides when the play
 * status becomes PLAYING, and shows again for any other status or when a stream ends.
 */
package com.bokecc.livemodule.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.LiveStatusListener;
import com.bokecc.sdk.mobile.live.DWLive;

/**
 * 直播未开始时的占位：显示开始时间，开播后隐藏
 */
public class LiveVideoLoadView extends TextView implements LiveStatusListener {

    public LiveVideoLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It is registered in the constructor and not removed anywhere in this class.
        LiveManager.getInstance().addStatusListener(this);
    }

    public void setLiveStartTime(String startTime) {
        // A null start time is formatted as an empty string rather than the text "null".
        setText(getContext().getString(R.string.live_start_time, startTime == null ? "" : startTime));
    }

    @Override
    public void onStatusChanged(final DWLive.PlayStatus playStatus) {
        // post runs the visibility change on the view's UI thread, whichever thread delivers the
        // callback.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(playStatus == DWLive.PlayStatus.PLAYING ? GONE : VISIBLE);
            }
        });
    }

    @Override
    public void onStreamEnd(boolean substream) {
        post(new Runnable() {
            @Override
            public void run() {
                // The view is shown whether the main stream or a substream ended; the flag is not
                // used.
                setVisibility(VISIBLE);
            }
        });
    }
}
