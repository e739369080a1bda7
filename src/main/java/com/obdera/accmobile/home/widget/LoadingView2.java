/*
 * Loading indicator that inflates a label and an image and starts LoadingAnimator on the image as
 * soon as the view is built; only setText changes the label.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.baseui.activity.views.TitleTextView;

public class LoadingView2 extends TitleTextView {

    private ImageView refreshCircle;

    public LoadingView2(Context context) {
        super(context);
    }

    /**
     * Left empty, so text given as a resource id leaves the label unchanged.
     */
    @Override
    public void setTextRes(int resid) {

    }

    @Override
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.phone_loading_short_view, null);
        // Assigns the inherited textView that setText writes to.
        textView = (TextView) view.findViewById(R.id.phone_loading_textview);
        refreshCircle = (ImageView) view.findViewById(R.id.iv_refresh_circle);
        // The animation starts at inflation time, before the view is attached or shown.
        LoadingAnimator.showLoading(_context, refreshCircle);
        return view;
    }
}
