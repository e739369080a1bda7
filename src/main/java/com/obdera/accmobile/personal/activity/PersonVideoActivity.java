/*
 * Shows a full-screen looping video with a back button. The splash-base hooks for navigation,
 * location, toolbar, tabs and loading are left empty or return null. onResume looks up the
 * VideoView, stretches it to all four parent edges, starts it and restarts it on each completion,
 * and onDestroy stops playback on that same view.
 */
package com.obdera.accmobile.personal.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.BaseSplashActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;

public class PersonVideoActivity extends BaseSplashActivity {
    /**
     * Assigned in onResume each time it runs; onDestroy stops playback through this reference.
     */
    VideoView videoView;
    private ImageView backButton;

    @Override
    protected void initViews() {
        backButton = (ImageView) this.findViewById(R.id.iv_pserson_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PersonVideoActivity.this.finish();
            }
        });
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_person_video);
    }


    @Override
    protected void goToNextScreen() {

    }

    @Override
    protected void onSplashFinished2() {

    }

    @Override
    public void onBackPressed() {
        // The explicit finish() keeps closing from depending on what the base class does with the
        // back press.
        super.onBackPressed();
        this.finish();
    }

    @Override
    public TitleBarView getToolbarView() {
        return null;

    }

    @Override
    protected void onLocationStop() {

    }


    @Override
    protected void initData() {

    }

    @Override
    public BottomBarView getTabView() {
        return null;
    }

    @Override
    public TitleTextView getLoadingView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is looked up and started on every resume, so returning to the page starts
        // playback again.
        videoView = (VideoView) findViewById(R.id.person_videoView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
        videoView.start();
        // Restarting on completion makes the video loop; setting the listener on each resume
        // replaces the previous one.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }
}
