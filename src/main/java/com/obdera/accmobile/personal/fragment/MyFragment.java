/*
 * Builds the personal page: it inflates one layout, chooses which rows to show for the running app
 * variant (Qtk, Zsxt or default), and sends each row click either to a screen or to the login
 * page. Data arrives through asynchronous callbacks: personal info, the live-class list,
 * course-joint status, WeChat binding status and the double-11 entry each fill a field or switch
 * rows on and off. EventBus events for login, logout, tab refresh and the double-11 refresh
 * trigger reloads; registration in onInitView is undone in onDestroy. The live-group row reads the
 * shared state zbClassList, selectedZbClass, wechatBound and nickname, which the callbacks fill.
 * It either requests class grouping at once or first goes through the bind dialog, WeChat
 * authorization, binding and a handler message.
 */
package com.obdera.accmobile.personal.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.provider.TaskLoader;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.course.ui.DownloadMyActivity;
import com.obdera.accmobile.coursejoint.activity.CourseJointRemedialAct;
import com.obdera.accmobile.coursejoint.entity.CourseJointHave;
import com.obdera.accmobile.coursejoint.lianbao.LianBaoApi;
import com.obdera.accmobile.coursenew.entity.WechatUserBean;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.coursenew.helper.WechatAuthorizer;
import com.obdera.accmobile.coursenew.helper.WechatLoginCallback;
import com.obdera.accmobile.coursenew.widget.WechatBindDialog;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.exam.ui.activities.MyFavActivity;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.reponse.LiveGroupBindWechatResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetClassInfoResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupGetSyntheticaltResponse;
import com.obdera.accmobile.faq.reponse.LiveGroupIsBindWechatResponse;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.utils.NavigationHelper;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseActivity;
import com.obdera.accmobile.newliving.activity.living.MyNewLiveClassActivity;
import com.obdera.accmobile.newexam.utils.oldutils.DensityUtils;
import com.obdera.accmobile.personal.activity.AboutActivity;
import com.obdera.accmobile.personal.activity.AccountWebActivity;
import com.obdera.accmobile.personal.activity.BookH5Activity;
import com.obdera.accmobile.personal.activity.FeedBackFixActivity;
import com.obdera.accmobile.personal.activity.MyDouble11Activity;
import com.obdera.accmobile.personal.activity.MyLiveClassGroupActivity;
import com.obdera.accmobile.personal.activity.MyTaskActivity;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.accmobile.personal.activity.SettingMainActivity;
import com.obdera.accmobile.personal.adapter.MoreAppAdapter;
import com.obdera.accmobile.personal.bean.MoreAppInfo;
import com.obdera.accmobile.personal.bean.MyDouble11;
import com.obdera.accmobile.personal.bean.MyHomeInfo;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.factory.OrderLoader;
import com.obdera.accmobile.personal.parser.MoreAppParser;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.accmobile.personal.util.ClassGroupUtil;
import com.obdera.accmobile.personal.view.HorizontalListView;
import com.obdera.accmobile.personal.view.MoreAppDialogHelper;
import com.obdera.accmobile.personal.view.MyPersonaInfoView;
import com.obdera.accmobile.personal.view.PersonNickNameView;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.activities.MyOrderListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.app.AppContext;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.common.util.Navigator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the single click listener for every row, dispatching by view id in onClick. It is also
 * the BuildCallback for the personal-info request started in loadPersonalInfo, whose result lands
 * in buildDataCallBack.
 */
public class MyFragment extends DisposableBaseFragment implements View.OnClickListener, BuildCallback {
    /**
     * Tag passed to every Logger call in this fragment.
     */
    private String logTag = "MyFragment";

    RelativeLayout downloadLayout;

    LinearLayout downloadBottomLayout;

    RelativeLayout recordLayout;

    LinearLayout rootLayout;

    ScrollView scrollView;

    LinearLayout nicknameLayout;

    PersonNickNameView nickNameView;
    private View collectionSplit;
    private RelativeLayout collectionLayout;
    private RelativeLayout taxLayout;
    private RelativeLayout liveLayout;
    private RelativeLayout courseJointLayout;
    private View courseJointSplit;
    private RelativeLayout faqLayout;
    private View taskSplit;
    private RelativeLayout taskLayout;
    private RelativeLayout liveGroupLayout;
    private TextView classStatusText;
    private View liveGroupLine;
    private View orderSplit;
    private RelativeLayout orderLayout;
    private View double11Split;
    private RelativeLayout double11Layout;
    private RelativeLayout accountLayout;
    private View bookActivitySplit;
    private RelativeLayout bookActivityLayout;
    private LRecyclerView actionRecycler;
    private RelativeLayout faceLayout;
    private RelativeLayout circleLayout;
    private RelativeLayout labLayout;
    private RelativeLayout securityLayout;
    private View feedbackSplit;
    private RelativeLayout feedbackLayout;
    private RelativeLayout setLayout;
    private RelativeLayout qtkAppLayout;
    private TextView aboutAppTitle;
    private HorizontalListView appRecommendList;
    private List<MoreAppInfo> moreAppList = new ArrayList<>();
    MyPersonaInfoView personaInfoView;

    private RelativeLayout miniProgramAdkLayout;

    private View miniProgramYhgkSplit;
    private RelativeLayout miniProgramYhgkLayout;
    private View screenHighlightSplit;
    private RelativeLayout screenHighlightLayout;
    private CheckBox screenHighlightCheckBox;
    private LinearLayout appRecommendLayout;

