/*
 * Builds the app's standard title bar. initView inflates the title bar layout and fills the base
 * class's left_button, title_text and right_button fields, plus this class's close icon, left
 * text, right icon and divider. It then widens the touch area of both buttons by 100 on each side
 * through AppStatus.expandTouchArea. The setters and getters all act on those found views, so they
 * depend on initView having run first.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class CommonTitleBar extends com.obdera.baseui.activity.views.TitleBarView {
    private ImageView closeImage;


    public TextView leftText;

    public ImageView rightIconImage;
    private View dividerLine;

    public CommonTitleBar(Context context) {
        super(context);
    }

    public Button getRightButton() {
        return right_button;
    }

    public void setTitle(int resId) {
        title_text.setText(resId);
        title_text.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        // Returns quietly while title_text is still unassigned, that is, before initView has run.
        if (title_text == null) {
            return;
        }
        // The selected state is what lets a marquee-ellipsized TextView scroll, so it is set again
        // together with the new text.
        title_text.setSelected(true);
        title_text.setText(title);
        title_text.setVisibility(View.VISIBLE);
    }

    public void setDividerHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        dividerLine.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public ImageView getCloseImage() {
        return closeImage;
    }

    @Override
    public View initView() {
        View contentView = View.inflate(_context, R.layout.phone_view_titlebar, null);
        left_button = (Button) contentView.findViewById(R.id.bar_left_btn);
        closeImage = (ImageView) contentView.findViewById(R.id.iv_close_btn);
        title_text = (TextView) contentView.findViewById(R.id.bar_title);
        right_button = (Button) contentView.findViewById(R.id.bar_right_btn);
        rightIconImage = (ImageView) contentView.findViewById(R.id.iv_right_btn);
        leftText = (TextView) contentView.findViewById(R.id.tv_left_text);
        dividerLine = contentView.findViewById(R.id.line);
        title_text.setSelected(true);
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
        return contentView;
    }

}
