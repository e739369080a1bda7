/*
 * Hosts a DLPaperView inside the course player screen and hands it to CourseWareActivity, the only
 * host it accepts. onAttach captures the activity. onInit then inflates the container layout, and
 * initPaperView adds the paper view and registers it with that activity, so onAttach must run
 * first.
 */
package com.obdera.accmobile.newplayer.video;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;

public class VideoPaperFragment extends BaseFragment {
    private FrameLayout container;
    private DLPaperView paperView;
    private CourseWareActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, since initPaperView both builds the view from this activity and
        // calls setPaperView on it.
        if (!(getActivity() instanceof CourseWareActivity)) {
            throw new IllegalStateException("VideoPaperFragment must attach CourseWareActivity" );
        }else {
            activity = (CourseWareActivity) getActivity();
        }
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    public TitleTextView getLoadingView() {
        return null;
    }

    @Override
    protected void onInit(Bundle bundle) {
        setContentLayout(R.layout.hls_paper_fragment);
        container = (FrameLayout) findView(R.id.paper_view);
        initPaperView();
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }


    private void initPaperView() {
        // An existing paper view is reused rather than recreated.
        if (paperView == null) {
            paperView = new DLPaperView(activity);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        container.addView(paperView,layoutParams);
        // The activity receives the same instance that now sits in the container.
        activity.setPaperView(paperView);
    }
}
