/*
 * Shows one tab of search results for a keyword and pages through them with an LRecyclerView.
 * onInitView reads the keyword from the arguments, builds the list in initViews, then initData
 * loads page 1. Each load-more raises pageIndex and calls loadPage. The callback of loadPage adds
 * the first result bean's list of items to faguiList. It steps pageIndex back on failure and shows
 * a tip in the bottom bar when nothing has loaded.
 */
package com.obdera.accmobile.search.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.search.adapter.SearchLawsAdapter;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.entity.FaguiListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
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

public class FaguiSearchFragment extends ViewFactoryFragment
{
    private LRecyclerView recyclerView;
    private HotWordRequest searchRequest;
    SearchLawsAdapter adapter;
    private String keyWord;
    private int searchType;
    /**
     * 1-based number of the page last asked for. It starts at 1 for the first load, rises in
     * onLoadMore, and the failure branch of the callback moves it back.
     */
    int pageIndex = 1;
    /**
     * Sent as the module parameter of every request from this fragment; the value is fixed here.
     */
    private String module="5";

    /**
     * Holds the items of all loaded pages in order. While it is empty, the callback falls back to
     * the no-data tip.
     */
    private List<FaguiListBean> faguiList = new ArrayList<>();

    /**
     * Puts the type and keyword into the arguments that onInitView reads back. A fragment built
     * without this factory has no arguments there.
     */
    public static FaguiSearchFragment newInstance(int type, String keyWord)
    {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keyWord", keyWord);
        FaguiSearchFragment fragment = new FaguiSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Stops the loading spinner, puts the tip on the left of the bottom bar and turns off its
     * right control.
     */
    private void showTip(String tip) {
        hideLoading();
        bottomBar.setLeftText(tip);
        bottomBar.setRightEnabled(false);
    }
    /**
     * Builds a new request for the given page and starts it; the results arrive in the callback.
     * The callback reads the pageIndex parameter, not the field, so a failure rolls back relative
     * to the page that was actually asked for.
     */
    public void loadPage(final int pageIndex)
    {
        searchRequest = new HotWordRequest<>(SearchRequestType.GET_SEARCHINFO, new BuildCallback()
        {
            @Override
            public void buildDataCallBack(BuildResult result)
            {
                hideLoading();
                // Ends the footer's loading state before any branch, so the footer clears on
                // success, on failure and on an empty page alike.
                recyclerView.refreshComplete(0);
                if (!result.getSuccess())
                {
                    // A failed later page is requested again on the next load-more.
                    if (pageIndex > 1) {
                        // Example: page 3 fails, so the field becomes 2, and the next onLoadMore
                        // raises it back to 3. A failed page 1 leaves the field at 1.
                        FaguiSearchFragment.this.pageIndex = pageIndex - 1;
                    }
                    // Earlier pages stay on screen after a failure; the tip appears only when
                    // nothing has loaded.
                    if (faguiList.size() == 0) {
                        showTip(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                    return;
                }
                List<SearchInfoBean> example = result.getData();
                if (example != null && example.size() > 0)
                {
                    // Only the first SearchInfoBean is read; any later ones are ignored.
                    SearchInfoBean bean= example.get(0);
                    if (bean != null&& bean.getFaguiList()!=null && bean.getFaguiList().size()>0)
                    {
                        faguiList.addAll(bean.getFaguiList());
                        // The adapter is created on the first page that has items. It is wrapped
                        // in an LRecyclerViewAdapter, which adds the load-more footer. Later pages
                        // only ask the adapter to redraw.
                        if (adapter == null) {
                            adapter = new SearchLawsAdapter(faguiList);
                            adapter.setCardName("法规");
                            LRecyclerViewAdapter adp = new LRecyclerViewAdapter(adapter);
                            recyclerView.setAdapter(adp);
                        }
                        else {
                            adapter.notifyDataSetChanged();
                        }
                        // Turned back on after each page that has items, so paging continues until
                        // a short page arrives.
                        recyclerView.setLoadMoreEnabled(true);
                        // fewer than 10 results means this was the last page
                        if (bean != null && bean.getFaguiList().size()<10)
                        {
                            // Example: a page of 7 items shows the footer's no-more text and stops
                            // load-more. A page of exactly 10 keeps it on, so one more request is
                            // made, and an empty reply to it goes to the else branch.
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadMoreEnabled(false);
                        }
                        if (faguiList.size() == 0) {
                            showTip(getAppContext().getResources().getString(R.string.search_no_data_hot));
                        }
                    }
                    else
                    {
                        // A reply with a null or empty list leaves the load-more settings as they
                        // were and shows the tip only if nothing has loaded.
                        if (faguiList.size() == 0) {
                            showTip(getAppContext().getResources().getString(R.string.search_no_data_hot));
                        }
                    }




                }
            }
        });
        // The parameters must be added before start(). The page number is sent as the decimal
        // string of the argument, range is sent empty and sort is fixed.
        searchRequest.getRequest().addParam("module", module);
        searchRequest.getRequest().addParam("keyWord", keyWord);
        searchRequest.getRequest().addParam("page", String.valueOf(pageIndex));
        searchRequest.getRequest().addParam("range", "");
        searchRequest.getRequest().addParam("sort", "2");
        searchRequest.start();


    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        searchType = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        // The layout must be set before initViews looks up the list, and initViews must run before
        // initData, because the callback uses recyclerView.
        setContentLayout(R.layout.search_detail_fragment);
        initViews();
        initData();
    }

    public void initViews()
    {
        recyclerView = (LRecyclerView) findView(R.id.search_details_lr);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        // Pull-to-refresh is off; the list only grows through load-more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // The three footer texts are shown while loading, when no pages remain, and after a
        // network error.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // When offline, shows a toast and ends the footer's loading state. It returns
                // before pageIndex changes, so the next attempt asks for the same page.
                if (!NetworkUtil.isConnected(getActivity())) {
                    ToastUtil.showCentered(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                    return;
                }
                pageIndex++;
                loadPage(pageIndex);

            }
        });
    }

    public void initData()
    {
        // The first load shows the full loading view and asks for page 1. When offline, only the
        // no-network tip is shown and no request is made.
        if (NetworkUtil.isConnected(getActivity())) {
            showLoading();
            loadPage(pageIndex);
        }
        else
        {
            showTip(getAppContext().getResources().getString(R.string.search_no_net));
        }
    }


}
