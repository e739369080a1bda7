/*
 * Shows a row of level entries, each with a short title and an icon, followed by one extra
 * trailing "更多" cell. setData keeps the list, and getItemCount adds one slot for the trailing
 * cell. RecyclerView reaches createItemViewHolder and bindItem through the overridden callbacks.
 * createItemViewHolder stores the parent's context, which bindItem later uses for image loading
 * and screen width, so binding relies on a holder having been created first. Taps report the bound
 * position to the registered OnColumnClickListener.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;

import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter{

    /**
     * Taken from the parent in createItemViewHolder and null until the first holder is created.
     */
    private Context context;
    private OnColumnClickListener listener;
    private List<LevelBean> levels;

    public static class ColumnViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;

        ColumnViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.second_column_img);
            nameView = itemView.findViewById(R.id.second_column_name);
        }
    }

    public ColumnViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View holder = LayoutInflater.from(context).inflate(R.layout.second_column_base_item, parent,false);
        return new ColumnViewHolder(holder);
    }

    public void setOnColumnClickListener(OnColumnClickListener listener){
        this.listener = listener;
    }


    /**
     * Wires the click, fills the cell, then sizes it so that five cells share the screen width.
     */
    public void bindItem(final ColumnViewHolder holder, final int position) {

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(listener!=null){
                    // The position passed includes the trailing cell, so a listener must treat
                    // position == levels.size() as the "更多" entry rather than a data item.
                    listener.onColumnClick(position);
                }
            }
        });

        //展示数据
        if(levels != null){
            // Positions below the list size are data items; the position equal to the size is the
            // extra cell that getItemCount appends.
            if(position < levels.size()){
                LevelBean item = levels.get(position);
                holder.nameView.setText(item.getShortTitle());
                GlideImageUtil.displayUrlWithPlaceholder(context,holder.iconView, item.getColumnImg(),R.drawable.p_mrt_bg2_1);
            }else if(position == levels.size()){
                holder.nameView.setText("更多");
                holder.iconView.setImageResource(R.drawable.sy_btn_gd);
            }
        }else {
            holder.nameView.setText("更多");
            GlideImageUtil.displayUrlWithPlaceholder(context,holder.iconView, "",R.drawable.p_mrt_bg2_1);
        }

        //设置每一项的间隔和宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell gets margin/2 on every side, so it takes its width plus one full margin
        // across. For example, if dp2px(14) returns 42 on a 1080-pixel screen, the interval is
        // 210, the width is (1080-210)/5 = 174, and 5*(174+42) = 1080 fills the row exactly.
        int margin = AppStatus.dp2px(14);
        params.setMargins(margin/2,margin/2,margin/2,margin/2);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int interval = margin*5;
        params.width = (screenWidth-interval)/5;
        params.width = (ScreenUtils.getScreenWidth(context)-interval)/5;
        holder.itemView.setLayoutParams(params);
    }

    /**
     * The list is kept by reference, and no notify call is made here.
     */
    public void setData(List<LevelBean> levels) {
        this.levels = levels;
    }

    @Override
    public int getItemCount() {
        // A null list gives no cells at all. Otherwise there is one extra cell, so 4 levels give 5
        // cells.
        return levels != null? levels.size()+1:0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColumnViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Receives the adapter position of a tapped cell, including the trailing one.
     */
    public interface OnColumnClickListener{
        void onColumnClick(int position);
    }
}
