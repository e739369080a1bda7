/*
 * Maps ColunmBean entries to one of three view types using only the display and picture flags, and
 * delegates holder creation to a ViewHolderFactory in the same create-then-bind pattern as
 * ColumnAdapter2. The view type is recomputed at bind time and passed with the bean to bindData.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.factory.ViewHolderFactory;
import com.obdera.accmobile.home.holder.ColumnViewHolder;

import java.util.List;

public class ColumnSimpleAdapter extends RecyclerView.Adapter {
    private List<ColunmBean> columns;
    private boolean[] shown;
    private ViewHolderFactory factory;
    public ColumnSimpleAdapter(ViewHolderFactory factory, List<ColunmBean> columns) {
        this.factory = factory;
        this.columns = columns;
        if (this.columns != null && this.columns.size() > 0) {
            shown = new boolean[this.columns.size()];
        }
    }

    public ColumnViewHolder createHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    /**
     * Passes the same code that chose the holder, recomputed from the bean.
     */
    public void bindHolder(ColumnViewHolder holder, int position) {
        holder.bindData(getItemViewType(position), columns.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list is null, like the other adapters in this package.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public int getItemViewType(int position) {
        String pictureType = columns.get(position).getPicType();
        String visibility = columns.get(position).getDisplay();
        // Display "1" overrides the picture flag and gives 1418. Otherwise picture flag "3" gives
        // 12, and any other value, null included, gives 11, so this initial 11 is always
        // overwritten.
        int viewType=11;
        if ("1".equals(visibility)) {//显示
            viewType=1418;
        } else if ("3".equals(pictureType)) {//两排
            viewType=12;
        } else {//一排或切没有
            viewType=11;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ColumnViewHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
