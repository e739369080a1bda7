/*
 * Shows the user's playback records in an expandable list, with one group per day. initViews reads
 * the subject id from the intent and wraps the adapter in the expandable item manager. loadData
 * reads that subject's records, groups them with groupByDay, and either shows the empty view or
 * gives the groups to the adapter. loadData depends on initViews having already created the
 * adapter.
 */
package com.obdera.accmobile.coursenew.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.adapter.CourseRecordAdapter;
import com.obdera.accmobile.coursenew.entity.CourseHistoryGroup;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近学习: the user's play records (of one subject when the "eduSubjectID" extra names one),
 * newest first, grouped by the day they were watched. A record opens its course again.
 */
public class CourseRecordActivity extends BaseModelActivity {

    private RecyclerView recyclerView;
    private CourseRecordAdapter adapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private String eduSubjectId;

    @Override
    protected void initContentView() {
        setContentView(R.layout.course_new_record_activity);
    }

    @Override
    protected void initViews() {
        // This is null when the extra is absent, and it is passed unchanged to
        // LastPositionDao.listByCware.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        recyclerView = (RecyclerView) findViewById(R.id.rlv_course_record);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new CourseRecordAdapter();
        // Passing null means no saved expand and collapse state is restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        // The RecyclerView gets the wrapper, not adapter itself. The field keeps the inner adapter
        // so loadData can give it data.
        recyclerView.setAdapter(expandableManager.createWrappedAdapter(adapter));
        expandableManager.attachRecyclerView(recyclerView);
    }

    @Override
    protected void initListeners() {
        titleBar.getTitle_text().setText(R.string.course_record_title);
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        List<CourseHistoryGroup> groups = groupByDay(LastPositionDao.listByCware(eduSubjectId));
        // An empty or null record list makes groupByDay return an empty list. That case shows the
        // no-data message with no retry button.
        if (groups.isEmpty()) {
            emptyView.setMessage(R.string.no_data);
            emptyView.setRetryVisible(false);
            showErrorView();
            return;
        }
        showContentView();
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();
    }

    /**
     * The records come newest first; each day (the date part of updateTime) becomes one group, in
     * that order.
     */
    static List<CourseHistoryGroup> groupByDay(List<LastPosition> positions) {
        // This method never returns null; a null input gives an empty list, which loadData treats
        // as no data.
        List<CourseHistoryGroup> groups = new ArrayList<>();
        if (positions == null) {
            return groups;
        }
        CourseHistoryGroup current = null;
        for (LastPosition position : positions) {
            // A null updateTime becomes an empty day key, so such records group together instead
            // of throwing.
            String time = position.getUpdateTime() == null ? "" : position.getUpdateTime();
            // Only the first 10 characters are kept: a 19-character time keeps characters 0 to 9,
            // and a value of 10 characters or fewer is used whole.
            String day = time.length() > 10 ? time.substring(0, 10) : time;
            // Only neighbouring records are compared, so the grouping relies on time-sorted input.
            // Days A, A, B, A produce the groups [A, A], [B], [A].
            if (current == null || !day.equals(current.getDate())) {
                current = new CourseHistoryGroup();
                current.setDate(day);
                current.setHistoryList(new ArrayList<LastPosition>());
                groups.add(current);
            }
            current.getHistoryList().add(position);
        }
        return groups;
    }
}
