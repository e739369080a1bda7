/*
 * Looks up a keyword in one server module and shows the hits as a list that extends itself page by
 * page. newInstance stores the type and keyword as arguments. onInitView reads them, configures
 * the list and calls requestFirstPage, which loads page 1, and each scroll to the end then
 * triggers loadPage for the next page. A single callback handles every response: it appends items
 * to news, creates the adapter once, disables load-more after a page of fewer than ten items, and
 * moves page back by one after a failed load-more.
 */
package com.obdera.accmobile.search.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.search.adapter.SearchNewsAdapter;
import com.obdera.accmobile.search.entity.NewsListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchFragment extends ViewFactoryFragment {
    private LRecyclerView listView;
    private int searchType;
    /**
     * Next page number to request. It starts at 1 and grows with each load-more, stepping back one
     * when that request does not succeed, because results are only ever appended.
     */
    int page = 1;
    private HotWordRequest request;
    private String keyWord;
    /**
     * The growing list of every item loaded. Pages are only appended to it, and its size decides
     * whether the empty tip appears.
     */
    List<NewsListBean> news = new ArrayList<>();
    SearchNewsAdapter adapter;
    /**
     * Passed as the module parameter in every request.
     */
    private String module = "4";

    /**
     * Puts type and keyWord into the arguments under the keys onInitView reads, so both survive
     * the fragment being rebuilt.
     */
    public static NewsSearchFragment newInstance(int type, String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("keyWord", keyWord);
        NewsSearchFragment fragment = new NewsSearchFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Shows the error view, puts msg on the left of the bottom bar, and disables the bar's right
     * control. It is used for no network and for no results.
     */
    private void showEmptyTip(String msg) {
        showErrorView();
        bottomBar.setLeftText(msg);
        bottomBar.setRightEnabled(false);
    }

    @Override
    protected void onInitView(Bundle persistentState) {
        searchType = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        setContentLayout(R.layout.search_detail_fragment);
        initRecyclerView();
        // listView must be set up before the first request, because the callback calls
        // refreshComplete and setAdapter on it.
        requestFirstPage();
    }

    public void initRecyclerView() {
        listView = (LRecyclerView) findView(R.id.search_details_lr);
        listView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        listView.setPullRefreshEnabled(false);//是否开启下拉刷新功能
        listView.setRefreshProgressStyle(23);//设置下拉刷新Progress的样式
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        listView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {//加载更多接口
                // With no network, it shows a toast, ends the footer's loading state and sends
                // nothing. page is not moved, so the next scroll retries the same page.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showShort(getActivity(), "请连接网络");
                    listView.refreshComplete(0);
                } else {
                    // Raised before the request. For example, with page at 5, page 6 is requested;
                    // if that fails, the callback sets page back to 5.
                    page++;
                    loadPage(page);
                }

            }
        });
    }

    public void requestFirstPage() {
        // Offline, it shows the no-network tip and returns, so nothing loads and page stays 1.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showEmptyTip(getAppContext().getResources().getString(R.string.search_no_net));
            return;
        }
        showLoading();
        // 进行页面数据请求
        loadPage(page);
    }

    /**
     * Starts a new request for the given page and stores it in request. The parameter is never
     * reassigned, so the callback can read it and roll back relative to the page that was actually
     * requested.
     */
    public void loadPage(int page) {
        request = new HotWordRequest<>(
                SearchRequestType.GET_SEARCHINFO,
                new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        // These run on success and on failure, so neither the loading view nor the
                        // footer is left showing.
                        hideLoading();
                        listView.refreshComplete(0);
                        if (result.getSuccess()) {
                            List<SearchInfoBean> list = result.getData();
                            if (list != null && list.size() > 0) {
                                // Only the first SearchInfoBean in the data is used.
                                SearchInfoBean bean = list.get(0);
                                if (bean != null && bean.getNewsList() != null && bean.getNewsList().size() > 0) {
                                    news.addAll(bean.getNewsList());
                                    // The adapter is created and wrapped in LRecyclerViewAdapter
                                    // only once. Further pages append to news and call
                                    // notifyDataSetChanged.
                                    if (adapter == null) {
                                        adapter = new SearchNewsAdapter(news);
                                        adapter.setCardName("资讯");
                                        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                                        listView.setAdapter(lRecyclerViewAdapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    listView.setLoadMoreEnabled(true);
                                }
                                // A page of under ten items is treated as the last one. With 3
                                // items, they are appended and load-more is turned off. With
                                // exactly 10, load-more stays on until a later page is short,
                                // empty or missing.
                                if (bean != null && (bean.getNewsList() == null || bean.getNewsList().size() < 10)) {
                                    listView.setNoMore(true);
                                    listView.setLoadMoreEnabled(false);

                                }
                                // The tip is shown only if news is still empty, so an empty later
                                // page keeps the existing rows.
                                if (news.size() == 0) {
                                    showEmptyTip(getAppContext().getResources().getString(R.string.search_no_data_hot));
                                }
                            } else {
                                if (news.size() == 0) {
                                    showEmptyTip(getAppContext().getResources().getString(R.string.search_no_data_hot));
                                }

                            }

                        } else {
                            // The first page is never rolled back, so page cannot go below 1.
                            if (page > 1) {
                                NewsSearchFragment.this.page = page - 1;
                            }
                            if (news.size() == 0) {
                                showEmptyTip(getAppContext().getResources().getString(R.string.search_no_data_hot));
                            }
                        }
                    }

                });

        // The parameters are added to the request before start() sends it. range is sent empty and
        // sort is fixed at "2".
        request.getRequest().addParam("module", module);
        request.getRequest().addParam("keyWord", keyWord);
        request.getRequest().addParam("page", String.valueOf(page));
        request.getRequest().addParam("range", "");
        request.getRequest().addParam("sort", "2");
        request.start();
    }
}
