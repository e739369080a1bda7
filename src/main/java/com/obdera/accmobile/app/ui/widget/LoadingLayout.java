/*
 * Shows a loading indicator: a logo with a circle image over it, above a centred line of text, all
 * built in code from the base class's init hook. init builds the images first, and they sit above
 * the text container through the id 999 that initLoadText gives it. The circle's animation starts
 * while the views are built and again on each call to show(). hide() clears the animation before
 * it hides the layout.
 */
package com.obdera.accmobile.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LoadingAnimator;
import com.obdera.framework.util.AppStatus;

public class LoadingLayout extends BaseRelativeLayout {

    private TextView loadText;
    private ImageView logoView;
    private ImageView circleView;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void saveContext(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Both images share this one params object and the same ABOVE 999 rule, so they stack at
        // the same spot; the circle, added second, is drawn over the logo.
        params.addRule(RelativeLayout.ABOVE, 999);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
        logoView = new ImageView(context);
        logoView.setImageResource(R.drawable.refresh_logo);
        logoView.setLayoutParams(params);
        circleView = new ImageView(context);
        circleView.setBackgroundResource(R.drawable.refresh_circle);
        circleView.setLayoutParams(params);
        // Starts the circle's animation as it is built, so a new layout is already animating
        // before show() is ever called.
        LoadingAnimator.showLoading(context, circleView);
        addView(logoView);
        addView(circleView);
    }

    @SuppressWarnings("deprecation")
    private void initLoadText(Context context) {
        RelativeLayout internalLayout = new RelativeLayout(context);
        // 999 is the id the images in saveContext are placed above, so this container decides
        // where the whole indicator sits.
        internalLayout.setId(999);
        LayoutParams internalParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        internalParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        // The top margin pushes the centred text container down, opening a gap below the images
        // stacked above it.
        internalParams.topMargin = scaleWidth(15);
        internalLayout.setLayoutParams(internalParams);
        LayoutParams circleParams = new LayoutParams(scaleWidth(30),
                scaleWidth(30));
        circleParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        loadText = new TextView(context);
        LayoutParams textParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        textParams.leftMargin = scaleWidth(15);
        loadText.setLayoutParams(textParams);
        loadText.setTextColor(Color.parseColor("#999999"));
        loadText.setText("加载中...");
        internalLayout.addView(loadText);
        addView(internalLayout);
    }

    public void show() {
        LoadingAnimator.showLoading(getContext(), circleView);
        setVisibility(VISIBLE);
    }

    @Override
    protected void init(Context context) {
        saveContext(context);
        initLoadText(context);
    }

    public void hide() {
        // Clears the circle's animation before hiding it; show() starts it again.
        circleView.clearAnimation();
        setVisibility(GONE);
    }

    public void setLoadText(int id) {
        loadText.setText(getContext().getString(id));
    }

    public void setLoadText(CharSequence text) {
        loadText.setText(text);
    }
}
