/*
 * Free-video player screen that adds an introduction panel and a loading panel below the player.
 * On top of the base intent parsing it reads from, brief and summary for PlayerIntroduceView. In
 * initData it registers both panels with setVisibleViews, then wires the player's play button and
 * state listener.
 */
package com.obdera.accmobile.newplayer.video.free;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;

public class FreePlayerActivity extends BaseFreePlayerActivity {
    public static int sPlayMode;
    public static int sDefaultMode = 1;

    @Bind(R.id.player_bottomView)
    protected FrameLayout mPlayerBottomView;
    @Bind(R.id.loadingView)
    protected PartLoadingView mPartLoadingView;
    private PlayerIntroduceView introduceView;
    private String brief = "";
    private String summary = "";
    private int from;

    @Override
    public void initView() {
        // The base parsing fills webUrl, which initData later passes to the introduction view.
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
            brief = intent.getStringExtra("brief");
            summary = intent.getStringExtra("summary");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courseware;
    }

    @Override
    protected void initData() {
        super.initData();
        // viewsToToggle exists only after super.initData, and mPlayerBottomView must already be
        // bound here.
        viewsToToggle.add(mPlayerBottomView);
        introduceView = new PlayerIntroduceView(this);
        mPlayerBottomView.addView(introduceView);
        introduceView.setIntroData(from, webUrl, brief, summary);
        viewsToToggle.add(mPartLoadingView);
        // The loading panel is shown first; showBottomPanel at the end of this method leaves the
        // bottom panel as the visible one.
        showLoadingPanel();

        mVideoPlayerView.setOnButtonClickListener(new BaseVideoPlayerViewHelp.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Play button taps are forwarded to clickPlay on the same view.
                mVideoPlayerView.clickPlay();
            }
        });
        mVideoPlayerView.setIVideoStateListener(this);
        showBottomPanel();
    }

    @Override
    public void showBottomPanel() {
        super.showBottomPanel();
        setVisibleViews(mPlayerBottomView);
    }

    @Override
    public void showLoadingPanel() {
        super.showLoadingPanel();
        setVisibleViews(mPartLoadingView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mVideoPlayerView != null) {
            // The player view receives the bottom panel along with the new configuration before
            // the base handler runs.
            mVideoPlayerView.onConfigurationChanged(newConfig, mVideoPlayerView, mPlayerBottomView);
        }
        super.onConfigurationChanged(newConfig);
    }

}
