/*
 * Shows a search's course results in a nested RecyclerView under a title, with a "more" row that
 * asks for another search fragment. The course list is read once from the SearchInfoBean in the
 * constructor. bind creates a new SearchCourseAdapter over it, attaches it, names the card and
 * sets an item listener. The "more" row posts a Bundle with searchFragmentPos 1 under the EventBus
 * tag "searchFragmentPos".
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
import com.obdera.accmobile.search.adapter.SearchCourseAdapter;
import com.obdera.accmobile.search.entity.AppcourseListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 课程
 */
public class CourseSectionHolder<S> extends SearchHolder {

    private Context context;
    private SearchInfoBean searchInfo;

    private RecyclerView recyclerView;
    private List<AppcourseListBean> courses;
    private SearchCourseAdapter courseAdapter;

    private RelativeLayout titleLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;


    public CourseSectionHolder(View itemView, SearchInfoBean searchInfo) {
        super(itemView);
        this.context = itemView.getContext();
        this.searchInfo = searchInfo;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.lRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));

        // A null searchInfo leaves courses null, and bind gives that null to SearchCourseAdapter.
        if (searchInfo != null) {
            courses = searchInfo.getAppcourseListBean();
        }

        //课程的标题
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
        titleText = (TextView) itemView.findViewById(R.id.tv_search_title);
        titleText.setText("课程");
        //更多按钮
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_load_more);
        // The click is reported to ViewClickTracker before the event is posted.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Bundle bundle = new Bundle();
                bundle.putInt("searchFragmentPos", 1);
                //用于通知切换Fragment
                EventBus.getDefault().post(bundle, "searchFragmentPos");
            }
        });

    }

    @Override
    public void bind(int position) {
        // Each bind replaces the adapter and listener. The courses reference is fixed at
        // construction, so only in-place changes to that list show on a later bind.
        courseAdapter = new SearchCourseAdapter(courses);
        recyclerView.setAdapter(courseAdapter);
        courseAdapter.setCardName("全部-课程");
        // The anonymous listener overrides nothing, so any call the adapter makes through it runs
        // CourseItemListener's own implementation.
        courseAdapter.setListener(new SearchCourseAdapter.CourseItemListener() {

        });

    }
}
