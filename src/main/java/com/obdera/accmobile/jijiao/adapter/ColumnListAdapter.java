/*
 * Feeds a RecyclerView with ColunmBean entries and maps each entry's display, columnType, newFlag
 * and picType strings to an integer view type. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder, which hand holder creation to the supplied ViewHolderFactory and
 * data binding to the ColumnViewHolder itself. The list is kept as passed and there is no setter,
 * so a redraw after it changes goes through refresh.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.factory.ViewHolderFactory;
import com.obdera.accmobile.home.holder.BannerHolder;
import com.obdera.accmobile.home.holder.ColumnViewHolder;

import java.util.List;

/**
 * 首页栏目适配器
 */
public class ColumnListAdapter
        extends RecyclerView.Adapter {
    /**
     * Builds holders for every view type; the int from getItemViewType is passed to it unchanged.
     */
    private ViewHolderFactory listener;
    private List<ColunmBean> columns;

    public ColumnListAdapter(ViewHolderFactory listener, List<ColunmBean> columns) {
        this.listener = listener;
        this.columns = columns;
    }

    /**
     * Each viewType that getItemViewType can return, such as 3 or 61, must be one the factory can
     * build, since onCreateViewHolder returns whatever comes back.
     */
    public ColumnViewHolder createHolder(ViewGroup vg, int viewType) {
        return listener.createViewHolder(vg, viewType);
    }

    public void refresh() {
        // notifyDataSetChanged is skipped for a null or empty list, so clearing the list and
        // calling refresh does not redraw.
        if (columns != null && columns.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void bindHolder(ColumnViewHolder holder, int position) {
        // Banner holders get their adapter position before the data is bound.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).setPosition(position);
        }

        ColunmBean column = null;
        // An out-of-range position or a null list is caught here and leaves column null, so
        // binding is skipped.
        try {
            column = columns.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (column != null) {
            // The view type is worked out again from the same entry so the holder can choose its
            // layout branch.
            holder.bindData(getItemViewType(position), column);
        }
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any unmatched combination, and an unreadable position, gives 0.
        ColunmBean column = null;
        try {
            column = columns.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (column == null) {
            return 0;
        }
        String columnType = column.getColumnType();
        String newFlag = column.getNewFlag();
        String picType = column.getPicType();
        String display = column.getDisplay();

        int viewType = 0;

        // Display "1" rows choose by columnType. For example, "news" with newFlag "2" gives 3, and
        // "hotVideo" with picType "1", "3" or "4" gives 61. Display "2" rows ignore columnType and
        // choose by picType alone: "2" gives 11 and "3" gives 12.
        if ("1".equals(display) && columnType != null) {

            switch (columnType) {
                case "news":
                    if ("2".equals(newFlag)) {
                        viewType = 3;
                    } else if ("3".equals(newFlag)) {
                        viewType = 10;
                    }
                    break;
                case "hotVideo":
                    if ("2".equals(picType)) {
                        viewType = 8;
                    } else if ("4".equals(picType) || "3".equals(picType) || "1".equals(picType)) {
                        viewType = 61;
                    }
                    break;
                default:
                    break;
            }
        } else if ("2".equals(display)) {

            if ("2".equals(picType)) {
                viewType = 11;
            } else if ("3".equals(picType)) {
                viewType = 12;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns ColumnViewHolder instances.
        bindHolder((ColumnViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
