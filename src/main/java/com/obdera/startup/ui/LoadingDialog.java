package com.obdera.startup.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.startup.Resources2;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
       super(context, Resources2.style.LoadingDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    /**
     * 设定布局属性
     * 
     * @param width
     *            设置对话框宽度
     * @param gravity
     *            对话框对其方式
     * @see Gravity
     */
    protected void setDialogLayout(int width, int gravity) {
	Window window = getWindow();
	WindowManager.LayoutParams params = window.getAttributes();
	params.width = width;
	params.gravity = gravity;
	params.alpha = 1;
	params.dimAmount = 0.5f;
	window.setAttributes(params);
	setCanceledOnTouchOutside(true); // 点击对话框外部时取消
    }

}
