/*
 * Shows a user's profile page: a header with the user's details, then a paged list of that user's
 * questions, under a title bar that fades in as the list scrolls. The static launchers check the
 * uid and type, then start the activity with "type", "uid" and optionally "eventTag" extras.
 * initParams reads those extras and calls loadUserInfo, which fetches the profile; on success it
 * builds the header, attaches headerAdapter and calls loadDynamicPage, which pages through the
 * list 10 items at a time. Follow and pay-to-ask actions exist only on another user's page (type
 * 2), and EventBus subscribers keep userInfo, the follow text, the price bar and the follow counts
 * current while the page is open.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.ask.model.AskTeacherInfo;
import com.telnofen.questionlibray.ask.model.QuestionForm;
import com.telnofen.questionlibray.ask.ui.AskMainActicity;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.AttentionHelper;
import com.telnofen.questionlibray.common.util.StatusBarHeight;
import com.telnofen.questionlibray.common.util.ZhuGeTracker;
import com.telnofen.questionlibray.common.widget.PersonalTitleBar;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.mine.adapter.DynamicAdapter;
import com.telnofen.questionlibray.mine.model.PersonalRequests;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;
import com.telnofen.questionlibray.mine.util.StatusBarUtils;
import com.telnofen.questionlibray.mine.widget.ExpertInfoView;
import com.telnofen.questionlibray.mine.widget.PersonalInfoView;
import com.telnofen.questionlibray.topic.util.LoadingHelper;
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
 * 个人主页界面
 */
public class PersonalActivity extends BaseModelActivity {
    /**
     * Created in setContentLayout before the layout exists; initTitleBar later puts its view into
     * titleContainer.
     */
    private PersonalTitleBar titleBar;
    private FrameLayout titleContainer;
    /**
     * 1 means the signed-in user's own page, 2 another user's page; initParams defaults to 2 when
     * the extra is missing. findViews and setListeners branch on it, so they depend on initParams
     * having set it first.
     */
    private int pageType;
    /**
     * 220dp plus the status bar height, e.g. dp2px(220) = 660 at 3x density and a 24px status bar
     * gives 684.
     */
    public int headerHeight;
    private static String logTag = "PersonalActivity";
    private LRecyclerView recyclerView;
    private DynamicAdapter dynamicAdapter;
    private LRecyclerViewAdapter headerAdapter;
    /**
     * Offset sent with each list request. It is reset to 0 on refresh and advanced by 10 only
     * after a full page, so while it is 0 onLoadMore knows no further page exists.
     */
    private int pageOffset = 0;
    private ExpertInfoView expertInfoView;
    private PersonalInfoView personalInfoView;
    private String userId;
    private TextView attentionButton;
    /**
     * Null until a profile load succeeds, and the click handlers return early while it is null.
     * Follow toggling changes this object in place.
     */
    private PersonalDetailEntity.UserInfoBean userInfo;
    /**
     * Title bar background alpha in the range 0 to 255, set while scrolling; updateTitleStyle
     * switches the title style at 50.
     */
    private int titleAlpha;
    private TextView payMoneyText;
    private AttentionHelper attentionHelper;
    /**
     * Progress indicator shown while a follow or unfollow request is running.
     */
    private LoadingHelper statistics;
    /**
     * When non-empty, the new follow state is posted on EventBus under this tag so the screen that
     * opened this page can update itself.
     */
    private String eventTag = null;
    private int refreshMode = 2;  //1 上拉加载，2 刷新
    /**
     * The same list object is passed to DynamicAdapter, and the item click handler reads questions
     * from it by position.
     */
    private List<PersonalPageDynamic.DynamicListBean> dynamicList = new ArrayList<>();  //个人动态list
    private View divider;

