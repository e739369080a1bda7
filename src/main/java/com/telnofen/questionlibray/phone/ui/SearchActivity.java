/*
 * Screen where typing a keyword runs a paged search and shows matching questions and experts in
 * one list. Text changes, pull-to-refresh, load-more, the error view's retry and an event-bus
 * refresh all call loadSearchResult. That method checks connectivity, sets the content and
 * startNum params and starts one reused PagedRequest. Its callback resets the loading state,
 * routes failed or empty responses to the status view, and otherwise appends the page to dataList,
 * which is shared with the adapter. Two more event-bus subscribers patch items in place: a
 * question's answer count, and the attention state of the expert last opened.
 */
package com.telnofen.questionlibray.phone.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.common.widget.ErrorView;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.adapter.SearchResultAdapter;
import com.telnofen.questionlibray.phone.e.request.PagedRequest;
import com.telnofen.questionlibray.phone.e.url.ApiRequestType;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.SearchBean;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 搜索
 */
public class SearchActivity extends BaseModelActivity implements View.OnClickListener {

    /**
     * Passed to PersonalActivity when an expert is opened; it is the same string as the subscriber
     * tag on refreshItem.
     */
    private final String tag = "TAG_REFRESH_EXPERT_LIST_ITEM";
    private TextView cancelView;
    /**
     * One overlay reused for the offline, request-failure, server-error and no-results states;
     * findViews adds its view into contentContainer.
     */
    private ErrorView statusLayout;
    private FrameLayout contentContainer;
    private EditText searchInput;
    private LRecyclerView listView;
    private SearchResultAdapter resultAdapter;
    private PagedRequest<SearchBean> searchRequest;
    /**
     * Offset sent as startNum; 0 means the first page, and it advances by 10 only after a page
     * returns at least 10 items.
     */
    private int pageStart = 0;
    private TextView emptyView;
    /**
     * Text handled by the last afterTextChanged; identical text delivered again returns early
     * instead of clearing and reloading.
     */
    private String lastKeyword;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * dataList index of the expert last opened, or -1 when none is pending; refreshItem uses it
     * and then resets it.
     */
    private int clickedPosition = -1;
    /**
     * Backing list handed to SearchResultAdapter; it holds QuestionListBean and ExpertListBean
     * items, and the click handler and event receivers index into it directly.
     */
    private List<Object> dataList = new ArrayList<>();

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.activity_search);
    }

    @Override
    protected void initParams() {
        // Creates resultAdapter and wrapperAdapter, which setListeners and the load paths use.
        initRecyclerView();
        // findViews adds this object's view to the container, so statusLayout must exist before
        // findViews runs.
        statusLayout = new ErrorView(this);
        // A clickable overlay consumes touches, so taps on it do not reach the list beneath.
        statusLayout.get_view().setClickable(true);
        // Needed for the three @Subscriber methods; paired with the unregister in release.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        contentContainer = (FrameLayout) findViewById(ResourceIds.Id.fl_search_content);
        searchInput = (EditText) findViewById(ResourceIds.Id.et_search_input);
        cancelView = (TextView) findViewById(ResourceIds.Id.tv_search_cancel);
        // Added once into the content frame and kept hidden until an error or empty state shows
        // it.
        contentContainer.addView(statusLayout.get_view());
        statusLayout.get_view().setVisibility(View.GONE);
        emptyView = (TextView) findViewById(ResourceIds.Id.tv_empty_lv);
    }

    @Override
    protected void setListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(lastKeyword)) {
                    return;
                }
                lastKeyword = s.toString();
                // Old results are dropped on every real text change, so results for a previous
                // keyword never mix with the new ones.
                dataList.clear();
                // 清空适配器数据
                resultAdapter.notifyDataSetChanged();
                // Non-empty text restarts from offset 0 and hides the empty hint. Empty text shows
                // the hint and sends no request.
                if (!TextUtils.isEmpty(s)) {
                    pageStart = 0;
                    loadSearchResult(s.toString());
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // RecyclerView的item点击事件
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Object obj = dataList.get(position);
                // Any item that is not a question is cast to ExpertListBean; showResults only ever
                // adds these two types.
                if (obj instanceof QuestionBean.QuestionListBean) {
                    QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) obj;
                    Intent intent = new Intent(SearchActivity.this, FaqDetailActivity.class);
                    intent.putExtra("questionId", String.valueOf(bean.getQuestionID()));
                    startActivity(intent);
                } else {
                    // Remembered so refreshItem can update this expert's attention state when the
                    // profile screen posts back under the tag.
                    clickedPosition = position;
                    SearchBean.ExpertListBean bean = (SearchBean.ExpertListBean) dataList.get(position);
                    PersonalActivity.goToMineActivityWithTag(SearchActivity.this, tag, 2, String.valueOf(bean.getUserID()));
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Id.tv_search_cancel) {
            onBackPressed();
        }
    }

    /**
     * 搜索结果列表
     */
    private void initRecyclerView() {
        resultAdapter = new SearchResultAdapter(dataList, new WeakReference<>(SearchActivity.this));
        wrapperAdapter = new LRecyclerViewAdapter(resultAdapter);
        listView = (LRecyclerView) findViewById(ResourceIds.Id.lv_search_content);
        listView.setAdapter(wrapperAdapter);
        // 设置RecyclerView的布局
        listView.setLayoutManager(new DLLinearLayoutManager(SearchActivity.this));
        // 设置头部加载的样式
        listView.setRefreshProgressStyle(2);
        // 设置底部加载的样式
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // 设置下拉刷新和底部上拉加载更多的箭头颜色
        listView.setFooterViewColor(ResourceIds.Color2.text_black5_color, ResourceIds.Color2.text_black5_color, ResourceIds.Color2.text_line_color);
        // 设置头部刷新监听器
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Trimmed, so whitespace-only input counts as empty and gets the prompt toast
                // instead of a request.
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageToast.showToast(getApplicationContext(), "请输入您要搜索的内容");
                    return;
                }
                // A refresh restarts at offset 0 and clears the list before requesting.
                pageStart = 0;
                dataList.clear();
                wrapperAdapter.notifyDataSetChanged();
                loadSearchResult(keyword);
            }
        });

        //设置底部加载更多数据的监听器
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageToast.showToast(getApplicationContext(), "请输入您要搜索的内容");
                    return;
                }
                // Load-more keeps the current pageStart, which showResults already advanced after
                // the previous full page.
                loadSearchResult(keyword);
            }
        });
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchResult(String keyword) {
        // When offline, it stops the refresh and load-more indicators and the loading dialog;
        // checkNetwork has already shown the error overlay.
        if (checkNetwork()) {
            listView.refreshComplete(10);
            dismissLoading();
            return;
        }
        // 加载搜索结果
        RequestParams params = ApiRequestType.GetSearchContent;
        // 封装请求参数
        params.addParam("content", keyword);
        // Example: after two full pages pageStart is 20, so startNum "20" is sent.
        params.addParam("startNum", String.valueOf(pageStart));
        if (checkNetwork()) return;
        // The request and callback are built on the first call only; later calls just start it
        // again.
        if (searchRequest == null) {
            searchRequest = new PagedRequest<>(params, new BuildCallback<SearchBean>() {
                @Override
                public void buildDataCallBack(BuildResult<SearchBean> result) {
                    // Runs first so the indicators stop whatever the outcome; the checks below
                    // then set the final no-more state.
                    resetLoadState();
                    // checkResponseEmpty shows the status overlay and returns true on failure or
                    // when there is no data, so handleSearchResponse never sees an empty list.
                    if (!checkResponseEmpty(result)) {
                        handleSearchResponse(result);
                    }
                }
            }, 0);
        }
        searchRequest.start();
    }

    /**
     * 处理搜索结果
     */
    private void handleSearchResponse(BuildResult result) {
        List<SearchBean> data = result.getData();
        // The payload is the first SearchBean; the check above guarantees the list has at least
        // one entry.
        SearchBean bean = data.get(0);
        // A code of 1 means success; any other code shows the server's message in the overlay with
        // the network-error style.
        if (bean != null && bean.getCode() == 1) {
            List<SearchBean.ExpertListBean> expertList = bean.getExpertList();
            List<QuestionBean.QuestionListBean> questionList = bean.getQuestionList();
            // 加载数据
            // 判断是否为空
            if (checkEmptyResults(expertList, questionList)) return;
            showResults(expertList, questionList);
        } else {
            statusLayout.setLeftText(bean.getMsg());
            statusLayout.get_view().setVisibility(View.VISIBLE);
            showErrorView(true);
        }
    }

    /**
     * 显示加载数据
     */
    private void showResults(List<SearchBean.ExpertListBean> expertList, List<QuestionBean.QuestionListBean> questionList) {
        // The combined size of both lists decides whether more pages may follow.
        int total = 0;
        if (expertList != null) {
            total = total + expertList.size();
        }
        if (questionList != null) {
            total = total + questionList.size();
        }
        // On the first page the new results replace the list; on later pages they are appended.
        if (pageStart == 0) {
            dataList.clear();
            wrapperAdapter.notifyDataSetChanged();
        }
        statusLayout.setRightEnabled(false);
        statusLayout.get_view().setVisibility(View.GONE);
        // Example: 6 questions plus 3 experts gives 9, which is under 10, so no-more is set and
        // pageStart stays. With 10 or more, pageStart grows by 10.
        if (total < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            pageStart += 10;
        }
        // Questions are added before experts, so each page lists its questions first.
        if (questionList != null) {
            // 问题列表
            resultAdapter.addItems(questionList);
        }
        if (expertList != null) {
            resultAdapter.addItems(expertList);
        }
        int resultNum = 0;
        // resultNum is the size of the whole accumulated list, not of this page, and it is sent as
        // the result count.
        if (resultAdapter.getItems() != null) {
            resultNum = resultAdapter.getItems().size();
        }
        if (searchInput != null) {
            // Analytics event with the trimmed keyword and the result count, sent for each page
            // shown.
            Map trackMap = ZhuGeTracker.buildPageTrackingMap("", "", "", "", "", "");
            trackMap.put("搜索关键词", searchInput.getText().toString().trim());
            trackMap.put("返回结果数", resultNum + "");
            ZhuGeTracker.trackEventWithCommonProps("APP-点击-搜索", trackMap);
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * 检查是否有结果
     */
    private boolean checkEmptyResults(List<SearchBean.ExpertListBean> expertList, List<QuestionBean.QuestionListBean> questionList) {
        int total = 0;
        if (expertList != null) {
            total = total + expertList.size();
        }
        if (questionList != null) {
            total = total + questionList.size();
        }
        // An empty later page, with items already listed, falls through to setNoMore(true) and
        // returns false, so the existing items stay.
        if (total == 0) {
            // 没有搜索结果
            if (dataList.size() == 0) {
                // 搜索结果为0
                statusLayout.setLeftText("暂无收搜内容");
                statusLayout.get_view().setVisibility(View.VISIBLE);
                showErrorView(false);
                return true;
            }
        }
        if (total < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
        }
        return false;
    }

    /**
     * 改变加载状态
     */
    private void resetLoadState() {
        // The no-more flag is reset here and set again by checkEmptyResults or showResults once
        // the response is inspected.
        listView.refreshComplete(10);
        listView.setNoMore(false);
        statusLayout.hideView();
        dismissLoading();
    }

    /**
     * 检查返回的结果是否为空
     */
    private boolean checkResponseEmpty(BuildResult result) {
        // A failed request uses the network-error look with the no_internet text on the right.
        if (!result.getSuccess()) {
            showErrorView(true);
            statusLayout.setRightTextRes(ResourceIds.StringRes.no_internet);
            statusLayout.get_view().setVisibility(View.VISIBLE);
            return true;
        }
        // 判断数据是否为空
        if (result.getData() == null || result.getData().size() == 0) {
            showErrorView(false);
            statusLayout.setLeftText("暂无收搜内容");
            statusLayout.get_view().setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String obj) {
        // The reload is triggered by an event-bus post under this tag. It restarts from the first
        // page and shows the loading dialog.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            MessageToast.showToast(getApplicationContext(), "请输入您要搜索的内容");
            return;
        }
        showLoading();
        pageStart = 0;
        loadSearchResult(keyword);
    }

    /**
     * 检查网络
     */
    private boolean checkNetwork() {
        // Returns true when offline; every caller treats true as "stop and do not request".
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            statusLayout.setLeftText("网络异常");
            statusLayout.get_view().setVisibility(View.VISIBLE);
            showErrorView(true);
            return true;
        }
        return false;
    }

    /**
     * 错误页面显示
     */
    private void showErrorView(boolean flag) {
        // Each call enables the right action and sets a new retry listener. A true flag selects
        // the network-error look and false the empty look.
        statusLayout.setRightEnabled(true);
        statusLayout.get_view().setVisibility(View.VISIBLE);
        statusLayout.setNetError(flag);
        statusLayout.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    MessageToast.showToast(getApplicationContext(), "请输入您要搜索的内容");
                    return;
                }
                showLoading();
                // The retry keeps the current pageStart, so it repeats the page that was last
                // requested.
                loadSearchResult(keyword);
            }
        });
    }

    @Override
    public TitleBarView createTitleBar() {
        // Returns no title bar; the layout's cancel view handles going back.
        return null;
    }

    /***
     * 广播形式刷新列表值
     * **/
    @Subscriber(tag = "refresh_list_view")
    public void receverMessage(RefreshEvent event) {
        if (dataList == null || event == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            Object obj = dataList.get(i);
            if (obj instanceof QuestionBean.QuestionListBean) {
                QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) obj;
                // The question must match by ID and the event must carry refresh tag 3. The first
                // match gets one more answer and the current user as answerer, then the loop
                // stops.
                if (String.valueOf(bean.getQuestionID()).equals(event.getQuetionID()) && 3 == event.getRefreshTag()) {
                    bean.setAnswerCount(bean.getAnswerCount() + 1); //回答次数++
                    bean.setAnswerUserId(UserSession.userId);
                    resultAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 更新专家item
     */
    @Subscriber(tag = "TAG_REFRESH_EXPERT_LIST_ITEM")
    private void refreshItem(int isAttention) {
        // Skips the update when no expert click is pending or the list has shrunk below the
        // remembered index since the click.
        if (dataList == null || clickedPosition == -1 || dataList.size() <= clickedPosition) {
            return;
        }
        Object obj = dataList.get(clickedPosition);
        // Only an expert item gets the new attention value, but the list is redrawn and the
        // pending index cleared in every case that gets past the guard.
        if (obj instanceof SearchBean.ExpertListBean) {
            ((SearchBean.ExpertListBean) obj).setIsAttention(isAttention);
        }
        resultAdapter.notifyDataSetChanged();
        clickedPosition = -1;
    }
}
