/*
 * Shows one user's profile page. The title, level, VIP badge and medal row come from a MyHomeInfo
 * passed in through setHomeInfo, and the activity feed below them is paged from the server.
 * onInitView sets the layout, binds views and click handlers through initViews, then calls
 * loadData. loadPage sends the current page and user id to a CourseLoader that reports back to
 * this fragment's own buildDataCallBack, and it also re-checks follow status. followState is
 * shared by the follow toggle, the chat launch and the follow check, while page and loadMode
 * decide whether a result replaces or extends comments.
 */
package com.obdera.accmobile.personal.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.daytest.DaytestQuestionActivity;
import com.obdera.accmobile.daytest.request.QuestionRequest;
import com.obdera.accmobile.daytest.url.DaytestUrl;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.activities.InfoMedalActivity;
import com.obdera.accmobile.home.adapter.MedalAdapter;
import com.obdera.accmobile.message.adapter.CommentAndPraiseAdapter;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.DayTestSimpleObject;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.accmobile.message.follow.FollowRequests;
import com.obdera.accmobile.personal.activity.MyInfoWebActhivity;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.factory.CourseLoader;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * S is whatever element type the loaders deliver; the callbacks cast it to GsonCommonRes for
 * follow requests and to CommentAndPraise for feed pages.
 */
@SuppressLint("ValidFragment")
public class MyHomeFragment<S> extends DisposableBaseFragment implements CommentAndPraiseAdapter.DayTestListener, BuildCallback<S> {
    private String logTag = "MyHomeFragment";


    private String userId;
    private MyHomeInfo homeInfo;
    private XListView stateListView;
    private TextView nameText;
    private RelativeLayout vipLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout cardLayout;
    private TextView levelText;
    private TextView followText;
    private RelativeLayout sideLayout;
    private LinearLayout bottomLayout;
    private TextView sendMsgText;
    // 1: 未关注, 2: 已关注
    private int followState;
    private RelativeLayout medalLayout;
    private RecyclerView medalRecycler;
    private MedalAdapter medalAdapter;
    private CommentAndPraiseAdapter stateAdapter;
    private Context context;

    @SuppressLint("ValidFragment")
    public MyHomeFragment() {
        // Starts as not-followed, so the button offers the follow action until checkFollowed
        // reports the real state.
        this.followState = 1;
    }

    /**
     * userId is the profile being viewed; it becomes the uid of every feed and follow request and
     * is compared against the logged-in user to decide whether the follow/message bar appears.
     */
    public MyHomeFragment(String userId) {
        this.followState = 1;
        this.userId = userId;
    }

