/*
 * Title bar variant that inflates the icon layout into the base class's left and right buttons and
 * title. It marks the title selected so marquee ellipsizing can scroll it, and widens both
 * buttons' touch areas by 100 on each side.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class IconTitleBar extends com.obdera.baseui.activity.views.TitleBarView {

	public IconTitleBar(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View contentView = View.inflate(_context, R.layout.phone_view_titlebar_icon, null);
		left_button = (Button) contentView.findViewById(R.id.bar_left_btn);
		title_text = (TextView) contentView.findViewById(R.id.bar_title);
		right_button = (Button) contentView.findViewById(R.id.bar_right_btn);
		title_text.setSelected(true);
		AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
		AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
		return contentView;
	}

}
