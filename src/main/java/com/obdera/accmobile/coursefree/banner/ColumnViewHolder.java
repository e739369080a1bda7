/*
 * Abstract RecyclerView holder for one column of the free-course list. Subclasses fill their views
 * in bindData from a CourseFreeClume and drop data in clearData, and the holder can also store a
 * column type string.
 */
package com.obdera.accmobile.coursefree.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.coursefree.entity.CourseFreeClume;

public abstract class ColumnViewHolder<T extends CourseFreeClume> extends RecyclerView.ViewHolder {
    private String columnType;
    public ColumnViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void clearData();

    public abstract void bindData(int position, CourseFreeClume courseFreeClume);

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnType() {
        return columnType;
    }
}
