/*
 * Shows subject names as a row of tabs and marks the tab at selectedIndex as selected. The
 * constructor or setData supplies the list and the selection, and setData also refreshes every
 * row. A tap reports the tab's position to the listener. The selection moves only when the caller
 * passes a new index back through setData.
 */
package com.obdera.accmobile.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.mall.entity.MallSubjectListBean;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter {
    private List<MallSubjectListBean.ResultBean> items;
    private Context context;
    private OnTabClickListener tabClickListener;
    /**
     * An index outside the list's range marks no tab as selected.
     */
    private int selectedIndex = 0;

    public TabAdapter(List<MallSubjectListBean.ResultBean> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public interface OnTabClickListener {
        void onTabClick(final int index);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setData(List<MallSubjectListBean.ResultBean> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        // A full refresh is needed because both the old and the new selected rows change state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TabViewHolder) holder, position);
    }

    public void bindItem(TabViewHolder holder, final int position) {
        // The selected state is set on every bind, so a recycled view does not keep another tab's
        // selection.
        holder.tvTitleBar.setSelected(position == selectedIndex);
        holder.tvTitleBar.setText(items.get(position).getSelEduSubjectName());

        //设置点击事件
        holder.llSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // This reports the position captured at bind time. It stays correct because the
                // list changes only through setData, which rebinds every row.
                tabClickListener.onTabClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TabViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.mall_pop_tab_text, parent, false);
        return new TabViewHolder(view);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitleBar;
        private final LinearLayout llSearchBar;

        public TabViewHolder(View itemView) {
            super(itemView);
            tvTitleBar = (TextView) itemView.findViewById(R.id.tv_title_bar);
            llSearchBar = (LinearLayout) itemView.findViewById(R.id.ll_search_bar);
        }
    }
}
