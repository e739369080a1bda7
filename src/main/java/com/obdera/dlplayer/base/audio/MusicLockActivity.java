/*
 * A full-screen lock-screen page that shows the clock, the date and the current item title, with
 * buttons that call DLAudioManager directly. onCreate sets the window flags, binds the views,
 * registers the page as the manager's playback listener and starts a clock loop. The loop runs
 * through LockHandler: message 2000 calls updateTime, which schedules the next 2000 one second
 * later until releaseHandler removes pending messages in onDestroy. Sliding the layout away
 * finishes the activity, and onDestroy also clears the manager's listener.
 */
package com.obdera.dlplayer.base.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.framework.util.ClickUtil;
import com.obdera.device.ToastUtil2;
import com.obdera.dlplayer.R;
import com.obdera.dlplayer.base.BaseAudioPlayerViewHelp;
import com.obdera.dlplayer.domain.PlayerItem;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MusicLockActivity extends AppCompatActivity implements View.OnClickListener, PlaybackListener {

    private TextView timeView, dateView, titleView;
    private ImageView progressBackButton, forwardButton, preButton, nextButton, startButton;
    private LockHandler handler;
    private PlayerItem currentItem;
    private SlidingFinishLayout slidingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏并显示在锁屏之上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the page show over the keyguard and ask the system to dismiss a
        // non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // 设置全屏和沉浸
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // setSystemUiVisibility replaces the previous flag set rather than adding to it, so this
        // call alone decides the final UI mode; it includes hide-navigation again for that reason.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.dlplayer_layout_music_lock);
        // Views must be bound before initListeners, which attaches click handlers to them.
        initViews();
        initListeners();
        startTimeUpdates();
    }

    protected void initViews() {
        slidingLayout = findViewById(R.id.dlplayer_sld_view);
        slidingLayout.setTouchView(getWindow().getDecorView());//设置触摸滑动
        timeView = findViewById(R.id.dlplayer_lock_time);
        dateView = findViewById(R.id.dlplayer_lock_date);
        titleView = findViewById(R.id.dlplayer_tv_video_name);
        progressBackButton = findViewById(R.id.dlplayer_lock_audio_progress_back);
        forwardButton = findViewById(R.id.dlplayer_lock_audio_forward);
        nextButton = findViewById(R.id.dlplayer_lock_audio_next);
        preButton = findViewById(R.id.dlplayer_lock_audio_pre);
        startButton = findViewById(R.id.dlplayer_lock_audio_start);
        // The title reflects the item playing when the page opens; onItemFinished updates it
        // later.
        currentItem = DLAudioManager.getInstance().getCurrentItem();
        if (currentItem != null) {
            titleView.setText(currentItem.getPlayTitle());
        }
    }

    protected void initListeners() {
        slidingLayout.setOnSlidingFinishListener(new SlidingFinishLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                finish();
            }
        });
        progressBackButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Replaces any listener the manager held before; onDestroy sets the field back to null.
        DLAudioManager.getInstance().setListener(this);
    }

    /**
     * Static class with a weak reference, so delayed clock messages in the queue do not keep a
     * finished activity in memory.
     */
    private static class LockHandler extends Handler {
        WeakReference<MusicLockActivity> activityRef;

        LockHandler(MusicLockActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private void clearActivity() {
            if (this.activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // After clearActivity, or once the activity is collected, messages are dropped and the
            // clock loop stops.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            MusicLockActivity activity = activityRef.get();
            if (msg.what == 2000) {
                activity.updateTime();
            }
        }
    }

    protected void releaseHandler() {
        if (handler != null) {
            // Passing null removes every pending message, including the next scheduled clock tick,
            // before the activity reference is cut.
            handler.removeCallbacksAndMessages(null);
            handler.clearActivity();
            handler = null;
        }
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onSettingChanged(String item, float value) {

    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackPaused() {

    }

    @Override
    public void onPlaybackStopped() {
        if (startButton != null) {
            startButton.setImageResource(R.drawable.dlplayer_btn_play);
        }
    }

    @Override
    public void onItemChanged(PlayerItem currentItem) {
    }

    @Override
    public void onItemEvent(String item, PlayerItem target) {

    }

    @Override
    public void onItemFinished(PlayerItem completedItem) {
        // The page keeps the item passed in, shows its title and switches the start button to the
        // pause image.
        currentItem = completedItem;
        if (startButton != null) {
            startButton.setImageResource(R.drawable.dlplayer_btn_pause);
        }
        if (currentItem != null) {
            titleView.setText(currentItem.getPlayTitle());
        }
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onItemPrepared(PlayerItem itemToPlay) {

    }

    @Override
    public void onItemStarted(PlayerItem startedItem) {

    }

    private void startTimeUpdates() {
        handler = new LockHandler(this);
        handler.sendEmptyMessage(2000);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast show a toast and do nothing.
        if (ClickUtil.isFastClick()) {
            ToastUtil2.showToast(this, R.string.player_request_hiht);
            return;
        }
        int i = v.getId();
        if (i == R.id.dlplayer_lock_audio_progress_back) {
            BaseAudioPlayerViewHelp.rotateView(progressBackButton, 360f, 0f);
            int position = DLAudioManager.getInstance().getCurrentIndex();
            // Rewinds by 15000 units, clamped at 0: position 20000 seeks to 5000, and 10000 seeks
            // to 0.
            if (position <= 15000) {
                DLAudioManager.getInstance().seekTo(0);
            } else {
                DLAudioManager.getInstance().seekTo(position - 15000);
            }
        } else if (i == R.id.dlplayer_lock_audio_forward) {
            BaseAudioPlayerViewHelp.rotateView(forwardButton, 0f, 360f);
            int position = DLAudioManager.getInstance().getCurrentIndex();
            int durtion = DLAudioManager.getInstance().getDuration();
            // Forward is clamped to the duration: with duration 60000, position 50000 is at least
            // 45000, so it seeks to 60000 rather than 65000.
            if (position >= durtion - 15000) {
                DLAudioManager.getInstance().seekTo(durtion);
            } else {
                DLAudioManager.getInstance().seekTo(position + 15000);
            }
        } else if (i == R.id.dlplayer_lock_audio_start) {
            // When the manager's getCurrentPosition returns 3 or 2 the start button stops
            // playback; for any other value it releases the manager.
            if (DLAudioManager.getInstance().getCurrentPosition() == 3 ||
                    DLAudioManager.getInstance().getCurrentPosition() == 2) {
                DLAudioManager.getInstance().stop();
            } else {
                DLAudioManager.getInstance().release();
            }
        } else if (i == R.id.dlplayer_lock_audio_pre) {
            // The play image is set before switching, since the manager has not yet reported the
            // new item.
            if (startButton != null) {
                startButton.setImageResource(R.drawable.dlplayer_btn_play);
            }
            DLAudioManager.getInstance().playPrevious();
        } else if (i == R.id.dlplayer_lock_audio_next) {
            if (startButton != null) {
                startButton.setImageResource(R.drawable.dlplayer_btn_play);
            }
            DLAudioManager.getInstance().playNext();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseHandler();
        // Clears the manager's listener field directly, so it stops calling into this destroyed
        // page.
        DLAudioManager.getInstance().listener = null;
    }

    private void updateTime() {
        // The pattern has one literal hyphen, so splitting on it gives hours and minutes at index
        // 0 and the month, day and weekday at index 1.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm-MM月dd日 E", Locale.CHINESE);
        String date_time = sdf.format(new Date());
        String[] date_times = date_time.split("-");
        if (timeView != null) {
            timeView.setText(date_times[0]);
        }
        if (dateView != null) {
            dateView.setText(date_times[1]);
        }
        if (handler != null) {
            // Each tick schedules the next one second later, so the loop keeps running until
            // releaseHandler sets handler to null.
            handler.sendEmptyMessageDelayed(2000, 1000);
        }
    }

}
