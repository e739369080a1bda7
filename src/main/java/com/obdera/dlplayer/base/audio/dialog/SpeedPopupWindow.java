/*
 * Transparent, non-focusable popup holding speed controls, with the forward and back buttons and
 * the speed text exposed for the caller to wire up. The content is measured once at construction,
 * so showAbove can center the popup over an anchor view without waiting for a layout pass.
 */
package com.obdera.dlplayer.base.audio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.dlplayer.R;
import com.obdera.dlplayer.util.PlayerUtil;

public class SpeedPopupWindow extends PopupWindow {

    public ImageView forwardButton;
    public ImageView backButton;
    public TextView speedText;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 内容的 view
     */
    private View contentView;
    /**
     * 内容 View 高度
     */
    private int popupHeight;

    /**
     * 内容 View 宽度
     */
    private int popupWidth;

    public SpeedPopupWindow(Context context) {
        super(context);
        this.context = context;
        initContent(context);
        measurePopup();
    }

    public void initContent(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dlplayer_audio_speed_layout, null, false);
        forwardButton = contentView.findViewById(R.id.dlplayer_audio_pop_forward);
        speedText = contentView.findViewById(R.id.dlplayer_audio_pop_speed);
        backButton = contentView.findViewById(R.id.dlplayer_audio_pop_back);
        setContentView(contentView);
    }

    private void measurePopup() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // UNSPECIFIED lets the content take its natural size, which is stored for positioning.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    public void showAbove(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centers the popup horizontally on the anchor and places its bottom 10dp above it: an
        // anchor at x=300 with width 100 and a popup 160 wide gives x=300+50-80=270.
        if (context != null)
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() / 2) - (popupWidth / 2), location[1] - popupHeight - PlayerUtil.dpToPx(context, 10));
    }
}