    /**
     * 启动个人主页
     *
     * @param context
     * @param type    个人主页的类型
     * @param uid     跳转到个人的id
     */
    public static void goToMineActivity(Context context, int type, String uid) {
        // A null or empty uid gives a log line and no navigation.
        if (!StringUtil2.isNotEmpty(uid)) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        // Only types 1 and 2 are accepted; any other value is dropped with the same log line.
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        // Opening your own uid always shows the own-page layout, whatever type the caller passed.
        if (uid.equals(UserSession.userId)) {
            type = 1;
        }
        // This launcher refuses to open the page offline and shows a centered toast instead;
        // goToMineActivityWithTag has no such check.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showCentered(context, "网络异常");
            return;
        }
        // The "type" and "uid" keys are read back in initParams.
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * 带有tag跳转个人主页
     * tag就是要接受从个人主页回传数据的类对应的tag
     *
     * @param context
     * @param type
     * @param uid
     * @param eventTag
     */
    public static void goToMineActivityWithTag(Context context, String eventTag, int type, String uid) {
        // Same uid and type checks, and the same own-uid override, as goToMineActivity.
        if (!StringUtil2.isNotEmpty(uid)) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        if (type != 1 && type != 2) {
            Logger.log("faq", logTag + "go2MineActivity: 参数null");
            return;
        }
        if (uid.equals(UserSession.userId)) {
            type = 1;
        }
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("uid", uid);
        // Read in initParams; the follow click handler posts the new follow state under this tag.
        intent.putExtra("eventTag", eventTag);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        // Built before setContentView so that initTitleBar can attach its view to the fl_title
        // container.
        titleBar = new PersonalTitleBar(this);
        setContentView(R.layout.mine_activity_home);
        // Registering lets the @Subscriber methods below receive tagged events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        headerHeight = AppStatus.dp2px(220) + StatusBarHeight.get(activity);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Dark status bar icons where supported, since the title bar starts out transparent over
        // the header.
        if (StatusBarUtils.supportsDarkStatusBar()) {
            StatusBarUtils.setStatusBarDarkMode(activity);
        }
    }

