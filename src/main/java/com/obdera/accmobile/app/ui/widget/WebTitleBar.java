/*
 * Same wiring as the web-tax bar, but built from phone_view_titlebar_web. It exposes a public
 * close view, and its left and right buttons get widened touch areas on inflation.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;

public class WebTitleBar extends TitleBarView {
    public View closeButton;

    public WebTitleBar(Context context) {
        super(context);
    }

    /**
     * There is no null guard here, so calling this before initView has assigned title_text throws
     * a NullPointerException.
     */
    public void setTitle(String title) {
        this.title_text.setText(title);
        this.title_text.setVisibility(View.VISIBLE);
    }

    @Override
    public Button getLeft_button() {
        return this.left_button;
    }

    @Override
    public View initView() {
        View view = View.inflate(this._context, R.layout.phone_view_titlebar_web, null);
        this.left_button = (Button) view.findViewById(R.id.bar_left_btn);
        this.title_text = (TextView) view.findViewById(R.id.bar_title);
        this.right_button = (Button) view.findViewById(R.id.bar_right_btn);
        this.closeButton = view.findViewById(R.id.btn_close);
        // The selected state is what lets a TextView with marquee ellipsizing scroll its text.
        this.title_text.setSelected(true);
        AppStatus.expandTouchArea(this.left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(this.right_button, 100, 100, 100, 100);
        return view;
    }
}
