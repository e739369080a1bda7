/*
 * A ViewFlipper whose children are always the views of its factory's items. setMarqueeFactory
 * links both sides and fills it, and the factory's setData calls refresh to replace them.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/** Turns through the views of its {@link MarqueeFactory}, one at a time. */
public class MarqueeView extends ViewFlipper {

    private MarqueeFactory<? extends View, ?> factory;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    public void setInterval(int interval) {
        // ViewFlipper takes the interval in milliseconds.
        setFlipInterval(interval);
    }

    void refresh() {
        // Removing first lets the same view objects be added again without already having a
        // parent.
        removeAllViews();
        if (factory != null) {
            for (MarqueeFactory.MarqueeItem<? extends View, ?> item : factory.getItems()) {
                addView(item.view);
            }
        }
    }
}
