/*
 * Holds the look of one swipe menu button and builds a centred TextView from it. Each setter only
 * stores a value, which takes effect the next time createView is called.
 */
package com.obdera.accmobile.exam.view.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of a swipe menu: background, width (px), title and its size (sp) and colour.
 */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background;
    /**
     * Starts at 0, so the button has no width until setWidth is called.
     */
    private int width;
    private String title;
    /**
     * Passed to TextView.setTextSize(float), which reads the value as scaled pixels.
     */
    private int titleSize = 14;
    private int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Builds a new view on each call, so every row gets its own button instance.
     */
    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(title);
        view.setTextSize(titleSize);
        view.setTextColor(titleColor);
        // Without a background the button keeps the TextView default, which is transparent.
        if (background != null) {
            view.setBackgroundDrawable(background);
        }
        // Uses LinearLayout params because buttons are added to the horizontal row line, filling
        // its height beside the content.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
