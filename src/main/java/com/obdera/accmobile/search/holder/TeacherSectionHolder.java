/*
 * Shows a search's teacher results in a nested RecyclerView under a title, with a "more" row that
 * asks for another search fragment. The teacher list is read once from the SearchInfoBean in the
 * constructor. Each bind wraps it in a new TeacherListAdapter, names the card and attaches that
 * adapter. The "more" row posts a Bundle with searchFragmentPos 4 under the EventBus tag
 * "searchFragmentPos".
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.adapter.TeacherListAdapter;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.entity.TeacherListBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 名师
 */
public class TeacherSectionHolder<S> extends SearchHolder {

    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    TeacherListAdapter teacherAdapter;
    private List<TeacherListBean> teachers;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;


    public TeacherSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        // A null searchInfo leaves teachers null, and bind passes that null to TeacherListAdapter.
        if (searchInfo != null) {
            teachers = searchInfo.getTeacherList();
        }
        //名师的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("名师");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the Bundle is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 4);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });
    }

    @Override
    public void bind(int position) {
        // A new adapter replaces the previous one on every bind. teachers is not re-read from
        // searchInfo, so only in-place changes to that same list show up.
        teacherAdapter = new TeacherListAdapter(teachers);
        teacherAdapter.setCardName("全部-名师");
        recyclerView.setAdapter(teacherAdapter);
    }

}
