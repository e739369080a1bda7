/*
 * Shows a course study report as a web page inside an X5 web view, under a custom transparent
 * title bar. setContentLayout inflates the layout and builds the title bar. initData reads the
 * course ID and subject name from the launching intent and builds the report URL. findViews
 * attaches the web client and loads that URL, and setListeners wires the close button to back
 * navigation. The title bar and reportUrl are shared fields that earlier steps set and later steps
 * read.
 */
package com.obdera.accmobile.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.ui.BaseModelTranslucentActivity;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.ui.widget.LearnReportTitleBar;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AppStatus;
import com.obdera.web.widget.X5ProgressWebView;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/***************************
 * 新学习报告页面
 */
public class LearnReportActivity extends BaseModelTranslucentActivity {
    private X5ProgressWebView webView;
    private String reportUrl;
    private String courseId;
    private FrameLayout titleLayout;
    private LearnReportTitleBar titleBar;
    private String subjectName;

    /**
     * Stores the two values under the extra keys "courseID" and "subjectName", which initData
     * reads back, so the key spelling must match in both places.
     */
    public static void start(Context context, String courseID, String subjectName) {
        Intent intent = new Intent(context, LearnReportActivity.class);
        intent.putExtra("courseID", courseID);
        intent.putExtra("subjectName", subjectName);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_report_layout);

        initTitleBar();
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) findViewById(R.id.x5pwv_learn_report);
        webView.webView.setWebViewClient(webViewClient);
        // Only initData assigns reportUrl, so initData must already have run for a real address to
        // be requested here.
        loadUrl(reportUrl);
    }

    private void loadUrl(String url) {
        // If the inner Tencent web view is absent, nothing is loaded.
        if (webView.webView != null){
            webView.webView.loadUrl(url);
        }
    }

    @Override
    protected void setListeners() {
        // The left button shows the close icon set in initTitleBar; a tap is recorded by the click
        // tracker before going back.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }

        });
    }

    @Override
    public TitleBarView getTitleBar() {
        // Returns null because the bar shown on this screen is the LearnReportTitleBar added to
        // fl_title in initTitleBar, not a TitleBarView.
        return null;
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseID");
        subjectName = getIntent().getStringExtra("subjectName");
        // Adds the course ID to the LEARN_REPORT request parameters, and the request builder turns
        // them into the full report URL.
        RequestParams requestParams = RequestType.LEARN_REPORT;
        requestParams.addParam("courseID",courseId);
        reportUrl = RequestBuilder.getInstance().getUrl(requestParams);
        if (titleBar != null) {
            TextView title_text = titleBar.getTitle_text();
            if (title_text != null) {
                // Replaces the default "学习报告" title only when a non-empty subject name was passed;
                // titleBar already exists here because setContentLayout built it.
                if (!TextUtils.isEmpty(subjectName)) {
                    title_text.setText(subjectName);
                }
            }
        }
        Logger.log("", tag+"init: 新学习报告url -->" + reportUrl);
    }

    @Override
    protected void release() {

    }

    private void initTitleBar() {
        titleBar = new LearnReportTitleBar(this);
        titleBar.getLeft_button().setBackgroundResource(R.drawable.report_nav_close);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppStatus.dp2px(17), AppStatus.dp2px(17));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.getLeft_button().setLayoutParams(layoutParams);
        titleBar.getTitle_text().setText("学习报告");
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        // From KitKat on, the window draws beneath a translucent status bar; on older versions the
        // status bar stays opaque and no top padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 透明状态栏下，为标题栏留出状态栏的高度
            titleLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        }
        // An alpha of 0 makes the bar background fully transparent, so the web page shows through
        // behind the title.
        titleBar.setBackColor(Color.argb(0,0,0,255));
        titleLayout.addView(titleBar.get_view());
    }

    /**
     * Created together with the activity instance, so it already exists when findViews attaches it
     * to the web view.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
            // Any load error replaces the page with the inherited error view.
            showErrorView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {

            // Leaves URL handling to the default client behavior.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
}
