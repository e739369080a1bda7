/*
 * Builds the recommend tab of the question library: a pull-to-refresh list whose header holds an
 * image banner, navigation shortcuts and a follow prompt, followed by hot questions, an expert
 * entry and a paged question list. onInitView wires the list first, then the header, then calls
 * refreshData and loadBanner. refreshData asks for the header data, and that callback starts
 * loadMoreQuestions for the first page, whose own callback appends questions and advances
 * pageStart. The three request objects are created on first use and restarted afterwards, while
 * items, pictures and pageStart are shared between the callbacks. An EventBus subscription lets
 * another screen force a full reload, and it is released in onDestroy.
 */
package com.telnofen.questionlibray.phone.expertui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.BaseModelFragment;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.common.widget.ErrorView;
import com.telnofen.questionlibray.common.widget.LoadingView2;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.mine.ui.PersonalActivity;
import com.telnofen.questionlibray.phone.adapter.QuestionListAdapter;
import com.telnofen.questionlibray.phone.e.request.PagedRequest;
import com.telnofen.questionlibray.phone.e.url.ApiRequestType;
import com.telnofen.questionlibray.phone.util.BannerImageLoader;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.telnofen.questionlibray.phone.entity.QuestionBean;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.ui.QuestionMainActivity;
import com.telnofen.questionlibray.phone.ui.WaitAnswerActivity;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for the four header shortcuts registered in setHeaderClickListeners;
 * onClick routes them by view id.
 */
public class RecommendFragment extends BaseModelFragment implements View.OnClickListener {

    private LRecyclerView recyclerView;
    private QuestionListAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    /**
     * Each of the three requests is built on its first use and only restarted on later loads, so
     * its callback is created once.
     */
    private PagedRequest<BannerBean> bannerRequest;
    private PagedRequest<QuestionHeaderBean> headerRequest;
    private PagedRequest<QuestionBean.QuestionListBean> listRequest;
    private LoadingView2 networkView;
    private ErrorView errorView;

    /**
     * Inflated without a parent and then added to lRecyclerAdapter as a header view, so the banner
     * and shortcuts sit above the list rows.
     */
    private FrameLayout headerView;
    private Banner headerBanner;
    private LinearLayout focusLayout;
    /**
     * Banner entries from the last banner response; null until loadBanner first runs, and
     * refreshData calls loadBanner again whenever this is null or empty.
     */
    private List<BannerBean.PictureListBean> pictures;
    private int pageStart = 0;// 保存起始请求基数
    /**
     * Mixed list read by the item click handler: hot question beans and the expert list object
     * from the header response are added here, and only QuestionListBean entries open a detail
     * page.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(ResourceIds.Layout2.fragment_recommend);
        // initRecyclerView must run before initHeader, because initHeader adds the header to
        // lRecyclerAdapter and sets its item listener; initHeader in turn creates networkView and
        // errorView, which loadBanner uses.
        initRecyclerView();
        showLoading();
        initHeader();
        // pictures is still null at this point, so when the network is up refreshData already
        // calls loadBanner itself before the explicit call below.
        refreshData();
        loadBanner();
    }

    /**
     * 1.初始化LRecyclerViewAdapter 2.初始化头部的统一配置
     */
    private void initHeader() {
        // Subscribes onReciverRefresh to the refresh tag; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        errorView = new ErrorView(getContext());
        networkView = new LoadingView2(getContext());
        //添加头部
        headerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout2.recommend_header, null, false);
        headerBanner = (Banner) headerView.findViewById(ResourceIds.Id.header_banner);
        // 指示器位置
        headerBanner.setIndicatorGravity(7);
        focusLayout = (LinearLayout) headerView.findViewById(ResourceIds.Id.ll_header_focus);
        lRecyclerAdapter.addHeaderView(headerView);

        errorView.hideView();
        // isNetworkUnavailable also hides loadingView and shows a toast, so when offline at start
        // the user gets a message along with the network view.
        if (isNetworkUnavailable()) {
            networkView.showView();
        } else {
            networkView.hideView();
        }
        setHeaderClickListeners(headerView);

