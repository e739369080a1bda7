/*
 * Base RelativeLayout for composed controls: each constructor stores the Context in the protected
 * field and then calls init, which subclasses override to build their child views.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 自定义组合控件的父控件
 */
public class BaseRelativeLayout extends RelativeLayout {

    protected Context context;

    public BaseRelativeLayout(Context context) {
	super(context);
	setContext(context);
	init(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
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

}
