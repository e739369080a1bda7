/*
 * Title bar variant that inflates its own layout and fills only the base left_button and
 * title_text fields, plus a wrapper layout around the title. It widens the touch area of the back
 * button and of that wrapper by 100 on each side.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class DayTestTitleBar extends com.obdera.baseui.activity.views.TitleBarView {
	private LinearLayout titleLayout ;
	public DayTestTitleBar(Context context) {
		super(context);
	}

	public LinearLayout getTitleLayout(){
		// Returns the wrapper found in initView, or null before initView runs.
		if(titleLayout!=null){
			return titleLayout;
		}
		return null;
	}
	@Override
	public View initView() {
		View contentView = View.inflate(_context, R.layout.phone_view_titlebar_daytest, null);
		left_button = (Button) contentView.findViewById(R.id.bar_left_btn);
		title_text = (TextView) contentView.findViewById(R.id.bar_title);
		titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_bar_title);
		AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
		AppStatus.expandTouchArea(titleLayout, 100, 100, 100, 100);
		return contentView;
	}

}
