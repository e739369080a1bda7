/*
 * Shows the detail of one push message in a WebView under the shared title bar. onCreate wires up
 * the WebView and spinner, reads a serialised PushInfo from the intent and sets the title. It then
 * picks a source by the message's action: the inline push text, a network URL, or text fetched
 * from the server through a Volley request. Text shown inline goes through two regex passes that
 * prefix root-relative image paths with a host chosen from BaseVolleyApplication.domain. The
 * pending request is kept in a field so it can be cancelled on a new load or on destroy.
 */
package com.obdera.jpush.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.jpush.JpushResourceIds;
import com.obdera.jpush.model.PushDetail;
import com.obdera.jpush.model.PushInfo;
import com.obdera.jpush.service.PushDetailRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgDetailActivity extends BaseMsgTitleActivity {
    private WebView detailView;
    private PushInfo pushInfo;
    private ProgressBar loadingBar;
    private PushDetailRequest detailRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the base class override, so the detail layout lands in the title bar's
        // container.
        this.setContentView(JpushResourceIds.JpushLayoutIds.jpush_msg_detail);
        // The WebView and spinner must be looked up before loadByAction, and readPushInfo must run
        // before showTitle, because the later steps read these fields.
        initWebView();
        readPushInfo();
        showTitle();
        loadByAction();
    }

    /**
     * 根据ACTION加载内容
     */
    private void loadByAction() {
        // With no PushInfo nothing is loaded; an action that matches none of the three strings
        // also leaves the page empty.
        if (pushInfo != null) {
            // 如果ACTION为空,默认展示短文
            if (TextUtils.isEmpty(pushInfo.getAction())) {
                showContent(pushInfo.getPushContent());
            } else {
                // ACTION不为空,则按情况加载
                // WEB
                if (pushInfo.getAction().equals(
                        "command_action_web")) {
                    detailView.setWebViewClient(new DetailWebViewClient());
                    String url = pushInfo.getUrl();
                    // Only http or https URLs are loaded; anything else leaves the WebView blank.
                    if (URLUtil.isNetworkUrl(url)) {
                        detailView.loadUrl(url);
                    }
                    // TEXT
                } else if (pushInfo.getAction().equals("command_action_text")) {
                    loadTextFromServer();
                    // SHORT
                } else if (pushInfo.getAction().equals(
                        "command_action_short")) {
                    showContent(pushInfo.getPushContent());
                }
            }
        }
    }

    /**
     * 获取推送消息数据
     */
    private void readPushInfo() {
        // pushInfo stays null when the extras or the push_info entry are absent.
        if (this.getIntent().getExtras() != null
                && this.getIntent().getExtras()
                .getSerializable("push_info") != null) {
            Bundle b = this.getIntent().getExtras();
            pushInfo = (PushInfo) b.getSerializable("push_info");
        }
    }

    /**
     * 初始化WebView 并设置WebSettings
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        detailView = (WebView) this.findViewById(JpushResourceIds.JpushViewIds.detail_view);
        WebSettings webSetting = detailView.getSettings();
        webSetting.setJavaScriptEnabled(true); // 设置启用JavaScript
        webSetting.setSupportZoom(false); // 设置不支持缩放
        webSetting.setBuiltInZoomControls(false); // 设置不启用内置缩放设备
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAllowFileAccess(false);

        loadingBar = (ProgressBar) this
                .findViewById(JpushResourceIds.JpushViewIds.progressBar);
        loadingBar.setIndeterminate(true);
    }

    /**
     * 展示标题
     */
    private void showTitle() {
        if (pushInfo != null) {
            titleBar.setTitle(pushInfo.getPushTitle());
        }
        // A resource id of 0 removes the right button's background.
        titleBar.setRightBtnBackgroundRes(0);
    }

    /**
     * 从服务器获取消息详情
     */
    private void loadTextFromServer() {
        // 先处理可能的已有请求
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        detailRequest = null;

        loadingBar.setVisibility(View.VISIBLE);
        // pushInfo is non-null here, because this method is only reached from inside the null
        // check in loadByAction. The error path hides the spinner itself, while the success path
        // hides it through showContent.
        detailRequest = new PushDetailRequest(this, pushInfo.getPushID(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        loadingBar.setVisibility(View.GONE);
                        detailView.loadData("页面请求失败,请检查网络是否异常!",
                                "text/html; charset=UTF-8", null);
                    }
                }, new Response.Listener<PushDetail>() {
                    @Override
                    public void onResponse(PushDetail pushDetail) {
                        showDetail(pushDetail);
                    }

                    // 内容展示
                    public void showDetail(PushDetail pushDetail) {
                        String content = pushDetail.getContent();
                        showContent(content);
                    }
                });
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        BaseVolleyApplication.getInstance().addToRequestQueue(detailRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps Volley from calling the listeners after the activity and its WebView
        // are gone.
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        detailRequest = null;
    }

    /**
     * 滑到页首
     */
    public void onBtnClick_Ding(View view) {
        detailView.scrollTo(0, 0);
    }

    /**
     * 展示内容
     */
    private void showContent(String content) {
        loadingBar.setVisibility(View.GONE);
        // Null or empty content shows a short failure notice instead of a blank page.
        if (!TextUtils.isEmpty(content)) {
            String newContent = rewriteSingleQuotedImages(content, getBaseUrl());
            detailView.loadData(newContent, "text/html; charset=UTF-8", null);
        } else {
            detailView.loadData("页面请求失败!", "text/html; charset=UTF-8", null);
        }
    }

    private String rewriteSingleQuotedImages(final String content,
                                             final String baseUrl) {
        String newContent = content;
        Pattern p = Pattern.compile("('/([^>]+.[g|j][i|p][f|g])')");
        // The matcher is rebuilt on the updated string after each replacement; the loop ends
        // because a rewritten value starts with a quote and the host, not a quote and a slash.
        for (Matcher m = p.matcher(newContent); m.find(); m = p
                .matcher(newContent)) {

            // The match is replaced as literal text, so every occurrence of the same path is
            // rewritten.
            newContent = newContent.replace(m.group(1), "\"" + baseUrl
                    + m.group(2) + "\"");
        }
        // The single-quoted pass runs first; its output is a double quote followed by the host,
        // which the double-quoted pattern does not match because that pattern needs a slash right
        // after the quote.
        return rewriteDoubleQuotedImages(newContent, baseUrl);
    }

    private String rewriteDoubleQuotedImages(final String content,
                                             final String baseUrl) {
        String newContent = content;
        Pattern p = Pattern.compile("(\"/([^>]+.[g|j][i|p][f|g])\")");
        for (Matcher m = p.matcher(newContent); m.find(); m = p
                .matcher(newContent)) {
            newContent = newContent.replace(m.group(1), "'" + baseUrl
                    + m.group(2) + "'");
        }
        return newContent;
    }

    /**
     * Maps the configured domain to the host that serves message images; any domain not listed
     * falls back to the first host.
     */
    protected String getBaseUrl() {
        String imgBaseUrl;
        if (BaseVolleyApplication.domain == "@site1.example") {
            imgBaseUrl = "http://m.site1.example/";
        } else if (BaseVolleyApplication.domain == "@site2.example") {
            imgBaseUrl = "http://m.site2.example/";
        } else if (BaseVolleyApplication.domain == "@site3.example") {
            imgBaseUrl = "http://m.site3.example/";
        } else if (BaseVolleyApplication.domain == "@site4.example") {
            imgBaseUrl = "http://m.site4.example/";
        } else if (BaseVolleyApplication.domain == "@site5.example") {
            imgBaseUrl = "http://m.site5.example/";
        } else if (BaseVolleyApplication.domain == "@site6.example") {
            imgBaseUrl = "http://m.site6.example/";
        } else if (BaseVolleyApplication.domain == "@site7.example") {
            imgBaseUrl = "http://m.site8.example/";
        } else if (BaseVolleyApplication.domain == "@site9.example") {
            imgBaseUrl = "http://m.site10.example/";
        } else if (BaseVolleyApplication.domain == "@site11.example") {
            imgBaseUrl = "http://m.site11.example/";
        } else {
            // This fallback has a trailing slash, like the other bases, so the joined URL has a
            // slash between the host and the path.
            imgBaseUrl = "http://m.site1.example/";
        }
        return imgBaseUrl;

    }

    /**
     * 推送消息页面的WebViewClient
     */
    private class DetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView follow links itself rather than
            // handing them to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // This client is set only for the web action, so the spinner follows real page loads
            // there; the loadData paths hide it directly.
            loadingBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

}
