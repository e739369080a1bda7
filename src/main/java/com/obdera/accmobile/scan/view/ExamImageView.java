/*
 * Displays HTML question content in a WebView and caps its height once the rendered page grows
 * past 180dp, which also reveals a "more detail" label. inflateLayout builds the child views.
 * bindListeners makes taps on the click area and on the label open ShowImageActivity, and sets the
 * WebView's picture listener to enforce the cap after each new rendering. The string sent to the
 * detail screen comes from setContent, separately from what loadHtml renders, so callers supply
 * both.
 */
package com.obdera.accmobile.scan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.util.ShowImageActivity;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.log.Logger;
import com.obdera.startup.theme.ThemeColors;

@SuppressLint("NewApi")
public class ExamImageView extends LinearLayout {
    private WebView webView;
    private View clickArea;
    private TextView moreDetailView;
    /**
     * Set to ThemeColors.primaryColor in initViews and used by onDraw to fill clipRect.
     */
    private Paint paint;
    private Rect clipRect;
 // 限制的最大高度
    private int maxHeight = 0;
    
    private String content;

    public ExamImageView(Context context) {
        super(context);
        initViews();
    }

    public ExamImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExamImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        paint = new Paint();
        paint.setColor(ThemeColors.primaryColor);
        clipRect = new Rect();
        inflateLayout();
        bindListeners();
        // Clears the background, turns off saving of form data and passwords, disables zoom, and
        // uses overview mode to fit the page to the view width.
        setBackgroundResource(android.R.color.transparent);
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
    }

    private void bindListeners() {
        // Both tap targets lead to the same openDetail call.
        clickArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                openDetail();
            }
        });
        
        moreDetailView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                openDetail();
            }
        });

        // Runs each time the WebView renders a new picture and compares getContentHeight with
        // 180dp converted to pixels. Once the page exceeds it, the WebView height is fixed at that
        // value and the label is shown, and nothing hides the label again.
        webView.setPictureListener(new WebView.PictureListener() {

            @Override
            public void onNewPicture(WebView view, Picture picture) {
                Logger.log("onNewPicture", "" + webView.getContentHeight());
                if(webView.getContentHeight() > PhoneUtil.dpToPx(getContext(), 180)){
                    // FrameLayout params, so the WebView's parent in view_exam_image_view is
                    // expected to be a FrameLayout.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dpToPx(getContext(), 180));
                    webView.setLayoutParams(params);
                    webView.invalidate();
                    moreDetailView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void openDetail() {
        Intent intent = new Intent(getContext(), ShowImageActivity.class);
        // Sends content, which is null until setContent is called.
        intent.putExtra("content", this.content);
        getContext().startActivity(intent);
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the layout params declared on the XML root, so
        // addView gives it this LinearLayout's default params.
        View rootView = inflater.inflate(R.layout.view_exam_image_view, null);
        addView(rootView);
        webView = (WebView) rootView.findViewById(R.id.exam_image_view_webview);
        clickArea = rootView.findViewById(R.id.exam_image_view_clicker);
        moreDetailView = (TextView) rootView.findViewById(R.id.more_detail_clicker);
    }

    public void loadHtml(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Renders the HTML only; the data string is not stored in content.
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw and fills clipRect with the primary-colour paint.
        canvas.drawRect(clipRect, paint);
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setInitialScale(int percentZoom){
        // The value is a percentage, so 100 shows the page unscaled.
        webView.setInitialScale(percentZoom);
    }
    
    public void setMaxHeight(int height){
        this.maxHeight = height;
    }
}