        //错误页面的处理
        errorView.setRightTextRes(ResourceIds.StringRes.no_internet);
        // Retry on the error view reloads only the banner, not the question list.
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanner();
            }
        });
        //条目的点击事件
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), FaqDetailActivity.class);
                // position indexes items directly; null entries and anything that is not a
                // QuestionListBean, such as the expert list object, are ignored, so only plain
                // questions open FaqDetailActivity with their id passed as a string extra.
                Object object = items.get(position);
                if (object == null) {
                    return;
                }
                if (object instanceof QuestionBean.QuestionListBean) {
                    QuestionBean.QuestionListBean bean = (QuestionBean.QuestionListBean) object;
                    trackQuestionClick(bean.getQuestionContent(), bean.getQuestionType(), bean.getAnswerCount(), bean.getUserID(), bean.getAnsAcceptTime());
                    intent.putExtra("questionId", String.valueOf(bean.getQuestionID()));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 头部轮播图
     */
    private void loadBanner() {
        // 如果网络无法访问,则隐藏头部,并显示错误
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            networkView.hideView();
            // Ends any running pull-to-refresh so the list does not stay in the refreshing state
            // when the banner cannot be loaded.
            recyclerView.refreshComplete(10);
            errorView.setLeftText("网络异常");
            return;
        }
        // pictures is emptied before the request, so if this request fails refreshData still sees
        // it as empty and asks for the banner again.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictures.clear();

        networkView.showView();
        errorView.hideView();

        // 获取appKey
        String appKey = PhoneUtil.getAppKey(getAppContext());

        // 请求头部数据
        if (bannerRequest == null) {
            // params is the ApiRequestType.GetMainBanner object itself, so the appkey is added to
            // that shared instance.
            RequestParams params = ApiRequestType.GetMainBanner;
            params.addParam("appkey", appKey);

            bannerRequest = new PagedRequest<BannerBean>(params, new BuildCallback<BannerBean>() {
                @Override
                public void buildDataCallBack(BuildResult<BannerBean> result) {
                    networkView.hideView();
                    errorView.hideView();
                    // A response counts as failed when it has no element or its first element's
                    // code is not 1; the error view's buttons are enabled and the banner keeps its
                    // previous images.
                    if (result.getData() == null || result.getData().size() <= 0 || result.getData().get(0).getCode() != 1) {
                        errorView.setLeftEnabled(true);
                        errorView.setRightEnabled(true);
                        return;
                    }
                    pictures = result.getData().get(0).getPictureList();
                    // An empty picture list hides the banner but still falls through, so the
                    // banner is started with an empty image list.
                    if (pictures == null || pictures.size() == 0) {
                        headerBanner.setVisibility(View.GONE);
                    } else {
                        headerBanner.setVisibility(View.VISIBLE);
                    }

                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < pictures.size(); i++) {
                        list.add(pictures.get(i).getImgurl());
                    }
                    headerBanner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click position is treated as one-based: position 1 reads
                            // pictures.get(0).
                            final BannerBean.PictureListBean bean = pictures.get(position - 1);
                            // A null entry skips only the tracking; the entry is still posted on
                            // EventBus under the banner tag.
                            if (bean != null) {
                                Map<String, String> map = ZhuGeTracker.buildPageTrackingMap("", "推荐", "", "", "", "");
                                map.put("轮换图位置", position + "");
                                map.put("轮换图内容", bean.getImgurl());
                                ZhuGeTracker.trackEventWithCommonProps("APP-点击-轮换图组件", map);
                            }
                            //发送EventBus
                            EventBus.getDefault().post(bean, "EVENT_BUS_FROM_QUESTION_LIB_BANNER");
                        }
                    });
                    // start() is called last, after the image urls, the 5000 ms slide delay and
                    // the image loader have been set.
                    headerBanner.setImages(list);
                    headerBanner.setDelayTime(5000);
                    headerBanner.setImageLoader(new BannerImageLoader());
                    headerBanner.start();
                }
            }, 0);
        }
        bannerRequest.start();
    }

    /**
     * 处理头部Onclick事件
     *
     * @param view
     */
    private void setHeaderClickListeners(View view) {
        view.findViewById(ResourceIds.Id.ll_header_wait).setOnClickListener(this);
        view.findViewById(ResourceIds.Id.ll_header_mine).setOnClickListener(this);
        view.findViewById(ResourceIds.Id.tv_header_focus).setOnClickListener(this);
        view.findViewById(ResourceIds.Id.ll_header_question).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v.getId() == ResourceIds.Id.ll_header_wait) {
            trackNavButtonClick("待回答");
            intent = new Intent(getContext(), WaitAnswerActivity.class);
            startActivity(intent);
        } else if (v.getId() == ResourceIds.Id.ll_header_mine) {
            // The personal page needs a logged-in user: with no userId a login event is posted and
            // no click is tracked.
            if (TextUtils.isEmpty(UserSession.userId)) {
                UserSession.postLoginEvent();
                return;
            }
            trackNavButtonClick("我的");
            PersonalActivity.goToMineActivity(getContext(), 1, UserSession.userId);//跳转威个人中心
        } else if (v.getId() == ResourceIds.Id.ll_header_question) {
            // 跳转到提问
            FragmentActivity activity = getActivity();
            // Asking a question and the follow list are opened by the host activity, so both
            // shortcuts do nothing when the fragment sits in any other activity.
            if (activity instanceof QuestionMainActivity) {
                trackNavButtonClick("提问");
                ((QuestionMainActivity) activity).goToAskQuestion();
            }
        } else if (v.getId() == ResourceIds.Id.tv_header_focus) {
            // 跳转到我的关注
            FragmentActivity activity = getActivity();
            if (activity instanceof QuestionMainActivity) {
                trackNavButtonClick("关注");
                ((QuestionMainActivity) activity).goToMyFocus();
            }
        }
    }

    /**
     * 配置LRecyclerView
     */
    private void initRecyclerView() {
        // The adapter is built over the same items list and receives only a weak reference to the
        // activity.
        adapter = new QuestionListAdapter(items, new WeakReference<>(getActivity()));
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView = (LRecyclerView) findView(ResourceIds.Id.lv_recommend_content);
        //布局样式
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));

        recyclerView.setRefreshProgressStyle(2);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(ResourceIds.Color2.text_black5_color, ResourceIds.Color2.text_black5_color, ResourceIds.Color2.text_line_color);

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the mixed list and redraws at once; refreshData then
                // refills it from the header and question requests.
                items.clear();
                lRecyclerAdapter.notifyDataSetChanged();
                refreshData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreQuestions();
            }
        });

        loadingView.showView();
    }


    /**
     * 配置recyclerView的上拉加载
     */
    private void loadMoreQuestions() {
        // When offline, the refresh or footer state is closed and no request is sent;
        // isNetworkUnavailable has already shown the toast.
        if (isNetworkUnavailable()) {
            recyclerView.refreshComplete(10);
            return;
        }
        // startNum is written into the shared GetMainQuestionList params on every call, and the
        // request built once from that same object is restarted below.
        RequestParams params = ApiRequestType.GetMainQuestionList;
        params.addParam("startNum", String.valueOf(pageStart));
        if (listRequest == null) {
            params.addParam("startNum", String.valueOf(pageStart));
            listRequest = new PagedRequest<QuestionBean.QuestionListBean>(ApiRequestType.GetMainQuestionList, new BuildCallback<QuestionBean.QuestionListBean>() {
                @Override
                public void buildDataCallBack(BuildResult<QuestionBean.QuestionListBean> result) {
                    // finishLoading sets noMore to false before handleQuestionResponse, which may
                    // set it back to true for an empty or short page.
                    finishLoading();
                    handleQuestionResponse(result);
                }
            }, 0);
        }
        listRequest.start();
    }

    /**
     * 处理返回的问题集合
     *
     * @param result
     */
    private void handleQuestionResponse(BuildResult result) {
        // Missing data returns without any message, while a bean whose code is not 1 shows the
        // data error toast.
        if (result.getData() == null || result.getData().size() <= 0 || result.getData().get(0) == null) {
            return;
        }
        QuestionBean bean = (QuestionBean) result.getData().get(0);
        if (bean != null && bean.getCode() == 1) {
            List<QuestionBean.QuestionListBean> questions = bean.getQuestionList();
            if (handleEmptyList(questions))
                return;
            appendQuestions(questions);
        } else {
            MessageToast.showToast(getContext(), ResourceIds.StringRes.error_data);
        }
    }

    /**
     * 添加问题到列表数据中
     *
     * @param questions
     */
    private void appendQuestions(List questions) {
        // Pages hold 10 items: a full page moves pageStart from 0 to 10 and keeps load-more on,
        // while a page of 7 marks the end and leaves pageStart at 0.
        if (questions.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
            pageStart += 10;
        }
        if (questions != null) {
            adapter.addItems(questions);
        }
        recyclerView.refreshComplete(10);
    }

    /**
     * 处理空集合的问题 => 表示没有更多的数据
     *
     * @param questions
     * @return
     */
    private boolean handleEmptyList(List questions) {
        // A null or empty list means no more pages; returning true makes the caller skip
        // appendQuestions.
        if (questions == null || questions.size() <= 0) {
            recyclerView.setNoMore(true);
            return true;
        }
        return false;
    }

    /**
     * 走完流程之后要做的操作
     */
    private void finishLoading() {
        // Called from both the header and the question-list callbacks to hide the loading view,
        // stop the refresh indicator and re-enable load-more.
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    /**
     * 检测网络是Ok
     *
     * @return
     */
    private boolean isNetworkUnavailable() {
        // Besides returning true when offline, it hides the loading view and shows its own toast,
        // so callers end their UI state without reporting the failure again.
        if (!NetworkUtil.isNetworkAvailable(getAppContext())) {
            loadingView.hideView();
            MessageToast.showToast(getContext(), "网络异常");
            return true;
        }
        return false;
    }

    /**
     * Resets paging and the mixed list, reloads the banner if none is loaded, and restarts the
     * header request; the first question page is started from the header callback, not from here.
     */
    public void refreshData() {
        if (isNetworkUnavailable()) {
            recyclerView.refreshComplete(10);
            MessageToast.showToast(getContext(), "请检查网络");
            return;
        }
        pageStart = 0;
        items.clear();

        if (pictures == null || pictures.size() == 0) {
            loadBanner();
        }
        lRecyclerAdapter.notifyDataSetChanged();
        if (headerRequest == null) {
            headerRequest = new PagedRequest<QuestionHeaderBean>(ApiRequestType.GetMainHeader, new BuildCallback<QuestionHeaderBean>() {
                @Override
                public void buildDataCallBack(BuildResult<QuestionHeaderBean> result) {
                    finishLoading();
                    List<QuestionHeaderBean> requestData = result.getData();
                    // Called before the validity check, so the first question page still loads
                    // when the header data is missing or carries a bad code.
                    loadMoreQuestions();
                    if (requestData == null || requestData.get(0) == null || requestData.get(0).getCode() != 1) {
                        return;
                    }
                    updateFocusLayout(requestData);
                    // Hot questions go in first and the expert list is appended as one object,
                    // which is why items holds Object.
                    items.addAll(requestData.get(0).getHotQuestionList());
                    items.add(requestData.get(0).getExpertList());
                    lRecyclerAdapter.notifyDataSetChanged();
                }
            }, 0);
        }
        headerRequest.start();
    }

    private void updateFocusLayout(List<QuestionHeaderBean> bean) {
        if (bean == null || bean.get(0) == null) {
            return;
        }
        // The follow prompt is hidden when the header reports attentionFlag as true and shown
        // otherwise.
        if (bean.get(0).isAttentionFlag()) {
            focusLayout.setVisibility(View.GONE);
        } else {
            focusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Another screen can post this tag to show the loading view and reload everything; the string
     * payload is not read.
     */
    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void onReciverRefresh(String refresh) {
        showLoading();
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header request is stopped if it is still running, and then the EventBus registration
        // from initHeader is removed.
        if (headerRequest != null) {
            if (headerRequest.isRunning()) {
                headerRequest.stop();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    private void trackNavButtonClick(String buttonName) {
        // Sends a navigation-button click event for the recommend page, labelled with the button
        // name.
        Map<String, String> map = ZhuGeTracker.buildPageTrackingMap("", "推荐", "", "", "", "");
        map.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-功能导航按钮", map);
    }

    private void trackQuestionClick(String questionTitle, int questionStatus, int answerSize, String name, String time) {
        // Records a question click with its title, type and answer count as strings, plus the user
        // id passed in as name and the ask time.
        Map<String, String> map = ZhuGeTracker.buildPageTrackingMap("", "推荐", "", "", "", "");
        map.put("问题名称", questionTitle);
        map.put("问题类型", questionStatus + "");
        map.put("参与回答人数", answerSize + "");
        map.put("回答嘉宾姓名", name);
        map.put("提问时间", time);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-问答", map);
    }
}
