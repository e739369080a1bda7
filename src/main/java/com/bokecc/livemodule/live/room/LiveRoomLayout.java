/*
 * Turns the video overlay's buttons into calls on one RoomStatusListener: back asks to exit, the
 * switch flips which view fills the main area, and fullscreen asks for landscape. The constructor
 * sets the room title from DWLive's room info. Touches go to a TouchGestureHandler once one is
 * set. toggleControls shows or hides the top and bottom bars together.
 */
package com.bokecc.livemodule.live.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bokecc.livemodule.R;
import com.bokecc.livemodule.live.LiveManager;
import com.bokecc.livemodule.live.b.TouchGestureHandler;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;

/**
 * 视频上的房间控制层：返回、房间名、视频文档切换、全屏，并把触摸交给手势处理
 */
public class LiveRoomLayout extends FrameLayout {

    /**
     * The buttons here call only the first three methods. The same object is also registered with
     * LiveManager in setLiveRoomStatusListener.
     */
    public interface RoomStatusListener {
        void onExitRequested();

        void onVideoDocSwitch(boolean isDoc);

        void onLandscapeRequested();

        void onKicked();
    }

    private final View topBar;
    private final View bottomBar;
    private final View switchView;
    private final View rtcView;
    private final View fullscreenView;
    private RoomStatusListener listener;
    private TouchGestureHandler touchHandler;
    /** true while the video fills the main area */
    private boolean videoMain;

    public LiveRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this FrameLayout the parent, which is why the
        // findViewById calls below can find the children.
        LayoutInflater.from(context).inflate(R.layout.live_room_layout, this, true);
        topBar = findViewById(R.id.live_room_top);
        bottomBar = findViewById(R.id.live_room_bottom);
        switchView = findViewById(R.id.live_room_switch);
        rtcView = findViewById(R.id.live_room_rtc);
        fullscreenView = findViewById(R.id.live_room_fullscreen);
        // If the SDK has no room info when the view is built, the title keeps whatever text the
        // layout gives it.
        RoomInfo roomInfo = DWLive.getInstance().getRoomInfo();
        if (roomInfo != null) {
            ((TextView) findViewById(R.id.live_room_title)).setText(roomInfo.getName());
        }
        findViewById(R.id.live_room_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitRequested();
                }
            }
        });
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callback, so the listener gets the new state. If
                // setVideoDocSwitchStatus was never called, the flag starts false and the first
                // tap reports true.
                videoMain = !videoMain;
                if (listener != null) {
                    listener.onVideoDocSwitch(videoMain);
                }
            }
        });
        fullscreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden until showPortrait is called.
                fullscreenView.setVisibility(GONE);
                if (listener != null) {
                    listener.onLandscapeRequested();
                }
            }
        });
    }

    public void setLiveRoomStatusListener(RoomStatusListener listener) {
        this.listener = listener;
        // Passing null clears the local listener and also hands null to LiveManager.
        LiveManager.getInstance().setRoomStatusListener(listener);
    }

    /** The switch button is there only when the room has a document. */
    public void setVideoDocShowStatus(boolean show) {
        switchView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Whether the video starts in the main area (else the document does). */
    public void setVideoDocSwitchStatus(boolean videoMain) {
        this.videoMain = videoMain;
    }

    public void setRtcShowStatus(boolean show) {
        rtcView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setHandleTouchEvent(TouchGestureHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    /** Every touch goes to the gesture handler, so a whole drag reaches it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no handler set, touches get the normal FrameLayout handling.
        if (touchHandler == null) {
            return super.onTouchEvent(event);
        }
        touchHandler.onTouch(this, event);
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view. The
        // handler's own result is ignored.
        return true;
    }

    public void toggleControls() {
        // Only the top bar's visibility is read. Both bars are then set to the same value, so
        // after any call they match.
        int visibility = topBar.getVisibility() == VISIBLE ? GONE : VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    public void showPortrait() {
        fullscreenView.setVisibility(VISIBLE);
    }
}
