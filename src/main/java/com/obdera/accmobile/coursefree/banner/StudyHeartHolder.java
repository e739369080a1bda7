/*
 * Shows a column's free study hearts in a vertical list, using one adapter created in the
 * constructor and refilled on each bind.
 */
package com.obdera.accmobile.coursefree.banner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.StudyHeartAdapter;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseFreeStudyHeart;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 学习心得
 */

public class StudyHeartHolder extends ColumnViewHolder {
    private RecyclerView recyclerView;
    private StudyHeartAdapter adapter;

    public StudyHeartHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.mfx_book_list);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(itemView.getContext()));
        adapter = new StudyHeartAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is held here, so clearData has no work.
     */
    @Override
    public void clearData() {

    }

    @Override
    public void bindData(int position, CourseFreeClume courseFreeClume) {
        List<CourseFreeStudyHeart> hearts = courseFreeClume.getFreeStudyHearts();
        // A null list leaves the adapter untouched, so the last bound entries remain.
        if (hearts != null) {
            adapter.setHearts(hearts);
            adapter.notifyDataSetChanged();
        }
    }
}
