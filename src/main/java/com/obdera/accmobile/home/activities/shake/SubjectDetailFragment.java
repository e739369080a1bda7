/*
 * Shows the subject list of one course as a tappable selection list inside an LRecyclerView with
 * pull-to-refresh switched off. newInstance sets the course's subject list directly on the
 * fragment's field, not through the arguments bundle. onInitView then sets the layout and wraps a
 * SubjectSelectAdapter over that list in an LRecyclerViewAdapter.
 */
package com.obdera.accmobile.home.activities.shake;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学科选择
 */
public class SubjectDetailFragment extends ViewFactoryFragment {

    private SubjectSelectAdapter subjectAdapter;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter adapter;
    /**
     * Starts as an empty list, so initViews still has a list when setSubjects was never called;
     * setSubjects replaces it, with null too if given null.
     */
    private List<SubjectList> subjects = new ArrayList<>();

    public static SubjectDetailFragment newInstance(CoursesMsg course) {
        Bundle args = new Bundle();
        SubjectDetailFragment fragment = new SubjectDetailFragment();
        // The arguments bundle stays empty, so the subjects exist only on this fragment object's
        // field.
        fragment.setArguments(args);
        // course must be non-null, or this line throws.
        fragment.setSubjects(course.getSubjectLists());
        return fragment;
    }

    private void setupRefreshListener() {
        // The listener does nothing; with pull refresh disabled in initViews it only gives the
        // view a listener object.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新已关闭，无需处理
            }
        });
    }

    private void initViews() {

        recyclerView = (LRecyclerView) findView(R.id.rv_subject_select);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        subjectAdapter = new SubjectSelectAdapter(getContext(), subjects);
        // The recycler view gets the LRecyclerViewAdapter wrapper, not SubjectSelectAdapter
        // itself.
        adapter = new LRecyclerViewAdapter(subjectAdapter);
        recyclerView.setAdapter(adapter);

        recyclerView.setRefreshProgressStyle(2);
        // Footer texts for the loading, all-shown and network-failed states, in that order.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        //设置颜色
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);

        //设置是否可以下拉刷新(开关)
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    public void setSubjects(List<SubjectList> subjects) {
        this.subjects = subjects;
    }

    @Override
    protected void onInitView(Bundle bundle) {

        int id = R.layout.shake_fragment_subject_detail_layout;
        // The layout must be set before initViews, because findView looks the recycler view up in
        // it.
        setContentLayout(id);

        initViews();
        // Runs after initViews, since it uses the recyclerView field that initViews assigns.
        setupRefreshListener();
    }

    /**
     * Drops the adapter references when the view is released; the subjects stay for the rebuilt
     * view, which makes new adapters over them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        subjectAdapter = null;
        adapter = null;
    }
}
