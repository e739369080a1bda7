/*
 * Base RecyclerView holder for search page rows; each subclass fills its views in bind, given the
 * adapter position.
 */
package com.obdera.accmobile.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 搜索框组件的基础类
 */

public abstract class SearchHolder extends RecyclerView.ViewHolder {

    public SearchHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);

}
