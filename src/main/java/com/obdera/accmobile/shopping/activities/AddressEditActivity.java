/*
 * Shows the address editing web page and reports the save back: the start methods store ids and
 * flags as Intent extras, webUrl turns them into query parameters on the configured base, and the
 * page's saveAddressSuccess call posts the result on the event bus and closes the activity.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.ui.widget.IconTitleBar;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AssetConfig;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.simple.eventbus.EventBus;

/**
 * 新增或修改收货地址（商城 H5 页面，地址为 courseapi + 配置项 SHOP_EDIT_ADDRESS_H5）。
 * 保存后通知订单页刷新地址（事件 shopping_MailAddress）。
 */
public class AddressEditActivity extends X5JSWebActivity {

    /**
     * Puts no addressType extra, so webUrl sends addressType=0 for pages opened this way.
     */
    public static void start(Context context, String orderId, String postHisId, int flag) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("postHisID", postHisId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * pickGoWhere is stored under the same "flag" key that start uses, so webUrl reads either
     * caller's value the same way.
     */
    public static void startWithTag(Context context, String orderId, String postHisId, int pickGoWhere,
                                    int shippingAddressType, String tagUrl) {
        Intent intent = new Intent(context, AddressEditActivity.class);
        intent.putExtra("orderID", orderId);
        intent.putExtra("postHisID", postHisId);
        intent.putExtra("flag", pickGoWhere);
        intent.putExtra("addressType", shippingAddressType);
        intent.putExtra("tagUrl", tagUrl);
        context.startActivity(intent);
    }

    @Override
    public TitleBarView createTitleBar() {
        return new IconTitleBar(this);
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
            /** 页面保存地址成功 */
            @JavascriptInterface
            public void saveAddressSuccess(String data) {
                // A null payload is posted as an empty string, so subscribers on the tag always
                // get a non-null String; finish() runs right after and closes the page.
                EventBus.getDefault().post(data == null ? "" : data, "shopping_MailAddress");
                finish();
            }
        };
    }

    @Override
    protected String setTitle() {
        return "收货地址";
    }

    @Override
    protected void onSetView() {
    }

    @Override
    protected String webUrl() {
        Intent intent = getIntent();
        String base = AssetConfig.getInstance().getProperties().getProperty("courseapi", "")
                + AssetConfig.getInstance().getProperties().getProperty("SHOP_EDIT_ADDRESS_H5", "");
        // An address passed as the serializable "MailAddress" extra takes precedence: its
        // postHisID replaces the "postHisID" string extra, even when its own id is null.
        MailAddress address = (MailAddress) intent.getSerializableExtra("MailAddress");
        String postHisId = address != null ? address.getPostHisID() : intent.getStringExtra("postHisID");
        // appendQueryParameter encodes each value; for orderID "A1", no address, no postHisID and
        // flag 2, the result is the base followed by ?orderID=A1&postHisID=&flag=2&addressType=0.
        Uri.Builder builder = Uri.parse(base).buildUpon()
                .appendQueryParameter("orderID", nullToEmpty(intent.getStringExtra("orderID")))
                .appendQueryParameter("postHisID", nullToEmpty(postHisId))
                .appendQueryParameter("flag", String.valueOf(intent.getIntExtra("flag", 0)))
                .appendQueryParameter("addressType", String.valueOf(intent.getIntExtra("addressType", 0)));
        return builder.build().toString();
    }

    /**
     * Turns a missing extra into "", so each query key is still sent, with an empty value.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
