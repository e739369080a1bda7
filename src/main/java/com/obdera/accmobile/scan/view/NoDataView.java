/*
 * Inflates the scan no-data layout once in the constructor and returns it from getView. Clicks on
 * its feedback row are reported to the click tracker first and then routed by view id to
 * onFeedback.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * 无数据视图
 */
public class NoDataView implements View.OnClickListener {
    private View rootView;
    private Context context;
    private LinearLayout feedbackLayout;

    public NoDataView(Context context) {
        super();
        this.context = context;
        initView();
        bindListeners();
    }

    private void initView() {
        // With a null parent, the root's own layout_ attributes are ignored, so the container that
        // adds getView() decides its layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_scan_no_data, null);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedbackLay);
    }

    private void bindListeners() {
        feedbackLayout.setOnClickListener(this);
    }

    private void onFeedback() {
        // 暂无反馈操作
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        // The switch only has the feedback row's id because that row is the only view this class
        // registers itself on.
        switch (v.getId()) {
            case R.id.feedbackLay:
                onFeedback();
                break;
        }
    }
}
