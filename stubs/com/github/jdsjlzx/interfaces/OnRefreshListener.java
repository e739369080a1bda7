// Stand-in for com.github.jdsjlzx.interfaces.OnRefreshListener (LRecyclerView): called when a pull-to-refresh starts.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
