/*
 * Shows the course arrangement web page for one wareid passed in by launch. onSetView builds a
 * signed query of key, time, userid and wareid into url, which webUrl returns. The code needs
 * createTitleBar to run before onSetView, which uses titleBar7, and onSetView before webUrl is
 * read, or url is null.
 */
package com.obdera.accmobile.newliving.activity.living;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import java.util.HashMap;

/**
 * 课程安排
 */
public class NewLiveClassArrangeH5Activity extends X5JSWebActivity {

    private TitleBarView titleBar7;
    private String arrangeUrl = "https://m.course-portal.example/api/live/courseArrangement.shtm";
    private HashMap<String, String> params;
    private String url;

    private void initJsInterface() {
        // An empty bridge subclass adds no handlers. It is exposed under the name returned by
        // jsFunction.
        jsInterface = new JsBridge(webView) {

        };
    }

    public static void launch(Context context, String wareid) {
        context.startActivity(new Intent(context, NewLiveClassArrangeH5Activity.class).putExtra("wareid", wareid));
    }

    /**
     * Creates the map on first use and replaces any earlier value for the same key.
     */
    public void putParam(String key, String value) {
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            params.remove(key);
            params.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String setTitle() {
        // Returns null; the visible title is set in createTitleBar.
        return null;
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar7 = new TitleBarView(this);
        titleBar7.getTitle_text().setText("课程安排");
        return titleBar7;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected String webUrl() {
        return url;
    }

    @Override
    protected void onSetView() {
        String wareid = this.getIntent().getStringExtra("wareid");
        // One millisecond timestamp is used both in the signature and as the time parameter, so
        // the two always agree.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The key is the UTF-8 MD5 hex of user id, a fixed string, wareid and timestamp,
        // concatenated in that order.
        putParam("key", Md5Util.md5Utf8Hex(UserSession.getUserId() + "SIGN_SALT_PLACEHOLDER" + wareid + timestamp));
        putParam("time", timestamp);
        putParam("userid", UserSession.getUserId());
        putParam("wareid", wareid);
        url = StringUtil2.buildUrl(arrangeUrl, params);

        titleBar7.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setJSFunction() {
        initJsInterface();
    }
}