    /**
     * Sends the current followState to addFollow, and on server code 1 flips the state it held
     * when the reply arrived. Example: followState 1, success, code 1 gives followState 2, text
     * "已关注" and a "follow added" toast. A failed request only toasts "操作失败"; a success with any
     * other code changes nothing.
     */
    private void toggleFollow(int state) {
        FollowRequests.addFollow(state, userId, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {
                if (buildResult.getSuccess()) {
                    // Reads only the first element of the result list as the server's response
                    // object.
                    GsonCommonRes commonRes = (GsonCommonRes) buildResult.getData().get(0);
                    if (commonRes.getCode() == 1) {
                        if (followState == 1) {
                            ToastUtil.showToast(ModelApplication.getAppContext(), "添加关注成功", 0);
                            followState = 2;
                            followText.setText("已关注");
                        } else {
                            followState = 1;
                            followText.setText("+ 关注");
                            ToastUtil.showToast(ModelApplication.getAppContext(), "取消关注成功", 0);
                        }
                    }
                } else {
                    ToastUtil.showToast(ModelApplication.getAppContext(), "操作失败", 0);
                }
            }
        });
    }

    /**
     * Stores the server code straight into followState, so codes 1 and 2 mean the same as in that
     * field. Any other code is only logged and leaves the state unchanged, and a failed request is
     * ignored.
     */
    private void checkFollowed(String userId) {
        FollowRequests.checkFollow(userId, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> buildResult) {
                if (buildResult.getSuccess()) {
                    GsonCommonRes commonRes = (GsonCommonRes) buildResult.getData().get(0);
                    if (commonRes.getCode() == 1) {
                        followState = commonRes.getCode();
                        followText.setText("+ 关注");
                    } else if (commonRes.getCode() == 2) {
                        followState = commonRes.getCode();
                        followText.setText("已关注");
                        Logger.log(logTag, "checkIsFollowed.buildDataCallBack: " +
                                "该用户已经被关注，无需再调用关注接口");
                    } else {
                        Logger.log(logTag, "checkIsFollowed.buildDataCallBack: 接口请求失败, msg : " + (commonRes.getMsg() == null ? "is null" : commonRes.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Holds every page received so far; the adapter is built over this same list, so it is mutated
     * in place rather than replaced.
     */
    private List<CommentAndPraise> comments = new ArrayList<>();
    /**
     * A page with at least this many items is taken to mean more may follow, which enables
     * load-more.
     */
    private final int pageSize = 10;
    /**
     * One-based page number, sent as the "start" parameter.
     */
    private int page = 1;
    /**
     * 0 means the next result replaces comments, 1 means it is appended; loadData sets 0 and
     * onLoadMore sets 1.
     */
    private int loadMode;

    /**
     * The first call creates the adapter over the given list and registers this fragment for
     * day-test clicks; later calls only notify, which works because the adapter already holds the
     * same comments list.
     */
    private void showComments(List<CommentAndPraise> list) {
        if (stateAdapter == null) {
            stateAdapter = new CommentAndPraiseAdapter(getContext(), list, "3");
            stateAdapter.setDayTestListener(this);
            stateListView.setAdapter(stateAdapter);
        } else {
            stateAdapter.notifyDataSetChanged();
        }
    }

    private void bindClickListeners() {
        // Viewing one's own profile hides the follow and message bar.
        if (!UserSession.getUserId().equals(userId)) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    toggleFollow(followState);
                } else {
                    ToastUtil.showCentered(context, "您尚未登录，请登录");
                }
            }
        });
        sendMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    // The last argument to ChatActivity.start is false when not following (state
                    // 1) and true otherwise.
                    if (followState == 1) {
                        ChatActivity.start(getContext(), userId, TIMConversationType.C2C, false);
                    } else {
                        ChatActivity.start(getContext(), userId, TIMConversationType.C2C, true);
                    }
                } else {
                    ToastUtil.showCentered(context, "您尚未登录，请登录");
                }
            }
        });
        medalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startActivity(new Intent(context, InfoMedalActivity.class));
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    String nameUrl = PersonalUrlProvider.getInstance().getUrl(PersonalApi.NUMBERDETAIL);
                    Intent nameIntent = new Intent(context, MyInfoWebActhivity.class);
                    nameIntent.putExtra("title", "称号");
                    nameIntent.putExtra("url", nameUrl);
                    startActivity(nameIntent);
                } else {
                    ToastUtil.showCentered(context, "您尚未登录，请登录");
                }
            }
        });
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    // Adds uid, the logged-in user's id rather than the viewed userId, to the
                    // PersonalApi.MUNBERCLUB object itself before the URL is built.
                    RequestParams vipParams = PersonalApi.MUNBERCLUB;
                    vipParams.addParam("uid", UserSession.getUserId());
                    String vipUrl = PersonalUrlProvider.getInstance().getUrl(vipParams);
                    Intent vipIntent = new Intent(context, MyInfoWebActhivity.class);
                    vipIntent.putExtra("title", "会员");
                    vipIntent.putExtra("url", vipUrl);
                    startActivity(vipIntent);
                } else {
                    ToastUtil.showCentered(context, "您尚未登录，请登录");
                }
            }
        });
        sideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isLogin()) {
                    // Same pattern as the card row: the logged-in user's uid is added to
                    // PersonalApi.MUNBERGRADE, and the resulting URL opens in the web activity.
                    RequestParams sideParams = PersonalApi.MUNBERGRADE;
                    sideParams.addParam("uid", UserSession.getUserId());
                    String sideUrl = PersonalUrlProvider.getInstance().getUrl(sideParams);
                    Intent sideIntent = new Intent(context, MyInfoWebActhivity.class);
                    sideIntent.putExtra("title", "等级");
                    sideIntent.putExtra("url", sideUrl);
                    startActivity(sideIntent);
                } else {
                    ToastUtil.showCentered(context, "您尚未登录，请登录");
                }
            }
        });
    }

    private void initMedalList() {
        // Built only once. A later setHomeInfo with a different medal list does not rebuild the
        // adapter, and a MyHomeInfo without medals leaves the row empty until one with medals
        // arrives.
        if (medalAdapter == null && homeInfo != null && homeInfo.getMedalList() != null) {
            medalAdapter = new MedalAdapter(context, homeInfo.getMedalList());
            DLLinearLayoutManager dllinearLayoutManager = new DLLinearLayoutManager(context);
            dllinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            medalRecycler.setLayoutManager(dllinearLayoutManager);
            medalRecycler.setAdapter(medalAdapter);
            medalAdapter.setOnMedalClickListener(new MedalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    startActivity(new Intent(context, InfoMedalActivity.class));
                }
            });
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and loadData comes last because
        // its callbacks write into stateListView and followText.
        setContentLayout(R.layout.myhome_list_layout);
        initViews();
        loadData();
    }

    /**
     * Called by the feed adapter when a day-test entry is tapped. It requests the question for
     * that subject and date, and it opens DaytestQuestionActivity only when the request succeeded,
     * the list is non-empty, its first item is not null and isNoData is false; in every other case
     * nothing happens.
     */
    @Override
    public void onDayTestClick(DayTestSimpleObject simpleObject) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            QuestionRequest questionRequest = new QuestionRequest(DaytestUrl.DAYTEST_GETQUESTIONANDOPTIONS, new BuildCallback<Question>() {
                @Override
                public void buildDataCallBack(BuildResult<Question> buildResult) {
                    if (buildResult.getSuccess() && buildResult.getData() != null && buildResult.getData().size() > 0 && buildResult.getData().get(0) != null) {
                        Question buildResultData = buildResult.getData().get(0);
                        if (!buildResultData.isNoData()) {
                            Intent intent = new Intent(getContext(), DaytestQuestionActivity.class);
                            intent.putExtra("question", buildResultData);
                            intent.putExtra("dayTestSimpleObject", simpleObject);
                            startActivity(intent);
                        }
                    }
                }
            });
            questionRequest.getRequest().addParam("subjectID", simpleObject.getSubjectID());
            questionRequest.getRequest().addParam("practiceDate", simpleObject.getQuesDate());
            questionRequest.start();
        } else {
            ToastUtil.showShort(getContext(), "请连接网络");
            // When offline, load-more on the feed is also turned off.
            stateListView.setPullLoadEnable(false);
        }
    }

    /**
     * Both fillUserInfo and initMedalList write into views found by initViews; a null homeInfo is
     * stored but triggers no update.
     */
    public void setHomeInfo(MyHomeInfo homeInfo) {
        this.homeInfo = homeInfo;
        if (homeInfo != null) {
            fillUserInfo();
            initMedalList();
        }
    }

    /**
     * Refresh and load-more indicators are stopped before the result is checked, so they stop on
     * failure too. Example: page 1 brings 10 items, which replace comments and enable load-more;
     * page 2 brings 4, which are appended (14 in total) and the footer reads "数据已加载完成". An empty
     * first page with no comments shows "暂无相关动态". On failure only a toast appears and comments
     * stay as they were.
     */
    @Override
    public void buildDataCallBack(BuildResult<S> buildResult) {
        hideLoading();
        stateListView.stopRefresh();
        stateListView.stopLoadMore();
        if (buildResult.getSuccess()) {
            List<S> list = buildResult.getData();
            String footMessage = "数据已加载完成";
            if (list != null && list.size() > 0) {
                // Any mode other than append discards earlier pages before adding this one.
                if (loadMode != 1) {
                    comments.clear();
                }
                comments.addAll((List<CommentAndPraise>) list);
                showComments(comments);
                if (list.size() >= pageSize) {
                    stateListView.setPullLoadEnable(true);
                } else {
                    stateListView.setFootText(footMessage);
                }
            } else if (comments.size() < 1) {
                footMessage = "暂无相关动态";
                stateListView.setFootText(footMessage);
            } else {
                stateListView.setFootText(footMessage);
            }

        } else {
            ToastUtil.showShort(getContext(), "获取失败");
        }
    }

    /**
     * Reloads from the first page, replacing the list, as on opening and after an avatar change.
     */
    public void loadData() {
        page = 1;
        loadMode = 0;
        loadPage();
    }

    /**
     * Adds start and uid to the PersonalApi.MYSTATE_URL object each time before starting a new
     * CourseLoader. The follow check is reissued on every page load, including load-more. When
     * offline no request is made and page is not reset.
     */
    private void loadPage() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            RequestParams requestParams = PersonalApi.MYSTATE_URL;
            requestParams.addParam("start", String.valueOf(page));
            requestParams.addParam("uid", userId);
            CourseLoader<S> loader = new CourseLoader<S>(requestParams, this);
            loader.start();
            checkFollowed(userId);
        } else {
            hideLoading();
            ToastUtil.showShort(getContext(), "请连接网络");
        }
    }

    private TextView cardText;

    public void initViews() {
        stateListView = (XListView) findView(R.id.mystateListView);
        nameText = (TextView) findView(R.id.uname_tv);
        nameLayout = (RelativeLayout) findView(R.id.uname_layout);
        medalRecycler = (RecyclerView) findView(R.id.rclv_medal);
        medalLayout = (RelativeLayout) findView(R.id.medal_layout);
        cardText = (TextView) findView(R.id.ucard_tv);
        vipLayout = (RelativeLayout) findView(R.id.vipLayout);
        cardLayout = (RelativeLayout) findView(R.id.ucard_layout);
        levelText = (TextView) findView(R.id.ulv_tv);
        followText = (TextView) findView(R.id.add_tv);
        sideLayout = (RelativeLayout) findView(R.id.rl_side);
        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
        sendMsgText = (TextView) findView(R.id.sendmsg_tv);
        // The card stays hidden until fillUserInfo sees a non-empty VIP level.
        cardText.setVisibility(View.GONE);
        stateListView.setListRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advances to the next page in append mode; buildDataCallBack then adds the result
                // to comments.
                page++;
                loadMode = 1;
                loadPage();
            }
        });
        // The VIP row is shown or hidden once, from the app preference value at view creation.
        if (AppPreferences.getInstance2().isVipEnabled()) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }
        bindClickListeners();
    }

    /**
     * Exceptions are printed and swallowed, so a failure partway through can leave some fields
     * updated and others not.
     */
    public void fillUserInfo() {
        try {
            if (homeInfo != null) {
                nameText.setText(homeInfo.getGradeTile());
                // The grade name gets a prefix, for example "3" is shown as "LV3".
                levelText.setText("LV" + homeInfo.getGradeName());
                levelText.setBackgroundResource(R.drawable.grade_bg_shape);
                String vipLevel = homeInfo.getVipLevel();
                if (StringUtil2.isNotEmpty(vipLevel)) {
                    cardText.setVisibility(View.VISIBLE);
                    // "0" sets a text label, while "1" to "3" each set a badge drawable. Any other
                    // non-empty value leaves the card visible with whatever it showed before.
                    if ("0".equals(vipLevel)) {
                        cardText.setText("普通会员");
                    } else if ("1".equals(vipLevel)) {
                        cardText.setBackgroundResource(R.drawable.wd_img_v_yk);
                    } else if ("2".equals(vipLevel)) {
                        cardText.setBackgroundResource(R.drawable.wd_img_v_jk);
                    } else if ("3".equals(vipLevel)) {
                        cardText.setBackgroundResource(R.drawable.wd_img_v_bjk);
                    }
                } else {
                    cardText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the click handlers and initMedalList; it is null until the fragment is
        // attached.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
