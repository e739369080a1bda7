/*
 * Lays out a column's course messages in a two-column grid that never scrolls vertically, and
 * creates a fresh adapter on each bind that has data.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.CourseMessageAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.baseui.widget.DLGridLayoutManager;

import java.util.List;

/**
 * 两列网格的课程消息holder
 */

public class CourseMessageHolder extends ColumnViewHolder {
    private List<CourseMessage> messages;
    private Context context;
    private CourseMessageAdapter adapter;
    private RecyclerView recyclerView;

    public CourseMessageHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_image_text8_list);
        // The grid reports that it cannot scroll vertically, so its rows never scroll inside this
        // item.
        recyclerView.setLayoutManager(new DLGridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    @Override
    public void clearData() {
        messages = null;
    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        messages = courseFreeClume.getCourseMessage();
        // A null list leaves the previous adapter and its rows in place. Otherwise a new adapter
        // built from this column replaces the old one.
        if (messages != null) {
            adapter = new CourseMessageAdapter(context, messages);
            recyclerView.setAdapter(adapter);
        }
    }
}
