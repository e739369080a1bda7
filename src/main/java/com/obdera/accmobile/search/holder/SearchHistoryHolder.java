/*
 * Shows the signed-in user's past search keywords as a vertical list, reading them from
 * SearchHistoryManager each time the row is bound. Tapping a keyword saves it again with the
 * current time and opens the search with it. The clear icon asks for confirmation, deletes that
 * user's history and reloads the list. When the history is null or empty, the section is hidden
 * and the hosting SearchWordsActivity gets setHistoryEnabled(true) and updateEmptyView.
 */
package com.obdera.accmobile.search.holder;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.search.activitys.SearchActivityLauncher;
import com.obdera.accmobile.search.activitys.SearchWordsActivity;
import com.obdera.accmobile.search.adapter.HistoryWordAdapter;
import com.obdera.accmobile.search.db.SearchHistoryManager;
import com.obdera.accmobile.search.entity.SearchHistoryDbBean;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * 搜索历史
 */

public class SearchHistoryHolder<S> extends SearchHolder {
    private Context context;
    /**
     * Replaced on every loadHistory call. The word click listener reads positions from this field
     * rather than from the adapter.
     */
    private List<SearchHistoryDbBean> historyList;
    private TextView titleView;
    private ImageView clearIcon;
    private RecyclerView historyRecycler;
    private LinearLayout historyLayout;

    public SearchHistoryHolder(View view) {
        super(view);
        // The view's context is kept for the layout manager, the confirm dialog, launching the
        // search and the SearchWordsActivity check in updateEmptyView.
        this.context = view.getContext();

        titleView = view.findViewById(R.id.tv_search_history_title);
        clearIcon = view.findViewById(R.id.iv_search_history_icon);
        historyRecycler = view.findViewById(R.id.history_search_recycler);
        historyRecycler.setLayoutManager(new DLLinearLayoutManager(context));
        historyLayout = view.findViewById(R.id.ll_search_history);

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showClearDialog();
            }
        });
    }

    /**
     * Queries history for UserSession.getUserId() and builds a fresh HistoryWordAdapter on each
     * call, so both bind and the clear confirmation end up showing current data.
     */
    public void loadHistory() {
        historyList = SearchHistoryManager.queryHistory(UserSession.getUserId());
        //刷新adapter
        if (historyList != null && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            HistoryWordAdapter adapter = new HistoryWordAdapter(historyList);
            historyRecycler.setAdapter(adapter);

            adapter.setOnWordClickListener(new HistoryWordAdapter.HistoryWordClickListener() {
                @Override
                public void onItemClick(int adapterPosition) {
                    // A stored keyword is saved again with the current formatted time before the
                    // search starts, so it is recorded as the latest search.
                    String keyword = historyList.get(adapterPosition).getName();
                    String time = DateUtil.formatDateTime(new Date());
                    SearchHistoryManager.saveHistory(UserSession.getUserId(), keyword, time);

                    SearchActivityLauncher.start(context, keyword);
                }
            });
        } else {
            // A null result and an empty result are treated the same: the section is hidden and
            // the activity is notified.
            historyLayout.setVisibility(View.GONE);
            updateEmptyView();
        }
    }

    @Override
    public void bind(int position) {
        // The position is ignored; the holder shows the whole history list.
        loadHistory();
    }

    public void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.show();
        dialog.setMessage("你确定清除历史记录吗?");
        dialog.getViews().cancelButton.setText("取消");
        dialog.getViews().confirmButton.setText("确定");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The dialog is dismissed before the deletion. Reloading after the delete sends
                // loadHistory to its empty branch, which hides the section and updates the
                // activity's empty view.
                dialog.dismiss();
                //清除历史的sql
                SearchHistoryManager.deleteHistory(UserSession.getUserId());
                loadHistory();
            }
        });
    }

    /**
     * Acts only when the context is a SearchWordsActivity. On API 17 and later, a destroyed
     * activity is left untouched; the level check is needed because isDestroyed exists only from
     * API 17.
     */
    public void updateEmptyView() {
        if (context != null && context instanceof SearchWordsActivity) {
            if (Build.VERSION.SDK_INT >= 17 && ((SearchWordsActivity) context).isDestroyed()) {

            } else {
                ((SearchWordsActivity) context).setHistoryEnabled(true);
                ((SearchWordsActivity) context).updateEmptyView();
            }

        }
    }
}
