/*
 * A MarqueeFactory whose createView only delegates to the abstract createItemView, so subclasses
 * implement that method instead.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;

/** A marquee factory whose subclasses build each view in createItemView. */
public abstract class ReplayDataLoader<T extends View, E> extends MarqueeFactory<T, E> {

    public ReplayDataLoader(Context context) {
        super(context);
    }

    public abstract T createItemView(E data);

    @Override
    public T createView(E data) {
        return createItemView(data);
    }
}
