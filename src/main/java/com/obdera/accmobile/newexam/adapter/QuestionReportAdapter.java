/*
 * Feeds an expandable list with one group per chapter report and no children, since
 * getChildrenCount returns 0 for every group. getGroupView reuses a holder cached in the recycled
 * view's tag and sets the expand arrow from isExpanded. It then shows the chapter name, the total
 * and answered counts, and an integer accuracy percentage. getChildView only prepares a holder and
 * fills no text.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.widget.ExpandRelativLayout;
import com.obdera.framework.util.StringUtils;

import java.util.List;

/**
 * Description : 报告适配器
 */

public class QuestionReportAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> groups;
    /**
     * These fields keep only the holder from the most recent view request and are overwritten on
     * each call.
     */
    GroupViewHolder groupHolder;
    ChildViewHolder childHolder;


    public QuestionReportAdapter(Context context, List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for every child; with a child count of 0 there is no valid child position.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.newexam_answer_fault_child, null);
            childHolder = new ChildViewHolder();
            childHolder.pointName = convertView
                    .findViewById(R.id.point_name);
            childHolder.questionCount = convertView
                    .findViewById(R.id.point_Count);
            childHolder.successCount = convertView
                    .findViewById(R.id.point_SucCount);
            childHolder.accuracy = convertView.findViewById(R.id.point_Accuracy);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view gets a holder stored in its tag. A recycled view hands back its stored
        // holder, which skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.newexam_answer_fault_group, null);
            groupHolder = new GroupViewHolder();
            groupHolder.expandLayout = convertView
                    .findViewById(R.id.rl);
            groupHolder.chapterName = convertView.findViewById(R.id.chapter_name);
            groupHolder.questionCount = convertView
                    .findViewById(R.id.question_Count);
            groupHolder.successCount = convertView
                    .findViewById(R.id.question_SucCount);
            groupHolder.accuracy = convertView.findViewById(R.id.question_Accuracy);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        /**
         * 设置 箭头方向
         */
        groupHolder.expandLayout.setOpen(isExpanded);
        /**
         * 问题数量 成功数量 准确率
         */

        double totalQuesNum = 0;
        double answerQuesNum = 0;
        int rightPercent = 0;

        // Counts arrive as strings and are parsed as doubles, so the text shows a decimal part:
        // total 12 and answered 9 give 共12.0道 and ，答对9.0道. An empty string keeps 0. A non-numeric
        // one makes parseDouble throw NumberFormatException.
        if (!StringUtils.isEmpty(groups.get(groupPosition).getTotalQuesNum())) {
            totalQuesNum = Double.parseDouble(groups.get(groupPosition).getTotalQuesNum());
        }

        if (!StringUtils.isEmpty(groups.get(groupPosition).getAnswerQuesNum())) {

            answerQuesNum = Double.parseDouble(groups.get(groupPosition).getAnswerQuesNum());
        }

        // The int cast truncates: 9 of 12 gives 75 and 2 of 3 gives 66. With a total of 0 the
        // quotient is not finite; for 0 of 0 it is NaN, which the cast turns into 0.
        rightPercent = (int) (answerQuesNum / totalQuesNum * 100);

        String right=groups.get(groupPosition).getChapterName();

        groupHolder.chapterName.setText(right);
        groupHolder.questionCount.setText("共" + totalQuesNum + "道");
        groupHolder.successCount.setText("，答对" + answerQuesNum + "道");
        groupHolder.accuracy.setText("，正确率" + rightPercent + "%");

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        // Ids come straight from positions, so an id follows the position rather than the chapter.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Stored in each group view's tag so recycled views skip findViewById.
     */
    static class GroupViewHolder {
        public TextView chapterName;
        public TextView questionCount;
        public TextView successCount;
        public TextView accuracy;

        public ExpandRelativLayout expandLayout;
    }

    static class ChildViewHolder {
        public TextView pointName;
        public TextView questionCount;
        public TextView successCount;
        public TextView accuracy;
    }

}
