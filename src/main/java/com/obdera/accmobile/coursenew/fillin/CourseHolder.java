/*
 * Abstract course-list row holder: subclasses implement reset and bindPosition, and bindPosition
 * receives only the adapter position rather than an entity item.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.coursenew.entity.CourseMainEntity;

/**
 * 课程列表条目ViewHolder
 */
public abstract class CourseHolder<T extends CourseMainEntity> extends RecyclerView.ViewHolder {

    public CourseHolder(View itemView) {
        super(itemView);
    }

    public abstract void reset();

    public abstract void bindPosition(int position);

}
