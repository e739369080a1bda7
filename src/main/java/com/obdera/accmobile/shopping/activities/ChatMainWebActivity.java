/*
 * Opens the shop page named by the HasSelectedEditor key in a web view and gives it a JsBridge,
 * with jsFunction supplying the name "JavaScriptInterface". When the page reports deleted cart
 * items through deleteCartCourseSuccess, the bridge removes those ids from the comma-joined
 * selected-ids string kept in AppPreferences and saves a compacted list. Both title bar buttons
 * just close the screen.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class ChatMainWebActivity extends X5JSWebActivity {
    private TitleBarView titleBar10;

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        // Kept in a field so onSetView can set up this bar's buttons.
        titleBar10 = new TitleBarView(this);
        return titleBar10;
    }

    private void initViews() {

    }

    @Override
    protected void onSetView() {
        initViews();
        titleBar10.getRight_button().setText("");
        // With its text cleared and the back-arrow background, the right button is a second close
        // button.
        titleBar10.getRight_button().setBackgroundResource(R.drawable.navigationbar_back_selector);
        titleBar10.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar10.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // Only methods marked @JavascriptInterface can be called from the page.
        jsInterface = new JsBridge(webView) {
            /**
             * 删除购物车商品后，从缓存的选中商品中移除已删除的商品
             * @param str JSON格式
             */
            @JavascriptInterface
            public void deleteCartCourseSuccess(String str) {
                String mSelectIds = "";
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A missing "deleCourseIDS" key throws JSONException, which is caught below,
                    // so no toast is shown.
                    String ids = jsonObject.getString("deleCourseIDS");
                    //获取缓存中选中的商品ID
                    String selectIds = AppPreferences.getInstance2().getSelectIds();
                    // When ids is empty the saved selection is left as it is, but the success
                    // toast is still shown.
                    if (StringUtil2.isNotEmpty(ids)) {
                        //存在多个商品
                        if (ids.contains(",")) {
                            String[] strings = ids.split(",");
                            if (strings.length > 0) {
                                for (int i = 0; i < strings.length; i++) {
                                    // The contains test only skips ids that cannot be present; the
                                    // exact match is done by the regex.
                                    if (selectIds.contains(strings[i])) {
                                        // The cached ids are one comma-joined string; each deleted
                                        // id is removed only where it is a whole comma-separated
                                        // entry, so longer ids that contain it are kept. For
                                        // example, deleting "12" from "5,123,12" gives "5,123,".
                                        selectIds = selectIds.replaceAll("(?<=^|,)" + Pattern.quote(strings[i]) + "(?=,|$)", "");
                                    }
                                }
                            }
                        } else {
                            selectIds = selectIds.replaceAll("(?<=^|,)" + Pattern.quote(ids) + "(?=,|$)", "");
                        }
                        // Removal leaves empty entries, which this loop drops. For example,
                        // deleting "12" from "12,5,123" leaves ",5,123", which is rebuilt as
                        // "5,123".
                        String[] newStr = selectIds.split(",");
                        for (int i = 0; i < newStr.length; i++) {
                            if (StringUtil2.isNotEmpty(newStr[i])) {
                                if (mSelectIds.length() == 0) {
                                    mSelectIds = newStr[i];
                                } else {
                                    mSelectIds = mSelectIds + "," + newStr[i];
                                }
                            }
                        }
                        AppPreferences.getInstance2().setSelectIds(mSelectIds);
                    }
                    // Shown after every successful parse, even if no cached id was removed.
                    ToastUtil.showShort(ChatMainWebActivity.this, "删除成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    @Override
    protected String webUrl() {
        return ShopUrlFactory.getInstance().getUrl(OrderUrlKey.HasSelectedEditor);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

}
