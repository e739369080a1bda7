/*
 * Chrome client for the X5 WebView that mirrors load progress into an optional ProgressBar and the
 * page title into an optional TextView, and passes titles on to a PageListener. Both file-upload
 * entry points store their callback in a public field and launch a system chooser for the first
 * accepted MIME type, so the result handler can reach the matching callback. Every view and the
 * listener are optional, and null ones are skipped.
 */
package com.obdera.web.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows a page's load progress and title, and opens the file chooser for upload fields; the
 * chosen files come back through the hosting activity's onActivityResult (request code 3825).
 */
public class BaseWebChromeClient extends WebChromeClient {
    /**
     * The request code passed to startActivityForResult; the activity's result handler has to
     * match it.
     */
    public static final int FILE_CHOOSER_REQUEST = 3825;

    protected Activity activity;
    private ProgressBar progressBar;
    private TextView titleView;
    private String titleText;
    private PageListener pageListener;
    /**
     * Holds the single-Uri callback from openFileChooser; it is public so the result handler can
     * answer it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Holds the Uri[] callback from onShowFileChooser, for the result handler to answer.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    public Uri cameraUri;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * A fixed title; while it is empty the page's own title is shown.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // If titleView is not set yet, the text is still kept and then applied at the next
        // onReceivedTitle.
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar hides once progress reaches 100 and shows again when a later load reports
            // less.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null) {
            // A non-empty fixed title takes precedence over the page's title.
            titleView.setText(TextUtils.isEmpty(titleText) ? title : titleText);
        }
        if (pageListener != null) {
            // The listener always receives the page's own title, even when a fixed title is on
            // screen.
            pageListener.onReceivedTitle(title);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadMessage = uploadFile;
        startChooser(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        // Only the first accept type is used; null params or an empty list fall back to any type.
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        startChooser(types == null || types.length == 0 ? null : types[0]);
        // Returning true tells the WebView that this client handles the chooser and will invoke
        // the callback.
        return true;
    }

    private void startChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        // A null title lets the system use its default chooser title.
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }
}
