/*
 * Lets the user choose a tutoring second-level category, then returns to MainActivity. The
 * category list is fetched through HomeClient into a RecyclerView. LoadStateHelper's loading and
 * error views are stacked over it in the container, and its retry refetches only when the network
 * is up. A selection arrives as a "tutorship_select" EventBus event: the handler stores the ID and
 * name, uploads the saved course edu ID for logged-in users, and calls backToMain. The close
 * button and the back key take the same exit. backToMain forwards the category and posts
 * "tutorship_refresh" only when the name differs from the one saved in AppPreferences at creation.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.request.MajorRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.home.adapter.TutorshipAdapter;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.TutorShipMessageEvent;
import com.obdera.accmobile.home.entity.TutorshipInfo;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TutorshipActivity extends BaseModelActivity implements View.OnClickListener {
    /** 关闭按钮 */
    private ImageView backButton;
    /** 标题文字 */
    private TextView titleText;
    /** 提示 */
    private TextView tipText;
    /** 辅导列表 */
    private RecyclerView tutorRecycler;
    /** 适配器 */
    private TutorshipAdapter adapter;
    /**
     * The "from" extra. 0 targets the home tab and 1 the select tab. Any other value sends no
     * target.
     */
    private int fromType;
    /**
     * Starts from the intent extras and is overwritten by "tutorship_select" events.
     */
    private String secCategoryID;
    private String secCategoryName;
    private FrameLayout container;
    private LoadStateHelper statusView;
    private TextView currentTipText;
    private ImageView currentTipIcon;
    /**
     * The saved category name captured in setContentLayout, before any selection. backToMain uses
     * it as the baseline.
     */
    private String defaultSecCategoryName;

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        if (intent != null) {
            secCategoryID = intent.getStringExtra("secCategoryID");
            secCategoryName = intent.getStringExtra("secCategoryName");
        }
        currentTipText = (TextView) findViewById(R.id.tv_tutor_select_current_tip);
        currentTipIcon = (ImageView) findViewById(R.id.iv_tutor_select_current_tip);
        backButton = (ImageView) findViewById(R.id.iv_close_tutor);
        titleText = (TextView) findViewById(R.id.tv_tutor_select);
        tipText = (TextView) findViewById(R.id.tv_tutor_select_tip);
        tutorRecycler = (RecyclerView) findViewById(R.id.rv_tutor);
        backButton.setOnClickListener(this);
        container = (FrameLayout) findViewById(R.id.home_tutorship_container);
        statusView = new LoadStateHelper(this);
        // Both state views fill the whole container and sit on top of the list.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(statusView.getLoadingView().get_view(), layoutParams);
        container.addView(statusView.getErrorView().get_view(), layoutParams);
        // With no name in the intent, the saved name is used, so the header can show the current
        // category.
        if (TextUtil.isEmpty(secCategoryName)) {
            secCategoryName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
        }
        // The generic prompt shows when preferences ask for tutorship or no name is known.
        // Otherwise the title shows the current category with its marker.
        if (AppPreferences.getInstance2().isShowTutorship() || TextUtil.isEmpty(secCategoryName)) {
            titleText.setText(getString(R.string.tutorship_select_tip));
            currentTipText.setVisibility(View.GONE);
            currentTipIcon.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(secCategoryName);
            currentTipText.setVisibility(View.VISIBLE);
            currentTipIcon.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                Logger.debug(tag, "NetUtil.detectAvailable =" + NetworkUtil.isAvailable(TutorshipActivity.this));
                // Retry refetches only with a network. Without one it shows a toast and leaves the
                // error view in place.
                if (NetworkUtil.isAvailable(TutorshipActivity.this)) {
                    requestTutorship();
                } else {
                    ToastUtil.showShort(TutorshipActivity.this, getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_tutorship);
        // Read before any event can change the selection, so it reflects the state at entry.
        defaultSecCategoryName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
        // Registration here pairs with unregister in onDestroy. Events are only received between
        // the two.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // Defaults to 0, the home tab, when the extra is absent.
            fromType = getIntent().getIntExtra("from", 0);
        }
    }

    @Override
    protected void loadData() {
        Logger.info(tag, "handleMessage");
        requestMajorList();
        requestTutorship();
    }

    /**
     * 设置科目
     *
     * @param info
     */
    private void showTutorship(TutorshipInfo info) {
        // A fresh layout manager and adapter are built on each successful response, so a retry
        // replaces the list instead of merging into it.
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        tutorRecycler.setLayoutManager(layoutManager);
        adapter = new TutorshipAdapter(info);
        adapter.setHasStableIds(true);
        tutorRecycler.setAdapter(adapter);
        // Keeps the header in step with the adapter's selection. An empty name brings the prompt
        // back.
        adapter.setSelectListener(new TutorshipAdapter.TutorshipSelectListener() {
            @Override
            public void onSecondCategorySelected(String secCategoryName) {
                titleText.setText(secCategoryName);
                if (!TextUtil.isEmpty(secCategoryName)) {
                    currentTipText.setVisibility(View.VISIBLE);
                    currentTipIcon.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                } else {
                    currentTipText.setVisibility(View.GONE);
                    currentTipIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 请求辅导数据 */
    private void requestTutorship() {
        // Without a network no request is made and the error view is shown at once.
        if (NetworkUtil.isAvailable(this)) {
            Logger.debug(tag, "NetUtil.detectAvailable true");
            Logger.debug(tag, "start getTutorShipPostRawRequest");
            //加载辅导列表
            HomeClient.getInstance()
                    .loadCategoryList(SourceIdResolver.getSourceId(), "1", new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // The loading view covers the list as soon as the request starts.
                            statusView.showLoadingView();
                            Logger.info(tag, ">>>>onSubscribe");
                        }

                        @Override
                        public void onNext(String response) {
                            Logger.info(tag, ">>>>" + response);
                            // An empty body or an unparseable result shows the retry view. An
                            // exception thrown while parsing or showing the list shows the error
                            // view with its message.
                            if (StringUtils.isEmpty(response)) {
                                statusView.showRetryView();
                                return;
                            }
                            try {
                                TutorshipInfo info = GsonHelper.getInstance().fromJson(TutorshipInfo.class, response);
                                if (info == null) {
                                    statusView.showRetryView();
                                    return;
                                }
                                showTutorship(info);
                                statusView.hideLoadingView();
                            } catch (Exception e) {
                                e.printStackTrace();
                                statusView.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.info(tag, ">>>>onError e=" + e.getMessage());
                            // The error view stays up after an error, because RxJava sends either
                            // onError or onComplete, never both.
                            statusView.showError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // Hides loading once more at the end of the stream. After a successful
                            // onNext this repeats the earlier hide.
                            statusView.hideLoadingView();
                            Logger.info(tag, ">>>>onComplete");
                        }
                    });
        } else {
            Logger.debug(tag, "NetUtil.detectAvailable false");
            statusView.showError(getString(R.string.home_load_no_net));
        }

    }

    private void requestMajorList() {
        final MajorRequest request = new MajorRequest(CourseUrlType.MAJOR_LIST, new BuildCallback<Question>() {
            @Override
            public void buildDataCallBack(final BuildResult<Question> result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    Question cat = result.getData().get(0);
                }
            }
        });
        request.start();
    }

    /**
     * Sends the saved course edu ID to the exam API. It is skipped when no ID is saved or the user
     * is not logged in, and the reply is not read.
     */
    private void uploadCourseEduId() {
        //课程EduId为空
        if (StringUtil2.isEmpty(AppPreferences.getInstance2().getTutorshipCourseEduId())) {
            return;
        }
        //用户未登录状态
        if (!UserSession.isLogin()) {
            return;
        }
        final BaseBuilder<String> builder = new ExamRequestFactory<>(ExamApiAction.UPLOAD_COURSE_EDU_ID, new BuildCallback<String>() {
            @Override
            public void buildDataCallBack(BuildResult<String> result) {

            }
        });
        builder.getRequest().addParam("courseEduID", AppPreferences.getInstance2().getTutorshipCourseEduId());
        builder.start();

    }

    /**
     * 回到主界面
     */
    private void backToMain() {
        // TextUtils.equals treats two nulls as equal. So with no saved name and no selection, the
        // unchanged branch runs.
        if (!TextUtils.equals(defaultSecCategoryName, secCategoryName)) {
            // If either the ID or the name is missing, both are taken from preferences so the pair
            // stays consistent.
            if (TextUtil.isEmpty(secCategoryID) || TextUtil.isEmpty(secCategoryName)) {
                secCategoryID = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
                secCategoryName = AppPreferences.getInstance2().getTutorshipCourseSecCategoryName();
            }
            Intent intent = new Intent();
            intent.setClass(TutorshipActivity.this, MainActivity.class);
            if (fromType == 0) {
                intent.putExtra("target", "tab_home");
            } else if (fromType == 1) {
                intent.putExtra("target", "tab_select");
            }

            // The category goes into the intent extras. It is also posted with the
            // "tutorship_refresh" tag, for subscribers that are already running.
            intent.putExtra("secCategoryID", secCategoryID);
            intent.putExtra("secCategoryName", secCategoryName);
            startActivity(intent);
            TutorShipMessageEvent event = new TutorShipMessageEvent();
            event.setSecCategoryID(secCategoryID);
            event.setSecCategoryName(secCategoryName);
            EventBus.getDefault().post(event, "tutorship_refresh");
        } else {
            // The name is unchanged, so MainActivity is reopened on the target tab with no
            // category extras and no event.
            Intent intent = new Intent();
            intent.setClass(TutorshipActivity.this, MainActivity.class);
            if (fromType == 0) {
                intent.putExtra("target", "tab_home");
            } else if (fromType == 1) {
                intent.putExtra("target", "tab_select");
            }
            startActivity(intent);
        }
        // Both branches close this page after starting MainActivity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called. backToMain does the finishing itself.
        backToMain();
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.recordViewClick(v);
        switch (v.getId()) {
            case R.id.iv_close_tutor:
                backToMain();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * State is set before backToMain so the new name is compared against the baseline. For
     * example, with baseline "A" and event name "B" the names differ, so MainActivity receives B
     * and "tutorship_refresh" is posted.
     */
    @Subscriber(tag = "tutorship_select")
    public void onEventMainThread(TutorShipMessageEvent event) {
        Logger.debug(tag, "TutorShip select");
        titleText.setText(event.getSecCategoryName());
        secCategoryID = event.getSecCategoryID();
        secCategoryName = event.getSecCategoryName();
        uploadCourseEduId();
        backToMain();
    }

}
