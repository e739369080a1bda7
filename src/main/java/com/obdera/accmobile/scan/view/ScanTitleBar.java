/*
 * Builds the title bar of the scan detail page, with three tab buttons: analysis, course and FAQ.
 * A click marks only the tapped button as selected and then tells the optional TitleCallback which
 * tab was chosen. The analysis tab starts selected, and setCallback may be called at any time.
 */
package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * 扫描详细，页顶部标题栏
 */
public class ScanTitleBar implements View.OnClickListener {
    private Context context;
    private View titleRootView;
    private Button analysisBtn, courseBtn, faqBtn;
    private TitleCallback callback;

    public ScanTitleBar(Context context) {
        this.context = context;
        initTitleViews();
        bindClickListeners();
    }

    private void initTitleViews() {
        titleRootView = LayoutInflater.from(context).inflate(R.layout.view_scan_detail_title, null);
        analysisBtn = (Button) titleRootView.findViewById(R.id.analysisBtn);
        courseBtn = (Button) titleRootView.findViewById(R.id.courseBtn);
        faqBtn = (Button) titleRootView.findViewById(R.id.faqBtn);
        // Analysis is the starting tab, so it is selected before any click.
        analysisBtn.setSelected(true);
    }

    private void bindClickListeners() {
        analysisBtn.setOnClickListener(this);
        courseBtn.setOnClickListener(this);
        faqBtn.setOnClickListener(this);
    }

    public View getTitleView() {
        return titleRootView;
    }

    @Override
    public void onClick(View v) {
        // Each branch sets all three selected states, so exactly one button stays marked. The
        // callback runs after the states change, and only if one has been set.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.analysisBtn:
                analysisBtn.setSelected(true);
                courseBtn.setSelected(false);
                faqBtn.setSelected(false);
                if (null != callback) {
                    callback.onAnalysisSelected();
                }
                break;
            case R.id.courseBtn:
                analysisBtn.setSelected(false);
                courseBtn.setSelected(true);
                faqBtn.setSelected(false);
                if (null != callback) {
                    callback.onCourseSelected();
                }
                break;
            case R.id.faqBtn:
                analysisBtn.setSelected(false);
                courseBtn.setSelected(false);
                faqBtn.setSelected(true);
                if (null != callback) {
                    callback.onFaqSelected();
                }
                break;
            default:
                break;
        }
    }

    public void setCallback(TitleCallback callback) {
        this.callback = callback;
    }

    /**
     * 界面标题栏点击回调
     */
    public interface TitleCallback {
        void onAnalysisSelected();

        void onCourseSelected();

        void onFaqSelected();
    }
}
