// Stand-in for com.github.jdsjlzx.interfaces.OnLoadMoreListener (LRecyclerView): called when the list reaches its end and more may be loaded.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
