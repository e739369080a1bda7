/*
 * Shows an error or empty state as a message with a picture drawn above it and a retry button
 * below, all built in code from the base class's init hook. init creates the message first and the
 * button second, and the message is placed above the button through the id 89 that the button is
 * given. setNoNetworkVisible and setEmptyVisible swap the picture, and it stays until the next
 * swap, so setErrVisible keeps whichever picture was set last. The remaining setters restyle the
 * message or the button, and they need init to have run because they use the two fields directly.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;
import com.obdera.startup.theme.ThemeColors;

public class LoadErrLayout extends BaseRelativeLayout {

    private TextView errText;
    private Button retryButton;

    public LoadErrLayout(Context context) {
        super(context);
    }

    public LoadErrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the message with the empty-content picture as its top compound drawable; setLoadImage
     * is called only after errText exists, because it writes to that field.
     */
    private void saveContext(Context context) {
        errText = new TextView(context);
        errText.setText("没有找到您想要的内容");
        errText.setTextColor(Color.parseColor("#999999"));
        setLoadImage(R.drawable.image_wnr);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 89 is the id set on the retry button in initRetryButton, and this rule keeps the message
        // above it.
        params.addRule(RelativeLayout.ABOVE, 89);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        errText.setGravity(Gravity.CENTER);
        errText.setCompoundDrawablePadding(scaleWidth(15));
        errText.setLayoutParams(params);
        addView(errText);
    }

    @SuppressWarnings("deprecation")
    private void initRetryButton(Context context) {
        LayoutParams params = new LayoutParams(AppStatus.dp2px(160),
                AppStatus.dp2px(40));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        params.topMargin = scaleWidth(15);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        retryButton.setLayoutParams(params);
        retryButton.setBackgroundResource(R.drawable.phone_normal_button_selector);
        retryButton.setId(89);
        retryButton.setTextColor(ThemeColors.primaryColor);
        addView(retryButton);
    }

    @Override
    protected void init(Context context) {
        saveContext(context);
        initRetryButton(context);
    }

    public void setRetryClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setErrVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNoNetworkVisible(boolean visible) {
        // The picture is changed before visibility, so the layout appears with the no-network
        // image already in place.
        setLoadImage(R.drawable.image_wwn);
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmptyVisible(boolean visible) {
        setLoadImage(R.drawable.image_wnr);
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRetryVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the message anchored above it
        // does not move when the button is hidden.
        retryButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setErrText(int id) {
        errText.setText(getContext().getString(id));
    }

    public void setErrText(CharSequence text) {
        errText.setText(text);
    }

    public void setErrTextSize(float pixels) {
        // Divides by screen density before setTextSize, which takes scaled pixels; for example, 30
        // with baseScale 1 and density 2 becomes 15.
        errText.setTextSize(pixels * AppStatus.baseScale / AppStatus.density);
    }

    public void setErrTextcolor(int color) {
        errText.setTextColor(color);
    }

    public void setLoadImage(int image) {
        errText.setCompoundDrawablesWithIntrinsicBounds(null, AppStatus.getDrawable2(image), null,
                null);
    }

    public void setRetryImage(int image) {
        retryButton.setBackgroundResource(image);
    }

    public void setRetryText(int id) {
        retryButton.setText(getContext().getString(id));
    }

    public void setRetryText(CharSequence text) {
        retryButton.setText(text);
    }

    public void setRetryTextColorSelector(int selector) {
        ColorStateList colors = context.getResources().getColorStateList(
                selector);
        // A null list leaves the current text colour unchanged.
        if (colors != null) {
            retryButton.setTextColor(colors);
        }
    }

    public void setRetryTextSize(float pixels) {
        retryButton.setTextSize(pixels * AppStatus.baseScale / AppStatus.density);
    }

    public void setRetryTextcolor(int color) {
        retryButton.setTextColor(color);
    }

}
