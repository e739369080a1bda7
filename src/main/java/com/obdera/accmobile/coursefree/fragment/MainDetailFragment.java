/*
 * Lists the majors under one category and lets the user pull to refresh them. newInstance stores
 * the CategoryDetailBean in the arguments. initContent sets the layout, reads that bean, starts
 * loadMajorList, builds the LRecyclerView with a CourseFreeSubjectAdapter wrapped in an
 * LRecyclerViewAdapter, and attaches the refresh listener. Every load, whether first, pulled or
 * retried, lands in one callback. That callback checks the network, reads the first
 * MajorEduListBean of the result, and either replaces the adapter's items or shows the empty view
 * with a message, adding a retry button for recoverable failures.
 */
package com.obdera.accmobile.coursefree.fragment;

import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.coursefree.adapter.CourseFreeSubjectAdapter;
import com.obdera.accmobile.coursefree.api.CourseFreeApi;
import com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorDetailBean;
import com.obdera.accmobile.coursefree.entity.gsonBean.MajorEduListBean;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  课程详情主体
 */

public class MainDetailFragment extends ViewFactoryFragment {
    private CategoryDetailBean categoryDetail;
    private LRecyclerView recyclerView;
    private CourseFreeSubjectAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Starts as an empty list so the adapter gets a non-null list at construction. A successful
     * load points it at the server's list, and releaseResources sets it to null.
     */
    private List<MajorDetailBean> majorList = new ArrayList<>();

    /**
     * Stores the category under the CategoryDetailBean key that initData reads back, so fragments
     * built here always carry that key.
     */
    public static MainDetailFragment newInstance(CategoryDetailBean categoryDetail) {
        Bundle args = new Bundle();
        args.putSerializable("CategoryDetailBean", categoryDetail);
        MainDetailFragment fragment = new MainDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载数据完成，显示列表数据
     */
    private void showMajorList(List<MajorDetailBean> list) {
        adapter.replaceAll(list);
    }

    /**
     * 显示异常
     */
    private void showErrorView(boolean retry) {
        // Makes the empty view visible, with the retry button shown or hidden as requested. A new
        // retry listener is set on every call; a retry tap restores the loading state before
        // reloading.
        emptyViewHelper.setVisible(true);
        emptyViewHelper.setRetryVisible(retry);
        //数据加载重试
        emptyViewHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                showLoading();
                loadMajorList();
            }
        });
        showEmptyView();
    }

    /**
     * 下拉刷新监听
     */
    private void setupRefreshListener() {
        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMajorList();
            }
        });
    }

    /**
     * Starts the request before initViews runs. The callback uses recyclerView and adapter, so it
     * relies on initViews having set them by the time it is invoked.
     */
    private void initData() {
        categoryDetail = (CategoryDetailBean) this.getArguments().getSerializable("CategoryDetailBean");
        showLoading();
        loadMajorList();
    }


    /**
     * 获取子学科数据
     */
    private void loadMajorList() {
        // Every load shares this handler. The network is checked first: when offline, the state
        // view is hidden and the retryable error appears whatever the result says. Otherwise only
        // the first element of the data is read, and code 1 counts as success. For example, code 1
        // with three majors shows three rows, code 1 with an empty list shows the no-tutoring text
        // without retry, and any other code shows the bean's msg with retry.
        BuildCallback callback = new BuildCallback<MajorEduListBean>() {
            @Override
            public void buildDataCallBack(BuildResult<MajorEduListBean> result) {
                hideLoading();
                //停止刷新
                recyclerView.refreshComplete(10);
                //网络检测
                if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
                    stateView.hideView();
                    showErrorView(true);
                    return;
                }
                if (result.getSuccess()) {
                    // Assumes getData() is non-null on success. An empty data list shows the
                    // no-tutoring text without a retry button.
                    if (result.getData().size() > 0) {
                        MajorEduListBean majorEduListBean = result.getData().get(0);
                        if (majorEduListBean != null && majorEduListBean.getCode() == 1) {
                            majorList = majorEduListBean.getMajorEduList();
                            if (majorList != null && majorList.size() > 0) {
                                emptyViewHelper.setVisible(false);
                                showMajorList(majorList);
                            } else {
                                emptyViewHelper.setErrorText("暂无辅导");
                                showErrorView(false);
                            }
                        } else {
                            emptyViewHelper.setErrorText("" + majorEduListBean.getMsg());
                            showErrorView(true);
                        }

                    } else {
                        emptyViewHelper.setErrorText("暂无辅导");
                        showErrorView(false);
                    }


                } else {
                    //请求失败
                    emptyViewHelper.setErrorText("请求数据失败");
                    showErrorView(true);
                }
            }
        };
        CourseFreeApi.fetchMajorEduSubjects(categoryDetail.getCategoryID(), callback);

    }

    /**
     * The adapter is built over the current majorList and wrapped in LRecyclerViewAdapter, which
     * adds the refresh header and footer. The three footer hints and colours cover the loading,
     * all-loaded and network-failure states.
     */
    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.rv_course_free_subject);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        adapter = new CourseFreeSubjectAdapter(getContext(), majorList);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * initData must follow setContentLayout, and setupRefreshListener must follow initViews
     * because it uses recyclerView.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentLayout(R.layout.coursefree_main_detail_layout);
        initData();
        initViews();
        setupRefreshListener();
    }

    /**
     * Drops the list and wrapper adapter references after the base class has released its own
     * resources.
     */
    @Override
    protected void releaseResources() {
        super.releaseResources();
        majorList = null;
        wrapperAdapter = null;
    }


}
