/*
 * Shows a column's course messages in a vertical list, using one adapter created in the
 * constructor and giving it each column's list on bind.
 */
package com.obdera.accmobile.coursefree.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.LargeIconAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 课程消息竖向列表的holder
 */

public class LargeIconHolder extends ColumnViewHolder {
    private RecyclerView recyclerView;
    private LargeIconAdapter adapter;
    private Context context;

    public LargeIconHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.mfx_book_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext()));
        adapter = new LargeIconAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * No list is held here, so there is nothing to clear.
     */
    @Override
    public void clearData() {

    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        List<CourseMessage> messages = courseFreeClume.getCourseMessage();
        // A null list skips the update, so the rows from the previously bound column remain.
        if (messages != null) {
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }
}
