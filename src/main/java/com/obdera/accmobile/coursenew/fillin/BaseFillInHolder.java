/*
 * Base holder for fill-in form rows: it caches the row view's context for subclasses, which must
 * each implement bind for their item.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseFillInHolder<T> extends RecyclerView.ViewHolder {

    public Context context;


    public BaseFillInHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public abstract void bind(T t);

}
