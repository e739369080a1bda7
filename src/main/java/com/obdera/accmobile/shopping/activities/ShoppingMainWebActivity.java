/*
 * Shows a full-size web page for choosing classes, anchored to the bottom of the screen, and turns
 * calls from the page's scripts into native actions. initData reads intent extras, and buildUrl
 * turns them into the page address that findViews stores in url. initViews then creates the
 * JsBridge, registers it under the name from jsInterfaceName, loads url and sizes the window.
 * Script calls to add to the cart or buy go through addToCart. There the immediateBuy flag set by
 * the caller decides, when the response arrives, whether to open the cart or just confirm. Closing
 * with the close button or the back key posts a "startplay" event before finishing.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.cart2.ShoppingCartUtils;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.accmobile.shopping.order.request.ShoppingRequest;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShoppingMainWebActivity extends BaseModelActivity {
    private X5ProgressWebView webView;
    private String url;
    private LinearLayout hideLayout;
    /**
     * Built in initJsBridge and exposed to page scripts, so it must exist before loadWebPage
     * registers it.
     */
    public JsBridge jsBridge;
    private TextView closeButton;
    /**
     * The value "shoppingcart" changes both the URL buildUrl produces and what happens after a
     * successful add.
     */
    private String from;
    private String courseIds;
    private String majorId;
    private String eduSubjectId;
    /**
     * Set by the bridge method that triggers the add and read later inside the cart callback, so
     * the value from the last script call before the response decides the navigation.
     */
    private boolean immediateBuy;
    /**
     * Set to this activity in initData; bridge methods use it to start other screens.
     */
    private Context context;
    /**
     * Created on the first add and then reused with the same callback; its parameters are set
     * again before every start.
     */
    private ShoppingRequest cartRequest;

    /**
     * 加入购物车
     */
    private void addToCart(String selectCourse) {
        if (cartRequest == null) {
            cartRequest = new ShoppingRequest<>(
                    ShoppingUrlKey.SHOPPING_GET_MOBILE_CART,
                    new BuildCallback() {
                        @Override
                        public void buildDataCallBack(BuildResult result) {
                            // Only a successful result with at least one item is handled, and only
                            // its first element is read, as a MobileCartBean.
                            if (result.getSuccess()) {
                                List list = result.getData();
                                if (list != null && list.size() > 0) {
                                    MobileCartBean bean = (MobileCartBean) list
                                            .get(0);
                                    // Code "1" means the add worked. Codes other than "1" and "2"
                                    // give the user no feedback and leave the page open.
                                    if ("1".equals(bean.getCode())) {
                                        ShoppingCartUtils.refreshCartCount();
                                        // Buy now opens the cart screen; a plain add either tells
                                        // an open cart screen to refresh via the "refresh" event
                                        // (when opened from the cart) or shows a toast.
                                        if (immediateBuy) {
                                            Intent intent = new Intent(
                                                    ShoppingMainWebActivity.this,
                                                    ShoppingCartActivity.class);
                                            startActivity(intent);
                                        } else {
                                            if ("shoppingcart".equals(from)) {
                                                EventBus.getDefault().post(
                                                        new Bundle(), "refresh");
                                            } else {
                                                ToastUtil.showShort(
                                                        ShoppingMainWebActivity.this,
                                                        "加入购物车成功");
                                            }
                                        }
                                        // Reached in every code "1" branch, including after
                                        // starting ShoppingCartActivity, so this page never stays
                                        // behind the cart.
                                        finish();
                                    } else if ("2".equals(bean.getCode())) {
                                        ToastUtil.showShort(
                                                ShoppingMainWebActivity.this,
                                                bean.getMsg());
                                    }
                                }
                            }

                        }
                    });
        }
        // All four parameters are set again on each call; the chosen courses travel in
        // selectCourse while productids stays empty.
        cartRequest.getRequest().addParam("productids", "");
        cartRequest.getRequest().addParam("selectCourse", selectCourse);
        cartRequest.getRequest().addParam("isCart", "0");
        cartRequest.getRequest().addParam("isProductNum", "0");
        cartRequest.start();
    }

    /**
     * 设置window
     */
    private void setupWindow() {
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds reach the windows behind
        // it, and FLAG_WATCH_OUTSIDE_TOUCH still reports them to this activity as outside events.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // A transparent background lets anything the layout does not cover show through from
        // underneath.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window window = this.getWindow();
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取窗口当前的参数值
        p.width = screenWidth; // 设置窗口的width
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        // This final call sets both dimensions to MATCH_PARENT, so it decides the size after the
        // screen-width assignment above; the gravity keeps the window at the bottom.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT); // 设置窗体大小
    }

    /**
     * 初始化jsbridge
     */
    private void initJsBridge() {
        jsBridge = new JsBridge(webView.webView) {
            @JavascriptInterface
            public void addToShoppingCartSuccess(String result) {
                try {
                    // Expects a JSON object with a string "courseids". Bad JSON or a missing key
                    // throws JSONException, which is only logged, so no cart request is sent.
                    JSONObject object = new JSONObject(result);
                    String selectCourse = object.getString("courseids");
                    immediateBuy = false;
                    addToCart(selectCourse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void immediatelyBuy(String result) {
                try {
                    // The flag is set before parsing, so a parse failure still leaves immediateBuy
                    // true even though no request goes out.
                    immediateBuy = true;
                    JSONObject object = new JSONObject(result);
                    String selectCourse = object.getString("courseids");
                    addToCart(selectCourse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void goToMsbNoPay() {
                // Without a network it shows a toast and returns without opening SchoolActivity.
                if (!NetworkUtil
                        .isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showShort(ShoppingMainWebActivity.this,
                            "请链接网络");
                    return;
                }
                try {
                    Intent intent = new Intent(ShoppingMainWebActivity.this.context, SchoolActivity.class);
                    ShoppingMainWebActivity.this.context
                            .startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void gotoClassesCompare(String result) {

                if (!NetworkUtil
                        .isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showShort(ShoppingMainWebActivity.this,
                            "请链接网络");
                } else {
                    try {
                        Intent intent = new Intent(
                                ShoppingMainWebActivity.this.context,
                                ShoppingaboutWebActivity.class);
                        // The target address comes from the "url" key. Passing isComPare "1" makes
                        // ShoppingaboutWebActivity show its customer-service phone button. Bad
                        // JSON is only logged and nothing is started.
                        JSONObject object = new JSONObject(result);
                        String url = object.getString("url");
                        intent.putExtra("url", url);
                        intent.putExtra("isComPare", "1");
                        ShoppingMainWebActivity.this.context
                                .startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 加载网页
     */
    private void loadWebPage() {
        // Registered under jsInterfaceName, so page scripts reach the bridge methods through
        // window.JavaScriptInterface.
        webView.webView
                    .addJavascriptInterface(jsBridge, jsInterfaceName());
        webView.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                    WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

        });
        // url was filled in by findViews, so that must run before initViews.
        webView.webView.loadUrl(url);

    }

    /**
     * 设置js名字
     * 
     * @return js接口名
     */
    private String jsInterfaceName() {
        // ShoppingaboutWebActivity returns the same name from jsFunction, so the same page scripts
        // can call either bridge.
        return "JavaScriptInterface";
    }

    @Override
    protected void findViews() {
        closeButton = (TextView) findViewById(R.id.shopping_colose_btn);
        webView = (X5ProgressWebView) findViewById(R.id.shopping_web);
        hideLayout = (LinearLayout) findViewById(R.id.hide_layout);
        // buildUrl reads from, courseIds, majorId and eduSubjectId, so initData must have stored
        // them before this runs.
        url = buildUrl();
    }

    /**
     * 获取URL
     */
    protected String buildUrl() {
        // By default it opens the new class selection page. Coming from the cart switches to
        // NEW_SELECT_BC and also passes courseIDs. Both variants get courseEduID and eduSubjectID.
        RequestParams newSelectClass = OrderUrlKey.NEW_SELECT_CLASS;
        if (!StringUtil2.isEmpty(from)
                && "shoppingcart".equals(from)) {
            newSelectClass = OrderUrlKey.NEW_SELECT_BC;
            newSelectClass.addParam("courseIDs", courseIds);
        }
        newSelectClass.addParam("courseEduID", majorId);
        newSelectClass.addParam("eduSubjectID", eduSubjectId);
        // ShopUrlFactory turns the parameter set into the full page address.
        String shopUrl = ShopUrlFactory.getInstance().getUrl(newSelectClass);
        return shopUrl;
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 ViewClickTracker.onClick(v);
                Bundle bundle = new Bundle();
                // Posting "startplay" with an empty bundle matches the back-key path, so both
                // exits signal the same event.
                EventBus.getDefault().post(bundle, "startplay");
                finish();
            }
        });
        hideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 ViewClickTracker.onClick(v);
                // Tapping the outer area closes the page without posting "startplay".
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        context = this;
        from = getIntent().getStringExtra("from");
        courseIds = getIntent().getStringExtra("courseIDs");
        majorId = getIntent().getStringExtra("majorId");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // Stored even when the "majorId" extra is absent, in which case getStringExtra gives null.
        AppPreferences.getInstance2().setLastMajorId(majorId);
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    public TitleTextView createTitleTextView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled (repeat count 0); repeats from a held key go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            Bundle bundle = new Bundle();
            EventBus.getDefault().post(bundle, "startplay");
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initViews() {
        // The bridge must be built before loadWebPage, which registers it with the WebView.
        initJsBridge();
        loadWebPage();
        setupWindow();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.shopping_main_layout);
    }

    @Override
    public BottomBarView createBottomBar() {
        return null;
    }

    @Override
    protected void release() {

    }
}
