/*
 * Holds the items a MarqueeView flips through. setData turns each data element into a view through
 * createView and wraps it in a MarqueeItem. When a MarqueeView is attached, setData then asks it
 * to refresh so it swaps in the new views. The two are linked by MarqueeView.setMarqueeFactory,
 * which calls attach.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the views a {@link MarqueeView} turns through, one per data item, and reports taps on
 * them.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<MarqueeItem<T, E>> items = new ArrayList<>();
    private OnMarqueeItemClickListener<T, E> listener;
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    public abstract T createView(E data);

    public void setData(List<E> data) {
        items.clear();
        // A null list leaves the factory empty.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                final MarqueeItem<T, E> item = new MarqueeItem<>();
                item.data = data.get(i);
                item.position = i;
                item.view = createView(item.data);
                // A view has one click listener, so this replaces any click listener that
                // createView set on the row's root. The listener field is read at tap time.
                item.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(item);
                        }
                    }
                });
                items.add(item);
            }
        }
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    public void setOnItemClickListener(OnMarqueeItemClickListener<T, E> listener) {
        this.listener = listener;
    }

    List<MarqueeItem<T, E>> getItems() {
        // Returns the live list, not a copy; MarqueeView adds these same views.
        return items;
    }

    void attach(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    /** One turned view with its data and its place in the list. */
    public static class MarqueeItem<T extends View, E> {
        public T view;
        public E data;
        public int position;
    }

    public interface OnMarqueeItemClickListener<T extends View, E> {
        void onItemClick(MarqueeItem<T, E> item);
    }
}
