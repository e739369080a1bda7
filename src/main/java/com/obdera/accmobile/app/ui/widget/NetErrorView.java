/*
 * Full-screen error panel built on BottomBarView. initView inflates the error layout into a logo
 * image, a message text and a retry button, and the inherited left and right hooks are remapped
 * onto those views. The left hooks drive the retry click, the message text and the visibility of
 * the whole view. The right hooks drive the message text from a resource, the retry label and the
 * retry visibility. onShow and onHide each put a different logo in place and reset the message to
 * the same fixed text.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.framework.util.AppStatus;

/****
 * 有提示内容且有按钮
 */
public class NetErrorView extends BottomBarView {
    private ImageView logoImage;
    private TextView messageText;
    private Button retryButton;

    public NetErrorView(Context context) {
        super(context);
    }

    @Override
    public void onShow() {
        setLogoResource(R.drawable.image_wnr);
        messageText.setText("网络不给力，稍后再试试吧～");
    }

    public void setLogoResource(int resId) {
        logoImage.setImageResource(resId);
    }

    public void setMessageDrawable(Drawable drawable) {
        messageText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    @Override
    public void setLeftText(CharSequence text) {
        messageText.setText(text);
    }

    @Override
    public void setLeftEnabled(boolean enabled) {
        // Enabling shows the whole panel and disabling hides it, rather than toggling a single
        // control.
        if (enabled) {
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void onHide() {
        setLogoResource(R.drawable.image_wwn);
        messageText.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void setRightTextRes(int textResId) {
        // This right-side hook writes to the message text, not to the button.
        messageText.setText(_context.getString(textResId));
    }

    @Override
    public void setRightText(CharSequence text) {
        retryButton.setText(text);
    }

    @Override
    public void setRightEnabled(boolean enabled) {
        // INVISIBLE keeps the button's space, so the layout does not shift when it is hidden.
        retryButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    public TextView getMessageView() {
        return messageText;
    }

    public void clearMessageDrawable() {
        messageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public Button getRetryView() {
        return retryButton;
    }

    public LinearLayout getContentLayout() {
        // Casts the base view to LinearLayout; a root of any other type throws ClassCastException.
        return (LinearLayout) get_view();
    }

    public void setImageVisible(boolean visible) {
        logoImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showErrorImage() {
        setLogoResource(R.drawable.image_wwn);
        setImageVisible(true);
    }

    @Override
    public View initView() {
        View contentView = View.inflate(_context, R.layout.app_error_view, null);
        messageText = (TextView) contentView.findViewById(R.id.phone_error_textview);
        retryButton = (Button) contentView.findViewById(R.id.re_btj);
        logoImage = (ImageView) contentView.findViewById(R.id.iv_error_logo);
        return contentView;
    }

}
