/*
 * Shows the user agreement in a standard WebView, loading the address stored under the ACC_SERVICE
 * key of the asset configuration. The back key, the title bar's left button and a swipe-back
 * gesture all close the screen the same way, with the same exit animation. release cancels pending
 * requests queued under this activity's tag.
 */
package com.obdera.accmobile.jijiao.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.util.TouchUtils;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;

public class ProtocolActivity extends BaseModelActivity {
    private WebView webView;

    @Override
    protected void findViews() {
        // The title is fixed and the right-hand title-bar button is hidden, because this screen
        // has no action of its own.
        titleBar.getTitle_text().setText("继续教育用户使用协议");
        titleBar.getRight_button().setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.protocal_web);
        // Properties.getProperty returns null when the key is absent, and that value is passed to
        // loadUrl unchanged.
        String serviceUrl = AssetConfig.getInstance().getProperties().getProperty("ACC_SERVICE");

        webView.loadUrl(serviceUrl);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When TouchUtils reports a swipe-back, the event is consumed by returning true, so no
        // child view receives it.
        if (TouchUtils.isSwipeBack(ev, true)) {
            finish();
            // 0 means no enter animation for the screen underneath, and ji_anim_right_in plays as
            // the exit; all three close paths use this same pair.
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here and true is returned, so the default back handling never
        // runs for this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.ji_anim_right_in);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_protocol_layout);
    }

    @Override
    protected void release() {
        Logger.info("info", "release " + tag + "'S  request");
        // Pending requests tagged with this activity's tag are cancelled so they do not complete
        // after the screen is gone.
        BaseApplication.getInstance().cancelPendingRequests(tag);

    }

    protected void clearCache() {

    }


}
