/*
 * Inflates the general title bar layout and binds the inherited left button, title and right
 * button, plus a right image and left text that are public so callers can change them directly.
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
 * 顶部标题栏
 */

public class TitleBar extends TitleBarView {

    public ImageView rightButtonImage;
    public TextView leftText;

    public TitleBar(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, ResourceIds.Layout2.phone_view_titlebar, null);
        left_button = (Button) view.findViewById(ResourceIds.Id.bar_left_btn);
        title_text = (TextView) view.findViewById(ResourceIds.Id.bar_title);
        right_button = (Button) view.findViewById(ResourceIds.Id.bar_right_btn);
        rightButtonImage = (ImageView) view.findViewById(ResourceIds.Id.iv_right_btn);
        leftText = (TextView)view.findViewById(ResourceIds.Id.tv_left_text);
        // The selected state lets a marquee-ellipsized title scroll.
        title_text.setSelected(true);
        // Enlarges the tap area of the two buttons only; the right image keeps its layout size.
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
        return view;
    }
}
