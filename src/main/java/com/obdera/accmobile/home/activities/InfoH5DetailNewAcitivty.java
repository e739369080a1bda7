/*
 * Shows a news item's page in an embedded web view and lets the user collect it, uncollect it or
 * share it. The InforBean from the launch intent is the shared source for all of this. loadPage
 * loads the item's file path, adding signed auth parameters for one activity page, and then asks
 * whether the logged-in user has collected the item; the answer sets isCollected and the favorite
 * button's label. The favorite button sends a cancel or an add depending on isCollected, and each
 * request's callback flips that flag on success. Event-bus subscribers, registered in
 * setContentLayout and removed in onDestroy, re-query the state after login, reset it after logout
 * and report shares.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.WebTitleBar;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.entity.gson.IsCollection;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.entity.ShareEntity;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Handles the favorite and share button clicks itself through onClick.
 */
public class InfoH5DetailNewAcitivty<S> extends BaseModelActivity implements View.OnClickListener {

    private X5ProgressWebView webView;
    private TextView favView;
    private TextView shareView;
    private InforBean infor;
    /**
     * Each of the three requests is created on first use and then reused. Every use re-adds its
     * parameters before start.
     */
    private CourseTabFactory isCollectionRequest;
    private CourseTabFactory addCollectionRequest;
    private CourseTabFactory cancelCollectionRequest;
    /**
     * Holds the collection state of this item. It stays false until the state query or an add says
     * otherwise, and logout resets it. It decides which request the favorite button sends.
     */
    private boolean isCollected;
    private NetErrorView statusView;
    private RelativeLayout rootLayout;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.infoh5_detail_new_activity);
        // Pairs with the unregister in onDestroy. Between the two, the @Subscriber methods below
        // receive login, logout and share events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        webView = (X5ProgressWebView) findViewById(R.id.x5_progress_webview);
        favView = (TextView) findViewById(R.id.tv_fav);
        shareView = (TextView) findViewById(R.id.tv_share);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_info_root_layout);
        // The network error view fills the whole root layout. It starts hidden, and loadPage shows
        // it when offline.
        statusView = new NetErrorView(this);
        statusView.get_view().setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(statusView.get_view(), params);
    }

    @Override
    protected void initData() {
        infor = (InforBean) getIntent().getSerializableExtra("inforBean");
    }

    @Override
    protected void loadData() {
        // Exposes jumpMyTask to the page's JavaScript under the name JavaScriptInterface, so the
        // page can open the task screen.
        webView.webView.addJavascriptInterface(new JsBridge(webView.webView) {
            @JavascriptInterface
            public void jumpMyTask() {
                jumpTo(MyTaskActivity.class);
            }

        }, "JavaScriptInterface");
        // 加载
        loadPage();

    }
    /**
     * Returns a query string starting with '?'. It carries the user ID (-1 when not logged in),
     * the current time, a stored long-time value, the app version and pkey. pkey is the MD5 hex
     * digest of userID, source ID, the literal 1, version, time, stored token and a configured
     * key, joined in that order. The same time string is used in the digest and in the time
     * parameter.
     */
    public String buildAuthParams() {
        String userID = UserSession.getUserId();
        if (StringUtils.isEmpty(userID)) {
            userID = "-1";
        }
        String timeNow = DateUtil.formatDateTime(new Date());
        String ltime = AppPreferences.getInstance2().getLongtime();

        String version = PhoneUtil.getVersionName(BaseApplication.appContext);
        String appkey=AssetConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        String mpkey = Md5Util.md5Utf8Hex(userID + SourceIdResolver.getSourceId() + "1" + version
                + timeNow + AppPreferences.getInstance2().getToken() + appkey);
        String ptag = "?ltime=" + ltime + "&pkey=" + mpkey + "&platformSource=1&time="
                + timeNow + "&userID=" + userID + "&version=" + version;
        return ptag;
    }

    /**
     * Appends buildQuery to the file path. The join is '&' when isUrl is true and '?' otherwise;
     * share passes true exactly when the path already contains '?'.
     */
    private String buildUrl(boolean isUrl){
        String tempUrl = infor.getNewsFilepath();
        return isUrl?tempUrl+"&"+buildQuery():tempUrl+"?"+buildQuery();
    }

    /**
     * Opens the target screen when logged in, and the login page otherwise. In both cases this
     * detail screen then finishes.
     */
    private void jumpTo(Class targetActivity) {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(this, targetActivity);
            intent.putExtra("from","homeRecommentFragment");
            startActivity(intent);
        }else {
            LoginHelper.openLoginPage(this);
        }
        finish();
    }

    @Override
    public TitleBarView createTitleBar() {
        WebTitleBar titleBar = new WebTitleBar(this);
        String title = getIntent().getStringExtra("title");
        titleBar.setTitle(StringUtil2.isBlank(title) ? "资讯详情" : title);
        titleBar.getRight_button().setVisibility(View.INVISIBLE);
        titleBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        titleBar.getRight_button().setBackground(null);
        return titleBar;
    }

    @Override
    protected void setListeners() {
        favView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                goBack();
            }
        });
        // Retry reruns loadPage, which also re-queries the collection state.
        statusView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadPage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Goes back through the web view's history before closing. Both the back key and the title
     * bar's left button use it.
     */
    private void goBack() {
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
        } else {
            finish();
        }
    }

    private void loadPage() {
        // 根据网络状态处理界面数据展示
        if (NetworkUtil.isNetworkConnected(this)) {
            statusView.get_view().setVisibility(View.GONE);
            String url = infor.getNewsFilepath();
            String schoolPath = AssetConfig.getInstance().getProperties().getProperty("courseapi");
            // Only URLs containing the configured courseapi value followed by this activity path
            // get the auth query. Because buildAuthParams begins with '?', it is appended directly
            // to the path.
            if (url != null && url.contains(schoolPath+"/mobilewap/wap/school/doubleDan/activity.shtm")) {
                String authParams = buildAuthParams();
                url += authParams;
            }
            webView.webView.loadUrl(url);
            //加载资讯收藏信息
            loadCollectionState();
        } else {
            statusView.getMessageView().setText("网络不给力，稍后再试试吧~");
            statusView.setRightEnabled(true);
            statusView.get_view().setVisibility(View.VISIBLE);
        }
    }
    /**
     * Does nothing when there is no item or the user is logged out. The first element of the
     * response list decides the state: an isCollection value of "0" means not collected, and any
     * other value means collected. The label is set to match. A failed or empty response leaves
     * isCollected and the label unchanged.
     */
    private void loadCollectionState() {
        if (infor != null && UserSession.isLoggedIn()) {
            if (isCollectionRequest == null) {
                isCollectionRequest = new CourseTabFactory<IsCollection>(HomeUrlType.GET_IS_COLLECTION_NEWS,
                        new BuildCallback<IsCollection>() {
                            @Override
                            public void buildDataCallBack(BuildResult<IsCollection> result) {
                                if (result.getSuccess()) {
                                    List isCollectionBeans = result.getData();
                                    if (isCollectionBeans != null && isCollectionBeans.size() > 0) {
                                        IsCollection isCollectionBean = (IsCollection) isCollectionBeans.get(0);
                                        if (isCollectionBean != null) {
                                            if ("0".equals(isCollectionBean.getIsCollection())) {
                                                isCollected = false;
                                                favView.setText("收藏资讯");
                                            } else {
                                                isCollected = true;
                                                favView.setText("取消收藏");
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
            // Parameters are added on every call, right before start, because the request object
            // is reused.
            isCollectionRequest.getRequest().addParam("flag",infor.getFlag());
            isCollectionRequest.getRequest().addParam("newsID",infor.getNewsID());
            isCollectionRequest.start();
        }
    }


    //构建参数
    private String buildQuery()  {
        // Each value is URL-encoded as UTF-8 and joined as messageFlag, newsID, newsTitle,
        // newsUpTime, newsFilepath and newsUser. On an encoding exception the stack trace is
        // printed and the initial query value is returned.
        StringBuilder builder = new StringBuilder();
        String query = "";
        try {
            builder.append("messageFlag=" + URLEncoder.encode(String.valueOf(this.infor.getFlag()),"UTF-8"))
                    .append("&newsID=" + URLEncoder.encode(String.valueOf(this.infor.getNewsID()),"UTF-8"))
                    .append("&newsTitle=" + URLEncoder.encode(String.valueOf(this.infor.getNewsTitle()),"UTF-8"))
                    .append("&newsUpTime=" + URLEncoder.encode(String.valueOf(this.infor.getNewsUptime()),"UTF-8"))
                    .append("&newsFilepath=" + URLEncoder.encode(this.infor.getNewsFilepath(),"UTF-8"))
                    .append("&newsUser=" + URLEncoder.encode(String.valueOf(this.infor.getNewsUser()),"UTF-8"));
            query = builder.toString();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return  query;
    }

    //添加收藏资讯
    private void addCollection() {
        // Logged-out users are sent to login instead. On success the flag and label switch to
        // collected. On failure only a toast appears, so isCollected keeps its previous value.
        if (UserSession.isLoggedIn()) {
            if (addCollectionRequest == null) {
                addCollectionRequest = new CourseTabFactory<InforBean>(HomeUrlType.ADD_COLLECTION_NEWS,
                        new BuildCallback<InforBean>() {
                            @Override
                            public void buildDataCallBack(BuildResult<InforBean> result) {
                                if (result.getSuccess()) {
                                    isCollected = true;
                                    favView.setText("取消收藏");
                                    ToastUtil.showShort(InfoH5DetailNewAcitivty.this, "收藏成功");
                                } else {
                                    ToastUtil.showShort(InfoH5DetailNewAcitivty.this, "收藏失败");
                                }
                            }
                        }, 1);
            }
            // Sends the item's flag, ID, upload time, title, file path and author.
            addCollectionRequest.getRequest().addParam("flag",infor.getFlag());
            addCollectionRequest.getRequest().addParam("newsID",infor.getNewsID());
            addCollectionRequest.getRequest().addParam("newsTime",infor.getNewsUptime());
            addCollectionRequest.getRequest().addParam("newsTitle",infor.getNewsTitle());
            addCollectionRequest.getRequest().addParam("newsUrl",infor.getNewsFilepath());
            addCollectionRequest.getRequest().addParam("newsUser",infor.getNewsUser());
            addCollectionRequest.start();
        }else {
            LoginHelper.openLoginPage(this);
        }
    }

    /**
     * Mirrors addCollection: only flag and newsID are sent. Success switches the flag and label to
     * not collected, and failure only shows a toast.
     */
    private void cancelCollection() {
        if (UserSession.isLoggedIn()) {
            if (cancelCollectionRequest == null) {
                cancelCollectionRequest = new CourseTabFactory<InforBean>(HomeUrlType.CANCEL_COLLECTION_NEWS,
                        new BuildCallback<InforBean>() {
                            @Override
                            public void buildDataCallBack(BuildResult<InforBean> result) {
                                if (result.getSuccess()) {
                                    isCollected = false;
                                    favView.setText("收藏资讯");
                                    ToastUtil.showShort(InfoH5DetailNewAcitivty.this, "取消收藏成功");
                                } else {
                                    ToastUtil.showShort(InfoH5DetailNewAcitivty.this, "取消收藏失败");
                                }
                            }
                        }, 1);
            }
            cancelCollectionRequest.getRequest().addParam("flag",infor.getFlag());
            cancelCollectionRequest.getRequest().addParam("newsID",infor.getNewsID());
            cancelCollectionRequest.start();
        } else{
            LoginHelper.openLoginPage(this);
        }
    }



    /**
     * The favorite button toggles: it cancels when isCollected is true and adds otherwise. Without
     * an item it does nothing.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_fav:
                if (infor != null) {
                    if (isCollected) {
                        cancelCollection();
                    } else {
                        addCollection();
                    }
                }
                break;

            case R.id.tv_share:
                // runOnUiThread runs the action at once when called on the UI thread, as click
                // handlers are.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share();
                    }
                });
                break;
        }
    }



    /**
     * Shares the item title as content and the web page's title, or a default label, as the title.
     * The URL is the file path plus buildQuery; a blank file path shares an empty URL. The share
     * position and channel are stored in preferences before the popup opens, and the web view's
     * share flag is set after it.
     */
    private void share() {
        if (infor != null) {
            ShareMessage message = new ShareMessage();
            message.setContent(infor.getNewsTitle());
            message.setTitle(StringUtil2.isBlank(webView.webView.getTitle()) ? "资讯" : webView.webView.getTitle());
            String shareUrl = "";
            if (!StringUtil2.isBlank(infor.getNewsFilepath())) {
                if (infor.getNewsFilepath().contains("?")) {
                    //带参数的分享链接
                    shareUrl = buildUrl(true);
                } else {
                    //新增参数的分享链接
                    shareUrl = buildUrl(false);
                }
            }
            message.setUrl(shareUrl);

            AppPreferences.getInstance2().setSharePosition("资讯");
            AppPreferences.getInstance2().setShareChannel(shareUrl == null ? "" : shareUrl);


            ShareUtils.showSharePopup(this, message, "share_web");
            if (webView != null && webView.webView != null) {
                webView.webView.setShareFlag(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus, then hides and destroys the web view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null && webView.webView != null) {
            webView.webView.setVisibility(View.GONE);
            webView.webView.destroy();
        }

    }

    /**
     * After login the collection state is re-queried, because it is fetched only for logged-in
     * users.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent event) {
        loadCollectionState();
    }

    /**
     * 登录退出,更改收藏状态
     */
    @Subscriber(tag = "loginOut")
    private void update(String event) {
        // Resets only locally, with no request. The next favorite click therefore sends an add.
        isCollected = false;
        if (favView != null) {
            favView.setText("收藏资讯");
        }
    }

    /**
     * Share events tagged JS_SHARE are passed to ShareUtils for reporting.
     */
    @Subscriber(tag = "JS_SHARE")
    public void shareSuccessCallBack(ShareEntity appChooserEvent) {
        ShareUtils.reportShareClick(appChooserEvent);
    }
}
