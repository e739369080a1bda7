/*
 * Backs a ListView-style widget with LevelBean rows, each showing the column name in two text
 * views and a column image. getView inflates a row only when no recycled view is passed in,
 * caching its child views in an ExamViewHolder stored as the view's tag so later calls skip the
 * lookups. Only the last row hides its divider, and every other row sets it visible again, because
 * a recycled view that was last may be reused for a middle row.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.log.Logger;

import java.util.List;

public class ExamMainAdapter extends BaseAdapter {
    private Context context;
    private List<LevelBean> levels;

    public ExamMainAdapter(Context context, List<LevelBean> levels) {
        super();
        this.context = context;
        this.levels = levels;
    }

    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    @Override
    public int getCount() {
        // levels must be non-null here; the constructor and setLevels store whatever reference
        // they are given.
        return levels.size();
    }

    @Override
    public Object getItem(int i) {
        return levels == null ? null : levels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so an id follows the position rather than the LevelBean
        // when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ExamViewHolder holder = null;
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.home_exam_main_item, null);
            holder = new ExamViewHolder();
            holder.divider = contentView.findViewById(R.id.v_line);
            holder.icon = contentView.findViewById(R.id.iv_exam_icon);
            holder.content = contentView.findViewById(R.id.iv_exam_content);
            holder.name = contentView.findViewById(R.id.iv_exam_name);
            contentView.setTag(holder);
        } else {
            // Recycled row: reuse the holder that was attached as the tag when this view was first
            // inflated.
            holder = (ExamViewHolder) contentView.getTag();
        }
        try {
            // 最后一项不显示分割线
            if (levels.size() - 1 == i){
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.name.setText(levels.get(i).getColumnName());
            holder.content.setText(levels.get(i).getColumnName());
            String columnImg = levels.get(i).getColumnImg();
            if (!(TextUtils.isEmpty(columnImg))) {
                // A non-empty URL is loaded stretched into the icon, with a bundled placeholder
                // shown while loading or on failure.
                GlideImageUtil.displayUrlStretched(context, holder.icon, columnImg, R.drawable.p_mrt_bg2_2);
            } else {
                holder.icon.setImageResource(R.drawable.main_class_icon);
            }
        } catch (Exception e) {
            // Any binding failure is logged, and the partly filled row is still returned so the
            // list keeps its row.
            Logger.error("HomeExamMainAdapter","填充失败");
        }
        return contentView;
    }

    class ExamViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView content;
        public View divider;
    }
}
