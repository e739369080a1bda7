/*
 * Inflates the web-tax title bar layout and wires the inherited left, title and right views, plus
 * a public close view that callers attach handlers to directly.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;

public class WebTaxTitleBar extends TitleBarView {
    public View closeButton;

    public WebTaxTitleBar(Context context) {
        super(context);
    }

    /**
     * Returns quietly if the view has not been inflated yet. Otherwise it reselects the title, so
     * a marquee-ellipsized TextView keeps scrolling after the text changes, and then shows it.
     */
    public void setTitle(String title) {
        if (this.title_text == null) {
            return;
        }
        this.title_text.setSelected(true);
        this.title_text.setText(title);
        this.title_text.setVisibility(View.VISIBLE);
    }

    @Override
    public View initView() {
        View view = View.inflate(this._context, R.layout.phone_view_titlebar_web_tax, null);
        this.left_button = (Button) view.findViewById(R.id.bar_left_btn);
        this.title_text = (TextView) view.findViewById(R.id.bar_title);
        this.right_button = (Button) view.findViewById(R.id.bar_right_btn);
        // Held as a plain View, so the layout may use any view type for it.
        this.closeButton = view.findViewById(R.id.btn_close);
        this.title_text.setSelected(true);
        AppStatus.expandTouchArea(this.left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(this.right_button, 100, 100, 100, 100);
        return view;
    }

    @Override
    public Button getLeft_button() {
        return this.left_button;
    }
}
