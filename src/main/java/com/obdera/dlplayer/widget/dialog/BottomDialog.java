/*
 * Shows a centred dialog with a title, an optional checkbox row and one or two buttons.
 * BottomDialogBuilder is a singleton that owns a single BottomDialog and writes the title, button
 * texts, colors, listeners and visibility flags straight into its fields. build() hands back that
 * same instance. The content views are created in onCreate, which Dialog runs on the first show.
 * show() then calls updateViews to copy the stored fields into those views, so settings changed
 * later take effect on the next show(). release() drops the singleton, so the next getInstance
 * creates a fresh dialog with the new Context.
 */
package com.obdera.dlplayer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obdera.dlplayer.R;

public class BottomDialog extends Dialog {
    /**
     * Null until onCreate runs; updateViews relies on show() having created it first.
     */
    public DialogLayout contentLayout;
    private String title, leftText, rightText;
    private boolean checked = false;
    private int leftTextColor, rightTextColor;
    /**
     * A no-op listener used until one is supplied, so both buttons get a listener even if no
     * button was configured.
     */
    private View.OnClickListener defaultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener leftClickListener = defaultListener;
    private View.OnClickListener rightClickListener = defaultListener;
    /**
     * Mirrors the checkbox state into checked, which callers read through getChecked. It is
     * attached only when showCheckBox is true.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setChecked(isChecked);
        }
    };
    private boolean showButtons = true;// 是否显示底部按钮
    private boolean showCheckBox = false;// 是否显示勾选框

    private BottomDialog(Context context) {
        super(context, R.style.CustomBottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentLayout = new DialogLayout(getContext());
        setContentView(contentLayout);
        // Landscape means wider than tall. For example, 1920x1080 gives 1920 × 2 / 5 = 768 px, and
        // portrait 1080x1920 gives 1080 × 3 / 4 = 810 px.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // 根据手机屏幕宽度，设置对话框宽度
        if (width > height) {// 横屏
            width = width * 2 / 5;
        } else {
            width = width * 3 / 4;
        }
        setWindowLayout(width, Gravity.CENTER);
    }

    @Override
    public void show() {
        try {
            // super.show() triggers onCreate the first time, so contentLayout exists before
            // updateViews runs. An exception from either call is printed and swallowed.
            super.show();
            updateViews(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新Dialog视图
     *
     * @param bottomDialog 对话框
     */
    private void updateViews(BottomDialog bottomDialog) {

        // An empty title leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(bottomDialog.title)) {
            bottomDialog.contentLayout.titleView.setText(bottomDialog.title);
        }

        // 是否显示勾选框
        if (bottomDialog.showCheckBox) {
            // The stored checked value is never pushed to the checkbox; checked only changes
            // through this listener.
            bottomDialog.contentLayout.checkRow.setVisibility(View.VISIBLE);
            bottomDialog.contentLayout.checkBox.setOnCheckedChangeListener(bottomDialog.checkedChangeListener);
        } else {
            bottomDialog.contentLayout.checkRow.setVisibility(View.GONE);
        }

