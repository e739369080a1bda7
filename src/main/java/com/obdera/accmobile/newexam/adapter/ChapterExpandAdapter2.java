/*
 * Feeds an expandable list of chapters. Each group row shows a chapter name and its point count,
 * and each child row shows a knowledge point's name, star level and mastery value. Groups and
 * children are two separate lists, given to the constructor or to setData. Child lookups ignore
 * groupPosition, so every expanded chapter shows the same whole child list. Rows are recycled
 * through holder objects stored as view tags, and binds rewrite most holder fields so that a
 * reused row does not keep another row's data.
 */
package com.obdera.accmobile.newexam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.entity.HighFrequencyItemBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.widget.ExpandRelativLayout;
import com.obdera.accmobile.newexam.widget.RateView;

import java.util.List;


public class ChapterExpandAdapter2 extends BaseExpandableListAdapter {
    private Context context;
    private List<HighFrequencyItemBean> groups;
    private List<HighFrequencyPointItemBean> children;
    private LayoutInflater groupInflater;
    private LayoutInflater childInflater;
    private String prefix;
    private String suffix;

    public ChapterExpandAdapter2(Context context, List<HighFrequencyItemBean> groups,List<HighFrequencyPointItemBean> children,String prefix,String suffix) {
        this.context=context;
        this.groups=groups;
        this.children= children;
        this.prefix = prefix;
        this.suffix = suffix;
        this.groupInflater = LayoutInflater.from(context);
        this.childInflater = LayoutInflater.from(context);

    }
    /**
     * Every id returned by getChildId and getGroupId is 0, so ids cannot be reported as stable;
     * with true the list could treat different rows as the same item.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Replaces both lists by reference and asks the list to rebuild its rows; a null list gives a
     * count of 0.
     */
    public void setData(List<HighFrequencyItemBean> groups,List<HighFrequencyPointItemBean> children){
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // An empty child list gives null rather than an out-of-range error.
        if (children.size() == 0) {
            return null;
        }
        return children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // On first use, inflates the row and caches its four child views in a ChildHolder on the
        // row's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = childInflater.inflate(R.layout.newexam_item_chapter_child, null);
            holder = new ChildHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.point_main_name);
            holder.rateView = (RateView) convertView.findViewById(R.id.point_progress_view);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.point_star);
            holder.iconView = (ImageView) convertView.findViewById(R.id.point_right_icon);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }

        // With no children, the row is returned as inflated or as it was last bound.
        if (children.size()>0) {
            HighFrequencyPointItemBean childBean = this.children.get(childPosition);
            holder.nameText.setText(childBean.getPointName());
            // pointLevel is text: null, empty or the literal "null" shows 0 stars, and "3.5" shows
            // 3.5. Any other non-numeric text throws from parseFloat here, outside the try below.
            if (childBean.getPointLevel() != null && !"".equals(childBean.getPointLevel()) && !"null".equals(childBean.getPointLevel())) {
                holder.ratingBar.setRating(Float.parseFloat(childBean.getPointLevel()));
            } else {
                holder.ratingBar.setRating(0);
            }
            // A mastery value that parseFloat rejects is only logged, and the rateView keeps what
            // it showed before; on a recycled row that is an earlier child's value.
            try {
                if (childBean.getMastery() != null && !childBean.getMastery().equals("")) {
                    final String mastery = childBean.getMastery().replaceAll(" ", "");
                    final float percent = Float.parseFloat(mastery);
                    holder.rateView.setPercenter(percent);
                } else {
                    holder.rateView.setPercenter(0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    static class ChildHolder {
        TextView nameText;
        RateView rateView;
        RatingBar ratingBar;
        ImageView iconView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups.size() == 0) {
            return null;
        }
        return groups.get(groupPosition);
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
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = groupInflater.inflate(R.layout.newexam_item_chapter_group, null);
            holder = new GroupHolder();
            holder.expandLayout = (ExpandRelativLayout) convertView.findViewById(R.id.expand_list);
            holder.chapterText = (TextView) convertView.findViewById(R.id.chapter_main_name);
            holder.subText = (TextView) convertView.findViewById(R.id.chapter_sub_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.chapter_right_icon);
            holder.text1 = (TextView) convertView.findViewById(R.id.sub_text_1);//考点
            holder.text2 = (TextView) convertView.findViewById(R.id.sub_text_2);//个
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        HighFrequencyItemBean item = groups.get(groupPosition);
        holder.chapterText.setText(item.getChapterName());
        // The label, count, label trio is shown only for a real count: "12" puts the two labels
        // around "12". Null, empty, "0" or "null" blanks all three, so a recycled row drops an
        // earlier count.
        if (!com.obdera.framework.util.StringUtils.isEmpty(item.getPointCount()) && !item.getPointCount().equals("0")&& !item.getPointCount().equals("null")) {
            holder.text1.setText("考点");
            holder.subText.setText(item.getPointCount());
            holder.text2.setText("个");
        } else {
            holder.text1.setText("");
            holder.subText.setText("");
            holder.text2.setText("");
        }
        // The right icon is hidden on every bind, so the click listener set below fires only if
        // something else makes the icon visible.
        holder.iconView.setVisibility(View.GONE);
        // Passes the current expansion state on every bind, since a recycled group view may come
        // from a row that was in the other state.
        holder.expandLayout.setOpen(isExpanded);
        // 设置标记
        holder.iconView.setTag(Integer.valueOf(groupPosition));
        // A new listener replaces the one from the row's previous bind.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only action is reporting the click to ViewClickTracker.
                ViewClickTracker.onClick(v);
            }
        });

        return convertView;
    }

    static class GroupHolder {
        ExpandRelativLayout expandLayout;
        TextView chapterText;
        TextView subText;
        ImageView iconView;
        TextView text1;
        TextView text2;
    }

}
