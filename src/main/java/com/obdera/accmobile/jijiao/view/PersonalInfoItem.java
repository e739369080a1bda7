/*
 * Shows one label and value row from an inflated layout added as this view's child; setInfo fills
 * both texts.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 个人信息条目
 */
public class PersonalInfoItem extends RelativeLayout {


	private TextView typeView, valueView;

	public PersonalInfoItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View v = View.inflate(context, R.layout.ji_personal_info_item, null);
		typeView = (TextView) v.findViewById(R.id.info_type);
		valueView = (TextView) v.findViewById(R.id.info_value);

		this.addView(v);
	}

	public void setInfo(String type, String value) {
		// Appends a full-width colon, so a type of "Name" shows as "Name：".
		typeView.setText(type + "：");
		valueView.setText(value);
	}
}
