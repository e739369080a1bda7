/*
 * Guide screen that plays a looping full-screen video with a button fading in over it. The button
 * and the back key both finish the activity with result code 2. All three view factories return
 * null, so no title bar, bottom bar or loading view is created.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;

public class GuideActivity extends BaseModelActivity {
    /**
     * Looked up again in every onResume rather than in findViews.
     */
    VideoView videoView;
    private ImageView guideButton;
    /**
     * Limits the fade-in to the first onResume; later resumes leave the button as it is.
     */
    private boolean buttonShown;

    @Override
    protected void findViews() {
        guideButton = (ImageView) findViewById(R.id.guide_iv_btn);
        // Hidden until onResume starts the fade-in.
        guideButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }



    @Override
    protected void setListeners() {
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent i = new Intent();
                // Same result code as the back key, so the caller cannot tell the two apart.
                GuideActivity.this.setResult(2, i);
                GuideActivity.this.finish();
            }
        });
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2, new Intent());
            finish();
            // Returning true consumes the back key, so the default handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView = (VideoView) findViewById(R.id.guide_videoview);
        // FILL_PARENT is the older name for MATCH_PARENT; the four ALIGN_PARENT rules pin the
        // video to every edge.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(param);
        // 播放
        videoView.start();
        if (!buttonShown) {
            buttonShown = true;
            guideButton.setVisibility(View.VISIBLE);
            guideButton.setAlpha(0.0f);
            // Fades from fully transparent to 60% opacity over 5000 ms; setListener(null) clears
            // any listener left on the view's animator.
            guideButton.animate().alpha(0.6f).setDuration(5000).setListener(null);
        }

        // The listener is set again on each resume; completion restarts playback, so the video
        // loops.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // 播放完成后,从新开始播放
                videoView.start();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.guide_layout);
    }
}
