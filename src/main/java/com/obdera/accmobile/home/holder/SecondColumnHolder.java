/*
 * Shows a grid of up to four recommended second-level categories for a first-level column, plus an
 * extra cell that opens the full category editor. Three lists are shared state: secondLevelBeans
 * holds every category, recomBeans the recommended ones, and displayBeans the first four
 * recommendations that the adapter draws. Data comes from the server when online or from LevelDao
 * when offline. After the editor, it comes back through the "updateSecond" event posted by
 * TypeLevelHolder.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.LevelDao;
import com.obdera.accmobile.home.adapter.ColumnAdapter;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.activities.SecondDragGridCategoryActivity;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.LevelBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.tabfactory.TeacherTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SecondColumnHolder<S> extends ColumnViewHolder {
    private String netErrorTip;
    private FrameLayout rootLayout;
    private RecyclerView columnRecycler;
    private Context context;
    private String source;
    private StateViewHolder loadingView;
    private ColumnAdapter adapter;
    private TeacherTabFactory<S> request;
    private ColunmBean column;
    private List<LevelBean> secondLevelBeans = new ArrayList<>();
    /**
     * The adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<LevelBean> displayBeans = new ArrayList<>();
    private List<LevelBean> recomBeans = new ArrayList<>();

    public SecondColumnHolder(View itemView, Context context, String source) {
        super(itemView);
        this.context = context;
        this.source = source;
        columnRecycler = itemView.findViewById(R.id.second_column_rv);
        columnRecycler.setNestedScrollingEnabled(false);
        rootLayout = itemView.findViewById(R.id.rl_root_layout);
        // Five columns leave room for the four displayed entries and the extra cell handled in the
        // click listener.
        columnRecycler.setLayoutManager(new DLGridLayoutManager(itemView.getContext(), 5));
        columnRecycler.setHasFixedSize(true);
        adapter = new ColumnAdapter();
        columnRecycler.setAdapter(adapter);
        loadingView = new StateViewHolder(context);
        netErrorTip = context.getResources().getString(R.string.net_error_tip);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        // The state view is added once to the root layout with a fixed loading height;
        // fetchSecondColumn later switches it between the loading, empty and retry states.
        rootLayout.addView(loadingView.getEmptyView().get_view(), params);
        adapter.setOnColumnClickListener(new ColumnAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(int position) {
                // A position inside displayBeans opens that category. Any later position, such as
                // 4 when four entries are shown, is treated as the "more" cell.
                if (position < displayBeans.size()) {
                    Intent intent = new Intent(context, HomeMainActivity.class);
                    intent.putExtra("secondLevelBean", (Serializable) displayBeans.get(position));
                    if ("netschool_choice".equals(source)) {
                        ZhuGeTracker.trackEventPair("点击-首页-网校精选-辅导列表", "辅导名称", displayBeans.get(position).getColumnName());
                        Map<String, String> paras = ZhuGeTracker.buildPageMap("首页", "网校精选", "", "辅导导航", displayBeans.get(position).getCourseEduID(), displayBeans.get(position).getColumnName());
                        paras.put("按钮名称", displayBeans.get(position).getColumnName());
                        ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", paras);
                    }
                    context.startActivity(intent);
                } else {
                    Map<String, String> paras = ZhuGeTracker.buildPageMap("首页", "网校精选", "", "辅导导航", "", "");
                    paras.put("按钮名称", "更多");
                    ZhuGeTracker.trackEventWithDevice("APP-点击-功能导航按钮", paras);
                    // Registers for the "updateSecond" event before opening the editor; update()
                    // unregisters once it has copied the edited lists back.
                    EventBus.getDefault().register(SecondColumnHolder.this);
                    Intent intent = new Intent(context, SecondDragGridCategoryActivity.class);
                    // Both the full list and the recommended list are passed, so the editor can
                    // show all categories alongside the current picks.
                    intent.putExtra("secondLevelBeans", (Serializable) secondLevelBeans);
                    intent.putExtra("recomSecondLevelBeans", (Serializable) recomBeans);
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * Copies at most the first four recommendations into the list the adapter draws. For example,
     * seven recommendations show indices 0 to 3, while three recommendations are all shown.
     */
    private void refreshDisplay() {
        displayBeans.clear();
        if (recomBeans.size() > 4) {
            displayBeans.addAll(recomBeans.subList(0, 4));
        } else {
            displayBeans.addAll(recomBeans);
        }
        adapter.setData(displayBeans);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offline path: loads all categories and the recommended ones for the column's first-level ID
     * from LevelDao. With no stored recommendations it falls back to fetchSecondColumn, which,
     * while still offline, shows the network error with a retry.
     */
    private void loadColumn(ColunmBean bean) {
        secondLevelBeans.clear();
        secondLevelBeans.addAll(LevelDao.loadLevelsByParent(bean.getFirstColumnID(), "f"));
        recomBeans.clear();
        recomBeans.addAll(LevelDao.loadRecommendedLevels(bean.getFirstColumnID(), "f"));
        if (recomBeans.size() > 0) {
            refreshDisplay();
        } else {
            fetchSecondColumn(bean);
        }
    }

    private void fetchSecondColumn(final ColunmBean bean) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingView.showLoading();
            // The request and its callback are built once; the callback reads the column bound
            // last. Later calls only change the firstColumnID parameter.
            if (request == null) {
                request = new TeacherTabFactory<S>(HomeUrlType.GET_SECOND_COLUMN, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        // Cleared before the result is checked, so a failed or empty response
                        // leaves no stale categories and causes no redraw.
                        secondLevelBeans.clear();
                        loadingView.hideLoading();
                        loadingView.hideEmptyView();
                        if (result.getSuccess()) {
                            List<S> data = result.getData();
                            if (data != null && data.size() > 0) {
                                secondLevelBeans.clear();
                                secondLevelBeans.addAll((List) data);
                            }
                        }
                        if (secondLevelBeans.size() > 0) {
                            recomBeans.clear();
                            // Recommendations are read from LevelDao rather than from the
                            // response, using the ID of the column bound last.
                            recomBeans.addAll(LevelDao.loadRecommendedLevels(column.getFirstColumnID(), "f"));
                            refreshDisplay();
                        }
                    }
                } );
            }
            request.getRequest().addParam("firstColumnID", bean.getFirstColumnID());
            request.start();
        } else {
            // Offline: shows the error tip, and a tap retries with the same column; the retry
            // checks the network again.
            loadingView.showEmpty(netErrorTip);
            loadingView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    fetchSecondColumn(bean);
                }
            });
        }
    }


    @Subscriber(tag = "updateSecond")
    private void update(Bundle bundle) {
        recomBeans.clear();
        // Both lists arrive in the bundle under the keys written by TypeLevelHolder's "finish"
        // handler, and are refilled in place because other members hold these list instances.
        recomBeans.addAll((List<LevelBean>) bundle.getSerializable("recomLevelbeans"));
        secondLevelBeans.clear();
        secondLevelBeans.addAll((List<LevelBean>)bundle.getSerializable("allBeans"));

        if (recomBeans.size() >= 0) {
            refreshDisplay();
        }
        // This pairs with the registration made when the "more" cell was tapped, so the next tap
        // can register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindData(int section, ColunmBean bean) {
        this.column = bean;
        // A holder that already has display entries just redraws them. Only an empty holder loads
        // data: from the server when online, from LevelDao when offline.
        if (displayBeans.size() > 0) {
            adapter.setData(displayBeans);
            adapter.notifyDataSetChanged();
        } else {
            if (bean != null) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    fetchSecondColumn(bean);
                } else {
                    loadColumn(bean);
                }
            }
        }
    }

}
