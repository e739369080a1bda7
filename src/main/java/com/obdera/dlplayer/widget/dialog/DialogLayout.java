/*
 * Builds the dialog content in code as a vertical LinearLayout. It stacks a title, a row with a
 * checkbox and a notice, a one-pixel horizontal rule, and then a button row holding the left
 * button, a vertical divider and the right button. The views are public fields, so BottomDialog
 * can set text, colors, listeners and visibility on them after construction. All sizes go through
 * PlayerUtil.dpToPx.
 */
package com.obdera.dlplayer.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;

/**
 * Description  : 自定义底部弹窗布局
 */

public class DialogLayout extends LinearLayout {


    /**
     * Empty until BottomDialog sets a non-empty title.
     */
    public TextView titleView;
    /**
     * 选择栏
     */
    public LinearLayout checkRow;
    /**
     * 选择框
     */
    public CheckBox checkBox;
    /**
     * 注意说明
     */
    public TextView noticeView;
    /**
     * 左边按钮
     */
    public TextView leftButton;
    /**
     * 右边按钮
     */
    public TextView rightButton;
    /**
     * The vertical line between the two buttons, hidden together with the left button. The
     * horizontal rule above the buttons is not kept in any field.
     */
    public View divider;

    public DialogLayout(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * 初始化布局
     *
     * @param context 上下文
     */
    protected void initLayout(Context context) {
        // The order of the init calls sets the top-to-bottom order of the children.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.dlplayer_dialog_bg);
        initTitle(context);
        initCheckRow(context);
        initDivider(context);
        initButtons(context);
    }

    /**
     * 初始化弹窗标题
     *
     * @param context 上下文
     */
    private void initTitle(Context context) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.dlplayer_font_color_222222));
        // setTextSize(float) reads its argument as sp, so the pixel count from dpToPx becomes the
        // sp size. For example, 5 at 480 dpi gives 15, shown as 15sp.
        titleView.setTextSize(PlayerUtil.dpToPx(context,5));
        titleView.setPadding(0, PlayerUtil.dpToPx(context,30), 0, PlayerUtil.dpToPx(context,20));
        LinearLayout.LayoutParams titleLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.leftMargin = PlayerUtil.dpToPx(context,25);
        titleLP.rightMargin = PlayerUtil.dpToPx(context,25);
        titleView.setLayoutParams(titleLP);
        addView(titleView);
    }

    private void initCheckRow(Context context) {
        checkRow = new LinearLayout(context);
        checkRow.setOrientation(LinearLayout.HORIZONTAL);
        checkRow.setGravity(Gravity.CENTER);
        checkBox = new CheckBox(context);
        checkBox.setPadding(0, 0, PlayerUtil.dpToPx(context,5), PlayerUtil.dpToPx(context,10));
        LayoutParams checkBoxLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(checkBoxLP);
        // The selector drawable replaces the default checkbox button image.
        checkBox.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.dlplayer_dialog_check_selector));

        noticeView = new TextView(context);
        LayoutParams noticeLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noticeView.setLayoutParams(noticeLP);
        noticeView.setText(context.getString(R.string.dlplayer_dialog_switch_notice));
        noticeView.setTextSize(PlayerUtil.dpToPx(context,4));

        checkRow.addView(checkBox);
        checkRow.addView(noticeView);
        addView(checkRow);
    }

    private void initDivider(Context context) {
        View view = new View(context);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.dlplayer_dialog_color_c8c8c8));
        // A full-width rule one pixel tall, between the check row and the buttons.
        LayoutParams viewLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(viewLP);
        addView(view);
    }

    /**
     * 初始化底部按钮布局
     *
     * @param context 上下文
     */
    protected void initButtons(Context context) {
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        leftButton = new TextView(context);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setPadding(0, PlayerUtil.dpToPx(context,18), 0, PlayerUtil.dpToPx(context,18));
        // Both buttons use weight 1 in the horizontal row, so they split the width equally around
        // the divider.
        LinearLayout.LayoutParams leftLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        leftButton.setLayoutParams(leftLP);
        // No text color is set here, so the left button keeps the theme default unless
        // BottomDialog applies a left color.
        leftButton.setTextSize(PlayerUtil.dpToPx(context,5));

        rightButton = new TextView(context);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextColor(ContextCompat.getColor(context, R.color.dlplayer_font_color_222222));
        rightButton.setTextSize(PlayerUtil.dpToPx(context,5));
        rightButton.setPadding(0, PlayerUtil.dpToPx(context,18), 0, PlayerUtil.dpToPx(context,18));
        LinearLayout.LayoutParams rightLP = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        rightButton.setLayoutParams(rightLP);

        divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.dlplayer_dialog_color_dedede));
        // One pixel wide and 60 dp tall.
        LayoutParams viewLP = new LayoutParams(1, PlayerUtil.dpToPx(context,60));
        divider.setLayoutParams(viewLP);

        buttonLayout.addView(leftButton);
        buttonLayout.addView(divider);
        buttonLayout.addView(rightButton);
        this.addView(buttonLayout);

    }
}
