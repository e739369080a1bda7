/*
 * Wires the replay screen's control-bar views to the activity, which owns the player and the
 * auto-hide timer. Taps on play and zoom, and seek-bar drags, call back into the activity.
 * setPlayerController hands the same views to a ReplayUtil. The seeking flag is true only between
 * the start and end of a touch drag. Only then does the bar's progress drive the current-time
 * text, and the seek itself happens once, when the finger lifts.
 */
package com.obdera.accmobile.newliving.activity.localreplay;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newliving.player.BaseReplayPlayer;
import com.obdera.accmobile.newliving.replay.ReplayUtil;
import com.obdera.accmobile.newliving.replay.TimeFormatUtil2;

/**
 * The control bar of the local replay screen: play/pause, the seek bar with its times and the
 * zoom (orientation) button. Its actions go back to the screen.
 */
public class ReplayControlPanel {

    private final NewLiveLocalReplayActivity activity;
    private final SeekBar seekBar;
    private final TextView currentTimeView;
    private final TextView totalTimeView;
    private final ImageView playButton;
    private final ImageView zoomButton;
    private ReplayUtil playerController;
    private boolean seeking;

    public ReplayControlPanel(NewLiveLocalReplayActivity activity, RelativeLayout menuLayout) {
        this.activity = activity;
        seekBar = (SeekBar) menuLayout.findViewById(R.id.local_replay_seekbar);
        currentTimeView = (TextView) menuLayout.findViewById(R.id.local_replay_current_time);
        totalTimeView = (TextView) menuLayout.findViewById(R.id.local_replay_total_time);
        playButton = (ImageView) menuLayout.findViewById(R.id.local_replay_play_iv);
        zoomButton = (ImageView) menuLayout.findViewById(R.id.local_replay_zoom_iv);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The new state is the opposite of what the player reports now.
                boolean play = !ReplayControlPanel.this.activity.isPlayerPlaying();
                // The computed value goes to the activity and is shown on the button at once,
                // before the player reports back.
                ReplayControlPanel.this.activity.setPlaybackPaused(play);
                setPlayState(play);
                // Schedules the bar to hide after every tap.
                ReplayControlPanel.this.activity.hideControlsDelayed();
            }
        });
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The position is saved before the orientation request, because turning the screen
                // may recreate the activity.
                ReplayControlPanel.this.activity.savePlaybackPosition();
                // Any orientation other than landscape, including undefined, counts as portrait
                // and switches to landscape; landscape switches to portrait.
                boolean portrait = ReplayControlPanel.this.activity.getResources().getConfiguration().orientation
                        != Configuration.ORIENTATION_LANDSCAPE;
                ReplayControlPanel.this.activity.requestOrientation(false, portrait
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress changes made outside a drag are not echoed into the time text here.
                if (seeking) {
                    currentTimeView.setText(TimeFormatUtil2.format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
                // Cancels auto-hide so the bar does not disappear under the user's finger.
                ReplayControlPanel.this.activity.cancelHideControls();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                // Seeks once, on release, to the final progress, and passes the play button along
                // to the activity.
                ReplayControlPanel.this.activity.seekTo(bar.getProgress(), playButton);
                ReplayControlPanel.this.activity.hideControlsDelayed();
            }
        });
    }

    /**
     * Hands the bar's views to the controller, which then shows the duration and the progress.
     */
    public void setPlayerController(ReplayUtil playerController) {
        this.playerController = playerController;
        // updateSupplementary does nothing until this method has run.
        playerController.bindViews(seekBar, currentTimeView, totalTimeView, playButton);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public void setPlayState(boolean playing) {
        // The selected state stands for playing.
        playButton.setSelected(playing);
    }

    public void setZoomIcon(int resId) {
        zoomButton.setImageResource(resId);
    }

    /**
     * Plays or pauses through the controller, which keeps the play button in step.
     */
    public void updateSupplementary(BaseReplayPlayer player, NewLiveLocalReplayActivity activity, boolean isPlaying) {
        // The only effect is handing isPlaying and the player to the controller's
        // updatePlayButton.
        if (playerController != null) {
            playerController.updatePlayButton(isPlaying, player);
        }
    }

    /**
     * Size of the small floating window: the parent's width, with the height of the video's
     * aspect ratio (4:3 while the video size is unknown).
     */
    public ViewGroup.LayoutParams getSmallViewParams(ViewGroup parent, BaseReplayPlayer player) {
        int width = parent.getWidth();
        // Before layout the width is 0, so MATCH_PARENT in both directions is returned instead of
        // a zero-sized window.
        if (width <= 0) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int videoWidth = player != null ? player.getVideoWidth() : 0;
        int videoHeight = player != null ? player.getVideoHeight() : 0;
        // Integer math: a width of 1080 with 1280x720 video gives 1080*720/1280 = 607. With no
        // known video size, 1080 gives 810.
        int height = videoWidth > 0 && videoHeight > 0 ? width * videoHeight / videoWidth : width * 3 / 4;
        return new ViewGroup.LayoutParams(width, height);
    }
}
