/*
 * Feeds an expandable list where each group is a study record and its children are the course
 * tests inside it. Group rows show the study name and an arrow that follows the expanded state.
 * Child rows show course title, score, pass state and a tested-over-required count. Each private
 * holder class inflates its own layout and stores itself as that view's tag, so recycled views
 * skip inflation and lookups. setGroups only swaps the list reference and triggers no refresh
 * here.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.CourseProcessListResponse;
import com.obdera.framework.adapter.ViewHolder;

import java.util.List;

public class CourseProcessExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Null until setGroups is called. While it is null, getChild and getGroup return null and
     * getChildrenCount returns 0.
     */
    private List<CourseProcessListResponse.StudyProcessTestsBean> groups;

    public CourseProcessExpandableAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<CourseProcessListResponse.StudyProcessTestsBean> groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groups == null) return null;
        return groups.get(groupPosition).getCourseProcessTests().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the positions themselves, and hasStableIds reports them as stable.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildHolder holder;
        // Reuses the holder stored as a recycled view's tag. Otherwise a new holder inflates the
        // child layout and tags its root with itself.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            holder = new ChildHolder();
            holder.getItemView().setTag(holder);
        }
        CourseProcessListResponse.StudyProcessTestsBean.CourseProcessTestsBean courseProcessTestsBean = groups.get(groupPosition).getCourseProcessTests().get(childPosition);
        if (courseProcessTestsBean != null) {
            try {
                holder.nameView.setText(courseProcessTestsBean.getCourseTitle());
                // Example: score 85 shows as 测试成绩：85. A passed value of 1 shows 已通过 and any other
                // value 未通过. Test count 2 with minimum 5 shows the two labels with 2 and 5.
                holder.previewView.setText("测试成绩：" + courseProcessTestsBean.getTestScore());
                holder.passedView.setText(courseProcessTestsBean.getPassed() == 1 ? "已通过" : "未通过");
                holder.countView.setText("已参加测试知识点个数" + courseProcessTestsBean.getTestCount() + "/至少需要测试知识点个数" + courseProcessTestsBean.getTestMinCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return holder.getItemView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has zero children when groups is unset or empty, or when that group's test list
        // is null or empty.
        if (groups != null && !groups.isEmpty() && groups.get(groupPosition).getCourseProcessTests() != null
                && !groups.get(groupPosition).getCourseProcessTests().isEmpty()) {
            return groups.get(groupPosition).getCourseProcessTests().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups == null) return null;

        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {

        GroupHolder holder;
        if (convertView != null
                && convertView.getTag() != null
                && (convertView.getTag() instanceof ViewHolder)) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            holder = new GroupHolder();
            holder.getItemView().setTag(holder);
        }
        CourseProcessListResponse.StudyProcessTestsBean studyProcessTestsBean = groups.get(groupPosition);
        if (studyProcessTestsBean != null) {
            try {
                holder.nameView.setText(studyProcessTestsBean.getStudyName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a non-null group, the arrow is made visible and its image is picked from
            // isExpanded on every bind, so a recycled group row matches its own expanded state.
            holder.selectIcon.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.selectIcon.setImageResource(R.drawable.date_btn_open);
            } else {
                holder.selectIcon.setImageResource(R.drawable.date_btn_close);
            }
        }

        return holder.getItemView();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Inflation happens in the constructor, so every new holder builds a new group row view.
     */
    private class GroupHolder extends ViewHolder {
        private TextView nameView;
        private ImageView newIcon;
        private ImageView selectIcon;
        private GroupHolder() {
            super(View.inflate(context, R.layout.item_group_course_process_layout, null));
            nameView = (TextView) itemView.findViewById(R.id.tv_group_course_process_name);
            newIcon = (ImageView) itemView.findViewById(R.id.iv_group_course_process_new);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_group_course_process_select);
        }
    }

    /**
     * Like GroupHolder, each instance inflates a new child row and finds its text views once.
     */
    private class ChildHolder extends ViewHolder {
        TextView nameView, passedView, sizeView, previewView, countView;

        private ChildHolder() {
            super(View.inflate(context, R.layout.item_child_course_process_layout, null));
            nameView = (TextView) itemView.findViewById(R.id.tv_child_course_process_name);
            passedView = (TextView) itemView.findViewById(R.id.tv_child_course_process_passed);
            sizeView = (TextView) itemView.findViewById(R.id.tv_child_course_process_size);
            previewView = (TextView) itemView.findViewById(R.id.tv_child_course_process_preview);
            countView = (TextView) itemView.findViewById(R.id.tv_child_course_process_count);
        }
    }

}
