/*
 * Builds a loading indicator in code: an image stacked above a centred row that holds a 30dp
 * progress bar and a grey label to its right. Sibling placement relies on fixed view ids, 999 for
 * the row and 899 for the bar, so a rule can name a view that is added later. The public setters
 * change the image and the label after construction.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.obdera.jpush.JpushResourceIds;
import com.obdera.jpush.ui.widget.BaseRelativeLayout;

public class LoadMsgProgress extends BaseRelativeLayout {
	private ImageView loadImage;
	private TextView loadText;
	private ProgressBar progressBar;
	
	public LoadMsgProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMsgProgress(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		// The order of adding does not matter for the ABOVE rule, because RelativeLayout resolves
		// id rules at layout time, after both children exist.
		buildLoadImage(context);
		buildProgressLayout(context);
	}
	
	private void buildLoadImage(Context context){
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 位于进度布局(ID 999)之上
		params.addRule(RelativeLayout.ABOVE, 999);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadImage=new ImageView(context);
		loadImage.setImageResource(JpushResourceIds.JpushDrawableIds.common_load);
		loadImage.setLayoutParams(params);
		addView(loadImage);
	}
	
	public void setLoadImage(int id){
		loadImage.setImageResource(id);
	}
	
	/**
	 * Both text setters write to loadText, so they only work once initView has built it; the int
	 * overload reads the string through AppStatus.
	 */
	public void setLoadText(CharSequence context){
		loadText.setText(context);
	}
	
	public void setLoadText(int id){
		loadText.setText(AppStatus.getString4(id));
	}
	

	private void buildProgressLayout(Context context){
		RelativeLayout progressLayout=new RelativeLayout(context);
		// Must stay equal to the id in the image's ABOVE rule, or the image loses its anchor.
		progressLayout.setId(999);
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The 15dp top margin keeps a gap between the image and the row.
		params.topMargin=dpToPx(15);
		progressLayout.setLayoutParams(params);
		
		
		LayoutParams progressParams=new LayoutParams(dpToPx(30), dpToPx(30));
		progressBar=new ProgressBar(context);
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		progressBar.setLayoutParams(progressParams);
		Drawable drawableProgress=AppStatus.getDrawable2(JpushResourceIds.JpushDrawableIds.progress_rotate);
		// The indeterminate drawable replaces the platform spinner image with the project's
		// rotating drawable.
		progressBar.setIndeterminateDrawable(drawableProgress);
		
		progressBar.setId(899);
		
		
		
		loadText=new TextView(context);
		LayoutParams loadTextParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// 位于进度条(ID 899)右侧
		loadTextParams.addRule(RelativeLayout.RIGHT_OF, 899);
		loadTextParams.leftMargin=dpToPx(15);
		loadText.setLayoutParams(loadTextParams);
		loadText.setTextColor(Color.parseColor("#CCCCCC"));
		loadText.setText("正在加载数据");
		
		progressLayout.addView(progressBar);
		progressLayout.addView(loadText);
		this.addView(progressLayout);
	}
	
	

}
