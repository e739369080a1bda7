/*
 * Shows one page of combined search results for the keyword passed in its arguments. onInitView
 * reads the arguments, sets the layout, prepares the list and calls loadData. loadData checks
 * connectivity, shows loading and sends a GET_SEARCHINFO request. The callback takes the first
 * returned bean, sorts its type list by type in place and builds a fresh adapter around it. Any
 * failure or empty reply ends in the same error message through showMessage.
 */
package com.obdera.accmobile.search.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.search.adapter.SearchTypeAdapter2;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.entity.SearchTypeBean;
import com.obdera.accmobile.search.holder.SearchDetailHolderFactory;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchAllFragment extends ViewFactoryFragment {
    private LRecyclerView resultList;
    private SearchTypeAdapter2 resultAdapter;
    private HotWordRequest searchRequest;
    private int type;
    private String keyWord;
    /**
     * Sent unchanged as the "module" parameter of the request.
     */
    private String module = "1,2,3,4,5,6,7,8,9";

    /**
     * The bundle keys "type" and "keyWord" must match the ones onInitView reads back.
     */
    public static SearchAllFragment newInstance(int type, String keyWord) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keyWord", keyWord);
        SearchAllFragment allSearchFragment = new SearchAllFragment();
        allSearchFragment.setArguments(args);
        return allSearchFragment;
    }

    /**
     * Shared by the offline and no-data cases: it shows the base error view with the message and
     * disables its right button.
     */
    private void showMessage(String msg) {
        showErrorView();
        bottomBar.setLeftText(msg);
        bottomBar.setRightEnabled(false);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    /**
     * Each call builds a new factory and adapter and replaces the list's adapter instead of
     * updating an old one. The factory gets the whole bean along with the sorted type list.
     */
    public void showResult(SearchInfoBean bean, List<SearchTypeBean> dates) {
        SearchDetailHolderFactory factory = new SearchDetailHolderFactory(bean);
        resultAdapter = new SearchTypeAdapter2(dates, factory);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(resultAdapter);
        resultList.setAdapter(lRecyclerViewAdapter);

    }

    /**
     * Sorts in place in ascending order of getType, e.g. types 3, 1, 2 become 1, 2, 3.
     * Collections.sort is stable, so equal types keep the server's order.
     */
    public void sortTypes(List<SearchTypeBean> typeList) {
        // 排序
        Collections.sort(typeList, new Comparator<SearchTypeBean>() {
            @Override
            public int compare(SearchTypeBean o1, SearchTypeBean o2) {
                if (o1.getType() > o2.getType()) {
                    return 1;
                } else if (o1.getType() == o2.getType()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The arguments must be read before loadData, because the request sends keyWord.
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        setContentLayout(R.layout.search_detail_all_fragment);
        // initList must run before loadData, because showResult sets the adapter on resultList.
        initList();
        loadData();
    }


    public void initList() {
        resultList = (LRecyclerView) findView(R.id.search_details_lr);
        resultList.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        resultList.setPullRefreshEnabled(false);
    }

    /**
     * 加载网络数据
     */
    public void loadData() {
        // Offline, the message is shown and no spinner or request is started.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showMessage(getAppContext().getResources().getString(R.string.search_no_net));
            return;
        }
        showLoading();
        requestSearchInfo();

    }


    public void requestSearchInfo() {
        searchRequest = new HotWordRequest(SearchRequestType.GET_SEARCHINFO, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // hideLoading runs first, so the spinner is cleared on every outcome.
                hideLoading();
                if (!result.getSuccess()) {
                    showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    return;
                }
                List<SearchInfoBean> serchs = result.getData();
                // Null data, an empty list, a null first bean and a null type list all fall to the
                // same no-data message.
                if (serchs != null && serchs.size() > 0 && serchs.get(0) != null && serchs.get(0).getTypeList() != null) {
                    SearchInfoBean bean = serchs.get(0);
                    List<SearchTypeBean> typeList = bean.getTypeList();
                    sortTypes(typeList);
                    showResult(bean, typeList);
                } else {
                    showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                }
            }

        });
        searchRequest.getRequest().addParam("module", module);
        searchRequest.getRequest().addParam("keyWord", keyWord);
        // Only page 1 is ever requested; this screen has no load-more.
        searchRequest.getRequest().addParam("page", "1");
        searchRequest.getRequest().addParam("range", "");
        searchRequest.getRequest().addParam("sort", "2");
        searchRequest.start();
    }


}
