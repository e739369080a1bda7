/*
 * RelativeLayout base that keeps its context in a field and offers scaleWidth and scaleHeight,
 * which multiply a reference size by the screen scale factors held in AppStatus.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.framework.util.AppStatus;

/**
 * 自定义的RelativeLayout，提供按屏幕比例缩放尺寸的方法
 */
public class BaseRelativeLayout extends RelativeLayout {

	/**
	 * View中的上下文
	 */
	protected Context context;

	public BaseRelativeLayout(Context context) {
		super(context);
		// saveContext runs before init, so a subclass that overrides init can already read the
		// context field.
		saveContext(context);
		init(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		saveContext(context);
		init(context);
	}

	protected void init(Context context) {
	}

	/**
	 * 保存上下文
	 * 
	 * @param context
	 */
	private void saveContext(Context context) {
		this.context = context;
	}

	/**
	 * 按屏幕宽度比例缩放尺寸
	 * 
	 * @param value
	 *            基准尺寸数值
	 * @return 放大或缩小后的实际尺寸，单位px
	 */
	public int scaleWidth(int value) {
		// The cast truncates toward zero after scaling: with scaleX 1.5, a value of 3 gives 4.
		return (int) (AppStatus.scaleX * value);
	}

	/**
	 * 按屏幕高度比例缩放尺寸
	 */
	public int scaleHeight(int value) {
		return (int) (AppStatus.scaleY * value);
	}


}
