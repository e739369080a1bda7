/*
 * Builds, in code, a white error panel with a message text above a centred retry button, for the
 * base bottom-bar view to show and hide. The base class's hooks map onto these two children: left
 * and resource text go to the message, right text and the right enabled state go to the retry
 * button, and the left click goes to the retry button. The left enabled state drives the base
 * showView and hideView.
 */
package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.framework.util.AppStatus;
import com.obdera.startup.theme.ThemeColors;
import com.telnofen.questionlibray.ResourceIds;

/**
 * 加载失败时显示的提示视图，带重试按钮
 */
public class ErrorView extends BottomBarView {

    private TextView messageText;

    private Button retryButton;

    public ErrorView(Context context) {
        super(context);
    }

    @Override
    public View initView() {

        RelativeLayout errorLayout = new RelativeLayout(_context);
        errorLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // A clickable background consumes taps so they do not reach the views underneath the
        // panel.
        errorLayout.setClickable(true);
        errorLayout.setGravity(Gravity.CENTER);

        // Each child is created just before it is added; the message's ABOVE rule names the
        // button's id, which RelativeLayout resolves at layout time, so creating the button
        // afterwards still works.
        setupMessage();
        errorLayout.addView(messageText);

        setupRetryButton();
        errorLayout.addView(retryButton);

        return errorLayout;
    }

    private void setupMessage() {
        messageText = new TextView(_context);
        messageText.setText(_context.getResources().getString(ResourceIds.StringRes.error_data));
        messageText.setTextColor(Color.parseColor("#999999"));
        // messageText must already exist here because setMessageIcon draws on it; calling
        // setMessageIcon before initView would throw a NullPointerException.
        setMessageIcon(ResourceIds.DrawableIds.image_wnr);
        RelativeLayout.LayoutParams messageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageParam.addRule(RelativeLayout.ABOVE, 1189);
        messageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageText.setCompoundDrawablePadding(dpToPx(15));
        messageText.setLayoutParams(messageParam);
        messageText.setGravity(Gravity.CENTER);
    }

    private void setupRetryButton() {
        RelativeLayout.LayoutParams retryParam = new RelativeLayout.LayoutParams(AppStatus.dp2px(160), AppStatus.dp2px(40));
        retryParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        // dpToPx truncates, so 15 dp at density 2.75 gives 41.25, stored as 41 px.
        retryParam.topMargin = dpToPx(15);
        retryButton = new Button(_context);
        retryButton.setText("点击重试");
        retryButton.setLayoutParams(retryParam);
        retryButton.setBackgroundResource(ResourceIds.DrawableIds.phone_normal_button_selector);
        // This fixed id is what the message's ABOVE rule points at; changing one without the other
        // breaks the stacking.
        retryButton.setId(1189);
        retryButton.setTextColor(ThemeColors.primaryColor);
    }

    public void setMessageIcon(int resource) {
        // Puts the icon above the text at the drawable's intrinsic size.
        messageText.setCompoundDrawablesWithIntrinsicBounds(null, AppStatus.getDrawable2(resource), null, null);
    }

    @Override
    public void setLeftText(CharSequence text) {
        messageText.setText(text);
    }

    @Override
    public void setRightText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setRightTextRes(int textRes) {
        messageText.setText(AppStatus.getString4(textRes));
    }

    @Override
    public void setLeftClickListener(View.OnClickListener l) {
        retryButton.setOnClickListener(l);
    }

    @Override
    public void onShow() {
        // onShow and onHide set the same text and differ only in the icon.
        setMessageIcon(ResourceIds.DrawableIds.image_wnr);
        messageText.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void onHide() {
        setMessageIcon(ResourceIds.DrawableIds.image_wwn);
        messageText.setText("网络不给力，稍后再试试吧～");
    }

    /**
     * A network failure shows the no-network icon and the retry button; an empty result shows the
     * no-content icon without it.
     */
    public void setNetError(boolean isNetError) {
        setMessageIcon(isNetError ? ResourceIds.DrawableIds.image_wwn : ResourceIds.DrawableIds.image_wnr);
        setRightEnabled(isNetError);
    }

    public TextView getMessageText() {
        return messageText;
    }


    @Override
    public void setLeftEnabled(boolean enabled) {
        // Enabling shows and disabling hides through the base class's showView and hideView.
        if (enabled) {
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void setRightEnabled(boolean enabled) {
        if (enabled) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            retryButton.setVisibility(View.GONE);
        }
    }

    private int dpToPx(int dp) {
        int px = (int) (dp * AppStatus.density);
        return px;
    }

}
