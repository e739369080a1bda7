/*
 * Shows the recommended knowledge points section of the practice result page. init inflates the
 * layout and gives its RecyclerView a FullyLinearLayoutManager. loadData forwards to showView,
 * which binds an AnswerRecommendAdapter to the list given on the first call only. The title and
 * info text views are looked up but not written here.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.AnswerRecommendAdapter;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.utils.oldutils.FullyLinearLayoutManager;

import java.util.List;

/**
 * 新练习结果页面 推荐知识点
 */

public class AnswerCardRecommendView extends LinearLayout {

    private TextView                tvRecommendTitle;
    private TextView                tvRecommendInfo;
    private RecyclerView            mRecyclerView;
    private AnswerRecommendAdapter adapter;

    public AnswerCardRecommendView(Context context) {
        super(context);
        init(context);
    }

    public AnswerCardRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_recommend, this);
        tvRecommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        tvRecommendInfo = (TextView) findViewById(R.id.tv_recommend_info);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The layout manager is set once here, because a RecyclerView without one shows no rows;
        // after that showView only needs to attach an adapter.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));

    }

    public void loadData(List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendRelationPoint) {
        showView(recommendRelationPoint);
    }

    public void showView(List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendRelationPoint) {
        // Only the first list is bound. Later calls with other data leave the displayed rows
        // unchanged.
        if (adapter == null) {
            adapter = new AnswerRecommendAdapter(recommendRelationPoint);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
