// Stand-in for com.github.jdsjlzx.interfaces.OnItemClickListener (LRecyclerView): a click on an item of the wrapped adapter, by its position there.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