    private TextView logoutButton;

    /**
     * First item of the most recent personal-info result; null until a non-empty response arrives
     * in buildDataCallBack.
     */
    private MyHomeInfo homeInfo;
    /**
     * Replaced only when loadClassInfo gets code 1 with a non-empty list. The live-group click
     * reads it to choose between direct grouping and the group screen.
     */
    private List<LiveGroupGetClassInfoResponse.ZbClassListBean> zbClassList; //当前用户加入的班级信息
    /**
     * Set to the first class in onClick just before requestSyntheticalInfo or the bind dialog.
     * requestSyntheticalInfo dereferences it, so it must be assigned before any path reaches that
     * method.
     */
    private LiveGroupGetClassInfoResponse.ZbClassListBean selectedZbClass; //保存选中的班级
    /**
     * Filled from the server response in checkWechatBind and again in bindWechat, then sent as the
     * nickname argument of the grouping request.
     */
    private String nickname;

    /**
     * 是否已绑定微信
     */
    private boolean wechatBound = false;
    /**
     * A Handler built with no Looper argument uses the looper of the thread that creates the
     * fragment. Callbacks post their outcome here by message code. Only WECHART_BIND_SUCCESS
     * triggers work; the check codes carry no action because the callback has already stored
     * nickname and wechatBound before posting. WECHART_BIND_FAIL matches no case and is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WECHART_CHECK_SUCCESS:
                    break;
                case WECHART_CHECK_FAIL:
                    break;
                // Runs with the nickname just stored by bindWechat and the class already chosen in
                // onClick.
                case WECHART_BIND_SUCCESS: //绑定微信成功后请求分班数据
                    requestSyntheticalInfo(nickname);
                    break;
            }
        }
    };

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Must come before initViews, because every findView lookup there searches this inflated
        // layout.
        setContentLayout(R.layout.fragment_my_layout);
        // Enables the @Subscriber methods below. It is paired with the unregister call in
        // onDestroy, so the bus does not keep calling into a destroyed fragment.
        EventBus.getDefault().register(this);
        ZhuGeTracker.trackEvent("进入-我的");
        initViews();
        bindClickListeners();
        // Makes a request only when the user is logged in and the network is up; otherwise the
        // info view keeps its current contents.
        loadPersonalInfo();
        if (AppConfigUtil.isDefaultApp()) {
            // The recommended-apps strip is filled only in the default app variant. initFullLayout
            // and initZsxtLayout hide its container.
            loadAppRecommend();
        }
    }

    /**
     * Created lazily on the first loadDouble11Entry call and then restarted on each later call
     * instead of being rebuilt.
     */
    private BaseBuilder double11Request;

    /**
     * Receives the personal-info result, takes element 0 as MyHomeInfo, shows it and stores its
     * grade name as the level. The level is saved only when the info view exists.
     */
    @Override
    public void buildDataCallBack(BuildResult result) {
        if (result.getData() != null) {
            List backresult = result.getData();
            if (backresult != null && backresult.size() > 0) {
                homeInfo = (MyHomeInfo) backresult.get(0);
                if (personaInfoView != null) {
                    personaInfoView.setViewData(homeInfo);
                    AppPreferences.getInstance2().setLevel(homeInfo.getGradeName());
                }
            }
        }
        // 通知刷新结束
        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
    }

    /**
     * First MyDouble11 of the latest double-11 response; read only to decide row visibility.
     */
    private MyDouble11 double11;

