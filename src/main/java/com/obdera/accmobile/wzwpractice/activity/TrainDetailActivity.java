/*
 * Opens a web page in a full-screen landscape X5 web view with its own back button, and reports
 * the intent's question ID to the server once. initData reads the extras "url", "title" and
 * "questionID" and sends the record before loadData loads the page. The loading view shown by
 * loadData is hidden when the page finishes. The activity registers with EventBus in
 * initContentView and unregisters in onDestroy.
 */
package com.obdera.accmobile.wzwpractice.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.accmobile.wzwpractice.PracticeRequest;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.simple.eventbus.EventBus;

public class TrainDetailActivity<S> extends BaseModelActivity {
    private X5ProgressWebView webView;
    private ImageView backButton;
    private String pageTitle;
    private String pageUrl;
    /**
     * Holds -1 when the intent has no "questionID" extra, which submitRecord treats as nothing to
     * submit.
     */
    private int questionId;

    /**
     * Only a successful result shows a toast; a failed one shows nothing.
     */
    private BuildCallback<S> submitCallback = new BuildCallback<S>() {
        @Override
        public void buildDataCallBack(BuildResult<S> buildResult) {
            if (buildResult.getSuccess()) {
                ToastUtil.showCentered(TrainDetailActivity.this, "提交成功");
            }
        }
    };

    /**
     * Adds the ID as the "questionID" parameter of the SAVEWZW URL type, builds the URL and sends
     * the request, with submitCallback handling the reply.
     */
    private void submitRecord(int i) {
        if (i == -1) {
            return;
        }
        UrlType type = UrlType.SAVEWZW;
        type.addParam("questionID", String.valueOf(i));
        String url = new PlayerUrlFactory().getUrl(type);
        PracticeRequest<S> request = new PracticeRequest<>(url, submitCallback);
        request.send();
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) this.findViewById(R.id.train_web);
        backButton = (ImageView) this.findViewById(R.id.back_layout);
        // Ends the loading state that loadData starts once the page has finished loading.
        webView.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView();
            }
        });
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                TrainDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void initData() {
        pageUrl = getIntent().getStringExtra("url");
        pageTitle = getIntent().getStringExtra("title");
        questionId = getIntent().getIntExtra("questionID", -1);
        // Runs as soon as the extras are read, before and apart from the page load, so the record
        // is sent even if the page fails.
        submitRecord(questionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public TitleBarView createTitleBar() {
        // Supplies no title bar; the back_layout image acts as the back button instead.
        return null;
    }


    @Override
    protected void loadData() {
        // With an empty url nothing loads and no loading view is shown.
        if (StringUtil2.isNotEmpty(pageUrl)) {
            showLoadingView();
            webView.webView.loadUrl(pageUrl);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_train_detail_layout);
        // Full-screen flags and landscape orientation are applied right after the layout is set.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //注册事件
        EventBus.getDefault().register(this);
    }


}
