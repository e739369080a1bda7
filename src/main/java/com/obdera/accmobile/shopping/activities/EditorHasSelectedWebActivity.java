/*
 * Shows the web page for the OrderUrlKey.HasSelectedEditor address with a native title bar whose
 * left button and right button (labelled 完成) both only close the screen. The page reaches native
 * code under the name JavaScriptInterface; its deleteCartCourseSuccess call stores the
 * combineCourse value it sends in AppPreferences and shows a success toast.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorHasSelectedWebActivity extends X5JSWebActivity {

    private com.obdera.accmobile.app.ui.widget.TitleBarView titleBar13;

    @Override
    protected String webUrl() {
        // ShopUrlFactory turns the key into the full page address.
        OrderUrlKey activity = OrderUrlKey.HasSelectedEditor;
        return ShopUrlFactory.getInstance().getUrl(activity);
    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar13 = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
        titleBar13.getTitle_text().setText("购物车");
        return titleBar13;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }


    @Override
    protected String setTitle() {
        return null;
    }

    /**
     * Reads titleBar13, so createTitleBar must have run before this.
     */
    @Override
    protected void onSetView() {
        titleBar13.getRight_button().setText("完成");
        titleBar13.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar13.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void deleteCartCourseSuccess(String params) {
                // A body that is not JSON or has no combineCourse throws JSONException, which is
                // only printed; the stored value and the toast are then skipped.
                try {
                    JSONObject object = new JSONObject(params);
                    String combineCourse = object.getString("combineCourse");
                    AppPreferences.getInstance2().setSelectIds(combineCourse);
                    ToastUtil.showShort(EditorHasSelectedWebActivity.this, "删除成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


}
