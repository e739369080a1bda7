/*
 * Composite view that inflates the lecture layout, hosts a DLPaperView in a container and offers
 * playback controls: a seek bar scaled to 0..progressMax, position and duration labels, a play
 * button, and two toggles for day/night style and font size. Labels read their state from the
 * PaperSettings and DLAudioManager singletons, so refreshLabels runs after each toggle to mirror
 * the new settings. Progress flows both ways: updateProgress maps the audio manager's current
 * index onto the bar, while finishing a drag or tapping the paper seeks the audio manager.
 * getPaperView must be called before the toggles act, because onClick returns early while
 * paperView is null.
 */
package com.obdera.accmobile.newplayer.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.dlpaperlibrary.paper.PaperSettings;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.util.PlayerUtil;

/**
 * 音频讲义视图：讲义展示与播放控制
 */
public class AudioPaperView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context context;
    private View contentView;
    private FrameLayout paperContainer;
    private ImageView backView, playView;
    private TextView dornView, sizeView, positionView, durationView;
    private DLPaperView paperView;
    /**
     * Seek bar resolution: bar values 0..1000 map linearly onto the track duration.
     */
    protected final int progressMax = 1000;
    private SeekBar seekBar;

    public AudioPaperView(Context context) {
        super(context);
        initView(context);
    }

    public AudioPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public AudioPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void setBarsProgress(int progress, ProgressBar... bars) {
        for (ProgressBar bar : bars) {
            if (bar != null) bar.setProgress(progress);
        }
    }

    /**
     * 刷新信息：音频时长、阅读样式、阅读大小
     */
    private void refreshLabels() {
        // Each branch below pairs a label string with its left-side icon through setTextDrawable,
        // so text and icon always change together.
        durationView.setText(PlayerUtil.formatDuration(DLAudioManager.getInstance().getDuration()));
        if (PaperSettings.getInstance().isDayNightEnabled()) {
            dornView.setText(R.string.night);
            setTextDrawable(dornView, R.drawable.nav_yp_btn_yj_n);
        } else {
            dornView.setText(R.string.day);
            setTextDrawable(dornView, R.drawable.nav_yp_btn_rj_n);
        }
        // Font sizes below 100 pick the big-word label and icon; 100 and above pick the small-word
        // ones.
        if (PaperSettings.getInstance().getFontSize() < 100) {
            sizeView.setText(R.string.big_word);
            setTextDrawable(sizeView, R.drawable.nav_yp_btn_dz_n);
        } else {
            sizeView.setText(R.string.small_word);
            setTextDrawable(sizeView, R.drawable.nav_yp_btn_xz_n);
        }

    }

    public void updateProgress() {
        //设置tvSeekBar进度
        int currentPosition = DLAudioManager.getInstance().getCurrentIndex();
        int duration = DLAudioManager.getInstance().getDuration();
        // A negative position is clamped to 0 and a non-positive duration to 1, so the division
        // below never divides by zero.
        currentPosition = currentPosition < 0 ? 0 : currentPosition;
        duration = duration <= 0 ? 1 : duration;
        // Multiplied in long so 1000 times a large position cannot overflow int; e.g. position
        // 30000 of duration 120000 gives 30000000 / 120000 = 250, a quarter of the bar.
        int position = (int) (1000L * currentPosition / duration);
        // Any result outside 0..1000, such as a position past the duration, pins the bar at
        // progressMax.
        setBarsProgress(position < 0 || position > 1000 ? progressMax : position, seekBar);
        if (positionView != null) {
            positionView.setText(PlayerUtil.formatDuration(currentPosition));
        }
        if (durationView != null) {
            durationView.setText(PlayerUtil.formatDuration(duration));
        }
    }

    protected void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.audio_music_paper_view, null);
        // The inflated layout becomes the single full-size child, and every control below is
        // looked up inside it.
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paperContainer = contentView.findViewById(R.id.paper_view);
        backView = contentView.findViewById(R.id.iv_back);
        dornView = contentView.findViewById(R.id.tv_dorn);
        sizeView = contentView.findViewById(R.id.tv_paper_size);
        playView = contentView.findViewById(R.id.iv_play);
        positionView = contentView.findViewById(R.id.tv_position);
        seekBar = contentView.findViewById(R.id.tv_seek_bar);
        seekBar = contentView.findViewById(R.id.tv_seek_bar);
        durationView = contentView.findViewById(R.id.tv_time_f);
        setClick(backView, dornView, sizeView, playView);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            // Setting the max makes the 0..1000 values from updateProgress and the drag handlers
            // match the bar's range.
            seekBar.setMax(progressMax);
        }
        refreshLabels();
    }

    public void setTextDrawable(TextView textView, @DrawableRes int imgId) {
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height before it is placed on the left.
        Drawable drawable = getResources().getDrawable(imgId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public PaperListener getPaperView() {
        // The DLPaperView is created lazily on the first call and reused on later calls.
        if (paperView == null) {
            paperView = new DLPaperView(context);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paperContainer.addView(paperView, layoutParams);
        // Tapping the paper reports an index that is passed straight to the audio manager as a
        // seek target.
        paperView.setClickPaperListener(new PaperListener.ProgressListener() {


            @Override
            public void onProgress(int index) {
                if (DLAudioManager.getInstance() != null) {
                    DLAudioManager.getInstance().seekTo(index);
                }

            }
        });
        return paperView;
    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // Every toggle acts through the paper view, so clicks that arrive before getPaperView has
        // run are ignored.
        if (paperView == null) return;
        switch (v.getId()) {
            case R.id.tv_dorn: {
                boolean currentState = PaperSettings.getInstance().isDayNightEnabled();
                // Inverts the current day/night flag; refreshLabels at the end re-reads
                // PaperSettings to update the label.
                paperView.setStyleType(!currentState);
                break;
            }
            case R.id.tv_paper_size: {
                // Alternates between two sizes: a size at or below 100 goes to 120, anything above
                // 100 goes to 80.
                if (PaperSettings.getInstance().getFontSize() <= 100) {
                    paperView.setFontSize(120);
                } else {
                    paperView.setFontSize(80);
                }
                break;
            }
            case R.id.iv_play: {
                // Returns instead of breaking, so the labels are not refreshed; the play icon is
                // changed only through setIvPlaySrc.
                DLAudioManager.getInstance().stop();
                return;
            }
            default:
                return;
        }
        refreshLabels();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int duration = DLAudioManager.getInstance().getDuration();
        // Durations of 0 or 1 are skipped, and the position label then keeps its last text.
        if (duration > 1) {
            // Scales bar progress to a time by multiplying by the time per bar step; e.g. progress
            // 500 with duration 120000 gives 500 * 120 = 60000.
            int position = seekBar.getProgress() * (duration / progressMax);
            if (positionView != null) {
                positionView.setText(PlayerUtil.formatDuration(position));
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ViewClickTracker.onSeekBarTouch(this, seekBar);
        int duration = DLAudioManager.getInstance().getDuration();
        if (duration > 1) {
            int position = seekBar.getProgress() * (duration / progressMax);
            DLAudioManager.getInstance().seekTo(position);
        }
        // Runs after the seek so the bar and labels show the audio manager's reported values
        // instead of the dragged value.
        updateProgress();
    }


    public void setClick(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * true shows the yp_jy_btn_zt icon and false the yp_jy_btn_bf icon; the fragment calls this
     * from its is_play subscriber.
     */
    public void setIvPlaySrc(boolean isStart) {
        if (isStart) {
            playView.setImageResource(R.drawable.yp_jy_btn_zt);
        } else {
            playView.setImageResource(R.drawable.yp_jy_btn_bf);
        }

    }

}
