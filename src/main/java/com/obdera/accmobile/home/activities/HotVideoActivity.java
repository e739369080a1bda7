/*
 * Shows a two-column, pull-to-refresh grid of video items for the column passed in the launch
 * intent. Items are fetched page by page from the server. loadData, the refresh listener, the
 * load-more listener and the error bar's retry all go through fetchData, which posts the page
 * bounds and the column's disID. One reused callback merges each page into the shared infors list,
 * using isRefresh to choose between replacing and appending, and refreshAdapter pushes that list
 * to the grid. Tapping an item opens the free player with that item's fields.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.HotVideoAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.newplayer.video.free.FreePlayerActivity;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotVideoActivity extends BaseModelActivity {


    private LRecyclerView recyclerView;

    private HotVideoAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * pageStart and pageEnd are the item range sent as pageNumStart and pageNumEnd. Both move
     * together by pageSize, e.g. 1–10, then 11–20 after one load-more.
     */
    private int pageStart = 1;
    private int pageEnd = 10;
    /**
     * A response with fewer than pageSize items marks the list as having no more data.
     */
    private int pageSize = 10;

    /**
     * Accumulated items shown by the grid. The adapter is given this list, and click positions
     * index into it.
     */
    private List<InforBean> infors = new ArrayList<>();
    private ColunmBean column;
    /**
     * The refresh listener sets this to true and the load-more listener sets it to false before
     * each fetch. The callback reads it to decide whether to clear infors. It starts false, so the
     * first load appends to the empty list.
     */
    private boolean isRefresh;


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_hp_hotvideo);
    }

    @Override
    protected void findViews() {
        recyclerView = findViewById(R.id.list);

        // 布局管理器
        DLGridLayoutManager layoutManager = new DLGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        //设置刷新样式
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        recyclerView.setLoadingMoreProgressStyle(22);

        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_black3_color,R.color.text_black3_color,R.color.text_line_color);
    }

    @Override
    protected void initData() {
        // fetchData reads this column's disID for every request.
        column = (ColunmBean) getIntent().getSerializableExtra("columnBean");

        if (column != null) {
            titleBar.getTitle_text().setText(column.getDisItemName());
        }

    }

    @Override
    protected void loadData() {
        showLoading();

        fetchData();

    }


    //数据请求方式
    private CourseTabFactory dataRequest;

    //数据加载
    private void fetchData() {
        HomeUrlType urlType = HomeUrlType.GET_SPEC_MESSAGE;

        if (NetworkUtil.isNetworkConnected(this)) {

            // The request and its callback are built once and reused. Later calls only re-add the
            // page parameters before start, so the callback sees isRefresh as it is when the
            // response arrives.
            if (dataRequest == null) {
                dataRequest = new CourseTabFactory<>(urlType, new BuildCallback<InforBean>() {
                    @Override
                    public void buildDataCallBack(BuildResult<InforBean> result) {

                        hideLoading();

                        // Stops the refresh or load-more indicator, passing the item count from
                        // before this page is merged.
                        recyclerView.refreshComplete(infors.size());

                        if (result.getSuccess() && result.getData() != null) {
                            List<InforBean> datas = result.getData();

                            // E.g. with pageSize 10, a page of 7 items means no further load-more
                            // is offered.
                            if (datas != null && datas.size() < pageSize) {
                                recyclerView.setNoMore(true);
                            }

                            if (datas != null && datas.size() > 0) {
                                // A refresh that returns an empty page keeps the old items,
                                // because clearing happens only when new items arrive.
                                if (isRefresh)
                                    infors.clear();

                                infors.addAll(datas);
                            }

                            refreshAdapter();
                        } else {
                            // On failure the page bounds step back, so the next load-more asks for
                            // the same range again. The error view replaces the screen only when
                            // nothing has been loaded yet.
                            revertLoadMorePage();
                            if (infors == null || infors.size() == 0) {
                                bottomBar.setLeftText(getResources().getString(R.string.error_data));
                                showErrorView();

                            }
                        }
                    }
                });
            }
            // Each start sends the current bounds, e.g. pageNumStart 11 and pageNumEnd 20 for the
            // second page.
            dataRequest.getRequest().addParam("pageNumEnd", "" + pageEnd);
            dataRequest.getRequest().addParam("pageNumStart", "" + pageStart);
            dataRequest.getRequest().addParam("disID", column.getDisID());
            dataRequest.start();

        } else {
            // Without network, the indicator is stopped and the load-more step is undone. The
            // no-network error view is shown only when the list is empty.
            recyclerView.refreshComplete(infors.size());
            revertLoadMorePage();
            if (infors.size() == 0) {
                bottomBar.setLeftText(getResources().getString(R.string.no_net));
                showErrorView();
            }

        }
    }

    /**
     * Undoes the step taken by the load-more listener so that a retry re-requests the same page.
     * It applies only to load-more and only above the first page: 11–20 goes back to 1–10, while
     * 1–10 stays as is.
     */
    private void revertLoadMorePage() {
        if (!isRefresh && pageStart > pageSize) {
            pageStart -= pageSize;
            pageEnd -= pageSize;
        }
    }




    /**
     * On the first data, builds the adapter and wraps it in an LRecyclerViewAdapter for the list.
     * After that it only re-sets the items and notifies the adapter.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new HotVideoAdapter();
            adapter.setOnItemClickListener(new HotVideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes infors directly, which holds while the adapter shows this
                    // same list.
                    if (infors.size() > 0) {
                        InforBean inforBean = infors.get(position);

                        // The player receives the tapped item's media path, intro page, display ID
                        // and share fields.
                        Intent intent = new Intent(HotVideoActivity.this, FreePlayerActivity.class);

                        intent.putExtra("title", inforBean.getNewsTitle());
                        intent.putExtra("url", inforBean.getNewsFilepath());
                        intent.putExtra("webUrl", inforBean.getIntroUrl());
                        intent.putExtra("from", FreePlayerActivity.sDefaultMode);
                        intent.putExtra("disID", inforBean.getDisplayID());
                        intent.putExtra("shareID", inforBean.getNewsID());
                        intent.putExtra("sharePic", inforBean.getImgUrl());

                        startActivity(intent);
                    }
                }
            });

            adapter.setItems(infors);

            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);


        } else {
            adapter.setItems(infors);
            adapter.notifyDataSetChanged();


        }

    }


    @Override
    protected void setListeners() {
        // Pull-to-refresh restarts at the first range, e.g. 1–10, and marks the fetch as a refresh
        // so the callback replaces the list.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                pageStart = 1;
                pageEnd = pageSize;
                fetchData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances both bounds by pageSize, e.g. from 1–10 to 11–20.
                isRefresh = false;
                pageStart += pageSize;
                pageEnd+=pageSize;
                fetchData();
            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });

        // Retry from the error bar reruns fetchData with the current page bounds and isRefresh
        // value.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                fetchData();
            }
        });
    }




}