    @Override
    protected void initParams() {
        dynamicAdapter = new DynamicAdapter(this, dynamicList);
        // Retry from the adapter's error state reloads the first page as a refresh and turns
        // load-more back on.
        dynamicAdapter.setRetryListener(new DynamicAdapter.RetryListener() {
            @Override
            public void onRetry() {
                refreshMode = 2;
                loadDynamicPage();
                recyclerView.setNoMore(false);
                recyclerView.setLoadMoreEnabled(true);
            }
        });
        // Intent extras written by the static launchers; eventTag is null when the page was opened
        // without a tag.
        pageType = getIntent().getIntExtra("type", 2);
        userId = getIntent().getStringExtra("uid");
        eventTag = getIntent().getStringExtra("eventTag");
        // The response callback uses recyclerView and headerAdapter, which findViews creates
        // through initRecyclerView.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The loading view is shown first; checkNetworkForUserInfo hides it again when offline.
        loadingView.showView();
        errorView.hideView();
        // Returns true when offline, after it has set up the error view with a retry.
        if (checkNetworkForUserInfo()) {
            return;
        }
        BuildCallback userInfoCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // The response arrives asynchronously, so nothing is touched once the activity is
                // gone.
                if (isActivityDestroyed()) {
                    return;
                }
                loadingView.hideView();
                // A failed request shows the error view with a retry. A successful one whose code
                // is not 1, or which has no user info, only hides the loading view.
                if (checkUserInfoResult(result)) return;
                // The first data element is taken as the profile entity.
                PersonalDetailEntity entity = (PersonalDetailEntity) result.getData().get(0);
                if (entity != null && entity.getCode() == 1 && (entity.getUserInfo() != null)) {
                    userInfo = entity.getUserInfo();
                    showUserInfo(userInfo);
                    // The adapter is attached only after showUserInfo has added the header, so the
                    // list appears together with the profile; each reload sets it again.
                    recyclerView.setAdapter(headerAdapter);
                    // Uses the current refreshMode, which starts at 2, so the first load fetches
                    // and replaces from offset 0.
                    loadDynamicPage();
                }
            }
        };
        PersonalRequests.requestPersonDetail(userId, userInfoCallback);
    }

    @Override
    protected void findViews() {
        statistics = new LoadingHelper(activity);
        initTitleBar();
        statistics = new LoadingHelper(activity);
        // The bottom bar with the follow and pay-to-ask buttons is looked up and shown only on
        // another user's page. On the own page these fields stay null, which the later null checks
        // rely on.
        if (pageType == 2) {
            findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
            attentionButton = (TextView) findViewById(R.id.tv_attention);
            payMoneyText = (TextView) findViewById(R.id.tv_money);
            divider = findViewById(R.id.v_line);
        }
        // initRecyclerView creates headerAdapter, which setListeners and the profile callback both
        // use.
        initRecyclerView();
        initScrollListener();
    }

    @Override
    protected void setListeners() {
        // Listeners are attached only for type 2, the only case in which findViews looked up these
        // views.
        if (pageType == 2) {
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo == null) {
                        return;
                    }
                    // Created lazily on the first click and reused after that.
                    if (attentionHelper == null) {
                        attentionHelper = new AttentionHelper();
                    }
                    statistics.show();
                    // Passes whether the user is followed now (isAttention == 1) and the uid as a
                    // string, and holds the activity only through a WeakReference.
                    attentionHelper.followUser(userInfo.getIsAttention() == 1, String.valueOf(userInfo.getUid()), new WeakReference<>(activity),
                            new AttentionHelper.AttentionCallback() {
                                @Override
                                public void onSuccess() {
                                    statistics.dismiss();
                                    // Local state flips only after the request succeeds, e.g.
                                    // isAttention 1 becomes 0 and the button reads "关注".
                                    if (userInfo.getIsAttention() == 1) {
                                        userInfo.setIsAttention(0);
                                    } else {
                                        userInfo.setIsAttention(1);
                                    }
                                    if (attentionButton != null) {
                                        attentionButton.setText(userInfo.getIsAttention() == 1 ? "已关注" : "关注");
                                    }
                                    // Posts the new 0 or 1 state to whichever subscriber
                                    // registered under eventTag.
                                    if (StringUtil2.isNotEmpty(eventTag)) {
                                        EventBus.getDefault().post(userInfo.getIsAttention(), eventTag);
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // On failure the indicator is dismissed and the follow state
                                    // and text stay unchanged.
                                    statistics.dismiss();
                                }
                            });
                }
            });
            payMoneyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo == null) {
                        return;
                    }
                    // Copies the profile fields the ask screen needs; isAttention is converted to
                    // a String for AskTeacherInfo.
                    AskTeacherInfo askTeacherInfo = new AskTeacherInfo();
                    askTeacherInfo.setNickName(userInfo.getNickName());
                    askTeacherInfo.setUserID(userInfo.getUid());
                    askTeacherInfo.setPayMoney(userInfo.getPayMoney());
                    askTeacherInfo.setHeadUrl(userInfo.getHeadUrl());
                    askTeacherInfo.setIsAttention(String.valueOf(userInfo.getIsAttention()));
                    askTeacherInfo.setSimpleIntroduce(userInfo.getSimpleIntroduce());

                    Intent intent = new Intent(PersonalActivity.this, AskMainActicity.class);
                    // The ask screen receives a form with ask type "ask_teacher" under
                    // "AskContent" and the teacher under "teacher".
                    QuestionForm form = new QuestionForm();
                    form.setAskType("ask_teacher");
                    intent.putExtra("AskContent", form);
                    intent.putExtra("teacher", askTeacherInfo);
                    startActivity(intent);
                }
            });
        }
        // The title stays empty until the list has scrolled far enough; updateTitleStyle then
        // fills in the nickname.
        titleBar.getTitle_text().setText("");
        // Only the own page gets a 17dp square edit button aligned to the right.
        if (pageType == 1) {
            titleBar.getRight_button().setBackgroundResource(R.drawable.btn_edit);
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(AppStatus.dp2px(17), AppStatus.dp2px(17));
            para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleBar.getRight_button().setLayoutParams(para);
            titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackButtonClick("个人信息编辑");
                    EditPersonalInfoActivity.start(PersonalActivity.this);
                }
            });
        }
        // The adapter position is shifted by one to reach the dynamicList index, so position 1
        // maps to index 0, and with 5 items position 3 maps to index 2.
        headerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!ListUtil.isEmpty(dynamicList) && dynamicList.size() > position - 1) {
                    int index = Math.max(0, Math.min(position - 1, dynamicList.size()));
                    PersonalPageDynamic.DynamicListBean bean = dynamicList.get(index);
                    // If the bean is null, the detail screen still opens with an empty questionId.
                    String questionId = "";

                    if (bean != null) {
                        trackQuestionClick(bean.getQuestionTitle(), bean.getQuestionType(), bean.getAnswerCount(), "", bean.getQuestionTime());
                        questionId = bean.getQuestionID();
                    }

                    Intent intent = new Intent(PersonalActivity.this, FaqDetailActivity.class);
                    intent.putExtra("questionId", questionId);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no tagged event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initTitleBar() {
        titleContainer = (FrameLayout) findViewById(R.id.fl_title);
        // ****************** 沉浸式状态栏设置 ******************
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //更换4.4状态栏占位布局
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // With a translucent status bar the content draws under it, so the container is padded
            // down by the status bar height.
            titleContainer.setPadding(0, StatusBarHeight.get(activity), 0, 0);
            // Alpha 0 makes the bar fully transparent at the start in both branches;
            // updateTitleAlpha later replaces this with white at a growing alpha.
            titleContainer.setBackgroundColor(Color.argb(0, 0, 0, 0xff));
            titleBar.setBackColor(Color.argb(0, 0, 0, 0xff));
        } else {
            titleContainer.setBackgroundColor(Color.argb(0, 0, 0, 0xff));
            titleBar.setBackColor(Color.argb(0, 0, 0, 0xff));
        }
        titleContainer.addView(titleBar.get_view());
    }

    private void initRecyclerView() {
        // LRecyclerViewAdapter wraps dynamicAdapter to add header and footer rows; showUserInfo
        // adds the profile view as a header.
        headerAdapter = new LRecyclerViewAdapter(dynamicAdapter);
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_mine);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(2);
        // Footer texts for the loading, all-loaded and network-error states.
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setFooterViewColor(R.color.text_color_555555, R.color.text_color_555555, R.color.text_line_color);
        // Pull-to-refresh reloads only the question list, not the profile.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMode = 2;
                loadDynamicPage();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshMode = 1;
                // An offset of 0 means no full page has arrived yet, so there is nothing more to
                // fetch; the footer is stopped and load-more is turned off.
                if (pageOffset != 0) {
                    recyclerView.setLoadMoreEnabled(true);
                    loadDynamicPage();
                } else {
                    recyclerView.refreshComplete(10);
                    recyclerView.setNoMore(false);
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        });
    }

    /**
     * 加载个人activity内的动态列表（是个人提问的问题列表）
     */
    private void loadDynamicPage() {
        // Offline: the refresh indicator is stopped and a toast is shown, with no request.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            recyclerView.refreshComplete(10);
            ToastUtil.showToast(activity, "网络异常", Toast.LENGTH_SHORT);
            return;
        }
        BuildCallback dynamicResult = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (isActivityDestroyed()) {
                    return;
                }
                // Each response first resets the no-more flag, the adapter status and the refresh
                // indicator. The empty check or appendDynamicList may then set no-more again.
                recyclerView.setNoMore(false);
                dynamicAdapter.showLoading();
                recyclerView.refreshComplete(10);
                // Returns true after setting the failure or empty status.
                if (checkEmptyResult(result)) return;
                handleDynamicResult(result);
            }
        };
        // A refresh starts again from offset 0; load-more keeps the offset that the last full page
        // advanced to.
        if (refreshMode == 2) {
            pageOffset = 0;
        } else if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showToast(activity, "请连接网络", Toast.LENGTH_SHORT);
            recyclerView.refreshComplete(10);
            recyclerView.setNoMore(false);
            return;
        }

        // The offset is sent as a string, e.g. "20" for the third page.
        PersonalRequests.requestPersonDynamic(pageOffset + "", userId, dynamicResult);
    }

    /**
     * Returns true if there is no activity; Activity.isDestroyed needs API 17, so on older
     * versions only a null activity counts as destroyed.
     */
    private boolean isActivityDestroyed() {
        if (activity == null) return true;
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Code 1 means success; any other code is shown with the same status 1 as a failed request.
     */
    private void handleDynamicResult(BuildResult result) {
        PersonalPageDynamic pageDynamic = (PersonalPageDynamic) result.getData().get(0);
        if (pageDynamic != null && pageDynamic.getCode() == 1) {
            List<PersonalPageDynamic.DynamicListBean> dynamicList = pageDynamic.getDynamicList();
            if (checkEmptyDynamicList(dynamicList)) return;
            appendDynamicList(dynamicList);
        } else {
            dynamicAdapter.setLoadStatus(1);
        }
    }

    /**
     * Pages hold 10 items: a short page marks the end and leaves the offset as it is, while a full
     * page moves it on. For example, offset 0 with 10 items becomes 10; a later page of 4 items
     * sets no-more and the offset stays 10.
     */
    private void appendDynamicList(List<PersonalPageDynamic.DynamicListBean> dynamicListBeen) {
        errorView.setRightEnabled(false);
        if (dynamicListBeen.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            pageOffset += 10;
            recyclerView.setNoMore(false);
            recyclerView.setLoadMoreEnabled(true);
        }
        recyclerView.refreshComplete(10);
        // Load-more appends; a refresh replaces everything that was shown.
        if (refreshMode == 1) {
            dynamicAdapter.addItems(dynamicListBeen);
        } else {
            dynamicAdapter.setItems(dynamicListBeen);
        }
    }

    /**
     * On a refresh an empty list clears the items and shows the empty status 2; on load-more it
     * only marks the end and keeps the items already shown.
     */
    private boolean checkEmptyDynamicList(List<PersonalPageDynamic.DynamicListBean> dynamicListBeen) {
        if (dynamicListBeen == null || dynamicListBeen.size() <= 0) {
            if (refreshMode == 2) {
                dynamicAdapter.clearItems();
                dynamicAdapter.setLoadStatus(2);
            } else {
                recyclerView.setNoMore(true);
            }
            return true;
        }
        return false;
    }

    /**
     * A failure gives status 1 in either mode; empty data gives status 2 only on a refresh, and on
     * load-more the items are left as they were.
     */
    private boolean checkEmptyResult(BuildResult result) {
        if (!result.getSuccess()) {
            dynamicAdapter.setLoadStatus(1);
            return true;
        }
        if (result.getData() == null || result.getData().size() <= 0) {
            if (refreshMode == 2) {
                dynamicAdapter.setLoadStatus(2);
            }
            return true;
        }
        return false;
    }

    /**
     * Only the success flag is checked here; the entity code is checked in the callback.
     */
    private boolean checkUserInfoResult(BuildResult result) {
        if (!result.getSuccess()) {
            showLoadError(true);
            return true;
        }
        return false;
    }

    /**
     * Returns true when offline, after setting the "网络异常" text and a retry.
     */
    private boolean checkNetworkForUserInfo() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            loadingView.hideView();
            errorView.setLeftText("网络异常");
            showNetworkError(true);
            return true;
        }
        return false;
    }

    /**
     * The retry runs the whole loadUserInfo again, profile first and then the list.
     */
    private void showNetworkError(boolean useGifImage) {
        errorView.setRightEnabled(true);
        errorView.setNetError(useGifImage);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
    }

    /**
     * Same retry behavior as showNetworkError, without changing the left text.
     */
    private void showLoadError(boolean useGifImage) {
        errorView.setRightEnabled(true);
        errorView.setNetError(useGifImage);
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
    }

    /**
     * Only state changes and the vertical delta are used; the up and down callbacks are left
     * empty.
     */
    private void initScrollListener() {
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollStateChanged(int state) {

                updateTitleStyle(state);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                updateTitleAlpha(dy);
            }
        });
    }

    /**
     * 滑动改变titleBar透明度
     *
     * @param dy
     */
    private void updateTitleAlpha(int dy) {
        // Alpha is half of dy, capped at 255, on a white background: dy 100 gives 50, the style
        // threshold, and dy 600 gives 300, capped to 255.
        titleAlpha = (int) (0.5 * dy);
        if (titleAlpha >= 255) {
            titleAlpha = 255;
        }
        titleContainer.setBackgroundColor(Color.argb(titleAlpha, 0xFF, 0xFF, 0xFF));
    }

    /**
     * 更改titleBar样式
     *
     * @param newState
     */
    private void updateTitleStyle(int newState) {
        // 滑动停止时
        if (newState == 0) {
            // Checked only when scrolling stops (state 0). At alpha 50 or more the nickname and
            // the dark back icon appear; below that the title is cleared and the light icons
            // return.
            if (titleAlpha >= 50) {
                if (pageType == 1) {
                    titleBar.getRight_button().setBackgroundResource(R.drawable.mine_btn_revise);
                }
                titleBar.getTitle_text().setText("" + userInfo.getNickName());
                titleBar.getLeft_button().setBackgroundResource(R.drawable.nav_btn_back_n);
            } else {
                if (pageType == 1) {
                    titleBar.getRight_button().setBackgroundResource(R.drawable.btn_edit);
                }
                titleBar.getLeft_button().setBackgroundResource(R.drawable.old_nav_btn_back_n);
                titleBar.getTitle_text().setText("");
            }
        }
    }

    private void showUserInfo(PersonalDetailEntity.UserInfoBean infoBean) {
        // The bean's uid is replaced with this page's userId before it is shown.
        infoBean.setUid(userId);
        if (1 == pageType) {
            // The header view is created and added only once; later loads, such as a refresh
            // event, just update it.
            if (personalInfoView == null) {
                personalInfoView = new PersonalInfoView(activity, infoBean);
                headerAdapter.addHeaderView(personalInfoView.getView());
            } else {
                personalInfoView.setUserInfo(infoBean);
            }
        } else {
            // On another user's page the values are passed straight to this activity's own
            // subscriber methods. Those set userInfo, the follow text and the pay-to-ask bar.
            setUserInfoEntity(infoBean);
            setAttentionAndPayMoney(infoBean.getIsAttention());
            // Only a user with isProfessor == 1 gets the price bar; every other user is given
            // "-1", which hides it.
            setPayMoney(infoBean.getIsProfessor() == 1 ? infoBean.getPayMoney() : "-1");
            // As on the own page, the header is added once and updated on later loads.
            if (expertInfoView == null) {
                expertInfoView = new ExpertInfoView(activity, infoBean);
                headerAdapter.addHeaderView(expertInfoView.getView());
            } else {
                expertInfoView.setUserInfo(infoBean);
            }
        }
    }

    /**
     * 增加关注数
     *
     * @param type
     */
    @Subscriber(tag = "TAG_ADD_ATTENTION")
    private void addAttention(int type) {
        // Adds 1; type 1 changes the followed-topics count and type 2 the followed-users count.
        updateCount(1, type);
    }

    /**
     * 减少关注数
     *
     * @param type
     */
    @Subscriber(tag = "TAG_CANCEL_ATTENTION")
    private void cancelAttention(int type) {
        // Subtracts 1, with the same type meaning as addAttention.
        updateCount(-1, type);
    }

    /**
     * 刷新页面
     */
    @Subscriber(tag = "TAG_REFRESH_PERSONAL_PAGE")
    private void refreshUI(String tag) {
        // Reloads the profile, which then reloads the list.
        loadUserInfo();
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    private void refreshUIForLogin(String tag) {
        // Handles the refresh event from the question screen the same way as
        // TAG_REFRESH_PERSONAL_PAGE.
        refreshUI(tag);
    }

    /**
     * 刷新关注信息
     */
    @Subscriber(tag = "TAG_REFRESH_PERSONAL_PAGE_ATTENTION_STATE")
    private void setAttentionAndPayMoney(int msg) {
        // Null on the own page, where findViews never looks up the button.
        if (attentionButton != null) {
            attentionButton.setText(msg == 1 ? "已关注" : "关注");
        }
    }

    /**
     * 刷新提问金额信息
     */
    @Subscriber(tag = "TAG_REFRESH_PERSONAL_PAGE_PAY_MONEY")
    private void setPayMoney(String payMoney) {
        // Null on the own page. For another user, a price of "5" shows "支付5元向TA提问" with the
        // divider.
        if (payMoneyText != null) {
            if (payMoney != "-1") {
                divider.setVisibility(View.VISIBLE);
                payMoneyText.setVisibility(View.VISIBLE);
                payMoneyText.setText("支付" + payMoney + "元向TA提问");
            } else {
                divider.setVisibility(View.GONE);
                payMoneyText.setVisibility(View.GONE);
            }


        }
    }

    /**
     * 刷新个人信息信息
     */
    @Subscriber(tag = "TAG_REFRESH_PERSONAL_INFO_ENTITY")
    private void setUserInfoEntity(PersonalDetailEntity.UserInfoBean infoBean) {
        // Only the reference is replaced; no view is redrawn.
        userInfo = infoBean;
    }

    /**
     * count is the change and state picks the field. The counts are stored as strings, so each is
     * parsed, changed and written back, e.g. "12" with +1 becomes "13". Any other state changes
     * nothing, and only the own-page header is refreshed.
     */
    public void updateCount(int count, int state) {
        if (userInfo == null) return;
        switch (state) {
            case 1:
                userInfo.setAttentionTopicCount("" + (Integer.parseInt(userInfo.getAttentionTopicCount()) + count));
                break;
            case 2:
                userInfo.setAttentionCount("" + (Integer.parseInt(userInfo.getAttentionCount()) + count));
                break;
        }
        if (personalInfoView != null) {
            personalInfoView.setUserInfo(userInfo);
        }
    }

    /**
     * 点击按钮
     *
     * @param buttonName
     */
    private void trackButtonClick(String buttonName) {
        // Common page properties with the page name "个人主页" and the other fields empty, plus the
        // button name.
        Map<String, String> props = ZhuGeTracker.buildPageTrackingMap("", "个人主页", "", "", "", "");
        props.put("按钮名称", buttonName);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-功能导航按钮", props);
    }

    /**
     * 点击问题
     *
     * @param questionName        问题名字
     * @param questionType        问题类型
     * @param numberOfParticipant 回答人数
     * @param answerName          回答者名字
     * @param askedTime           提问时间
     */
    private void trackQuestionClick(String questionName, int questionType,
                                    String numberOfParticipant, String answerName,
                                    String askedTime) {
        // The item click passes an empty answerName; the type and participant count are sent as
        // strings.
        Map<String, String> props = ZhuGeTracker.buildPageTrackingMap("", "个人主页", "", "", "", "");
        props.put("问题名称", questionName);
        props.put("问题类型", questionType + "");
        props.put("参与回答人数", numberOfParticipant + "");
        props.put("回答嘉宾姓名", answerName);
        props.put("提问时间", askedTime);
        ZhuGeTracker.trackEventWithCommonProps("APP-点击-问答", props);
    }

    /**
     * Data loading starts in initParams through loadUserInfo instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Returns null because this screen uses its own PersonalTitleBar placed in fl_title.
     */
    @Override
    public TitleBarView createTitleBar() {
        return null;
    }
}