    /**
     * Fetches the recommended-app JSON, parses it into moreAppList, sorts it and attaches an
     * adapter. The item click listener is set right away, before any data arrives, and it indexes
     * the same list the adapter shows.
     */
    public void loadAppRecommend() {
        HomeClient.getInstance().loadAppRecommendList(new Observer() {
            public void handleAppList(String json) {
                Logger.info(logTag, ">>>>>>>getAppRecommend successCallBack json = " + json);
                // An empty or null payload leaves moreAppList and the adapter unchanged.
                if (StringUtil2.isNotEmpty(json)) {
                    moreAppList = MoreAppParser.parseMoreApps(json);
                    if (moreAppList != null && moreAppList.size() > 0) {
                        // Ascending by orderShow, compared by subtraction. Items with orderShow 3,
                        // 1, 2 end up ordered 1, 2, 3, with the lowest value first in the strip.
                        Collections.sort(moreAppList, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByOrderShow((MoreAppInfo) o1, (MoreAppInfo) o2);
                            }

                            public int compareByOrderShow(MoreAppInfo lhs, MoreAppInfo rhs) {
                                return lhs.getOrderShow() - rhs.getOrderShow();
                            }
                        });
                        // The adapter is given the sorted list, so adapter position n is the same
                        // element as moreAppList.get(n) in the click handler.
                        MoreAppAdapter viewPagerAdapter = new MoreAppAdapter(getContext(), moreAppList);
                        appRecommendList.setAdapter(viewPagerAdapter);
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the base fragment so it is tracked alongside the
                // fragment's other disposables.
                addDisposable(d);
            }

            @Override
            public void onNext(Object oj) {
                // The emitted value is cast to String before parsing; any other type would throw
                // here.
                handleAppList((String) oj);
            }

            // Errors are ignored, so the strip keeps whatever list it had, which is empty on first
            // load.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        appRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the click tracker before any handling.
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                new TaskLoader<>("yytj_1", null);
                // Position maps straight into moreAppList, the list that backs the adapter set
                // above.
                MoreAppInfo moreAppInfo = moreAppList.get(position);
                showAppRecommendDialog(moreAppInfo);
            }
        });
    }

    /**
     * 展示推荐更多应用的弹框
     *
     * @param moreAppInfo
     */
    private void showAppRecommendDialog(MoreAppInfo moreAppInfo) {
        // The helper is created before the null check, but a null app info returns without showing
        // anything.
        MoreAppDialogHelper helper = new MoreAppDialogHelper(getContext());
        if (moreAppInfo == null) {
            return;
        }
        helper.setAppInfo(moreAppInfo);
        helper.show();
    }

    /**
     * 加载个人信息
     */
    private void loadPersonalInfo() {
        // Both conditions must hold; when either fails no request starts, so buildDataCallBack,
        // and the refresh_end it posts, does not run from this call.
        if (UserSession.isLogin() && NetworkUtil.isNetworkAvailable(getActivity())) {
            RequestParams requestParams = PersonalApi.MYINFO_URL;
            requestParams.addParam("uid", UserSession.getUid());
            // Passes this fragment as the callback, so the result arrives in buildDataCallBack
            // above.
            new OrderLoader<>(requestParams, this).start();
        }
    }

    /**
     * Loads the double-11 activity entry and shows its row and divider only for a qualifying
     * response. It does nothing when logged out or offline.
     */
    private void loadDouble11Entry() {
        if (UserSession.isLogin() && NetworkUtil.isNetworkAvailable(getActivity())) {
            if (double11Request == null) {
                double11Request = new OrderLoader<>(PersonalApi.MY_DOUBLE_11, new BuildCallback() {
                    @Override
                    public void buildDataCallBack(BuildResult result) {
                        // Hides any loading indicator as soon as a result comes back.
                        hideLoading();
                        // A null data list leaves the row's visibility as it was; only a list that
                        // is present but empty hides it.
                        if (result.getData() != null) {
                            List<MyDouble11> my11List = (ArrayList<MyDouble11>) result.getData();
                            if (my11List == null || my11List.size() <= 0) {
                                double11Split.setVisibility(View.GONE);
                                double11Layout.setVisibility(View.GONE);
                            } else {
                                double11 = my11List.get(0);
                                // Shown only when code is 1 and the activity code is 103 or 104.
                                // Code 1 with activity 105, or code 0 with activity 103, hides the
                                // row.
                                if (double11.getCode() == 1 && (double11.getActivityCode() == 103 || double11.getActivityCode() == 104)) {
                                    double11Split.setVisibility(View.VISIBLE);
                                    double11Layout.setVisibility(View.VISIBLE);
                                } else {
                                    double11Split.setVisibility(View.GONE);
                                    double11Layout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
            double11Request.start();
        }
    }

    /**
     * Looks up every row view and then applies the variant layout. This must run before
     * bindClickListeners, which dereferences these fields.
     */
    private void initViews() {
        downloadLayout = (RelativeLayout) findView(R.id.rl_personal_download);
        recordLayout = (RelativeLayout) findView(R.id.rl_personal_record);
        collectionSplit = findView(R.id.personal_collection_split);
        collectionLayout = (RelativeLayout) findView(R.id.rl_personal_collection);
        taxLayout = (RelativeLayout) findView(R.id.rl_personal_tax);
        liveLayout = (RelativeLayout) findView(R.id.rl_personal_live);
        faqLayout = (RelativeLayout) findView(R.id.rl_personal_faq);
        taskSplit = findView(R.id.personal_task_split);
        taskLayout = (RelativeLayout) findView(R.id.rl_personal_task);
        liveGroupLayout = (RelativeLayout) findView(R.id.rl_personal_live_group);
        classStatusText = (TextView) findView(R.id.tv_class_status);
        liveGroupLine = findView(R.id.rl_personal_live_group_line);
        liveGroupLine = findView(R.id.rl_personal_live_group_line);
        orderSplit = findView(R.id.personal_order_split);
        orderLayout = (RelativeLayout) findView(R.id.rl_personal_order);
        double11Split = findView(R.id.my_double11_split);
        double11Layout = (RelativeLayout) findView(R.id.rl_my_double11);
        accountLayout = (RelativeLayout) findView(R.id.rl_personal_account);
        bookActivitySplit = findView(R.id.book_activity_split);
        bookActivityLayout = (RelativeLayout) findView(R.id.rl_book_activity);
        actionRecycler = (LRecyclerView) findView(R.id.rv_personal_action);
        faceLayout = (RelativeLayout) findView(R.id.rl_personal_face);
        circleLayout = (RelativeLayout) findView(R.id.rl_personal_circle);
        labLayout = (RelativeLayout) findView(R.id.rl_personal_lab);
        securityLayout = (RelativeLayout) findView(R.id.rl_personal_security);
        feedbackSplit = findView(R.id.personal_feedback_split);
        feedbackLayout = (RelativeLayout) findView(R.id.rl_personal_feedback);
        setLayout = (RelativeLayout) findView(R.id.rl_personal_set);
        appRecommendList = (HorizontalListView) findView(R.id.rcv_personal_app_recommend);
        appRecommendLayout = (LinearLayout) findView(R.id.ll_personal_app_recommend);
        rootLayout = (LinearLayout) findView(R.id.ll_personal_root);
        scrollView = (ScrollView) findView(R.id.sv_personal_root);
        nicknameLayout = (LinearLayout) findView(R.id.ll_personal_nickname);
        downloadBottomLayout = (LinearLayout) findView(R.id.downloadBottomLayout);
        personaInfoView = (MyPersonaInfoView) findView(R.id.piv_personal_content);
        courseJointLayout = (RelativeLayout) findView(R.id.rl_course_joint);
        courseJointSplit = findView(R.id.course_joint_line);

        miniProgramAdkLayout = (RelativeLayout) findView(R.id.rl_mini_program_adk);
        miniProgramYhgkSplit = findView(R.id.mini_program_yhgk_split_line);
        miniProgramYhgkLayout = (RelativeLayout) findView(R.id.rl_mini_program_yhgk);

        screenHighlightSplit = findView(R.id.screen_highlight_split_line);
        screenHighlightLayout = (RelativeLayout) findView(R.id.rl_screen_highlight);
        screenHighlightCheckBox = (CheckBox) findView(R.id.screen_highlight_checkbox);
        // Restored from preferences before bindClickListeners attaches the change listener, so
        // this setChecked does not write the value back.
        screenHighlightCheckBox.setChecked(AppPreferences.getInstance2().isScreenHighlightOn());

        qtkAppLayout = (RelativeLayout) findView(R.id.rl_qtk_app);
        aboutAppTitle = (TextView) findView(R.id.about_app_title);

        logoutButton = (TextView) findView(R.id.btn_logout);

        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(getAppContext());
        layoutManager.setOrientation(DLLinearLayoutManager.HORIZONTAL);

        // The base fragment's title bar and its left button are hidden; the page shows its own
        // header content.
        titleBar.get_view().setVisibility(View.GONE);
        titleBar.getLeft_button().setVisibility(View.GONE);
        phoneText = (TextView) findView(R.id.phone_tv);
        AppPreferences.isMainSite();
        // These rows start hidden for every variant; the variant methods below may hide them again
        // but never show them.
        faqLayout.setVisibility(View.GONE);
        faceLayout.setVisibility(View.GONE);

        taxLayout.setVisibility(View.GONE);
        // Qtk takes the full layout, Zsxt its own layout, and any other app the default one.
        if (AppConfigUtil.isQtkApp()) {
            initFullLayout();
        } else if (AppConfigUtil.isZsxtApp()) {
            initZsxtLayout();
        } else {
            initDefaultLayout();
        }

        // Loads class info, course joint and WeChat status right away for a session that is
        // already logged in; later logins go through the login_success subscriber.
        if (UserSession.isLogin()) {
            refreshLoginData();
        }
    }

    /**
     * zsxt 版本的布局
     */
    private void initZsxtLayout() {
        // The record row and the collection divider are hidden. The collection row then gets a
        // 10dp top margin so it stays separated from the row above.
        recordLayout.setVisibility(View.GONE);
        collectionSplit.setVisibility(View.GONE);
        LinearLayout.LayoutParams collectParams = (LinearLayout.LayoutParams) collectionLayout.getLayoutParams();
        // dip2px turns 10 density-independent pixels into device pixels, for example 20 px on a
        // 2x-density screen.
        collectParams.topMargin = DensityUtils.dip2px(getActivity(), 10);
        collectionLayout.setLayoutParams(collectParams);

        faceLayout.setVisibility(View.GONE);
        taxLayout.setVisibility(View.GONE);
        qtkAppLayout.setVisibility(View.VISIBLE);
        aboutAppTitle.setText(R.string.my_about_zsxt_app);
        setLayout.setVisibility(View.GONE);
        appRecommendLayout.setVisibility(View.GONE);
        // Initial state only; the login_success and loginOut subscribers toggle this button
        // afterwards.
        logoutButton.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides only the two rows that initViews has already hidden, so in practice the default
     * variant keeps the layout as inflated.
     */
    private void initDefaultLayout() {
        faceLayout.setVisibility(View.GONE);
        taxLayout.setVisibility(View.GONE);
    }

    /**
     * Qtk layout: hides study-related rows, shows the mini-program and screen-highlight rows, and
     * moves the settings role to the about row.
     */
    private void initFullLayout() {
        recordLayout.setVisibility(View.GONE);
        collectionSplit.setVisibility(View.GONE);
        collectionLayout.setVisibility(View.GONE);
        taskSplit.setVisibility(View.GONE);
        taskLayout.setVisibility(View.GONE);
        // The order divider is shown and the order row's top margin set to 0, so the divider
        // provides the gap instead of a margin.
        orderSplit.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams orderParams = (LinearLayout.LayoutParams) orderLayout.getLayoutParams();
        orderParams.topMargin = 0;
        orderLayout.setLayoutParams(orderParams);
        bookActivitySplit.setVisibility(View.GONE);
        bookActivityLayout.setVisibility(View.GONE);
        miniProgramAdkLayout.setVisibility(View.VISIBLE);
        miniProgramYhgkSplit.setVisibility(View.VISIBLE);
        miniProgramYhgkLayout.setVisibility(View.VISIBLE);
        screenHighlightSplit.setVisibility(View.VISIBLE);
        screenHighlightLayout.setVisibility(View.VISIBLE);
        securityLayout.setVisibility(View.GONE);
        feedbackSplit.setVisibility(View.GONE);
        // The feedback divider is hidden, so a 10dp top margin stands in for it to keep the
        // feedback row apart.
        LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) feedbackLayout.getLayoutParams();
        feedbackParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        feedbackLayout.setLayoutParams(feedbackParams);
        qtkAppLayout.setVisibility(View.VISIBLE);
        setLayout.setVisibility(View.GONE);
        appRecommendLayout.setVisibility(View.GONE);
        logoutButton.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Routes clicks from every row to onClick, which dispatches on view id. The lab row, the
     * action list and the recommend container reach cases that do nothing.
     */
    private void bindClickListeners() {
        taxLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        personaInfoView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        bookActivityLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        labLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        double11Layout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        liveGroupLayout.setOnClickListener(this);
        actionRecycler.setOnClickListener(this);
        appRecommendLayout.setOnClickListener(this);
        courseJointLayout.setOnClickListener(this);
        miniProgramAdkLayout.setOnClickListener(this);
        miniProgramYhgkLayout.setOnClickListener(this);
        // Writes the preference on every toggle, so the stored value always matches the box after
        // user interaction.
        screenHighlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewClickTracker.onCheckedChanged(this, buttonView, isChecked);
                saveScreenHighlight();
            }
        });
        qtkAppLayout.setOnClickListener(this);

        logoutButton.setOnClickListener(this);
    }

    /**
     * 刷新昵称
     */
    private void refreshNickname() {
        // When the session has no nickname, the scrolling page is swapped for a nickname entry
        // view until the user submits. With a nickname, the normal page is shown.
        String nickName = UserSession.getNickName();
        String sex = UserSession.getSex();
        // The negated isNotEmpty means this branch runs for an empty or null nickname.
        if (!StringUtil2.isNotEmpty(nickName)) {
            scrollView.setVisibility(View.GONE);
            nicknameLayout.setVisibility(View.VISIBLE);
            // The entry view is created once and reused on later resumes, so repeated calls do not
            // stack duplicate views in nicknameLayout.
            if (nickNameView == null) {
                nickNameView = new PersonNickNameView<>(getActivity());
                nickNameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                nicknameLayout.addView(nickNameView);
            }
            nickNameView.setNickName(nickName);
            nickNameView.setSex(sex);
            nickNameView.setVisibility(View.VISIBLE);
            // On submit the page is restored and the info view re-reads login state, which picks
            // up the newly entered nickname.
            nickNameView.setViewSubmit(new PersonNickNameView.SubmitListener() {
                @Override
                public void onSubmit() {
                    nickNameView.setVisibility(View.GONE);
                    personaInfoView.updateLoginState();
                    scrollView.setVisibility(View.VISIBLE);
                    nicknameLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Also restores the page when a nickname has since been set, undoing an earlier switch
            // to the entry view.
            scrollView.setVisibility(View.VISIBLE);
            nicknameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the tracker before dispatch, including clicks on ids with no
        // action.
        ViewClickTracker.onClick(v);
        Intent pageIntent;
        switch (v.getId()) {
            // Most rows follow the same rule: when logged in, open the target screen (some log a
            // tracking event first); otherwise open the login page.
            case R.id.rl_personal_collection:
                if (UserSession.isLogin()) {
                    pageIntent = new Intent(getActivity(), MyFavActivity.class);
                    getActivity().startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(this.getActivity());
                }
                break;
            case R.id.rl_book_activity:
                if (UserSession.isLogin()) {
                    pageIntent = new Intent(getContext(), BookH5Activity.class);
                    getContext().startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_course_joint:
                if (UserSession.isLogin()) {
                    CourseJointRemedialAct.start(getActivity());
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_my_double11:
                if (UserSession.isLogin()) {
                    MyDouble11Activity.startFrom(getContext(), null);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_mini_program_adk:
                openMiniProgramAdk();
                break;
            case R.id.rl_mini_program_yhgk:
                openMiniProgramYhgk();
                break;
            case R.id.rl_personal_account:
                if (UserSession.isLogin()) {
                    ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                            AppContext.getContext().getString(R.string.my_coupon));
                    pageIntent = new Intent(getContext(), AccountWebActivity.class);
                    getContext().startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_circle:
                if (UserSession.isLogin()) {
                    pageIntent = new Intent(getActivity(), CommentAndPraiseActivity.class);
                    pageIntent.putExtra("type", "4");
                    getActivity().startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_download:
                if (UserSession.isLogin()) {
                    pageIntent = new Intent(getActivity(), DownloadMyActivity.class);
                    startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_face:
                if (UserSession.isLogin()) {
                    pageIntent = new Intent(getContext(), SchoolActivity.class);
                    startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_faq:
                // The FAQ row also requires a non-empty uid, because that uid is passed to the
                // personal page, and it uses LoginHelper rather than ActivityNavigator for login.
                if (!UserSession.isLogin() || TextUtils.isEmpty(UserSession.getUid())) {
                    LoginHelper.openLoginPage(getContext());
                } else {
                    Navigator.openPersonalPage(getContext(), 1, UserSession.getUid());
                }
                break;
            // Feedback opens without a login check, unlike most rows.
            case R.id.rl_personal_feedback:
                ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                        AppContext.getContext().getString(R.string.my_feedback));
                pageIntent = new Intent(getActivity(), FeedBackFixActivity.class);
                startActivity(pageIntent);
                break;
            case R.id.rl_personal_lab:
                break;
            case R.id.rl_personal_live:
                if (UserSession.isLogin()) {
                    ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                            AppContext.getContext().getString(R.string.my_living_course));
                    pageIntent = new Intent(getActivity(), MyNewLiveClassActivity.class);
                    startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            // Nothing happens when zbClassList is null or empty. With one class it requests
            // grouping directly if WeChat is bound, otherwise it shows the bind dialog, whose flow
            // ends in requestSyntheticalInfo through the handler. With two or more classes it
            // opens the group list regardless of binding, so a size of 2 goes straight to
            // MyLiveClassGroupActivity.
            case R.id.rl_personal_live_group:
                if (!UserSession.isLogin()) {
                    ActivityNavigator.openLogin(getContext());
                } else {
                    if (zbClassList != null && zbClassList.size() > 0) {
                        if (zbClassList.size() == 1) { //当前只有一个直播班级
                            if (wechatBound) { //判断是否微信绑定
                                Logger.debug(logTag, ">>>>已经绑定微信 ");
                                selectedZbClass = zbClassList.get(0);
                                requestSyntheticalInfo(nickname);
                            } else { //未绑定微信
                                selectedZbClass = zbClassList.get(0);
                                Logger.debug(logTag, ">>>>未绑定微信 开始授权微信");
                                showWechatBindDialog();
                            }

                        } else { //有两个及以上班级
                            openLiveGroup();
                        }
                    }
                }
                break;
            case R.id.rl_personal_order: //订单列表
                if (!UserSession.isLogin()) {
                    ActivityNavigator.openLogin(getContext());
                } else {
                    ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                            AppContext.getContext().getString(R.string.my_order_list));
                    MyOrderListActivity.start(getContext());
                }
                break;
            case R.id.rl_personal_record:
                if (UserSession.isLogin()) {
                    ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                            AppContext.getContext().getString(R.string.my_browser_study_record));
                    CourseNavigator.openRecord(getContext(),"");
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rl_personal_security:
                if (UserSession.isLogin()) {
                    ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                            AppContext.getContext().getString(R.string.my_account_safe));
                    pageIntent = new Intent(getActivity(), SafeActivity.class);
                    getContext().startActivity(pageIntent);
                } else {
                    // Security is the only row that shows a not-logged-in toast before opening
                    // login.
                    ToastUtil.showShort(getActivity(), R.string.setting_not_login);
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            // Settings, tax search, about and logout open without a login check.
            case R.id.rl_personal_set:
                ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                        AppContext.getContext().getString(R.string.my_setting));
                pageIntent = new Intent(getActivity(), SettingMainActivity.class);
                getContext().startActivity(pageIntent);
                break;
            case R.id.rl_personal_tax:
                SearchMainActivity.launch(getActivity(), 0);
                break;
            case R.id.rl_personal_task:
                if (UserSession.isLogin()) {
                    ZhuGeTracker.trackEventPair("点击-我的-功能列表", "功能名称",
                            AppContext.getContext().getString(R.string.my_personal_task));
                    pageIntent = new Intent(getActivity(), MyTaskActivity.class);
                    startActivity(pageIntent);
                } else {
                    ActivityNavigator.openLogin(getContext());
                }
                break;
            case R.id.rv_personal_action:
                break;
            case R.id.rl_qtk_app:
                openAbout();
                break;
            case R.id.btn_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the class-group screen used when the user belongs to several live classes.
     */
    private void openLiveGroup() {
        startActivity(new Intent(getActivity(), MyLiveClassGroupActivity.class));
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no bus event reaches the fragment during or after
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On logout the live-group and course-joint rows are hidden; they reappear only when
     * loadClassInfo or checkCourseJoint shows them after the next login.
     */
    @Subscriber(tag = "loginOut")
    public void onEventLogout(String s) {
        personaInfoView.updateLoginState();
        setLiveGroupVisibility(View.GONE);
        setCourseJointVisibility(View.GONE);
        if (AppConfigUtil.isQtkApp() || AppConfigUtil.isZsxtApp()) {
            if (logoutButton != null) {
                logoutButton.setVisibility(View.GONE);
            }
        }
    }

    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent event) {
        personaInfoView.updateLoginState();
        if (UserSession.isLogin() && NetworkUtil.isNetworkAvailable(getActivity())) {
            loadPersonalInfo();
            refreshLoginData();
        }
        if (AppConfigUtil.isQtkApp() || AppConfigUtil.isZsxtApp()) {
            if (logoutButton != null) {
                logoutButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.isLogin()) {
            refreshNickname();
        }
        // The refresh is posted only while the fragment is the visible tab; this fragment's own
        // int subscriber picks it up.
        if(getUserVisibleHint()) {
            EventBus.getDefault().post(1, "refreshDouble11Entry");
        }
        personaInfoView.updateLoginState();
    }

    /**
     * Handles the main-screen refresh only for the value tab_my. Offline, it posts refresh_end at
     * once so the refresh indicator stops. Online, refresh_end comes from buildDataCallBack when
     * the personal-info request runs.
     */
    @Subscriber(tag = "main_refresh")
    public void onEventMainThread(ValueHolder holder) {
        if ("tab_my".equals(holder.getValue())) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                Logger.debug(logTag, "onEventMainThread: getEvent test ");
                loadPersonalInfo();
                // Login-only data is reloaded here only when BaseApplication.domain equals the
                // main-site value compared against, and the user is logged in.
                if (BaseApplication.domain.equals("@main-site.example") && UserSession.isLogin()) {
                    refreshLoginData();
                }
                EventBus.getDefault().post(1, "refreshDouble11Entry");
            } else {
                EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
            }
        }
    }

    @Subscriber(tag = "refreshDouble11Entry")
    public void onEventMainThread(int eventFlag) {
        // Logged-out users never see the double-11 row; it is hidden without a request.
        if (UserSession.isLogin()) {
            loadDouble11Entry();
        } else {
            double11Split.setVisibility(View.GONE);
            double11Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Message codes sent to handler; values 3 to 6 are distinct so the switch can tell them apart.
     */
    private static final int WECHART_CHECK_SUCCESS = 3; //查询微信绑定状态成功
    private static final int WECHART_CHECK_FAIL = 4; //查询微信绑定状态失败
    private static final int WECHART_BIND_SUCCESS = 5; //绑定微信成功
    private static final int WECHART_BIND_FAIL = 6; //绑定微信失败


    /**
     * 刷新直播班级、课程联报及微信绑定信息
     */
    private void refreshLoginData() {
        // Class info and course joint load only in the default and Zsxt variants; the WeChat
        // binding check runs for every variant.
        if (AppConfigUtil.isDefaultApp() || AppConfigUtil.isZsxtApp()) {
            loadClassInfo();
            loadCourseJoint();
        }
        checkWechatBind();
    }

    /**
     * Assigned in initViews from the phone text view.
     */
    private TextView phoneText;

    /**
     * 请求班级信息数据
     */
    private void loadClassInfo() {
        // Requests the user's live classes by session id. It shows the row with an open or closed
        // service label and stores the class list for the click handler.
        FaqApi.getInstance().getLiveGroupClassInfo(UserSession.getSid(), new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    LiveGroupGetClassInfoResponse response = (LiveGroupGetClassInfoResponse) result.getData().get(0);
                    // Stops before touching any view when the host activity is already gone.
                    if (EbookUtils.isActivityDestroyed(getActivity())) {
                        return;
                    }
                    if (response != null && response.getCode() == 1 && response.getZbClassList() != null && response.getZbClassList().size() > 0) { //显示入口
                        setLiveGroupVisibility(View.VISIBLE);
                        // courseCode 0 selects the closed-service text; any other value selects
                        // the open one, so 1 and 2 both show open.
                        classStatusText.setText(response.getCourseCode() == 0 ? getResources().getString(R.string.class_service_close) : getResources().getString(R.string.class_service_open));
                        zbClassList = response.getZbClassList();
                    } else {
                        // Hidden on a non-1 code or an empty class list. An empty data list skips
                        // this whole block and leaves the row as it was.
                        setLiveGroupVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 校验是否绑定微信
     */
    private void checkWechatBind() {
        // Asks the server whether the account is bound to WeChat. It stores wechatBound and
        // nickname from a code-1 response, then posts a check message to the handler.
        FaqApi.getInstance().getLiveGroupIsBindWechat(new BuildCallback() {

            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    LiveGroupIsBindWechatResponse response = (LiveGroupIsBindWechatResponse) result.getData().get(0);
                    FragmentActivity mActivity = getActivity();
                    int sdkInt = Build.VERSION.SDK_INT;
                    // Activity.isDestroyed exists only from API 17, so older devices can check
                    // isFinishing alone.
                    if (sdkInt >= 17) {//API 17 及以上可检测 isDestroyed
                        if ((mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed()))) {
                            return;
                        }
                    } else { //API 17 以下只检测 isFinishing
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    if (response != null) {
                        Message msg = null;
                        if (response.getCode() == 1) {
                            // Only flag 1 counts as bound; 0 or any other value leaves wechatBound
                            // false.
                            int flag = response.getFlag(); //1 代表绑定
                            nickname = response.getNickname();
                            wechatBound = flag == 1; //true 为已绑定微信
                            msg = handler.obtainMessage();
                            msg.what = WECHART_CHECK_SUCCESS;
                        } else {
                            msg = handler.obtainMessage();
                            msg.what = WECHART_CHECK_FAIL;
                        }
                        // No message is posted when the response object is null.
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }


    /**
     * 显示微信绑定dialog
     */
    private void showWechatBindDialog() {
        // Shows a dialog whose single positive button starts WeChat authorization; dismissing it
        // leaves the user unbound.
        String dialogContent = AppContext.getContext().getString(R.string.class_wechat_bind_msg);
        String btnText = AppContext.getContext().getString(R.string.class_wechat_bind_title);
        new WechatBindDialog(getActivity()).builder().setMsg(dialogContent)
                .setPositiveButton(btnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        //执行微信授权
                        requestWechatAuth();
                    }
                }).show();
    }

    /**
     * 请求微信授权
     */
    private void requestWechatAuth() {
        // Starts WeChat authorization and, when a non-null code comes back, passes it to
        // bindWechat. The log prints only whether the code exists, never its value.
        new WechatAuthorizer(getActivity(), new WechatLoginCallback() {
            @Override
            public void onLoginResult(WechatUserBean result) {
                String retCode = result.getRetCode();
                Logger.debug(logTag, ">>>>>>微信授权返回 Code = " + (retCode == null ? "null" : "***"));
                if (retCode != null) {
                    bindWechat(retCode);
                }
            }

            @Override
            public void onLoginError(String error) {
                // A null error message produces no toast.
                if (error != null) {
                    ToastUtils.showToast(error);
                }
            }
        }).sendAuthRequest();
    }

    /**
     * 请求课程联报
     */
    private void loadCourseJoint() {
        // Asks whether the user has a course-joint purchase. The JSON from onNext goes to
        // checkCourseJoint, and errors leave the row unchanged.
        LianBaoApi.getInstance().haveLianBao(UserSession.getUid(), new Observer() {
            public void handleResult(String json) {
                checkCourseJoint(json);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked with the fragment's other subscriptions through the base class.
                addDisposable(d);
            }

            @Override
            public void onNext(Object oj) {
                handleResult((String) oj);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 设置直播入口是否展示
     *
     * @param visibility
     */

    private void setLiveGroupVisibility(int visibility) {
        // The row and its divider are always switched together so no stray divider remains.
        liveGroupLayout.setVisibility(visibility);
        liveGroupLine.setVisibility(visibility);
    }

    /**
     * 微信授权成功后使用授权码进行绑定
     *
     * @param authCode 微信授权返回码
     */
    private void bindWechat(String authCode) {
        // The loading indicator is hidden in the callback once any result arrives.
        showLoading();
        // Binds the WeChat account with the authorization code. Code 1 stores the returned
        // nickname and posts WECHART_BIND_SUCCESS, which the handler turns into the grouping
        // request; other codes show the server message.
        FaqApi.getInstance().bindLiveGroupWechat(authCode, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();
                if (result.getData() != null && result.getData().size() > 0) {
                    Logger.debug(logTag, ">>>>>>>授权成功开始绑定微信");
                    LiveGroupBindWechatResponse response = (LiveGroupBindWechatResponse) result.getData().get(0);//获取绑定信息
                    FragmentActivity mActivity = getActivity();
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 17) {//API 17 及以上可检测 isDestroyed
                        if ((mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed()))) {
                            return;
                        }
                    } else { //API 17 以下只检测 isFinishing
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    // Like the other callbacks, it returns early when the host activity is
                    // finishing or destroyed, before any state is stored.
                    if (response != null) {
                        Message msg = null;
                        if (response.getCode() == 1) {
                            Logger.debug(logTag, ">>>>>绑定成功");
                            nickname = response.getNickname();
                            msg = handler.obtainMessage();
                            msg.what = WECHART_BIND_SUCCESS;
                        } else {
                            Logger.error(logTag, ">>>>>绑定失败");
                            // Shows the server's own failure text rather than a local string.
                            ToastUtils.showToast(response.getMsg());
                            msg = handler.obtainMessage();
                            msg.what = WECHART_BIND_FAIL;
                        }
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * 设置课程联报点击入口是否展示
     *
     * @param visibility
     */

    private void setCourseJointVisibility(int visibility) {
        // Divider and row toggled together, matching setLiveGroupVisibility.
        courseJointSplit.setVisibility(visibility);
        courseJointLayout.setVisibility(visibility);
    }

    /**
     * 查询分班结构
     *
     * @param nickname
     */
    private void requestSyntheticalInfo(String nickname) {
        // Builds the grouping request from the session id, the nickname argument and three fields
        // of selectedZbClass, which must be non-null here. The response goes to ClassGroupUtil
        // with the current activity.
        String sid = UserSession.getSid();
        String courseStr = selectedZbClass.getCourseStr();
        String qrCodeFlag = selectedZbClass.getQrCodeFlag();
        String classID = selectedZbClass.getClassID();
        // Shown here and hidden at the top of the callback, whatever the result.
        showLoading();
        FaqApi.getInstance().getLiveGroupSynthetical(courseStr, sid, nickname, qrCodeFlag, classID, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideLoading();//关闭load页
                if (result.getData() != null && result.getData().size() > 0) {
                    LiveGroupGetSyntheticaltResponse response = (LiveGroupGetSyntheticaltResponse) result.getData().get(0);//获取分班信息
                    FragmentActivity mActivity = getActivity();
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 17) {//API 17 及以上可检测 isDestroyed
                        if ((mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed()))) {
                            return;
                        }
                    } else { //API 17 以下只检测 isFinishing
                        if (mActivity.isFinishing()) {
                            return;
                        }
                    }
                    // Reached only when data is present and the activity is still usable; an empty
                    // result just closes the loading indicator.
                    ClassGroupUtil.handleGroupingResult(mActivity, response);
                }
            }
        });
    }

    private void saveScreenHighlight() {
        // Reads the box's current state, so the stored value equals what the user sees after each
        // change.
        AppPreferences.getInstance2().setScreenHighlightOn(screenHighlightCheckBox.isChecked());
    }

    private void openMiniProgramYhgk() {
        // Opens a WeChat mini program by id at its index page; the Adk variant below differs only
        // in the id.
        NavigationHelper.openMiniProgram(getActivity(), "YOUR_YHGK_MINI_PROGRAM_ID", "/pages/index/index");
    }

    private void openMiniProgramAdk() {
        NavigationHelper.openMiniProgram(getActivity(), "YOUR_ADK_MINI_PROGRAM_ID", "/pages/index/index");
    }

    /**
     * Shows the course-joint row when the parsed result's flag is true. It never hides the row, so
     * a row hidden at logout stays hidden until a true flag arrives. Parse failures are caught and
     * printed, leaving visibility unchanged.
     */
    private void checkCourseJoint(String json) {
        try {
            //课程联报
            CourseJointHave courseJointHave = GsonHelper.getInstance().fromJson(CourseJointHave.class, json);
            if (courseJointHave != null && courseJointHave.getResult() != null && courseJointHave.getResult().isFlag()) {
                setCourseJointVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开关于界面
     */
    private void openAbout() {
        // Used by the Qtk and Zsxt layouts, where the about row replaces the hidden settings row.
        AboutActivity.start(getActivity());
    }

    private void logout() {
        // The button is hidden and the token cleared to an empty string before LoginHelper.logout
        // runs. Row cleanup happens in the loginOut subscriber when that event arrives.
        logoutButton.setVisibility(View.GONE);
        ToastUtil.showShort(getContext(), R.string.setting_logout);
        UserSession.setToken("");
        LoginHelper.logout();
    }
}
