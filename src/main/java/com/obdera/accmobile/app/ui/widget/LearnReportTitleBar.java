/*
 * Title bar variant with its own layout. initView fills the base class's buttons and title, and
 * also finds a left text, a right icon and a consult text, which are exposed through public fields
 * and a getter. It widens the touch area of both buttons by 100 on each side. These extra views
 * stay null until initView has run.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class LearnReportTitleBar extends com.obdera.baseui.activity.views.TitleBarView {



    private TextView consultText;

    public TextView leftText;

    public ImageView rightIconImage;

    public LearnReportTitleBar(Context context) {
        super(context);
    }
    public TextView getConsultText(){
        return consultText;
    }
    @Override
    public View initView() {
        View contentView = View.inflate(_context, R.layout.phone_view_learn_report_titlebar, null);
        left_button = (Button) contentView.findViewById(R.id.bar_left_btn);
        title_text = (TextView) contentView.findViewById(R.id.bar_title);
        right_button = (Button) contentView.findViewById(R.id.bar_right_btn);
        rightIconImage = (ImageView) contentView.findViewById(R.id.iv_right_btn);
        leftText = (TextView) contentView.findViewById(R.id.tv_left_text);
        consultText = (TextView) contentView.findViewById(R.id.tv_zixun);
        // The selected state lets a marquee-ellipsized title scroll.
        title_text.setSelected(true);
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
        return contentView;
    }

}
