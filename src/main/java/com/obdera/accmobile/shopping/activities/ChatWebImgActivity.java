/*
 * Shows a tapped chat image full screen in a web view, loading the "imgsrc" extra that
 * ChatWebActivity's bigImg bridge puts. The title bar shows the app name, hides its right button
 * and closes the screen from its left button.
 */
package com.obdera.accmobile.shopping.activities;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.web.X5JSWebActivity;

/*
 * 图片放大
 */
public class ChatWebImgActivity extends X5JSWebActivity {
    private TitleBarView titleBar11;

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar11 = new TitleBarView(this);
        return titleBar11;
    }


    @Override
    protected String webUrl() {
        // Returns null when the extra is absent.
        return this.getIntent().getStringExtra("imgsrc");
    }

    @Override
    protected String setTitle() {
        return null;
    }


    @Override
    protected String jsFunction() {
        // No bridge name is given, and setJSFunction registers nothing, so the page gets no native
        // methods.
        return null;
    }

    @Override
    protected void setJSFunction() {

    }

    @Override
    protected void onSetView() {
        titleBar11.getTitle_text().setText(getString(R.string.app_name));
        titleBar11.getRight_button().setVisibility(View.GONE);
        titleBar11.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }
}
