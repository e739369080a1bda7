/*
 * Feeds an expandable list of knowledge points grouped by chapter: each group row shows a chapter
 * name and count, and each child row shows one point of that chapter with its own count. The group
 * and child view methods read the list from the constructor directly by position and reuse
 * recycled rows through a holder stored as the view tag. Tapping a group's count starts the exam
 * screen for that chapter through ExamIntentFactory. The constructor's mode decides the type code
 * passed on, using the subject and paper ids given at construction.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.ErroesOfPointsBean;

import java.util.List;

/**
 * 知识点的Adapter
 */
public class ExpandPointAdapter extends BaseExpandableListAdapter {
    /**
     * A null list gives zero groups; a group whose pointList is null gives zero children.
     */
    private List<ErroesOfPointsBean.ListBean> groups;

    private Context context;

    private String paperId; // 试卷id

    private String subjectId;

    private LayoutInflater groupInflater;

    private LayoutInflater childInflater;

    /**
     * Picks the type code sent when a group's count is tapped: 0 sends 13, 1 sends 14, and any
     * other value does nothing.
     */
    private int mode;

    public ExpandPointAdapter(Context context, String subjectId, List<ErroesOfPointsBean.ListBean> list, String paperId, int mode) {
        this.context = context;
        this.groups = list;
        this.paperId = paperId;
        this.subjectId = subjectId;
        this.mode = mode;
        groupInflater = LayoutInflater.from(context);
        childInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChild and getGroup return null and every id is 0, so callers cannot look rows up
        // through these methods; the views read the list themselves, and hasStableIds is false to
        // match the non-unique ids.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder hodler;
        // A new row is inflated only when there is no recycled view; otherwise the holder kept in
        // the tag saves repeating the findViewById lookups.
        if (convertView == null) {
            convertView = childInflater.inflate(R.layout.newexam_item_child, null);
            hodler = new ChildViewHolder();
            hodler.icon = (ImageView) convertView.findViewById(R.id.fav_child_iv);
            hodler.title = (TextView) convertView.findViewById(R.id.fav_child_tv);
            hodler.count = (TextView) convertView.findViewById(R.id.fav_child_tv_count);
            convertView.setTag(hodler);
        } else {
            hodler = (ChildViewHolder) convertView.getTag();
        }
        // The child at (groupPosition, childPosition) is the childPosition-th entry of that
        // group's pointList, e.g. (1, 2) is groups[1].pointList[2].
        hodler.title.setText(groups.get(groupPosition).getPointList().get(childPosition).getPointName());
        hodler.count.setText(String.valueOf(groups.get(groupPosition).getPointList().get(childPosition).getPcount()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returning 0 for a null pointList means getChildView is never asked for that group's
        // children.
        return groups.get(groupPosition).getPointList() == null ? 0 : groups.get(groupPosition).getPointList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder hodler;
        if (convertView == null) {
            convertView = groupInflater.inflate(R.layout.newexam_item_group, null);
            hodler = new GroupViewHolder();
            hodler.icon = (ImageView) convertView.findViewById(R.id.fav_group_iv);
            hodler.title = (TextView) convertView.findViewById(R.id.fav_group_tv);
            hodler.count = (TextView) convertView.findViewById(R.id.fav_group_tv_count);
            convertView.setTag(hodler);
        } else {
            hodler = (GroupViewHolder) convertView.getTag();
        }
        hodler.title.setText(groups.get(groupPosition).getChapterName());
        // The chapter's cpcount is shown after five leading spaces, e.g. a cpcount of 7 shows as "
        // 7".
        hodler.count.setText("     " + groups.get(groupPosition).getCpcount());
        // The listener sits on the count text only, and it is set again on each bind so a recycled
        // row always launches for its current groupPosition.
        hodler.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 根据模式决定传给做题页的类型，其他模式不处理
                switch (mode) {
                    case 0:
                        // Launches for the tapped chapter's id with the subject and paper ids from
                        // construction, a null argument, true, and type 13; mode 1 below differs
                        // only in sending 14.
                        ExamIntentFactory.launchErrorCheckOrNoDoneExam(context, subjectId, String.valueOf(paperId), String.valueOf(groups.get(groupPosition).getChapterID()), null, true, 13);
                        break;
                    case 1:
                        ExamIntentFactory.launchErrorCheckOrNoDoneExam(context, subjectId, String.valueOf(paperId), String.valueOf(groups.get(groupPosition).getChapterID()), null, true, 14);
                        break;
                }
            }
        });
        // The icon follows the group's expanded state and is reset on every bind, because a
        // recycled row may still carry the other icon.
        if (isExpanded) {
            hodler.icon.setImageResource(R.drawable.newexam_icon_open);
        } else {
            hodler.icon.setImageResource(R.drawable.newexam_icon_add);
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported selectable, so the list delivers clicks on child rows.
        return true;
    }

    /**
     * Holders cache the views of one group or child row; the child holder's icon is looked up but
     * never set here.
     */
    static class GroupViewHolder {
        ImageView icon;
        TextView title;
        TextView count;
    }

    static class ChildViewHolder {
        ImageView icon;
        TextView title;
        TextView count;
    }
}
