/*
 * Renders a list of search type tabs and forwards tab taps to an OnTabSelectListener. The tab at
 * selectedIndex is drawn in the main color and every other tab in the search_tv color. Tapping a
 * tab does not change the selection here, so the owner must call setSelectedIndex and then refresh
 * the adapter before the highlight moves. onCreateTabViewHolder saves the Context that bindTab
 * later uses for colors.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.search.entity.SearchTypeBean;

import java.util.List;

/**
 * 搜索类型Tab列表适配器
 */
public class SearchTypeAdapter3 extends RecyclerView.Adapter {
    private OnTabSelectListener listener;
    private List<SearchTypeBean> types;
    private Context context;
    /**
     * The adapter position of the highlighted tab, compared against each position in bindTab.
     */
    private int selectedIndex = 0;

    public SearchTypeAdapter3(List<SearchTypeBean> types, int selectedIndex) {
        this.types = types;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateTabViewHolder(parent, viewType);
    }

    public TabViewHolder onCreateTabViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_pop_tab_text, parent, false);
        return new TabViewHolder(itemView);
    }

    /**
     * Only stores the index and does not notify the adapter, so on-screen tabs keep their colors
     * until they are rebound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Must be set before any tab is tapped, because the click handler calls the listener directly.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void bindTab(TabViewHolder myViewHolder, final int position) {
        // 更新当前选中项的文字颜色
        if (position == selectedIndex) {
            myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.acc_main_color));

        } else {
            myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.search_tv));
        }
        // 绑定模块名称
        myViewHolder.nameView.setText(types.get(position).getName());
        // 设置标题点击事件
        myViewHolder.barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                listener.onTabSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero tabs.
        return types == null ? 0 : types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }
    class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final LinearLayout barLayout;
        public TabViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_title_bar);
            barLayout = (LinearLayout) itemView.findViewById(R.id.ll_search_bar);
        }
    }
    /**
     * Receives the adapter position of the tapped tab.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }
}