        // 是否显示底部按钮
        if (!bottomDialog.showButtons) {
            // With buttons hidden only the right button remains, narrowed by 150 raw pixels of
            // margin on each side.
            bottomDialog.contentLayout.leftButton.setVisibility(View.GONE);
            bottomDialog.contentLayout.divider.setVisibility(View.GONE);

            // 设置按钮间距
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) bottomDialog.contentLayout.rightButton.getLayoutParams();
            buttonLayoutParams.setMargins(150, buttonLayoutParams.topMargin, 150, buttonLayoutParams.bottomMargin);
            bottomDialog.contentLayout.rightButton.setLayoutParams(buttonLayoutParams);

        } else {
            bottomDialog.contentLayout.leftButton.setVisibility(View.VISIBLE);
            bottomDialog.contentLayout.divider.setVisibility(View.VISIBLE);
            bottomDialog.contentLayout.leftButton.setOnClickListener(bottomDialog.leftClickListener);

            if (!TextUtils.isEmpty(bottomDialog.leftText)) {
                bottomDialog.contentLayout.leftButton.setText(bottomDialog.leftText);
            }
            // A color never set stays 0 and is skipped, so the layout's own color remains.
            if (bottomDialog.leftTextColor != 0) {
                bottomDialog.contentLayout.leftButton.setTextColor(bottomDialog.leftTextColor);
            }
            // A fresh weight-1 LayoutParams replaces any margins left on the right button by an
            // earlier show without buttons.
            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            bottomDialog.contentLayout.rightButton.setLayoutParams(buttonLP);
        }

        // The right button is wired in both cases, since it stays visible either way.
        bottomDialog.contentLayout.rightButton.setOnClickListener(bottomDialog.rightClickListener);
        if (!TextUtils.isEmpty(bottomDialog.rightText)) {
            bottomDialog.contentLayout.rightButton.setText(bottomDialog.rightText);
        }
        if (bottomDialog.rightTextColor != 0) {
            bottomDialog.contentLayout.rightButton.setTextColor(bottomDialog.rightTextColor);
        }
    }

    /**
     * 设置弹窗布局
     *
     * @param width   弹窗宽度
     * @param gravity 弹窗位置
     */
    protected void setWindowLayout(int width, int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.gravity = gravity;
        lp.alpha = 1.f;
        // Half-dims the screen behind the dialog, and touching outside the dialog cancels it.
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 底部弹窗 Builder
     */
    public static class BottomDialogBuilder {
        // 底部对话框
        private BottomDialog dialog;

        // 单例模式
        private static volatile BottomDialogBuilder instance;


        /**
         * Each builder creates exactly one dialog, bound to the Context passed when it was
         * constructed.
         */
        private BottomDialogBuilder(Context context) {
            dialog = new BottomDialog(context);
        }

        /**
         * Double-checked locking on the volatile field creates the builder once. Later calls
         * ignore their context and return the same builder and dialog until release().
         */
        public static BottomDialogBuilder getInstance(Context context) {
            if (instance == null) {
                synchronized (BottomDialogBuilder.class) {
                    if (instance == null) {
                        instance = new BottomDialogBuilder(context);
                    }
                }
            }
            return instance;
        }

        /**
         * 设置弹窗标题
         *
         * @param title 标题内容
         * @return BottomDialogBuilder
         */
        public BottomDialogBuilder setTitle(String title) {
            if (dialog != null) {
                dialog.title = title;
            }
            return this;
        }

        /**
         * 设置是否显示勾选框
         *
         * @param showCheckBox true: 显示; false: 隐藏
         */
        public void setShowCheckBox(boolean showCheckBox) {
            // Unlike setTitle, this and the following flag and color setters return nothing, so
            // they cannot be chained.
            if (dialog != null) {
                dialog.showCheckBox = showCheckBox;
            }
        }

        /**
         * 设置是否显示底部按钮
         *
         * @param showButtons true: 显示; false: 隐藏
         */
        public void setShowButtons(boolean showButtons) {
            if (dialog != null) {
                dialog.showButtons = showButtons;
            }
        }

        /**
         * 设置左边按钮文字颜色
         *
         * @param leftTextColor 颜色值
         */
        public void setLeftTextColor(int leftTextColor) {
            if (dialog != null) {
                dialog.leftTextColor = leftTextColor;
            }
        }

        /**
         * 设置右边按钮文字颜色
         *
         * @param rightTextColor 颜色值
         */
        public void setRightTextColor(int rightTextColor) {
            if (dialog != null) {
                dialog.rightTextColor = rightTextColor;
            }
        }

        /**
         * 设置右边按钮的文字和点击事件
         *
         * @param text     按钮描述文字
         * @param listener 回调监听
         */
        public BottomDialogBuilder setRightButton(String text, View.OnClickListener listener) {
            // A null listener passed here replaces the default no-op one.
            dialog.rightText = text;
            dialog.rightClickListener = listener;
            return this;
        }

        /**
         * 设置左边按钮的文字和点击事件
         *
         * @param text     按钮描述文字
         * @param listener 回调监听
         */
        public BottomDialogBuilder setLeftButton(String text, View.OnClickListener listener) {
            dialog.leftText = text;
            dialog.leftClickListener = listener;
            return this;
        }

        /**
         * 设置弹窗是否可以取消,默认是可以取消的
         */
        public BottomDialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * 构建出弹窗
         */
        public BottomDialog build() {
            // Always returns the builder's single dialog, so repeated builds share one instance
            // and keep its earlier settings.
            return dialog;
        }


        /**
         * 取消弹窗
        */
        public void dismiss() {
            // Does nothing unless the dialog is currently showing.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * 释放单例
        */
        public void release() {
            // Only the static reference is cleared. The dialog is not dismissed, and this builder
            // keeps its dialog for anyone still holding the builder.
            if (null != instance) {
                instance = null;
            }
        }
    }
}
