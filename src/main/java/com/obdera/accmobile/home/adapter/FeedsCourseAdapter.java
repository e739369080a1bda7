/*
 * Shows course subject entries in a RecyclerView, choosing the row layout once from the viewType
 * passed to the constructor. Value 0 inflates the recommend-course layout and gives each
 * CourseSubjectHolder the recommendLabel; any other value uses the plain subject layout with an
 * empty label. Binding passes position and item to the holder, and the list is kept by reference
 * and changed without notifying the view.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.FeedsTabCourseSubjectInfo;
import com.obdera.accmobile.home.holder.CourseSubjectHolder;

import java.util.List;

/**
 * 类描述 ：专业列表页面的adapter
 */

public class FeedsCourseAdapter extends RecyclerView.Adapter {
    private List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items;
    private int viewType;
    private String source;

    public FeedsCourseAdapter(int viewType, String source, List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items) {
        this.items = items;
        this.viewType = viewType;
        this.source = source;
    }

    /**
     * Only read in createHolder, so holders created before this is set keep the old label.
     */
    private String recommendLabel;

    public void setRecommendLabel(String recommendLabel) {
        this.recommendLabel = recommendLabel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseSubjectHolder createHolder(ViewGroup parent, int viewType) {

        // Uses the stored viewType field; the RecyclerView's argument is always 0 because
        // getItemViewType is not overridden.
        if (this.viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_recommend_course_item, parent, false);
            return new CourseSubjectHolder(itemView, source, recommendLabel);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_course_subject, parent, false);
            return new CourseSubjectHolder(itemView,source,"");
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseSubjectHolder) holder, position);
    }

    public void bindHolder(CourseSubjectHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public void addItems(List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items) {
        // Appends to the held list in place and throws if that list is null.
        this.items.addAll(items);
    }

    public void setItems(List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items) {
        // Clears the previous list only when a different list arrives, so passing the same list
        // keeps its items; the previous object is emptied for every other holder of it.
        if (this.items != null && this.items != items) {
            this.items.clear();
            this.items = null;
        }
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
