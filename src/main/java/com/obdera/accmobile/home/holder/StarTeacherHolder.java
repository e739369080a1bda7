/*
 * Shows a horizontal list of teachers for a home column and opens a teacher's mobile page when one
 * is tapped. bindData uses the column's cached list when it has one. Otherwise it requests the
 * first teachers from the network and falls back to the JSON cache if the request fails or returns
 * nothing. Any list that gets shown is stored back into the ColunmBean and bound to the adapter
 * together with a fresh click handler. When neither source yields teachers, the row shows an empty
 * view whose retry calls the network load again.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.activities.StarTeacherActivity;
import com.obdera.accmobile.home.adapter.TeacherAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.StarTeacherBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.parser.StarTeacherParser;
import com.obdera.accmobile.home.tabfactory.SubjectTabFactory;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

/**
 * 教学名师ViewHolder
 *
 */

public class StarTeacherHolder extends ColumnViewHolder {

    private Context context;

    private RecyclerView recyclerView;

    private TextView titleView;

    private TextView moreView;

    private TeacherAdapter adapter;

    private ColunmBean columnBean;

    private FrameLayout rootLayout;

    private StateViewHolder loadingHelper;

    private String errorMessage;

    private List<StarTeacherBean> teacherList;

    public StarTeacherHolder(View view) {
        super(view);

        this.context = view.getContext();
        this.recyclerView = (RecyclerView) view.findViewById(R.id.hp_recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        this.titleView = (TextView) view.findViewById(R.id.tv_disitem_name);
        this.moreView = (TextView) view.findViewById(R.id.tv_more);

        LinearLayoutManager layoutManager = new DLLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TeacherAdapter();

        recyclerView.setAdapter(adapter);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 更多
                Intent intent = new Intent(context, StarTeacherActivity.class);
                // The More screen receives the column bound by the most recent bindData.
                intent.putExtra("columnBean", columnBean);
                context.startActivity(intent);
            }
        });

        this.rootLayout = (FrameLayout) view.findViewById(R.id.recyclerview_root_layout);
        // Loading and empty views are stacked in the root layout at the fixed hp_loading_heigh
        // height and toggled through StateViewHolder. The loading view is shown only if the
        // network is up when the holder is built.
        loadingHelper = new StateViewHolder(context);
        int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        rootLayout.addView(loadingHelper.getLoadingView().get_view(), layoutParams);
        rootLayout.addView(loadingHelper.getEmptyView().get_view(), layoutParams);
        if (NetworkUtil.isNetworkAvailable(context)) {
            loadingHelper.showLoading();
        }

    }

    /**
     * 从网络加载教师数据
     */
    private void loadFromNetwork() {
        // Asks for startIndex 0 to endIndex 10 of the column's disID. The callback hides the
        // loading view first, then shows the list only for a successful, non-empty reply. A
        // failure, a null list or an empty list all fall back to loadFromLocal.
        RequestParams params = HomeUrlType.GET_START_TEACHER;
        params.addParam("startIndex", "0");
        params.addParam("endIndex", "10");
        params.addParam("disID", columnBean.getDisID());
        SubjectTabFactory factory = new SubjectTabFactory<>(params, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                loadingHelper.hideLoading();
                if (result.getSuccess()) {
                    List<StarTeacherBean> list = result.getData();
                    if (list != null && list.size() > 0) {
                        showTeachers(list);
                        return;
                    }
                }
                loadFromLocal();
            }
        });
        factory.start();
    }

    /**
     * 显示教师信息
     */
    private void showTeachers(List<StarTeacherBean> list) {
        this.recyclerView.setVisibility(View.VISIBLE);
        loadingHelper.hideEmptyView();
        loadingHelper.hideLoading();
        columnBean.setCacheData(list);
        adapter.setTeachers(list);
        adapter.notifyDataSetChanged();
        setItemClick(list);
    }

    /**
     * 从本地获取教师数据
     */
    private void loadFromLocal() {
        // A null or empty parse of the cached JSON leads to showError.
        String strJson = HomeCacheDao.getHomeCache(columnBean.getDisID());
        List<StarTeacherBean> list = StarTeacherParser.parseStarTeachers(strJson);
        if (list == null || list.size() == 0) {
            showError();
        } else {
            showTeachers(list);
        }
    }

    /**
     * 设置教师列表点击事件
     */
    private void setItemClick(final List<StarTeacherBean> teachers) {
        adapter.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // 进入老师详情页面
                if (teachers != null && teachers.size() > pos) {
                    if (teachers.get(pos) != null) {
                        // 跳转到老师详情
                        StarTeacherBean starTeacherBean = teachers.get(pos);
                        String teacherMobileUrl = teachers.get(pos).getTeacherMobileUrl();

                        // A missing URL, including the literal text null, shows a toast instead of
                        // opening the page.
                        if (teacherMobileUrl == null || "null".equals(teacherMobileUrl) || teacherMobileUrl.length() == 0) {
                            ToastUtil.showToast(context, "暂无老师信息", Toast.LENGTH_SHORT);
                        } else {
                            Intent intent = new Intent(itemView.getContext(), PubH5DetailAcitivty.class);
                            intent.putExtra("url", starTeacherBean.getTeacherMobileUrl());
                            intent.putExtra("title", starTeacherBean.getTeacherName());
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the list and shows the empty view with errorMessage. That message is set only on the
     * offline branch of bindData, so it may be null. Retry goes straight to the network, not to
     * the cache.
     */
    private void showError() {
        this.recyclerView.setVisibility(View.GONE);
        loadingHelper.showEmpty(errorMessage);
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadFromNetwork();
            }
        });
    }

    @Override
    public void bindData(int position, ColunmBean bean) {
        this.columnBean = bean;
        // Concatenating with an empty string makes a null name display as the text null.
        this.titleView.setText("" + bean.getDisItemName());
        teacherList = (List<StarTeacherBean>) bean.getCacheData();
        // A non-empty cached list is shown at once. Otherwise the network is tried when available;
        // offline, the no-network message is stored before reading the cache, so showError can
        // display it.
        if (teacherList != null && teacherList.size() > 0) {
            showTeachers(teacherList);
        } else {
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadFromNetwork();
            } else {
                errorMessage = context.getResources().getString(R.string.net_error_tip);
                loadFromLocal();
            }
        }
    }
}
