/*
 * Shows a paged four-column grid of teachers for the column passed in the launching intent,
 * fetching every page through one reusable request object. loadTeachers writes the current
 * startIndex/endIndex window into that request and starts it. The shared callback then either
 * replaces teacherList (pull-to-refresh) or appends to it (load more), and refreshList hands the
 * list to the adapter. The refresh and load-more listeners move the window and set isRefreshing
 * before each call, so the callback knows which mode it is finishing. Network or server failures
 * show the error view with a message on the bottom bar, whose left button retries.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.TeacherAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.StarTeacherBean;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.home.tabfactory.SubjectTabFactory;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师详情列表展示界面
 */

public class StarTeacherActivity extends BaseModelActivity {
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter = null;
    private TeacherAdapter adapter;
    private SubjectTabFactory requestModel;
    private RequestParams requestType;
    /**
     * Inclusive 1-based bounds sent as request parameters. With pageSize 16 the first page is
     * 1..16 and the next is 17..32.
     */
    private int startIndex = 1;
    private int endIndex = 16;
    private int pageSize = 16;
    /**
     * Backing list handed to the adapter through setTeachers. The item click handler indexes it by
     * adapter position, so rows must stay in the order the adapter shows.
     */
    private List<StarTeacherBean> teacherList = new ArrayList<>();
    private ColunmBean columnBean;
    /**
     * Set to true by the refresh listener and false by the load-more listener, and read by the
     * callback to decide whether to clear teacherList first. The initial load leaves it false and
     * appends to the empty list.
     */
    private boolean isRefreshing;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_hp_hotvideo);
    }

    @Override
    protected void initData() {
        // The extra is optional; without it the title bar keeps its default text.
        columnBean = (ColunmBean) getIntent().getSerializableExtra("columnBean");
        if (columnBean != null) {
            titleBar.getTitle_text().setText(columnBean.getDisItemName());
        }
    }

    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new DLGridLayoutManager(this, 4));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    @Override
    protected void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                // Resets the window to the first page, 1..pageSize.
                startIndex = 1;
                endIndex = pageSize;
                loadTeachers();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefreshing = false;
                // Both bounds move by one page, e.g. from 1..16 to 17..32.
                startIndex += pageSize;
                endIndex += pageSize;
                loadTeachers();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry re-sends with the window that the last listener set, so the same page is
                // asked for again.
                loadTeachers();
            }
        });
    }

    @Override
    protected void loadData() {
        // The loading overlay is shown only for the first load, and the request callback hides it.
        showLoading();
        loadTeachers();
    }

    /**
     * 加载列表数据
     */
    private void loadTeachers() {
        requestType = HomeUrlType.GET_START_TEACHER;
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The request and its callback are built once and reused. Later calls only overwrite
            // the index parameters and restart it.
            if (requestModel == null) {
                requestModel = new SubjectTabFactory<>(requestType, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        hideLoading();
                        recyclerView.refreshComplete(teacherList.size());
                        if (result.getSuccess()) {
                            List<StarTeacherBean> list = (List<StarTeacherBean>) result.getData();

                            // A page shorter than pageSize means the server has no more rows, e.g.
                            // 9 rows for a 16-row request, so the load-more footer switches to its
                            // end hint.
                            if (list != null && list.size() < pageSize) {
                                recyclerView.setNoMore(true);
                            }
                            // An empty or null page leaves teacherList unchanged. Clearing on
                            // refresh happens only when new rows arrived.
                            if (list != null && list.size() > 0) {
                                if (isRefreshing == true) {
                                    teacherList.clear();
                                }

                                teacherList.addAll(list);

                            }
                            refreshList();
                        } else {
                            bottomBar.setLeftText(getResources().getString(R.string.error_data));
                            showErrorView();
                        }
                    }
                });
            }

            // The bounds are written just before start, so each send carries the window set by the
            // listener that triggered it.
            requestModel.getRequest().addParam("endIndex", endIndex + "");
            requestModel.getRequest().addParam("startIndex", startIndex + "");
            requestModel.start();
        } else {
            bottomBar.setLeftText(getResources().getString(R.string.no_net));
            showErrorView();
        }

    }

    private void refreshList() {
        // On the first call the adapter is created, given the click handler and wrapped in
        // LRecyclerViewAdapter, which is what LRecyclerView takes. Later calls only re-bind the
        // list and notify.
        if (adapter == null) {
            adapter = new TeacherAdapter();

            adapter.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes teacherList, and null entries are ignored.
                    if (teacherList.size() > 0) {
                        if (teacherList.get(position) != null) {

                            String teacherMobileUrl = teacherList.get(position).getTeacherMobileUrl();
                            // A missing URL, including the literal text "null", shows a toast
                            // instead of opening a page.
                            if (teacherMobileUrl == null || "null".equals(teacherMobileUrl) || teacherMobileUrl.length() == 0) {
                                ToastUtil.showToast(StarTeacherActivity.this, "暂无老师信息", Toast.LENGTH_SHORT);
                            } else {
                                // Opens the teacher's mobile page in PubH5DetailAcitivty, titled
                                // with the teacher's name.
                                Intent intent = new Intent(StarTeacherActivity.this, PubH5DetailAcitivty.class);
                                intent.putExtra("url", teacherMobileUrl);
                                intent.putExtra("title", teacherList.get(position).getTeacherName());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
            adapter.setTeachers(teacherList);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);

            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.setTeachers(teacherList);
            adapter.notifyDataSetChanged();
        }
    }
}
