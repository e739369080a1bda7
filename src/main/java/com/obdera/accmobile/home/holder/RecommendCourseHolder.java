/*
 * Renders a recommended course section: a title, a horizontal row of courses fed by a new adapter
 * on each bind, and a "more" button. The more button opens the main screen with the "tab_select"
 * target. It then posts a "course_select" event carrying the first course's subject name and id. A
 * section with no courses hides the row, and the title and more listener keep whatever an earlier
 * bind set.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.adapter.FeedsCourseAdapter;
import com.obdera.accmobile.home.entity.CourseSelectEvent;
import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import org.simple.eventbus.EventBus;

/**
 * 推荐页课程HOlder
 */
public class RecommendCourseHolder extends RecommendHolder2 {

    private Context context;
    //标题
    private TextView title;
    //更多
    private TextView moreButton;
    //recyclerView课程
    private RecyclerView recyclerView;

    /**
     * The views are found once here; the layout manager, adapter and more listener are set on each
     * bind instead.
     */
    public RecommendCourseHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.title = itemView.findViewById(R.id.tab_recommend_course_title);
        this.moreButton = itemView.findViewById(R.id.tab_recommend_course_more);
        this.recyclerView = itemView.findViewById(R.id.tab_recommend_course_rv);
    }

    @Override
    public void bindItem(int position, final HomeRecommentBean.HomeRecommentResult result) {
        if (result == null) return;
        // A null or empty course list hides the row. In that case neither the title nor the more
        // listener is touched.
        if (result.getCourseList() != null && result.getCourseList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            if (!TextUtil.isEmpty(result.getName())) {
                title.setText(result.getName());
            }
            // A fresh horizontal layout manager and adapter are built on each bind, so the row
            // shows only this section's courses.
            LinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            FeedsCourseAdapter courseAdapter = new FeedsCourseAdapter(0, result.getName(), result.getCourseList());
            //标签
            courseAdapter.setRecommendLabel(String.valueOf(position + 1));
            recyclerView.setAdapter(courseAdapter);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The activity is started before the first course is checked. If that course
                    // is null, the screen still opens but no event is posted.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("target", "tab_select");
                    context.startActivity(intent);
                    if (result.getCourseList().get(0) == null)
                        return;
                    String eduSubjectName = result.getCourseList().get(0).getEduSubjectName();
                    int eduSubjectId = result.getCourseList().get(0).getEduSubjectId();
                    CourseSelectEvent courseSelectEvent = new CourseSelectEvent();
                    courseSelectEvent.setCourseName(eduSubjectName);
                    // The subject id is sent as text under tagDec; for example, id 12 becomes
                    // "12".
                    courseSelectEvent.setTagDec(String.valueOf(eduSubjectId));
                    // The "course_select" tag must match the tag the subscriber registered for the
                    // event to reach it.
                    EventBus.getDefault().post(courseSelectEvent, "course_select");
                }
            });

        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
