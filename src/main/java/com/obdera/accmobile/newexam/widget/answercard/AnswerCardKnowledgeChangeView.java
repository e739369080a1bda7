/*
 * Shows the knowledge-point mastery change section of the practice result page. init inflates the
 * layout and gives its RecyclerView a DLLinearLayoutManager. loadData forwards to showView, which
 * binds a QuestionReportAdapter2 built from the points list, but only the first time it is called.
 * The title and container views are looked up but not changed here.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.QuestionReportAdapter2;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 新练习结果页面 知识点掌握更改
 */

public class AnswerCardKnowledgeChangeView extends LinearLayout {

    private TextView                mTvKnowledgeTitle;
    private RecyclerView            mRecyclerView;
    private LinearLayout            mKnowledgeContainer;
    private QuestionReportAdapter2 adapter;

    public AnswerCardKnowledgeChangeView(Context context) {
        super(context);
        init(context);
    }

    public AnswerCardKnowledgeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_graspchang, this);
        mTvKnowledgeTitle = (TextView) findViewById(R.id.tv_knowledge_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_knowledge);
        mKnowledgeContainer = (LinearLayout) findViewById(R.id.ll_graspchage_container);
        // A RecyclerView lays out no rows without a layout manager. Setting it once here means
        // showView only has to attach the adapter.
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(context));

    }

    public void loadData(List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport) {
        showView(pointsReport);
    }

    public void showView(List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport) {
        // The adapter is created once and never replaced, so lists passed on later calls are
        // ignored and showing new data needs a new view.
        if (adapter == null) {
            adapter = new QuestionReportAdapter2(pointsReport);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
