/*
 * Hosts the lecture-paper panel inside AudioPlayerActivity. On attach it captures the host
 * activity; when its view is built it inflates an AudioPaperView, hands that view's DLPaperView to
 * the activity, and wires the back button to toggle the fragment's own visibility. While its view
 * exists it is registered with EventBus, and it reacts to the "is_play" and "updateAudioPaper"
 * posts by updating the play icon and progress on the main thread. Showing the fragment again
 * forces the paper view to refresh.
 */
package com.obdera.accmobile.newplayer.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 阅读控制界面
 */
public class AudioPaperFragment extends BaseFragment implements View.OnClickListener {

    private DLPaperView dlPaperView;
    /**
     * Set in onAttach, which runs before initView, so initView can pass the paper view to it
     * without a null check.
     */
    private AudioPlayerActivity activity;
    private AudioPaperView paperView;
    private ImageView backButton;

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.audio_fragment_audio_paper);
        // Paired with the unregister in onDestroyView, so the subscriber methods below only
        // receive events while this view exists.
        EventBus.getDefault().register(this);
        paperView = (AudioPaperView) findView(R.id.audio_paper_view);
        backButton = paperView.findViewById(R.id.iv_back);
        // getPaperView also adds the paper view to its container and installs the paper tap
        // listener, so it is called here before the activity receives the view.
        dlPaperView = (DLPaperView) paperView.getPaperView();
        activity.setPaperView(dlPaperView);
        setClickListeners(backButton);

    }

    public void setClickListeners(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }
    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView getLoadingView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (v.getId() == R.id.iv_back) {
            if (activity != null) {
                activity.togglePaperFragment();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails at attach time, because the back button and paper wiring call
        // methods of AudioPlayerActivity.
        if (!(getActivity() instanceof AudioPlayerActivity)) {
            throw new IllegalStateException("AudioPaperFragment must attach AudioPlayerActivity");
        }
        activity = (AudioPlayerActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && dlPaperView != null) {
            // The fragment stays added while hidden, so the paper view is told to redraw fully
            // once it becomes visible again.
            dlPaperView.setForceRefresh(true);
        }
    }

    @Subscriber(tag = "is_play")
    public void setIsPlay(boolean isPlay) {
        // Events delivered on any other thread are dropped, not re-posted, so the view is only
        // touched on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (paperView != null) {
                paperView.setIvPlaySrc(isPlay);
            }
        }

    }

    @Subscriber(tag = "updateAudioPaper")
    public void updateAudioPaper(int position) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (paperView != null) {
                paperView.updateProgress();
            }
        }
    }
}
