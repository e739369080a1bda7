/*
 * Inflates the question-page title bar and binds a back button, a title, a text-style right
 * button, and refuse and share image buttons, handing the last three out through getters.
 */
package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.AppStatus;
import com.telnofen.questionlibray.ResourceIds;

/**
 * 问题页面的标题栏
 */
public class QuestionTitleBar extends TitleBarView {

    private TextView rightButton;
    private ImageView refuseButton;
    private ImageView shareButton;

    public QuestionTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, ResourceIds.Layout2.phone_view_titlebar_q_view, null);
        left_button = (Button) view.findViewById(ResourceIds.Id.bar_left_btn);
        title_text = (TextView) view.findViewById(ResourceIds.Id.bar_title);
        // The right button is kept in its own TextView field; the inherited right_button is not
        // assigned here.
        rightButton = (TextView) view.findViewById(ResourceIds.Id.bar_right_btn);
        refuseButton = (ImageView) view.findViewById(ResourceIds.Id.bar_btn_refuse);
        shareButton = (ImageView) view.findViewById(ResourceIds.Id.bar_btn_share);
        title_text.setSelected(true);
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        // Only the back and right buttons get an enlarged touch area; the refuse and share images
        // keep their layout bounds.
        AppStatus.expandTouchArea(rightButton, 100, 100, 100, 100);
        return view;
    }

    public ImageView getRefuseButton() {
        return refuseButton;
    }

    public ImageView getShareButton() {
        return shareButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
