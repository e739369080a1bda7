/*
 * Inflates the personal-page title bar layout and binds its back button, title, right button,
 * right image and left text, exposing the last two as public fields for callers to change.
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
 * 问答个人页面的 title bar
 */
public class PersonalTitleBar extends TitleBarView {

    public ImageView rightButtonImage;
    public TextView leftText;

    public PersonalTitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, ResourceIds.Layout2.phone_personal_view_titlebar, null);
        // Each cast must match the view type in the layout, or inflation succeeds but the cast
        // throws a ClassCastException.
        left_button = (Button) view.findViewById(ResourceIds.Id.bar_left_btn);
        title_text = (TextView) view.findViewById(ResourceIds.Id.bar_title);
        right_button = (Button) view.findViewById(ResourceIds.Id.bar_right_btn);
        rightButtonImage = (ImageView) view.findViewById(ResourceIds.Id.iv_right_btn);
        leftText = (TextView)view.findViewById(ResourceIds.Id.tv_left_text);
        // Selecting the title lets it scroll if the layout gives it marquee ellipsizing.
        title_text.setSelected(true);
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
        return view;
    }
}
