/*
 * Drives the player's top bar: it finds its views inside a root view supplied by the caller,
 * forwards clicks on the more and audio-switch buttons to a ProgressListener, and shows or hides
 * controls according to a PlayerDisplayOptions config and the portrait flag. setPortraitMode and
 * setFullScreenMode flip that flag, swap the back icon and its padding, and then call
 * updateVisibility. setConfig only stores the config, so it takes effect at the next
 * updateVisibility call, for example through one of the mode setters.
 */
package com.obdera.dlplayer.base.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.PlayerUtil;

/**
 * des:视频顶部栏
 */
public class VideoTopBar implements View.OnClickListener {
    /**
     * Starts true, so before any mode setter is called the bar is treated as portrait.
     */
    protected boolean portrait = true;
    protected PlayerItem playerItem;

    protected PlayerDisplayOptions config;

    protected ImageView backButton;
    public TextView titleView;
    protected ImageView moreButton;

    protected ImageView audioButton;

    protected ImageView evaluateButton;
    protected ImageView shareButton;

    protected ProgressListener listener;

    protected Context context;

    /**
     * The context is stored before initViews runs. initViews calls updateVisibility while config
     * is still null, so all four optional buttons start hidden.
     */
    public VideoTopBar(Context context, View root) {
        this.context = context;
        initViews(context, root);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void initViews(Context context, View root) {
        titleView = (TextView) root.findViewById(R.id.dlplayer_video_top_title);
        backButton = (ImageView) root.findViewById(R.id.dlplayer_video_top_back);
        audioButton = (ImageView) root.findViewById(R.id.dlplayer_video_top_switch_audio);
        moreButton = (ImageView) root.findViewById(R.id.dlplayer_video_top_more);
        evaluateButton = (ImageView) root.findViewById(R.id.dlplayer_video_top_evaluate);
        shareButton = (ImageView) root.findViewById(R.id.dlplayer_video_top_share);
        moreButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        updateVisibility();
    }

    @Override
    public void onClick(View v) {
        // The more button calls onProgressUpdate and the audio-switch button calls
        // onPlayPauseClick; with no listener set, clicks do nothing.
        int i = v.getId();
        if (i == R.id.dlplayer_video_top_more) {
            if (listener != null) {
                listener.onProgressUpdate();
            }
        } else if (i == R.id.dlplayer_video_top_switch_audio) {
            if (listener != null) {
                listener.onPlayPauseClick();
            }
        }
    }

    /**
     * A null or empty title is ignored, so the previous title stays on screen.
     */
    public void setTitle(String title) {
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setPortraitMode() {
        portrait = true;
        // 小屏的返回按钮
        backButton.setImageResource(R.drawable.dlplayer_video_top_portrait_back);
        if (context != null) {
            // Portrait uses 7dp of padding around the back icon and full screen uses 10dp; without
            // a context the old padding is kept.
            int paddings = PlayerUtil.dpToPx(context, 7);
            backButton.setPadding(paddings, paddings, paddings, paddings);
        }
        updateVisibility();
    }

    public void setFullScreenMode() {
        portrait = false;//全屏模式
        // 大屏的返回按钮
        backButton.setImageResource(R.drawable.dlplayer_video_full_back_selector);
        if (context != null) {
            int paddings = PlayerUtil.dpToPx(context, 10);
            backButton.setPadding(paddings, paddings, paddings, paddings);
        }
        updateVisibility();
    }

    //设置顶部栏配置
    public void setConfig(PlayerDisplayOptions config) {
        this.config = config;
    }

    /**
     * All four optional buttons are hidden first, so with no config they stay hidden and the
     * title's visibility is left unchanged.
     */
    public void updateVisibility() {
        hideViews(audioButton, evaluateButton, moreButton, shareButton);

        if (config == null) {
            return;
        }

        if(titleView!=null)
        {
            // The title is shown only in full screen.
            if(portrait){
                titleView.setVisibility(View.GONE);
            }else {
                titleView.setVisibility(View.VISIBLE);
            }
        }

        if (moreButton != null) {
            // The more button and the audio button below appear only in full screen and only when
            // the config allows them.
            if (config.isShowMoreSettings() && !portrait) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
        // Evaluate and share are only updated in portrait; in full screen they keep the GONE set
        // by hideViews above.
        if(evaluateButton!=null && portrait)
        {
            if(config.isShowEvaluate())
            {
                evaluateButton.setVisibility(View.VISIBLE);
            }
            else
            {
                evaluateButton.setVisibility(View.GONE);
            }
        }

        if(shareButton!=null && portrait)
        {
            if(config.isShowShare())
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            else
            {
                shareButton.setVisibility(View.GONE);
            }
        }

        if (audioButton != null) {
            if (config.isShowChangeAudio() && !portrait) {
                audioButton.setVisibility(View.VISIBLE);
            } else {
                audioButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null views are skipped, so a layout that lacks a button does not fail here.
     */
    protected void hideViews(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
