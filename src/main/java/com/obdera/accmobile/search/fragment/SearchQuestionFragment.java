/*
 * Pages through search results for one module, appending each page's questions and teachers to two
 * lists kept for the fragment's lifetime. loadData checks connectivity and requests page 1. After
 * that, the list's load-more callback increments pageNum and calls loadPage. Adapters are built on
 * the first non-empty reply and refreshed with the accumulated lists after later ones. The error
 * message appears only while both lists are still empty. The lists are never cleared, so rows from
 * every successful page stay on screen.
 */
package com.obdera.accmobile.search.fragment;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.search.adapter.SearchTypeAdapter;
import com.obdera.accmobile.search.entity.QaquestionListBean;
import com.obdera.accmobile.search.entity.QateacherListBean;
import com.obdera.accmobile.search.entity.SearchInfoBean;
import com.obdera.accmobile.search.holder.AnswerSectionAdapter;
import com.obdera.accmobile.search.api.SearchRequestType;
import com.obdera.accmobile.search.request.HotWordRequest;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchQuestionFragment extends ViewFactoryFragment {
    private LRecyclerView resultList;
    private SearchTypeAdapter resultAdapter;
    private HotWordRequest searchRequest;
    private int type;
    private String keyWord;
    /**
     * Sent unchanged as the "module" parameter of each page request.
     */
    private String module = "7";
    /**
     * Filled with "question" then "teacher" in onInitView and handed to SearchTypeAdapter.
     */
    private List<String> tabNames;
    private AnswerSectionAdapter resultData;
    /**
     * Last page requested; it starts at 1 and changes only in the load-more callback and the
     * failure branch.
     */
    private int pageNum = 1;
    /**
     * questions and teachers accumulate across pages, and updateData is passed these same list
     * objects each time.
     */
    private List<QaquestionListBean> questions = new ArrayList<>();
    private List<QateacherListBean> teachers = new ArrayList<>();


    public static SearchQuestionFragment newInstance(int type, String keyWord) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("keyWord", keyWord);
        SearchQuestionFragment discussionSearchFragment = new SearchQuestionFragment();
        discussionSearchFragment.setArguments(args);
        return discussionSearchFragment;
    }

    private void showMessage(String msg) {
        showErrorView();
        bottomBar.setLeftText(msg);
        bottomBar.setRightEnabled(false);
    }

    /**
     * pageNo is what gets sent, while the callback adjusts the pageNum field.
     */
    public void loadPage(int pageNo) {
        searchRequest = new HotWordRequest(SearchRequestType.GET_SEARCHINFO, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                // Ends the list's loading state before any branch returns.
                resultList.refreshComplete(0);
                if (!result.getSuccess()) {
                    // Step back so the next load-more asks for the page that failed.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // Rows already shown stay after a failure. For example, if page 3 fails,
                    // earlier rows remain and pageNum goes back to 2.
                    if (questions.size() + teachers.size() == 0) {
                        showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    }
                    return;
                }
                List<SearchInfoBean> serchs = result.getData();

                if (serchs == null || serchs.size() <= 0) {
                    // A success with no beans after earlier pages keeps the existing rows and
                    // shows nothing new.
                    if (questions.size() + teachers.size() != 0) {
                        return;
                    }
                    showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    return;
                }

                SearchInfoBean bean = serchs.get(0);

                //获取问题列表
                if (bean != null && bean.getQaquestionList() != null) {
                    // New items are appended as they come; duplicates across pages are not
                    // filtered.
                    questions.addAll(bean.getQaquestionList());
                }

                //获取老师列表
                if (bean != null && bean.getQateacherList() != null) {
                    teachers.addAll(bean.getQateacherList());
                }
                if (questions.size() + teachers.size() == 0) {
                    showMessage(getAppContext().getResources().getString(R.string.search_no_data_hot));
                    return;
                }

                // The first non-empty reply creates both adapters; later replies push the
                // accumulated lists through updateData and notify.
                if (resultAdapter == null) {
                    resultData = new AnswerSectionAdapter(questions, teachers);
                    resultAdapter = new SearchTypeAdapter(getActivity(), tabNames, resultData);
                    LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(resultAdapter);
                    resultList.setAdapter(lRecyclerViewAdapter);
                } else {
                    resultData.updateData(questions, teachers);
                    resultAdapter.notifyDataSetChanged();
                }
                //是否还有更多数据
                if (bean != null && (bean.getQaquestionList() == null ? 0 : bean.getQaquestionList().size())
                        + (bean.getQateacherList() == null ? 0 : bean.getQateacherList().size()) < 10) {
                    // Only this page's items are counted. For example, 6 questions plus 4 teachers
                    // makes 10, a full page, while 3 plus 0 is under 10 and calls setNoMore(true).
                    resultList.setNoMore(true);
                    resultList.setLoadMoreEnabled(false);
                }
                resultList.setLoadMoreEnabled(true);
            }
        });
        searchRequest.getRequest().addParam("module", module);
        searchRequest.getRequest().addParam("keyWord", keyWord);
        searchRequest.getRequest().addParam("page", String.valueOf(pageNo));
        searchRequest.getRequest().addParam("range", "");
        searchRequest.getRequest().addParam("sort", "2");
        searchRequest.start();
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The arguments must be read before loadData, because the request sends keyWord.
        type = getArguments().getInt("type");
        keyWord = getArguments().getString("keyWord");
        tabNames = new ArrayList<>();
        tabNames.add("question");
        tabNames.add("teacher");
        setContentLayout(R.layout.search_detail_fragment);
        initList();
        loadData();
    }


    public void initList() {
        resultList = (LRecyclerView) findView(R.id.search_details_lr);
        resultList.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        resultList.setPullRefreshEnabled(false); //禁用下拉刷新功能
        resultList.setRefreshProgressStyle(23);
        resultList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        resultList.setLoadingMoreProgressStyle(22);
        resultList.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        // Footer texts for the loading, everything-loaded and network-error states.
        resultList.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        resultList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request, so loadPage's failure branch has to
                // step it back.
                pageNum++;
                loadPage(pageNum);
            }
        });
    }

    /**
     * 加载网络数据
     */
    public void loadData() {
        // Offline, the message is shown, no request is sent and pageNum stays at 1.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showMessage(getAppContext().getResources().getString(R.string.search_no_net));
            return;
        }
        showLoading();
        loadPage(pageNum);
    }

}
