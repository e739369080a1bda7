/*
 * Shows the question list handed in by AnswerSectionAdapter in a nested RecyclerView. The first
 * bind creates and attaches a SearchQuestionAdapter over that list. Later binds only call
 * notifyDataSetChanged, so new data must be written into the same list object, as
 * AnswerSectionAdapter.updateData does.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.search.adapter.SearchQuestionAdapter;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/***
 * 题库
 */
public class QuestionSectionHolder extends SearchHolder {

    private List<QaquestionListBean> questions;
    private RecyclerView recyclerView;
    private Context context;
    private SearchQuestionAdapter questionAdapter;

    public QuestionSectionHolder(View itemView, List<QaquestionListBean> questions) {
        super(itemView);
        // The field keeps the caller's list reference, so changes the adapter makes to that list
        // are what the next bind shows.
        this.questions = questions;
        this.context = itemView.getContext();
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
    }

    @Override
    public void bind(int position) {
        // The adapter is created only once; the position argument is not used.
        if (questionAdapter == null){
            questionAdapter = new SearchQuestionAdapter(questions);
            recyclerView.setAdapter(questionAdapter);
        }else {
            questionAdapter.notifyDataSetChanged();
        }
    }
}
