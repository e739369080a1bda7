/*
 * Base for layouts that build their content in initView. Every constructor stores the context and
 * then calls initView as its last step.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 直播模块自定义布局的基类，子类在 initView 中加载布局和控件
 */
public abstract class BaseLinearLayout extends LinearLayout {

    protected Context context;

    public BaseLinearLayout(Context context) {
        super(context);
        this.context = context;
        // initView runs before subclass field initializers have run, so fields a subclass
        // initializes at declaration are still unset inside initView.
        initView();
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public abstract void initView();
}
