/*
 * Title bar variant whose initView inflates the download layout and fills the base class's
 * left_button, title_text and right_button fields. It also widens both buttons' touch areas by 100
 * on each side; all other behaviour comes from the base class.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class DownloadTitleBar extends com.obdera.baseui.activity.views.TitleBarView {

	public DownloadTitleBar(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View contentView = View.inflate(_context, R.layout.phone_view_download, null);
		left_button = (Button) contentView.findViewById(R.id.bar_left_btn);
		title_text = (TextView) contentView.findViewById(R.id.bar_title);
		right_button = (Button) contentView.findViewById(R.id.bar_right_btn);
		AppStatus.expandTouchArea(left_button, 100, 100, 100, 100);
		AppStatus.expandTouchArea(right_button, 100, 100, 100, 100);
		return contentView;
	}

}
