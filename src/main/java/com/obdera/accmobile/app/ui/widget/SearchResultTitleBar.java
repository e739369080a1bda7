/*
 * Title bar variant for search results. initView fills the base class's back button and title plus
 * a location text, and marks the title selected so marquee ellipsizing can scroll it. It widens
 * the touch area of the back button and of the location text by 100 on each side. The location
 * text is null until initView runs.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class SearchResultTitleBar extends com.obdera.baseui.activity.views.TitleBarView {
    private TextView locationText;

    public SearchResultTitleBar(Context context) {
        super(context);
    }

    public TextView getLocationText() {
        return locationText;
    }


    @Override
    public View initView() {
        View contentView = View.inflate(_context, R.layout.tax_view_titlebar_search_result, null);
        left_button = (Button) contentView.findViewById(R.id.bar_left_btn);
        title_text = (TextView) contentView.findViewById(R.id.bar_title);
        locationText = (TextView) contentView.findViewById(R.id.tv_location);
        title_text.setSelected(true);
        AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
        AppStatus.expandTouchArea(locationText, 100, 100, 100, 100);
        return contentView;
    }
}
