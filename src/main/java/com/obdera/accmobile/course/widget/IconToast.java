/*
 * Toast whose view is built from the layout named by LayoutId, with iconView and messageView
 * filled in by ViewInjector.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 带有图标的Toast
 */
@LayoutId(layoutId = R.layout.toast)
public class IconToast extends ToastManager {

    @ViewId(viewId = R.id.image)
    ImageView iconView;

    @ViewId(viewId = R.id.message)
    TextView messageView;

    public IconToast(Context context) {
        super(context);
    }

    @Override
    public View createView(Context context) {
        // super must run first: it inflates the layout and injects both fields, which are null
        // before that. A set message resource wins over plain message text.
        View v = super.createView(context);
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }

        if (messageRes != 0) {
            messageView.setText(context.getResources().getString(messageRes));
        } else {
            messageView.setText(message);
        }
        return v;
    }

}
