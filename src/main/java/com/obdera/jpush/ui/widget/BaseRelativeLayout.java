/*
 * Base RelativeLayout that keeps the Context in a protected field and then calls the overridable
 * initView hook from both constructors, so subclasses build their child views there.
 */
package com.obdera.jpush.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.framework.util.AppStatus;

/**
 * UI可视化 基类rl layout类
 */
public class BaseRelativeLayout extends RelativeLayout {
    /**
     * 上下文
     */
    protected Context context;

    public BaseRelativeLayout(Context context) {
        super(context);
        setContext(context);
        initView(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs from inside the constructor, after context is set; field initialisers declared in a
     * subclass have not yet run at that point.
     */
    protected void initView(Context context) {

    }

    /**
     * Multiplies by AppStatus.scaleX and truncates toward zero: with a factor of 1.5, an input of
     * 7 gives 10.
     */
    public int dpToPx(int value) {
        return (int) (value * AppStatus.scaleX);
    }

}
