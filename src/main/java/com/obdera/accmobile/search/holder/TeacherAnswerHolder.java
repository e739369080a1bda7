/*
 * Shows the teacher list handed in by AnswerSectionAdapter in a nested RecyclerView. The first
 * bind creates and attaches a SearchTeacherAdapter over that list. Later binds only call
 * notifyDataSetChanged, so new data must go into the same list object, as
 * AnswerSectionAdapter.updateData does.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.adapter.SearchTeacherAdapter;
import com.obdera.accmobile.search.entity.QateacherListBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 名师
 */
public class TeacherAnswerHolder extends SearchHolder {

    private RecyclerView recyclerView;
    private Context context;
    private SearchTeacherAdapter teacherAdapter;
    private List<QateacherListBean> teachers;


    public TeacherAnswerHolder(View itemView, List<QateacherListBean> teachers) {
        super(itemView);
        // The field keeps the caller's list reference, so changes the adapter makes to that list
        // are what the next bind shows.
        this.teachers = teachers;
        this.context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
    }

    @Override
    public void bind(int position) {
        // The adapter is created only once; the position argument is not used.
        if (teacherAdapter == null){
            teacherAdapter = new SearchTeacherAdapter(teachers);
            recyclerView.setAdapter(teacherAdapter);
        }else {
            teacherAdapter.notifyDataSetChanged();
        }
    }
}
