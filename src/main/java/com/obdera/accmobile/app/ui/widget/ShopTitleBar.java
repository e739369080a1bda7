/*
 * Builds a shop-style title bar from phone_view_titlebar_shop. It wires the inherited left button
 * and title, plus an image right button and a selection-count text that callers reach through
 * getters to update. Both buttons get expanded touch areas when the view is inflated.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;

public class ShopTitleBar extends TitleBarView {

    private ImageView rightButton;
    private TextView selectNum;

    public ShopTitleBar(Context context) {
        super(context);
    }

    public TextView getSelectNum() {
        return this.selectNum;
    }

    /**
     * Unlike the base view, this forces the title visible each time it is set. title_text is only
     * assigned in initView, so this must run after inflation.
     */
    public void setTitle(String title) {
        this.title_text.setText(title);
        this.title_text.setVisibility(View.VISIBLE);
    }

    public ImageView getRightButton() {
        return this.rightButton;
    }

    @Override
    public View initView() {
        View view = View.inflate(this._context, R.layout.phone_view_titlebar_shop, null);
        this.left_button = (Button) view.findViewById(R.id.bar_left_btn);
        this.title_text = (TextView) view.findViewById(R.id.bar_title);
        this.rightButton = (ImageView) view.findViewById(R.id.bar_right_btn);
        this.selectNum = (TextView) view.findViewById(R.id.select_num);
        this.title_text.setSelected(true);
        AppStatus.expandTouchArea(this.left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(this.rightButton, 100, 100, 100, 100);
        return view;
    }
}
