/*
 * Shows one knowledge point from a scanned page in three stacked panes, switched by a tab bar.
 * initData reads the extras, and findViews adds the analysis, course and FAQ views to
 * contentContainer in that order. setListeners hooks up the tabs, and loadData, which needs the
 * views from findViews, opens the analysis pane. Stage numbers 0, 1 and 2 are child indexes in
 * contentContainer, so they depend on that add order. The course list and FAQs load only when
 * their tab is chosen, and they load again each time it is chosen.
 */
package com.obdera.accmobile.scan.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.accmobile.scan.view.CourseListView;
import com.obdera.accmobile.scan.view.PointAnalysisView;
import com.obdera.accmobile.scan.view.ScanFaqController;
import com.obdera.accmobile.scan.view.ScanTitleBar;

/**
 * A knowledge point found on a scanned page (the "scanPoint" and "scanResult" extras): its
 * analysis, the courses that teach it and the answered questions about it, one tab each.
 */
public class ScanPointDetailActivity extends AppBaseActivity implements ScanTitleBar.TitleCallback {

    private ViewGroup tabContainer;
    private ViewGroup contentContainer;
    private ScanTitleBar tabBar;
    private PointAnalysisView pointView;
    private CourseListView courseView;
    private ScanFaqController faqView;
    private ScanPoint scanPoint;
    private ScanResult scanResult;

    /**
     * Makes the child at index stage visible and hides all the others. An index outside 0..2, such
     * as 3, hides every pane.
     */
    private void showStage(int stage) {
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            contentContainer.getChildAt(i).setVisibility(i == stage ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAnalysisSelected() {
        showStage(0);
    }

    @Override
    public void onCourseSelected() {
        // Both extras are needed, because the course list takes the point id and the result's
        // codeID. Without them the current pane stays as it is.
        if (scanPoint != null && scanResult != null) {
            showStage(1);
            courseView.loadCwareList(scanPoint.getPointID(), "", scanResult.getCodeID());
        }
    }

    @Override
    public void onFaqSelected() {
        // Only scanPoint is required; scanResult is passed on even when it is null.
        if (scanPoint != null) {
            showStage(2);
            faqView.setScanData(null, scanPoint, scanResult);
        }
    }

    @Override
    protected void initData() {
        // Without extras both fields stay null, and loadData then passes null to showPoint.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            scanPoint = (ScanPoint) extras.getSerializable("scanPoint");
            scanResult = (ScanResult) extras.getSerializable("scanResult");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_scan_detail);
    }

    @Override
    protected void findViews() {
        tabContainer = (ViewGroup) findViewById(R.id.scan_detail_tab_container);
        contentContainer = (ViewGroup) findViewById(R.id.scan_detail_content_container);
        tabBar = new ScanTitleBar(this);
        tabContainer.addView(tabBar.getTitleView());
        // One params object is shared by all three panes, and each fills the container.
        LinearLayout.LayoutParams flat = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pointView = new PointAnalysisView(this);
        contentContainer.addView(pointView.getView(), flat);
        courseView = new CourseListView(this);
        contentContainer.addView(courseView.getCourseView(), flat);
        faqView = new ScanFaqController(this);
        contentContainer.addView(faqView.getRootView(), flat);
        titleBar.getTitle_text().setText("知识点详解");
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setListeners() {
        tabBar.setCallback(this);
    }

    @Override
    protected void loadData() {
        showStage(0);
        pointView.showPoint(scanPoint);
    }
}
