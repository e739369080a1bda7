/*
 * Sets a ListView's height in its layout params to the sum of its row heights plus the dividers
 * between rows, so the list no longer needs to scroll.
 */
package com.obdera.accmobile.message.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a list that sits inside a scroll view to the full height of its rows.
 */
public class ListViewUtil {

    public static void adjustListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the layout params are left as they are.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, without a recycled view, and measured with the unspecified
            // specs that 0 encodes, so it reports its natural height. This must be run again after
            // the data changes.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The dividers only fall between rows. Three rows of 100 with a divider of 2 give 300 + 2
        // × 2 = 304, and an empty adapter gives 0. The list must already have layout params, since
        // they are changed in place.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
