/*
 * Callback for a tap on a list row, given the tapped view and its position.
 */
package com.obdera.accmobile.app.base.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
