/*
 * Builds in code a vertical layout for a dialog body: a title, a divider, a message, another
 * divider, and a row with confirm and cancel buttons. It is not itself a View. getRootView returns
 * the outer LinearLayout, and the text views are public fields that callers style and fill. The
 * whole tree is built in the constructor, so every field is set once construction returns.
 */
package com.obdera.accmobile.course.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

public class ActionDialogView {

    private LinearLayout rootLayout;

    public TextView titleView;

    public TextView messageView;

    /**
     * Padding in raw pixels on all four sides of the title; unlike the other sizes here, it is not
     * scaled by density.
     */
    public int padding = 35;
    public TextView confirmView;
    public TextView cancelView;
    /**
     * Bottom padding of the message, 50dp converted to pixels, returned through getBottomPadding.
     */
    private int bottomPadding = AppStatus.dp2px(50);

    /**
     * 得到标题栏
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 用来设置默认的底部的内边距
     */
    public int getBottomPadding() {
        return bottomPadding;
    }

    public View getRootView() {
        return rootLayout;
    }

    /**
     * 初始化布局
     */
    public void initViews(Context context) {
        // These calls add the children from top to bottom in this order; rootLayout must already
        // exist, which the constructor ensures before calling this.
        addTitle(context);
        addDivider(context);
        addMessage(context);
        addDivider(context);
        addButtons(context);
    }

    /**
     * 得到消息View
     */
    public TextView getMessageView() {
        return messageView;
    }

    private void addTitle(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(params);
        rootLayout.addView(titleView);
    }

    /**
     * 增加一个消息
     */
    private void addMessage(Context context) {
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(16);
        // Side and top padding are converted from dp, while the bottom comes from
        // getBottomPadding, which a subclass can override to change it.
        messageView.setPadding(AppStatus.dp2px(15), AppStatus.dp2px(20),
                AppStatus.dp2px(15), getBottomPadding());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        messageView.setLayoutParams(params);
        rootLayout.addView(messageView);
    }

    private void addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
        // A divider is a full-width view one pixel high.
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rootLayout.addView(divider);
    }

    public ActionDialogView(Context context) {
        super();
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundResource(R.drawable.player_dialog_bg);
        rootLayout.setLayoutParams(params);
        // initViews and the protected addButtons run inside the constructor, so an override in a
        // subclass runs before that subclass's own field initializers.
        initViews(context);
    }

    protected void addButtons(Context context) {
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = new TextView(context);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(com.obdera.startup.theme.ThemeColors.primaryColor);
        cancelView.setText("退出");
        cancelView.setTextSize(17);
        cancelView.setPadding(0, toPx(15), 0, toPx(15));
        // Both buttons get weight 1, so they share the row's width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        cancelView.setLayoutParams(params);
        confirmView = new TextView(context);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(com.obdera.startup.theme.ThemeColors.primaryColor);
        confirmView.setText("确定");
        confirmView.setTextSize(17);
        confirmView.setPadding(0, toPx(15), 0, toPx(15));
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        confirmView.setLayoutParams(params1);
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#D0D0D0"));
        // Vertical separator between the buttons, 1 pixel wide and toPx(50) high.
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, toPx(50)));
        // Confirm goes to the left of the separator and cancel to the right.
        buttonLayout.addView(confirmView);
        buttonLayout.addView(divider);
        buttonLayout.addView(cancelView);
        rootLayout.addView(buttonLayout);
    }

    /**
     * Multiplies by the screen density and truncates toward zero; with density 1.5, toPx(15) is
     * 22.5 cut to 22.
     */
    public int toPx(int px) {
        return (int) (px * AppStatus.density);
    }

}
