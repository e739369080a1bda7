/*
 * Base popup for the player's gesture overlays. The constructor calls initDialog, which gets an
 * inflater, lets the subclass inflate contentView, sizes the window to the content's natural size,
 * and sets touch, a transparent background and the animation. inflateContent runs inside the super
 * constructor. Subclass fields it assigns must therefore have no initializers, because those run
 * afterwards and would overwrite the values.
 */
package com.obdera.accmobile.newliving.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;

public abstract class BasePlayerDialog extends PopupWindow {
    protected LayoutInflater inflater;
    protected View contentView;

    public BasePlayerDialog(Context context) {
        super(context);
        initDialog(context);
    }

    public BasePlayerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDialog(context);
    }

    private void initDialog(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflateContent();
        // If the subclass leaves contentView null, the popup is left unsized and without content.
        if (contentView == null) {
            return;
        }
        // Measuring UNSPECIFIED gives the content's natural size, and the window is fixed to it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());

        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.player_popup_toast_anim);
        setContentView(contentView);
    }

    protected abstract void inflateContent();
}
