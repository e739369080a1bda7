/*
 * Builds an empty-data placeholder in code: grey text with an icon above it, centred in the
 * layout.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.obdera.jpush.JpushResourceIds;
import com.obdera.jpush.ui.widget.BaseRelativeLayout;

public class NoneMsgPager extends BaseRelativeLayout {

	private TextView emptyText;
	
	public NoneMsgPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoneMsgPager(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		emptyText=new TextView(context);
		emptyText.setText("暂无数据");
		emptyText.setTextColor(Color.parseColor("#CCCCCC"));
		// Called after emptyText exists, since setLoadImage writes its drawable into that view.
		setLoadImage(JpushResourceIds.JpushDrawableIds.jpush_icon_none_data);
		LayoutParams textParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ABOVE,89);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Sets the 15dp gap between the top icon and the text.
		emptyText.setCompoundDrawablePadding(dpToPx(15));
		emptyText.setLayoutParams(textParams);
		addView(emptyText);
	}
	
	/**
	 * Lets callers replace the icon; only the top compound drawable is set, and the other three
	 * sides are cleared.
	 */
	public void setLoadImage(int drawableId){
		emptyText.setCompoundDrawablesWithIntrinsicBounds(null,AppStatus.getDrawable2(drawableId), null, null);
	}
	

}
