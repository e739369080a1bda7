/*
 * Renders the Q&A search section into a plain LinearLayout rather than a RecyclerView. Each bind
 * adds a title row, then up to three entries taken first from questions and then from teachers,
 * then a "more" row. The two lists are read once from the SearchInfoBean in the constructor, and
 * bind rebuilds the container from them every time. Tapping "more" posts a Bundle with
 * searchFragmentPos 5 under the EventBus tag "searchFragmentPos".
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.accmobile.search.entity.QateacherListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.view.AnswerQuesView;
import com.obdera.accmobile.search.view.AnswerTearcherView;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 问答holder
 */
public class AnswerSectionHolder<S> extends SearchHolder {

    private SearchInfoBean searchInfo;

    private LinearLayout answerContainer;

    private List<QaquestionListBean> questions;
    private List<QateacherListBean> teachers;
    private Context context;

    private LinearLayout titleView;
    private TextView titleText;
    private LinearLayout moreView;

    public AnswerSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        context = itemView.getContext();
        this.searchInfo = searchInfo;
        answerContainer = (LinearLayout) itemView.findViewById(R.id.ll_search_answer);

        // With a null searchInfo both lists stay null, and bind then shows only the title and
        // "more" rows.
        if (searchInfo != null) {
            questions = searchInfo.getQaquestionList();
            teachers = searchInfo.getQateacherList();
        }

        //问答的标题
        titleView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_title_view, null);
        titleText = (TextView) titleView.findViewById(R.id.tv_search_title);
        titleText.setText("问答");
        //更多按钮
        moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_more_item, null);
        // The click is reported to ViewClickTracker before the Bundle is posted.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 5);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        //清空容器
        answerContainer.removeAllViews();
        // count is shared by both loops, so questions and teachers together fill at most three
        // slots. For example, two questions and five teachers show both questions and one teacher.
        int count = 0;
        if (null != questions && questions.size() > 0) {//题库不为空
            // count is incremented before the check, so the fourth item overall triggers the
            // break. With three or more questions, count is already 4 when this loop ends.
            for (int i = 0; i < questions.size(); i++) {
                count++;
                if (count > 3) {
                    break;
                }
                // Each bind creates a new view for every item; nothing is reused from the previous
                // bind.
                AnswerQuesView qAnswerView = new AnswerQuesView(context);
                qAnswerView.bind(questions.get(i));
                answerContainer.addView(qAnswerView);
            }
        }

        if (null != teachers && teachers.size()>0){//名师不为空
            for (int i = 0; i < teachers.size(); i++) {
                // After the question loop has hit the limit, the first increment here gives 5, so
                // no teacher is shown.
                count++;
                if (count > 3) {
                    break;
                }
                AnswerTearcherView answerTearcherView = new AnswerTearcherView(context);
                answerTearcherView.bind(teachers.get(i));
                answerContainer.addView(answerTearcherView);
            }
        }
        // The title is inserted at index 0 after the items so that it sits above them. titleView
        // and moreView are the same instances on every bind, so they can only be added again
        // because removeAllViews cleared their parent first; Android throws IllegalStateException
        // when a view that already has a parent is added.
        answerContainer.addView(titleView,0);
        answerContainer.addView(moreView);
    }
}
