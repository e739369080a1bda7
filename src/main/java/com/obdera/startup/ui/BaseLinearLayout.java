/*
 * Base LinearLayout for composed views: each constructor stores the Context and then calls the
 * init hook, and scale turns a design size into pixels using the factor in AppStatus.scaleX.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.framework.util.AppStatus;

/**
 * 用于辅助绘制自定义xml界面的viewGrop<br/>
 * 提供按屏幕比例换算控件尺寸的方法
 */
public class BaseLinearLayout extends LinearLayout {

    protected Context context;

    public BaseLinearLayout(Context context) {
	super(context);
	setContext(context);
	// init runs inside the superclass constructor, so an override sees subclass fields before
	// their initializers have run.
	init(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	setContext(context);
	init(context);
    }

    private void setContext(Context context) {
	this.context = context;
    }

    // 子类在此初始化视图
    protected void init(Context context) {

    }

    /**
     * The result is truncated toward zero, so with scaleX 1.5 a width of 15 becomes 22.
     */
    public int scale(int width) {
	return (int) (AppStatus.scaleX * width);
    }
}
