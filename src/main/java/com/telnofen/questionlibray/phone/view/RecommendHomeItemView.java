/*
 * A home-screen card that lists hot questions under a fixed title, with a "more" link and a tap on
 * a row opening that question. The constructor inflates the layout, registers the view on EventBus
 * and builds the list around the shared questions list. refreshData fills the list in one of three
 * ways: from questions kept in memory, from a PagedRequest when the network is connected, or from
 * JSON stored by TopicCache when offline. A refresh event on EventBus clears the kept questions
 * and calls refreshData, which unregisters the view once its Activity is finishing or destroyed.
 * onMoreClick and onQuestionClick are empty hooks, called before navigation.
 */
package com.telnofen.questionlibray.phone.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.common.util.TopicCache;
import com.telnofen.questionlibray.phone.adapter.QuestionListAdapter;
import com.telnofen.questionlibray.phone.entity.QuestionBean.QuestionListBean;
import com.telnofen.questionlibray.phone.entity.QuestionHeaderBean;
import com.telnofen.questionlibray.phone.helper.LoadingViewHelper;
import com.telnofen.questionlibray.phone.e.request.PagedRequest;
import com.telnofen.questionlibray.phone.e.url.ApiRequestType;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Item of question home showing hot questions
 */
public class RecommendHomeItemView extends FrameLayout {
    private TextView moreView;
    private TextView errorView;
    private TextView titleView;
    private FrameLayout rootView;
    private LRecyclerView recyclerView;
    private LoadingViewHelper loadingView;
    private LRecyclerViewAdapter adapter;
    private String logTag = getClass().getSimpleName();
    /**
     * The last non-empty network result. It is null until the first successful fetch and again
     * after a refresh event. The offline path never sets it.
     */
    private List cachedQuestions;
    /**
     * This same object is given to QuestionListAdapter. The code only clears and refills it and
     * never reassigns it.
     */
    private List questions;

    public RecommendHomeItemView(Context context, ViewGroup target) {
        super(context);
        // The target supplies layout params, but with attachToRoot false the inflated view is
        // added only to this FrameLayout.
        View v = LayoutInflater.from(context).inflate(ResourceIds.Layout2.tax_question_main_itemview, target, false);
        addView(v);
        initViews();
    }

