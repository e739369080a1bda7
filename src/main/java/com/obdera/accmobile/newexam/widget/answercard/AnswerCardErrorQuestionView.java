/*
 * Shows the fault-count section of the practice result page as a per-knowledge-point error list in
 * a LongExpandableListView. loadData only forwards to showView, which creates the
 * QuestionReportAdapter the first time and never replaces it. Later calls with other data
 * therefore change nothing. The title and info text views are looked up but are not written here.
 */
package com.obdera.accmobile.newexam.widget.answercard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.adapter.QuestionReportAdapter;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.widget.LongExpandableListView;

import java.util.List;

/**
 * 新练习结果页面 考点错误数
 */

public class AnswerCardErrorQuestionView extends LinearLayout {

    private TextView                tvRecommendTitle;
    private TextView                tvRecommendInfo;
    private LongExpandableListView mLongExpandableListView;
    private QuestionReportAdapter adapter;

    public AnswerCardErrorQuestionView(Context context) {
        super(context);
        init(context);
    }

    public AnswerCardErrorQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // The layout is inflated into this view, so the ids looked up next must exist in it.
        // findViewById returns null for any id that is missing.
        LayoutInflater.from(context).inflate(R.layout.newexam_answer_result_fault_count, this);
        tvRecommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        tvRecommendInfo = (TextView) findViewById(R.id.tv_recommend_info);
        mLongExpandableListView = (LongExpandableListView) findViewById(R.id.answer_result_fault_count_exlv);

    }

    public void loadData(List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> data) {
        showView(data);
    }

    public void showView(List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> data) {
        // Only the first list is ever bound. For example, showView(a) followed by showView(b)
        // keeps showing a, so new data needs a new view.
        if (adapter == null) {
            adapter = new QuestionReportAdapter(getContext(), data);
            mLongExpandableListView.setAdapter(adapter);
        }
    }
}
