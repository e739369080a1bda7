/*
 * Holds the icon, text and placement for a custom toast and turns them into a Toast whose view
 * comes from ViewInjector.createView. Subclasses supply the layout and read these fields in their
 * own createView. Setters return this, so calls chain before show2.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.widget.Toast;

import com.obdera.framework.log.Logger;

/**
 * Toast的显示管理类 接收一个View 注入视图中的内容
 *
 */
public class ToastManager extends ViewInjector {

    /**
     * 图标的显示
     */
    protected int iconRes = 0;

    /**
     * 文字内容显示
     */
    protected CharSequence message;

    /**
     * 文字内容的资源id
     */
    protected int messageRes = 0;
    protected int fallbackRes = 0;

    /**
     * toast显示位置
     */
    protected int gravity = 17;

    protected Context context2;
    private String tag = "ToastManager";
    /**
     * Private and never reassigned, so it stays 0 and show2 always takes makeShortToast.
     */
    private int duration = 0;

    public ToastManager(Context context) {
        this.context2 = context;
    }

    public ToastManager setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ToastManager setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    @Override
    protected boolean isSetContentView() {
        // Returning false stops createView from casting the context to an Activity and calling
        // setContentView on it.
        return false;
    }

    public ToastManager setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public void show2() {
        Toast toast;
        try {
            if (duration != Toast.LENGTH_LONG) {
                toast = makeShortToast();
            } else {
                toast = makeLongToast();
            }
            toast.show();
        } catch (NullPointerException e) {
            Logger.error(tag, e.toString());
            e.printStackTrace();
        }
    }

    public Toast makeShortToast() {
        Toast toast = new Toast(context2);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(0);
        // createView inflates again on every call, so each toast gets a fresh view.
        toast.setView(createView(context2));
        return toast;
    }

    public Toast makeLongToast() {

        Toast toast = new Toast(context2);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(1);
        toast.setView(createView(context2));
        return toast;
    }

}
