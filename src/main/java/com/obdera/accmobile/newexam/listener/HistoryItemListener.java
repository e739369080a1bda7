/*
 * Both callbacks give only the row position; the host maps it to its own list.
 */
package com.obdera.accmobile.newexam.listener;

/**
 * A search history row was picked or its delete button tapped.
 */
public interface HistoryItemListener {
    void onItemClick(int position);

    void onItemDelete(int position);
}
