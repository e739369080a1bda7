/*
 * Inflates a loading layout with a status text and a rotating refresh image, and starts the
 * rotation as soon as the view is built.
 */
package com.telnofen.questionlibray.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.TitleTextView;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.util.LoadingAnimator;

/**
 * 加载状态视图
 */
public class LoadingView2 extends TitleTextView {

    /**
     * 转动的刷新图片
     */
    private ImageView refreshCircle;

    public LoadingView2(Context context) {
        super(context);
    }

    @Override
    public void setTextRes(int textRes) {
    }

    @Override
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    @Override
    public View initView() {
        View view = View.inflate(_context, ResourceIds.Layout2.phone_loading_view, null);
        // Binds the inherited textView that setText writes to.
        textView = (TextView) view.findViewById(ResourceIds.Id.phone_loading_textview);
        refreshCircle = (ImageView) view.findViewById(ResourceIds.Id.iv_refresh_circle);
        // Rotation starts on inflation rather than on show, and nothing in this class stops it.
        LoadingAnimator.startRotation(_context,refreshCircle);
        return view;
    }
}
