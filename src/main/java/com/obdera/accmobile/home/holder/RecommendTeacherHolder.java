/*
 * Renders a recommended famous-teacher section: a title, a horizontal row of teacher cards and a
 * more button. The more button starts no activity. It only posts a "famous_teacher_select" event
 * with the section's tagDec, and it posts nothing when tagDec is empty. Each bind replaces the
 * listener, the layout manager and the adapter, and hides the row when there are no teachers.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.adapter.FamousTeacherAdapter;
import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.home.entity.TabFamousTeacherSelectEvent;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import org.simple.eventbus.EventBus;

/**
 * 推荐页面的名师holder
 */
public class RecommendTeacherHolder extends RecommendHolder2 {

    private Context context;
    //titie
    private TextView title;
    //更多
    private TextView moreButton;
    //recyclerView
    private RecyclerView recyclerView;

    public RecommendTeacherHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.title = itemView.findViewById(R.id.tab_recommend_famous_teacher_title);
        this.moreButton = itemView.findViewById(R.id.tab_recommend_famous_teacher_more);
        this.recyclerView = itemView.findViewById(R.id.tab_recommend_famous_teacher_rv);
    }

    @Override
    public void bindItem(int position, final HomeRecommentBean.HomeRecommentResult result) {
        // A null result leaves the title, listener and row as an earlier bind left them.
        if (result == null) return;
        //title
        if (!TextUtil.isEmpty(result.getName())) {
            title.setText(result.getName());
        }
        //设置点击
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // With an empty tagDec, the click does nothing beyond the click tracker call.
                if (!TextUtil.isEmpty(result.getTagDec())) {
                    TabFamousTeacherSelectEvent event = new TabFamousTeacherSelectEvent();
                    event.setTagDec(result.getTagDec());
                    EventBus.getDefault().post(event, "famous_teacher_select");
                }
            }
        });
        //名师
        if (result.getFamousTeacherList() != null && result.getFamousTeacherList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The section name and teacher list go to a new adapter on each bind, so cards from
            // different sections never mix.
            FamousTeacherAdapter teacherAdapter = new FamousTeacherAdapter(0, result.getName(), result.getFamousTeacherList());
            // The label is the 1-based position: position 1 gives "2".
            teacherAdapter.setRecommendLabel(String.valueOf(position + 1));
            recyclerView.setAdapter(teacherAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
