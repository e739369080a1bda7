/*
 * Supplies tag views and preselected positions to a TutorShipTagFlowLayout. setAdapter links the
 * two, and setSelectedPositions stores positions and then asks the layout to rebuild.
 */
package com.obdera.accmobile.home.widget;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tags of a {@link TutorShipTagFlowLayout}: one view per item, told when it is (un)selected. */
public abstract class TutorShipTagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private TutorShipTagFlowLayout layout;

    public TutorShipTagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as no tags.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * A hook the layout calls after changing a tag's selected state. It is empty by default;
     * override it to restyle the view.
     */
    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Selects these positions (others are left unselected) and redraws the tags. */
    public void setSelectedPositions(int... positions) {
        // Replaces the earlier set rather than adding to it. Repeated positions count once, and
        // the layout skips out-of-range ones.
        selected.clear();
        for (int position : positions) {
            selected.add(position);
        }
        if (layout != null) {
            layout.refresh();
        }
    }

    Set<Integer> getPreselected() {
        return selected;
    }

    void attach(TutorShipTagFlowLayout layout) {
        this.layout = layout;
    }
}
