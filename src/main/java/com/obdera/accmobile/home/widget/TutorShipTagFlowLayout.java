/*
 * A flow layout whose tags come from a TutorShipTagAdapter. refresh rebuilds every tag view, wires
 * taps to toggle, then selects the adapter's preselected positions. selected holds the current
 * positions in the order they were chosen, which single-select mode relies on to find the one to
 * swap out.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.LinkedHashSet;
import java.util.Set;

/** Tags in rows; a tap selects a tag, keeping at most maxSelectCount selected (-1: no limit). */
public class TutorShipTagFlowLayout extends FlowLayout {

    private TutorShipTagAdapter adapter;
    /**
     * 1 means single choice with swapping, 0 means taps select nothing, and any other positive
     * value caps the count.
     */
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TutorShipTagFlowLayout(Context context) {
        super(context);
    }

    public TutorShipTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setAdapter(TutorShipTagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        removeAllViews();
        // The selection is rebuilt from the adapter, so taps made before a refresh are dropped.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, v);
                }
            });
        }
        for (Object position : adapter.getPreselected()) {
            int index = (Integer) position;
            // Positions outside the tags are ignored; preselected ones are applied without
            // checking maxSelectCount.
            if (index >= 0 && index < getChildCount()) {
                select(index);
            }
        }
    }

    private void toggle(int position, View view) {
        if (selected.contains(position)) {
            selected.remove(position);
            view.setSelected(false);
            adapter.unSelected(position, view);
        } else if (maxSelectCount == 1 && !selected.isEmpty()) {
            int old = selected.iterator().next();
            selected.remove(old);
            getChildAt(old).setSelected(false);
            adapter.unSelected(old, getChildAt(old));
            select(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            select(position);
        }
    }

    private void select(int position) {
        View view = getChildAt(position);
        selected.add(position);
        view.setSelected(true);
        adapter.onSelected(position, view);
    }
}
