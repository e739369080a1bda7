/*
 * Opens the course-selection web page, building its URL from intent extras and reloading it each
 * time the screen resumes. start puts the extras and createTitleBar reads them into fields.
 * buildClassUrl then turns them into the request that ShopUrlFactory converts to a URL. The page's
 * jumpCourseClass bridge calls are only logged.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

public class ChooseClassWebActivity extends X5JSWebActivity {
    private TitleBarView titleBar12;
    private String from;
    private String courseIds;
    private String majorId = "";
    private String eduSubjectId;

    /**
     * Besides creating the title bar, this reads the from, majorId and eduSubjectID extras.
     * buildClassUrl depends on these fields, so they must be set before webUrl or onResume runs.
     * majorId's initial empty string is replaced by the extra, which is null if the extra is
     * absent.
     */
    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar12 = new TitleBarView(this);
        titleBar12.getTitle_text().setText("选课中心");
        from = this.getIntent().getStringExtra("from");
        courseIds = this.getIntent().getStringExtra("courseIDs");
        majorId = this.getIntent().getStringExtra("majorId");
        eduSubjectId=this.getIntent().getStringExtra("eduSubjectID");
        return titleBar12;
    }

    @Override
    protected String webUrl() {
        return buildClassUrl();
    }

    /**
     * Defaults to NEW_SELECT_CLASS_TUOZHAN. Only a from value of "1" switches to
     * NEW_SELECT_CLASS_TUOZHAN_SECOND, with courseEduID set from majorId and eduSubjectID from
     * eduSubjectId. An empty, null or other from value keeps the default with no extra parameters.
     */
    private String buildClassUrl() {
        RequestParams params = OrderUrlKey.NEW_SELECT_CLASS_TUOZHAN;
        if (!(StringUtil2.isEmpty(from))) {
            if ("1".equals(from)) {
                params = OrderUrlKey.NEW_SELECT_CLASS_TUOZHAN_SECOND;
                params.addParam("courseEduID", majorId);
                params.addParam("eduSubjectID", eduSubjectId);
            }
        }
        return ShopUrlFactory.getInstance().getUrl(params);

    }

    @Override
    protected String setTitle() {
        return null;
    }


    @Override
    protected String jsFunction() {
        // Name handed to the base class for the JavaScript bridge built in setJSFunction.
        return "JavaScriptInterface";
    }

    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void jumpCourseClass(String data) {
                Logger.log("request",data);
            }
        };
    }

    @Override
    protected void onSetView() {
        titleBar12.getRight_button().setVisibility(View.GONE);
    }

    /**
     * The extra keys here must match the ones read in createTitleBar.
     */
    public static void start(Context context, String from, String courseIds,String majorId,String eduSubjectId) {
        Intent intent = new Intent(context, ChooseClassWebActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("courseIDs", courseIds);
        intent.putExtra("majorId", majorId);
        intent.putExtra("eduSubjectID",eduSubjectId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the back button to close the screen and reloads the freshly built URL on every
        // resume, so returning to this screen restarts the page.
        titleBar12.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        webView.loadUrl(buildClassUrl());
    }
}
