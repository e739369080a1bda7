package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类：无标题，可设置宽度和位置
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 设置窗口宽度和对齐方式 */
    public void setWidthAndGravity(int width, int gravity) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.gravity = gravity;
        getWindow().setAttributes(params);
    }
}
