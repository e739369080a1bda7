/*
 * Base for dialogs that open at the bottom of the screen. A subclass builds rootView in initView,
 * and show() wraps it in a new untitled Dialog placed at the bottom. The title and button values
 * from the chained setters are only stored, for the subclass to read in initView. They must
 * therefore be set before show(). The hide and show helpers let a subclass toggle optional views,
 * skipping nulls.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * 底部弹出的对话框：子类在 initView 中建 rootView，可带一行文字和一个确定按钮
 */
public abstract class BottomDialogBuilder {

    protected Context context;
    /**
     * initView must assign this before show() puts it into the dialog.
     */
    protected View rootView;
    protected String title;
    protected String positiveText;
    protected View.OnClickListener positiveListener;
    private Dialog dialog;

    public BottomDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Called at the start of every show(), so it should rebuild rootView each time.
     */
    protected abstract void initView(Context context);

    public BottomDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * Null entries are skipped, so a subclass can pass views that a layout may lack.
     */
    protected void hideViews(View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        initView(context);
        // Each show() creates a new Dialog, and dismiss() only affects the most recently shown
        // one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
