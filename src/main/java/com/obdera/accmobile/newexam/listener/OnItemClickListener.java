/*
 * Passes the clicked view and its row position to the list's host.
 */
package com.obdera.accmobile.newexam.listener;

import android.view.View;

/**
 * A row of a question-bank list was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
