/*
 * Shows a column's course messages in a vertical list whose layout manager never scrolls
 * vertically, using one adapter built in the constructor.
 */
package com.obdera.accmobile.coursefree.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.MessageAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 课程消息列表（不可竖向滚动）的holder
 */

public class MessageHolder extends ColumnViewHolder {
    private RecyclerView recyclerView;
    private MessageAdapter adapter;

    public MessageHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.mfx_book_list);
        // canScrollVertically returns false, so the list never scrolls vertically on its own
        // inside the item.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void clearData() {

    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        List<CourseMessage> messages = courseFreeClume.getCourseMessage();
        // A null list skips the update and leaves the previous column's rows showing.
        if (messages != null) {
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }
}