    private void initViews() {
        // Registration happens here on every construction. Only refreshData unregisters, and only
        // when the host Activity is finishing or destroyed.
        EventBus.getDefault().register(this);
        moreView = (TextView) findViewById(ResourceIds.Id.tv_more);
        errorView = (TextView) findViewById(ResourceIds.Id.error_tv);
        titleView = (TextView) findViewById(ResourceIds.Id.tv_disitem_name);
        loadingView = new LoadingViewHelper(getContext());
        rootView = (FrameLayout) findViewById(ResourceIds.Id.tax_home_rootview);
        recyclerView = (LRecyclerView) findViewById(ResourceIds.Id.tax_home_item_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        // The loading view gets a fixed height from a dimension resource and sits in rootView
        // alongside the list.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(ResourceIds.Dimen.hp_loading_heigh));
        rootView.addView(loadingView.createLoadingView().get_view(), layoutParams);
        titleView.setText("财税问答");
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();

                // The user id stays empty when nobody is logged in, and the main question screen
                // opens either way.
                String userID = "";
                if (UserSession.isLoggedIn()) {
                    userID = UserSession.userId;
                }
                Navigator.openQuestionMain(getContext(),userID);
            }
        });
        questions = new ArrayList();
        adapter = new LRecyclerViewAdapter(new QuestionListAdapter(questions, new
                WeakReference<Context>(getContext())));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The index is bounds-checked, and items that are not QuestionListBean are
                // ignored. This path passes UserSession.userId as is, without the login check used
                // by the more link.
                if (questions != null && questions.size() > position) {
                    Object curObj = questions.get(position);
                    if (curObj instanceof QuestionListBean) {
                        onQuestionClick((QuestionListBean) curObj, position);
                        QuestionListBean tempQ = (QuestionListBean) curObj;
                        Navigator.openFaqDetail(getContext(),String.valueOf(tempQ.getQuestionID()), UserSession.userId);
                    }
                }
            }
        });
    }


    public void onMoreClick() {

    }

    public void onQuestionClick(QuestionListBean curObj, int position) {

    }

    @Subscriber(
            tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH"
    )
    public void updateLocation(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The event must carry the tag and also have a message equal to it. Clearing
            // cachedQuestions forces the next step past the in-memory reuse.
            if (message.equals("EVENT_BUS_FROM_QUESTION_FOR_REFRESH")) {
                cachedQuestions = null;
                refreshData();
            }
        }
    }

    public void refreshData() {
        Context context = getContext();
        // isDestroyed exists only from API 17. On either lifecycle check the view stops listening
        // for refresh events and leaves its content unchanged.
        if (context != null && context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (((Activity) context).isDestroyed()) {
                    EventBus.getDefault().unregister(this);
                    return;
                }
            }
            if (((Activity) context).isFinishing()) {
                EventBus.getDefault().unregister(this);
                return;
            }
        }
        // Data loaded earlier in this view's life is reused when the row is bound again; a refresh
        // event clears it first, so the event fetches again.
        if (adapter != null && questions != null && cachedQuestions != null && cachedQuestions.size() > 0) {
            questions.clear();
            questions.addAll(cachedQuestions);
            adapter.notifyDataSetChanged();
            return;
        }
        //没有网络先显示缓存的数据
        if (NetworkUtil.isConnected(getContext())) {
            PagedRequest request = new PagedRequest(ApiRequestType.GetMainHeader, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // A network reply always shows the list and hides the loading and error views
                    // before the data is checked. If the data is empty or its first element is not
                    // a QuestionHeaderBean, the list stays as it was and no error is shown.
                    recyclerView.setVisibility(VISIBLE);
                    loadingView.hideLoading();
                    errorView.setVisibility(GONE);
                    List list = result.getData();
                    if (list != null && list.size() > 0) {
                        Object object = list.get(0);
                        if (object instanceof QuestionHeaderBean) {
                            QuestionHeaderBean headerBean = (QuestionHeaderBean) object;
                            List<QuestionListBean> mQuestionList = headerBean.getHotQuestionList();
                            if (mQuestionList != null && mQuestionList.size() > 0) {
                                questions.clear();
                                questions.addAll(mQuestionList);
                                // The response list itself is kept, while questions receives its
                                // elements.
                                cachedQuestions = mQuestionList;
                                adapter.notifyDataSetChanged();
                                Log.d(logTag, "buildDataCallBack: mQuestionList  == " + questions);
                            } else {
                                errorView.setText("暂无财税问答数据");
                                errorView.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
            }, 0);
            // The loading state is set before start, so the callback's visibility changes come
            // after it.
            loadingView.showLoading();
            loadingView.requestData();
            recyclerView.setVisibility(GONE);
            request.start();
        } else {
            try {
                // Offline data is parsed from cached JSON. A parse failure, empty text or an empty
                // hot list all fall through to the "connect to network" message. This path does
                // not change the list's visibility.
                String recommend = TopicCache.getQuestion(BaseApplication.appContext);
                if (!TextUtils.isEmpty(recommend)) {

                    QuestionHeaderBean tempHeader = new Gson().fromJson(recommend, QuestionHeaderBean.class);
                    if (tempHeader != null) {
                        List<QuestionListBean> mQuestionList = tempHeader.getHotQuestionList();
                        if (mQuestionList != null && mQuestionList.size() > 0) {
                            questions.clear();
                            questions.addAll(mQuestionList);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // 缓存无法解析时显示网络提示
            }
            errorView.setText("请连接网络");
            errorView.setVisibility(VISIBLE);
        }
    }
}
