/*
 * Dialog that builds its whole layout in code through ExitView: a centered message, a horizontal
 * divider and a row of buttons on a custom background. onCreate creates the ExitView, sizes the
 * window to three quarters of the screen width, centers it and makes it non-cancelable. It then
 * gives cancelView a click handler that dismisses the dialog. The exit button gets no handler
 * here; callers reach it through getExitView.
 */
package com.telnofen.questionlibray.ask.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.ui.BaseLinearLayout;
import com.telnofen.questionlibray.ResourceIds;

/**
 * 官方问答的免费限制弹出框
 * <p>
 * <p>
 */
public class AskFreeDialog extends BaseDialog {

    /**
     * ExitView
     */
    private ExitView exitView;

    /**
     * constructor
     *
     * @param context 上下文
     */
    public AskFreeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only here, so getExitView returns null until onCreate has run, which happens on
        // the first show or create.
        exitView = new ExitView(getContext());
        setContentView(exitView);
        // 设置dialog的宽
        int wid = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Width is three quarters of the display, e.g. 1080 px gives 810 px.
        initWindow(wid * 3 / 4, Gravity.CENTER);
        // 设置dialog不可取消
        setCancelable(false);
        exitView.cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception while dismissing is printed and swallowed.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取ExitView
     *
     * @return exitView
     */
    public ExitView getExitView() {
        // Gives callers access to the inner view's exitView field, which this class leaves without
        // a click handler.
        return exitView;
    }

    /**
     * ExitView类,从BaseLinearLayout继承，重写init，添加一个浮动提示框到baselayout中
     */
    public class ExitView extends BaseLinearLayout {

        /**
         * message
         **/
        public TextView messageView;
        /**
         * 取消
         **/
        public TextView cancelView;
        /**
         * 退出
         **/
        public TextView exitView;

        /**
         * 构造
         *
         * @param context 上下文
         */
        public ExitView(Context context) {
            super(context);
        }

        /**
         * super.init runs first; the message, the divider and the button row are then added in
         * that order from top to bottom.
         */
        @Override
        protected void init(Context context) {
            super.init(context);
            setOrientation(VERTICAL);
            setBackgroundResource(ResourceIds.DrawableIds.ask_free_dialog_bg);
            // 内容
            addMessage(context);
            // 分割线
            addDivider(context);
            // 按钮部分
            setContext(context);
        }

        // ---------------------------------------------------------
        // 以下为Init辅助方法

        /**
         * 内容
         *
         * @param context 上下文
         */
        private void addMessage(Context context) {
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setTextColor(Color.BLACK);
            messageView.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
            // The vertical padding, like the side margins below, goes through scale rather than
            // using raw pixel values.
            messageView.setPadding(0, scale(15), 0, scale(15));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = scale(25);
            lp.rightMargin = scale(25);
            messageView.setLayoutParams(lp);
            addView(messageView);
        }

        /**
         * 分割线
         *
         * @param context 上下文
         */
        private void addDivider(Context context) {
            View divider = new View(context);
            // A one-pixel-high line across the full width; the height is a raw pixel value and is
            // not scaled.
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        /**
         * 添加按钮部分
         *
         * @param context 上下文
         */
        protected void setContext(Context context) {
            // Horizontal row that holds the buttons side by side.
            LinearLayout hLinearLayout = new LinearLayout(context);
            hLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // cancel
            cancelView = new TextView(context);
            cancelView.setGravity(Gravity.CENTER);
            cancelView.setTextColor(ThemeColors.primaryColor);
            cancelView.setText("取消");
            cancelView.setPadding(0, scale(12), 0, scale(12));

            // Weight 1 lets the buttons added to the row divide its width between them.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            cancelView.setLayoutParams(lp);
            // 退出
            exitView = new TextView(context);
            exitView.setGravity(Gravity.CENTER);
            exitView.setTextColor(ThemeColors.primaryColor);
            exitView.setText("退出");
            exitView.setPadding(0, scale(12), 0, scale(12));
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            exitView.setLayoutParams(lp2);
            // 分割线
            View divider2 = new View(context);
            divider2.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // A one-pixel-wide vertical divider, scale(50) tall.
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(1,
                    scale(50));
            divider2.setLayoutParams(lp3);
            // 操作部分
            hLinearLayout.addView(exitView);
            // The finished row is added last, below the message and the divider.
            addView(hLinearLayout);
        }
    }

}
