/*
 * Plain RecyclerView holder that keeps only the item view; it is the adapter's VH bound.
 */
package com.telnofen.questionlibray.mine.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
