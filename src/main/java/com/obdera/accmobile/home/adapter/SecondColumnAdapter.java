/*
 * Shows second-level modules as square tiles, four per row, sized from the screen width. Edit mode
 * shows a status icon on each tile and a pressed background; select mode changes that icon and
 * routes its taps to onItemSelect instead of onItemClick. A tap on the tile itself reports the
 * holder's live adapter position to the select listener as onItemDrag. Swipe and move callbacks
 * change the list in place and notify the view. The setters do not notify, so callers must refresh
 * after changing the list or the modes.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.touch.ItemSwipeCallback;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.ScreenUtils;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 二级模块列表 adapter，一行4个，可编辑
 */
public class SecondColumnAdapter extends RecyclerView.Adapter implements ItemSwipeCallback.ItemActionListener {

    /**
     * Only read in edit mode: it picks the status icon and decides which ColumnClickListener
     * method a status icon tap calls.
     */
    private boolean selectMode;
    /**
     * Held as given by setLevels, so swipes and moves change the caller's list as well.
     */
    private List<LevelBean> levels;
    private Context context;
    /**
     * Recomputed from editMode on every bind and used only within that bind.
     */
    private int backgroundRes;
    private ColumnSelectListener itemSelectListener;
    private boolean editMode;
    private ColumnClickListener itemClickListener;

    /**
     * Keeps the parent's context for the image loading and screen-width sizing done in bind.
     */
    public ColumnViewHolder onCreateColumnViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ColumnViewHolder mViewHolder;
        View bannerView = LayoutInflater.from(context).inflate(R.layout.second_column_base_more_item, parent, false);
        mViewHolder = new ColumnViewHolder(bannerView);
        return mViewHolder;
    }

    public void onBindColumnViewHolder(final ColumnViewHolder holder, final int position) {
        // Empty lists and out-of-range positions leave the holder untouched.
        if (ListUtil.isEmpty(levels) || position < 0 || position >= ListUtil.size(levels))
            return;
        final LevelBean level = levels.get(position);
        // The status icon gets its image and listener only in edit mode; outside it the icon is
        // GONE, so an older listener on it cannot be tapped.
        if (editMode) {
            backgroundRes = R.drawable.second_column_bg_shape_p;
            holder.statusIcon.setVisibility(View.VISIBLE);
            bindStatusIcon(holder, level);
            bindItemClick(holder, level, position);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            backgroundRes = R.drawable.second_column_bg_shape_n;
        }
        holder.itemView.findViewById(R.id.ll_second_column_root).setBackgroundResource(backgroundRes);
        // The listener reads the holder's current adapter position at tap time, so it follows
        // swipes and moves without waiting for this tile to be bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                int current = holder.getAdapterPosition();
                if (itemSelectListener != null && current != RecyclerView.NO_POSITION) {
                    itemSelectListener.onItemDrag(current, view);
                }
            }
        });
        holder.columnName.setText(level.getColumnName());
        GlideImageUtil.displayUrlWithPlaceholder(context, holder.columnImage, level.getColumnImg(), R.drawable.p_mrt_bg2_1);
        // 一行4个，按屏幕宽度减去间隔计算宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Worked example at 1080 px wide with 14 dp = 42 px: width (1080 - 168) / 4 = 228, height
        // 228 + 42 = 270, and margins of 21 on each side make each tile take 270 px across, so
        // four fill the row exactly.
        int space = AppStatus.dp2px(14);
        layoutParams.setMargins(space / 2, space / 2, space / 2, space / 2);
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - space * 4) / 4;
        layoutParams.height = (ScreenUtils.getScreenWidth(context) - space * 4) / 4 + AppStatus.dp2px(14);
        holder.itemView.findViewById(R.id.ll_second_column_root).setLayoutParams(layoutParams);
    }

    /**
     * Select mode sets the same icon on every tile, whatever its recommendation; otherwise an
     * isRecom value whose text is "1" picks the recommended icon, and anything else, including a
     * null item, picks the default one.
     */
    private void bindStatusIcon(ColumnViewHolder holder, LevelBean column) {
        // 判断下 图标状态
        if (selectMode) {
            holder.statusIcon.setImageResource(R.drawable.sy_km_icon_qx);
        } else if (column != null && "1".equals(StringUtils.toStringSafe(column.getIsRecom()))) {
            holder.statusIcon.setImageResource(R.drawable.sy_km_icon_yx);
        } else {
            holder.statusIcon.setImageResource(R.drawable.sy_km_icon_xz);
        }
    }

    /**
     * Position is the index at bind time. In select mode every tile reports onItemSelect, while
     * outside it a tile whose isRecom equals "1" ignores the tap.
     */
    private void bindItemClick(final ColumnViewHolder holder, final LevelBean levels, final int position) {
        holder.statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (itemClickListener != null) {
                    if (selectMode) {
                        itemClickListener.onItemSelect(levels, position);
                    } else if (!"1".equals(levels.getIsRecom())) { // 推荐项点击无反应
                        itemClickListener.onItemClick(levels);
                    }

                }
            }
        });
    }


    /**
     * Drops the swiped tile from the shared list and animates its removal; an index at or beyond
     * the list size is ignored.
     */
    @Override
    public void onItemSwiped(int position) {
        // 进行删除操作
        if (position < ListUtil.size(levels)) {
            levels.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Moves one item by swapping neighbours step by step. From 1 to 3 on [A,B,C,D]: swap(1,2)
     * gives [A,C,B,D], swap(2,3) gives [A,C,D,B]. B lands at 3 and the items between shift back
     * one place, which matches what notifyItemMoved animates.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // 进行更新数据源的操作

        if (fromPosition >= 0 && toPosition < ListUtil.size(levels)) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    try {
                        Collections.swap(levels, i, i + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    try {
                        Collections.swap(levels, i, i - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void setItemClickListener(ColumnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onItemSelect is called for status icon taps in select mode, onItemClick for taps on
     * non-recommended tiles outside it.
     */
    public interface ColumnClickListener {
        void onItemSelect(LevelBean column, int position);

        void onItemClick(LevelBean column);
    }

    public void setItemSelectListener(ColumnSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Gets the tile's adapter position when it is tapped, along with the tapped view.
     */
    public interface ColumnSelectListener {
        void onItemDrag(int position, View v);
    }

    /**
     * Does not notify; call a notify method after setting the list.
     */
    public void setLevels(List<LevelBean> levels) {
        this.levels = levels;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Read only while binding, so it takes effect on the next bind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        TextView columnName;
        ImageView columnImage;
        ImageView statusIcon;

        ColumnViewHolder(View itemView) {
            super(itemView);
            columnImage = itemView.findViewById(R.id.second_column_img);
            columnName = itemView.findViewById(R.id.second_column_name);
            statusIcon = itemView.findViewById(R.id.iv_status);
            // 点击区域扩大
            AppStatus.expandTouchArea(statusIcon, 0, 50, 50, 0);
        }
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(levels);
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes ColumnViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindColumnViewHolder((ColumnViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateColumnViewHolder(parent, viewType);
    }
}
