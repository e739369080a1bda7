/*
 * Builds a load-failure placeholder in code: one grey line of text with an icon above it, centred
 * in the layout, with a 15dp gap between icon and text.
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

public class LoadErrMsgPager extends BaseRelativeLayout {

	private TextView mesageView;
	
	public LoadErrMsgPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadErrMsgPager(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		mesageView=new TextView(context);
		mesageView.setText("数据加载失败,请检查网络");
		mesageView.setTextColor(Color.parseColor("#CCCCCC"));
		// Must come after the TextView is created, since setLoadImage writes into mesageView.
		setLoadImage(JpushResourceIds.JpushDrawableIds.load_err);
		LayoutParams textParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ABOVE,89);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mesageView.setCompoundDrawablePadding(dpToPx(15));
		mesageView.setLayoutParams(textParams);
		addView(mesageView);
	}
	/**
	 * Swaps only the top compound drawable and clears the other three sides to null; the drawable
	 * is fetched through AppStatus by resource id.
	 */
	public void setLoadImage(int drawableId){
		mesageView.setCompoundDrawablesWithIntrinsicBounds(null,AppStatus.getDrawable2(drawableId), null, null);
	}
	

}
