/*
 * Shows an HTML fragment from the "content" intent extra in a zoomable web view
 * (ExamScaleImageView), with buttons to close, zoom in and zoom out. The activity gives the view a
 * Handler, and a message with what == 1 from the view closes the activity. The view also reports
 * scale changes back, and the root layout is then redrawn. onDestroy tears down the web view and
 * drops any queued messages.
 */
package com.obdera.accmobile.newexam.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.view.ExamScaleImageView;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.AppStatus;

/**
 * 一张图片的Web显示界面
 */
public class ShowImageActivity extends BaseActivity implements View.OnClickListener, ExamScaleImageView.ScaleChangedListener {

    /**
     * 图片Web显示控件
     */
    private ExamScaleImageView imageView;

    /**
     * 图片的html内容
     */
    private String htmlContent;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 放大图片按钮
     */
    private ImageView enlargeButton;

    /**
     * 缩小图片按钮
     */
    private ImageView narrowButton;
    private RelativeLayout rootLayout;

    @Override
    protected void releaseResources() {

    }

    /**
     * Passed to the image view in findViews. Message 1 closes the screen; any other message is
     * ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 点击关闭图片，结束掉本Activity
                case 1:
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onScaleChanged() {
        // Forces the root layout to redraw so the surrounding controls keep up with the new zoom
        // level.
        rootLayout.invalidate();
    }

    @SuppressLint("NewApi")
    @Override
    protected void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        imageView = (ExamScaleImageView) findViewById(R.id.show_image_wv);
        imageView.setHandler(handler);
        WebSettings settings = imageView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // setDisplayZoomControls exists only from API 11. Setting it to false hides the on-screen
        // zoom widget but keeps pinch zoom, which was enabled just above.
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        }
        // The initial scale is a percentage computed from the screen width. For example, 1080 * 10
        // / 16 gives 675.
        imageView.setInitialScale(AppStatus.screenWidth * 10 / 16);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // A wide viewport together with overview mode makes the page first fit the content to the
        // view width.
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        closeButton = (ImageView) findViewById(R.id.close_image_btn);
        enlargeButton = (ImageView) findViewById(R.id.enlarge_image_btn);
        narrowButton = (ImageView) findViewById(R.id.narrow_image_btn);
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
        enlargeButton.setOnClickListener(this);
        narrowButton.setOnClickListener(this);
        imageView.setScaleChangedListener(this);
    }

    @Override
    protected void loadData() {
        // The HTML is loaded as an inline string with an empty base URL, decoded as UTF-8.
        imageView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_show_image_new);
    }

    @Override
    protected void initData() {
        // Read in initData so the content is available when loadData builds the page.
        htmlContent = getIntent().getStringExtra("content");

    }

    @Override
    public TitleBarView createTitleBar() {
        // Returns null here and in the two methods below, so this screen creates no title bar,
        // bottom bar or title text view of its own.
        return null;
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden, destroyed and released before super.onDestroy runs.
        if (imageView != null) {
            imageView.getSettings().setBuiltInZoomControls(true);
            imageView.setVisibility(View.GONE);
            imageView.destroy();
            imageView = null;
        }
        // Removes pending messages so a queued close message cannot call finish after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            // 关闭图片
            case R.id.close_image_btn:
                finish();
                break;
            // 放大图片
            case R.id.enlarge_image_btn:
                // Zooming uses the WebView's own zoomIn and zoomOut. Each step then comes back
                // through onScaleChanged.
                imageView.zoomIn();
                break;
            // 缩小图片
            case R.id.narrow_image_btn:
                imageView.zoomOut();
                break;
            default:
                break;
        }

    }
}
