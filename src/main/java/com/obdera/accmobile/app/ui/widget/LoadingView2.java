/*
 * Loading indicator built on TitleTextView. initView inflates the loading layout, stores its text
 * view in the base textView field and starts LoadingAnimator on the circle image. setText writes
 * to that text view, while setTextRes is overridden with an empty body, so text given as a
 * resource never reaches it.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.baseui.activity.views.TitleTextView;

public class LoadingView2 extends TitleTextView {
    private ImageView circleImage;

    public LoadingView2(Context context) {
        super(context);
    }

    @Override
    public void setTextRes(int textResId) {

    }

    @Override
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public View initView() {
        View contentView = View.inflate(_context, R.layout.phone_loading_view, null);
        textView = (TextView) contentView.findViewById(R.id.phone_loading_textview);
        circleImage = (ImageView) contentView.findViewById(R.id.iv_refresh_circle);
        LoadingAnimator.showLoading(_context, circleImage);
        return contentView;
    }
}
