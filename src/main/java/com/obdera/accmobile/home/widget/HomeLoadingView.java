/*
 * A title-bar view whose content is a short loading layout. initView inflates it, keeps its
 * TextView for the text setters and starts the spinning animation on the circle image.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.baseui.activity.views.TitleTextView;

/** The spinner shown while a home page loads. */
public class HomeLoadingView extends TitleTextView {

    public HomeLoadingView(Context context) {
        super(context);
    }

    @Override
    public void setTextRes(int resid) {
        // Writes to the TextView kept by initView, so initView must have run before any text is
        // set.
        textView.setText(resid);
    }

    @Override
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, R.layout.phone_loading_short_view, null);
        textView = (TextView) view.findViewById(R.id.phone_loading_textview);
        ImageView refreshCircle = (ImageView) view.findViewById(R.id.iv_refresh_circle);
        LoadingAnimator.showLoading(_context, refreshCircle);
        return view;
    }
}
