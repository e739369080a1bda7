/*
 * Course home page for one subject. It shows a tabbed ViewPager with a course fragment first and,
 * depending on purchase and server state, a question-bank fragment second. readIntentExtras takes
 * the CourseSubject from the intent and copies its IDs into the shared DoQuestionInfo,
 * TutorshipInstanceBean, SessionPrefs and UserSession state, and onDestroy clears part of that
 * state again. A subject agreement is checked on the server, or in AgreementDao when offline; if
 * it is flagged, a dialog leads to AgreementH5Activity, and that page's result is handled in
 * onActivityResult. Prompt tips come from the server and are kept per subject in TipsRecordDao,
 * which also decides when a closed tip is shown again. Tab 1 also shows offline submission records
 * and a continue-exam button.
 */
package com.obdera.accmobile.coursenew.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.SessionPrefs;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.app.ui.ImageGuideActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.xtablayout.XTabLayout;
import com.obdera.accmobile.course.tips.TipsRecordDao;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.coursenew.adapter.FragmentTabAdapter;
import com.obdera.accmobile.coursenew.cware.CourseDetailFragment;
import com.obdera.accmobile.coursenew.cware.CourseDetailSimpleFragment;
import com.obdera.accmobile.coursenew.entity.AgreementBean;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.widget.CourseTipsView;
import com.obdera.accmobile.coursenew.database.AgreementDao;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.IsShowDoQuestionPageBean;
import com.obdera.accmobile.newexam.base.QbankDetailFragment;
import com.obdera.accmobile.newexam.database.ContinueQuestionDao;
import com.obdera.accmobile.newexam.database.NoNetSubmitDao;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.ContinueBean;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.accmobile.newexam.entity.comment.DoQuestionInfo;
import com.obdera.accmobile.newexam.entity.doquesiton.TutorshipInstanceBean;
import com.obdera.accmobile.newexam.ui.DoQuesRecordOffLineDialog;
import com.obdera.accmobile.personal.util.ActivityNavigator;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 课程主页activity
 **/
public class CourseDetailActivity extends BaseModelFragmentActivity {
    /**
     * 顶部tab
     **/
    private XTabLayout tabLayout;
    /**
     * 内容部分viewpager
     **/
    private ViewPager viewPager;

    /**
     * 返回
     **/
    private ImageView backButton;
    /**
     * 页面传入的课程科目
     **/
    private CourseSubject subject;
    /**
     * 是否购买
     **/
    private boolean isBuy = false;
    /**
     * 页面适配器
     **/
    private FragmentTabAdapter pagerAdapter;
    /**
     * 未购买时显示的引导栏
     **/
    private FrameLayout shopBar;
    /**
     * Badge count for the shopping cart, updated in onResume.
     */
    private TextView selectNumText;
    /**
     * 请求协议信息
     **/
    private MySubjectRequest agreementRequest;
    /**
     * 协议弹框
     **/
    private AlertDialog agreementDialog;
    /**
     * Raw subjectID extra, passed to the course fragment and stored in UserSession next to the
     * subject object.
     */
    private String subjectID;

    /**
     * 提示信息的容器
     **/
    private FrameLayout tipsContainer;

    //离线记录数目
    private int offlineRecordCount = 0;
    //继续做题按钮
    private TextView examButton;

    @Override
    public TitleBarView createTitleBar() {
        // Returns null, so the page builds no title bar of its own; its header views come from the
        // layout in initViews.
        return null;
    }

    @Override
    protected void prepare() {

    }


    /**
     * 显示协议弹框
     */
    private void showAgreementDialog(Activity context, final String url) {
        // A dialog cannot be shown on a finishing or destroyed activity. isDestroyed is checked
        // only on API 17 and above, where it exists.
        if (context == null || context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed()) {
            return;
        }
        View inflate = View.inflate(context, R.layout.face_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullHeightDialog);
        builder.setView(inflate);
        agreementDialog = builder.create();
        // A touch outside does not cancel the dialog, but Back still does, and cancelling finishes
        // the whole page. The user must either accept or leave.
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        TextView exitView = (TextView) inflate.findViewById(R.id.tv_face_exit);
        TextView retryView = (TextView) inflate.findViewById(R.id.tv_face_retry);
        TextView titleTxt = (TextView) inflate.findViewById(R.id.tv_face_title);
        titleTxt.setText(R.string.course_agreement_msg);
        retryView.setText(R.string.course_agreement_ok);
        exitView.setText(R.string.course_agreement_cancle);
        final Activity finalContext = context;
        if (exitView != null) {
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (finalContext != null) {
                        finalContext.finish();
                    }
                }
            });
        }
        if (retryView != null) {
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(CourseDetailActivity.this, AgreementH5Activity.class);
                    intent.putExtra("agreement_url", url);
                    // Request code 200 is matched in onActivityResult. The dialog stays open until
                    // the H5 page returns result 201.
                    startActivityForResult(intent, 200);
                }
            });
        }
        agreementDialog.show();
    }

    /**
     * Skips when the activity is finishing or destroyed, the same guard as showAgreementDialog.
     * Otherwise it replaces any tip already in the container, so only one tip is shown at a time.
     */
    private void showPromptTips(EdusubjectPrompt.PromptMapBean promptMapBean) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                return;
            }
        }
        tipsContainer.removeAllViews();
        CourseTipsView courseTipsView = new CourseTipsView(context, promptMapBean, subject.getEduSubjectID());
        tipsContainer.addView(courseTipsView.getView());
    }

    /**
     * Puts the message in the empty view with retry hidden, so an agreement error can only be
     * read, not retried.
     */
    private void showTip(String message){
        emptyView.showView();
        emptyView.setMessage(message);
        emptyView.setRetryVisible(false);
    }

    /**
     * 处理返回的协议信息
     */
    private void handleAgreement(List<AgreementBean> agreements) {
        String message;
        // Only the first bean is used. A code other than "1" shows its msg; a code of "1" with
        // flag "1" opens the dialog, and any other flag shows nothing. A null or empty list shows
        // no_data.
        if (agreements != null && agreements.size() > 0) {
            AgreementBean agreementBean = agreements.get(0);
            if (!"1".equals(agreementBean.getCode())) {
                message = agreementBean.getMsg();
                showTip(message);
                return;
            }
            if ("1".equals(agreementBean.getFlag())) {
                showAgreementDialog(CourseDetailActivity.this, agreementBean.getUrl());
            }
            return;
        }
        message = getString(R.string.no_data);
        showTip(message);
    }

    /**
     * Used only for bought subjects. Online, the question tab is added when both status and
     * isQuestions are "1", and the result is cached under siteId + userId + showQuestionPage.
     * Offline, a cached "1" adds the tab without a request. The cache is only ever written with
     * "1".
     */
    private void loadDoQuestionState() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            HomeClient.getInstance().checkQuestionsBySubject(UserSession.getUserId(),
                    new Observer() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            addDisposable(disposable);
                        }

                        public void handleResult(IsShowDoQuestionPageBean buyInfoBean) {
                            if ("1".equals(buyInfoBean.getStatus())
                                    && "1".equals(buyInfoBean.getIsQuestions())) {
                                // The tab is added after the adapter is already attached, so
                                // notifyDataSetChanged is needed for the ViewPager and the tabs to
                                // show it.
                                pagerAdapter.addFragment(QbankDetailFragment.newInstance(
                                                subject.getEduSubjectID(), subject.getEduSubjectName())
                                        , context.getResources().getString(R.string.do_question));
                                pagerAdapter.notifyDataSetChanged();
                                com.obdera.framework.dialog.AppPreferences.getInstance().saveString(
                                        UserSession.getSiteId() + UserSession.getUserId() + ExtraKeys.showQuestionPage, "1");
                            }
                        }

                        @Override
                        public void onNext(Object jsonObj) {
                            handleResult((IsShowDoQuestionPageBean) jsonObj);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable t) {
                            // Errors without a message are silent. Otherwise the message is shown
                            // as a toast, and the page stays with only the course tab.
                            if (StringUtil2.isEmpty(t.getMessage())) {
                                return;
                            }
                            ToastUtil.showShort(context, t.getMessage());
                        }
                    });

        } else {
            String show_question_page = com.obdera.framework.dialog.AppPreferences.getInstance().getString(UserSession.getSiteId() + UserSession.getUserId() + ExtraKeys.showQuestionPage, "");
            if ("1".equals(show_question_page)) {
                pagerAdapter.addFragment(QbankDetailFragment.newInstance(
                                subject.getEduSubjectID(), subject.getEduSubjectName())
                        , context.getResources().getString(R.string.do_question));
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 课程详情页面请求信息提示
     */
    private void loadPrompt() {
        // A null result, an empty result, a code other than 1 or a missing network all fall back
        // to the cached tip. A response with no PromptMap removes the cached tip for the subject
        // and clears the container.
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext) && subject != null) {
            CourseRequests.getEduSubjectPrompt(subject.getEduSubjectID(), new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    if (result != null && result.getData() != null && result.getData().size() > 0
                            && result.getData().get(0) != null && tipsContainer != null) {
                        EdusubjectPrompt edusubjectPrompt = (EdusubjectPrompt) result.getData().get(0);
                        if (edusubjectPrompt.getCode() != 1) {//状态错误
                            showCachedPrompt();
                            return;
                        }
                        EdusubjectPrompt.PromptMapBean promptMapBean = edusubjectPrompt.getPromptMap();
                        if (promptMapBean == null) {//服务器不返回PromptMap,删除该科目的记录，隐藏提示
                            TipsRecordDao.deleteByEduSubjectId(subject.getEduSubjectID());
                            tipsContainer.removeAllViews();
                        } else {//返回了PromptMap 的情况
                            EdusubjectPrompt.PromptMapBean promptMapBeanCache = TipsRecordDao.findByEduSubjectId(subject.getEduSubjectID());
                            // A cached tip with no ID counts as this subject's first tip, so the
                            // server tip is shown and inserted.
                            if (promptMapBeanCache == null || !StringUtil2.isNotEmpty(promptMapBeanCache.getID())) {
                                //本科目第一次显示，将返回的提示数据显示出来，并写数据库
                                showPromptTips(promptMapBean);
                                TipsRecordDao.insert(subject.getEduSubjectID(), promptMapBean);
                            } else {
                                String promptMapBeanID = promptMapBean.getID();
                                String promptMapBeanCacheID = promptMapBeanCache.getID();
                                // When the server sends the same tip ID as the cache, the cached
                                // copy is used because it holds the local closeTime. A new ID is
                                // treated as new content: it is shown at once and overwrites the
                                // cache.
                                if (promptMapBeanCacheID != null && promptMapBeanCacheID.equals(promptMapBeanID)) {//服务器返回的数据和同一科目的的提示数据相同
                                    //判断本地的提示时间，判断要不要展示提示数据
                                    if (promptMapBeanCache.getCloseTime() == 0 || (System.currentTimeMillis() - promptMapBeanCache.getCloseTime()) / (60 * 60 * 1000) >= promptMapBeanCache.getAgainDisplayTime()) {
                                        showPromptTips(promptMapBeanCache);
                                    }
                                } else {//同一科目，ID改变了，认为提示信息是新内容
                                    //显示提示数据，并写入数据库
                                    showPromptTips(promptMapBean);
                                    TipsRecordDao.saveOrUpdate(subject.getEduSubjectID(), promptMapBean);
                                }
                            }
                        }

                    } else {//返回数据有问题，或者返回数据为空，此时使用本地数据
                        showCachedPrompt();
                    }

                }
            });
            return;
        }
        //联网失败或者subject为空时
        showCachedPrompt();
    }

    /**
     * 显示本地缓存的提示信息
     */
    private void showCachedPrompt() {
        EdusubjectPrompt.PromptMapBean promptMapBean = TipsRecordDao.findByEduSubjectId(subject.getEduSubjectID());
        // closeTime 0 means the tip was never closed. Otherwise the elapsed hours are found by
        // integer division. A tip closed 5.5 hours ago gives 5, so with againDisplayTime 5 it
        // shows again, and with 6 it does not.
        if (promptMapBean != null && (promptMapBean.getCloseTime() == 0 || (System.currentTimeMillis() - promptMapBean.getCloseTime()) / (60 * 60 * 1000) >= promptMapBean.getAgainDisplayTime())) {
            showPromptTips(promptMapBean);
        }
    }


    @Override
    protected void readIntentExtras() {
        // The subject extra is required; without it the page finishes before any session state is
        // written.
        subject = (CourseSubject) getIntent().getSerializableExtra("subject");
        subjectID = getIntent().getStringExtra("subjectID");
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        if (subject == null) {
            finish();
            return;
        }
        // Sent before the views exist; the reply is handled later through handleAgreement.
        requestAgreement();
        if (subject != null) {
            DoQuestionInfo.getDoQuestionInfo().setBoardID(subject.getBoardID());
            DoQuestionInfo.getDoQuestionInfo().setCourseEduID(subject.getCourseEduID());
            DoQuestionInfo.getDoQuestionInfo().setEduSubjectID(subject.getEduSubjectID());
            DoQuestionInfo.getDoQuestionInfo().setEduSubjectName(subject.getEduSubjectName());

            TutorshipInstanceBean.getInstance().setTutorshipId(subject.getCourseEduID());
            TutorshipInstanceBean.getInstance().setTutorshipName(subject.getCourseEduName());

            SessionPrefs.getInstance().setCourseEduId(subject.getCourseEduID());
            SessionPrefs.getInstance().setCourseEduName(subject.getCourseEduName());

            UserSession.setCourseId(subject.getCourseID());
            UserSession.setEduSubjectId(subject.getEduSubjectID());
            UserSession.setEduSubjectName(subject.getEduSubjectName());
        }
        // Written even when subject was null, because only the early return above skips it.
        UserSession.setBuy(isBuy);
        UserSession.setBuyEnabled(isBuy);
        UserSession.setSubjectId(subjectID);
    }

    @Override
    protected void initViews() {
        tabLayout = (XTabLayout) findViewById(R.id.course_top_tab);
        backButton = (ImageView) findViewById(R.id.iv_back);
        selectNumText = (TextView) findViewById(R.id.select_num);
        viewPager = (ViewPager) findViewById(R.id.course_detail_pager);
        shopBar = (FrameLayout) findViewById(R.id.shop_bar);
        examButton = (TextView) findViewById(R.id.tv_exam);
        tipsContainer = (FrameLayout) findViewById(R.id.fl_tips_container);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());

        DisposableBaseFragment fragment;
        // The full CourseDetailFragment is used only when ModelApplication.domain equals this
        // literal; otherwise CourseDetailSimpleFragment is used. Both get the same subject and
        // subjectID arguments.
        if ("@learning.example".equals(ModelApplication.domain)) {
            fragment = new CourseDetailFragment();
        } else {
            fragment = new CourseDetailSimpleFragment();
        }
        Bundle courseDetailBundle = new Bundle();
        courseDetailBundle.putSerializable("subject", subject);
        courseDetailBundle.putString("subjectID", subjectID);
        fragment.setArguments(courseDetailBundle);
        pagerAdapter.addFragment(fragment, "课程");
        // For a bought subject the question tab is added later by loadDoQuestionState and the shop
        // bar is hidden. Otherwise the tab depends only on the subject's isQuestions flag, and the
        // shop bar stays visible.
        if (isBuy) {
            loadDoQuestionState();
            shopBar.setVisibility(View.GONE);
        } else {
            if ("1".equals(subject.getIsQuestions())) {
                pagerAdapter.addFragment(QbankDetailFragment.newInstance(
                                subject.getEduSubjectID(), subject.getEduSubjectName())
                        , context.getResources().getString(R.string.do_question));
            }
            shopBar.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadPrompt();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the second tab, the question bank when it has been added. The shop
                // bar is hidden there and on other tabs is shown only when the subject is not
                // bought.
                if (1 == position) {
                    //显示离线做题记录
                    showOfflineRecords();
                    //显示或隐藏继续做题按钮
                    updateExamButton();
                    shopBar.setVisibility(View.GONE);
                } else {
                    examButton.setVisibility(View.GONE);
                    if (!isBuy) {
                        shopBar.setVisibility(View.VISIBLE);
                    } else {
                        shopBar.setVisibility(View.GONE);
                    }
                }
                String title = null;
                //当页面切换之后 发送页面选中的事件

                switch (position) {
                    case 0:
                        title = "课程";
                        break;
                    case 1:
                        title = "做题";
                        break;
                }
                if (null != title) {
                    ZhuGeTracker.trackEventPair("点击-课程页面-顶部导航", "顶部名称", title);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                CourseDetailActivity.this.finish();
            }
        });


        shopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                ActivityNavigator.openShoppingCart(context);
            }
        });
        examButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                continueExam();
            }
        });
    }

    @Override
    protected void initContentView() {
        // Registered before the layout is inflated.
        EventBus.getDefault().register(this);
        setContentView(R.layout.course_new_course_detial);
        showGuideIfFirst();
    }

    /**
     * The flag defaults to true and is cleared before the guide starts, so the guide appears only
     * on the first visit. overridePendingTransition(0, 0) turns off the transition animation.
     */
    private void showGuideIfFirst() {
        //第一次进入时的引导提示
        if (com.obdera.startup.core.AppPreferences.getInstance().getBoolean("IS_SHOW_COURSE", true)) {
            // 首先将标志位改掉
            com.obdera.startup.core.AppPreferences.getInstance()
                    .saveBoolean("IS_SHOW_COURSE", false);
            ImageGuideActivity.start(CourseDetailActivity.this, "2");
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 请求查看是否需要弹协议框
     */
    private void requestAgreement() {
        if (subject == null || TextUtils.isEmpty(subject.getEduSubjectID())) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(BaseVolleyApplication.instance)) {
            // The request is built and started only once per activity. If agreementRequest already
            // exists, later calls send nothing. Clearing the parameter map first leaves
            // eduSubjectID as the only parameter.
            if (agreementRequest == null) {
                agreementRequest = new MySubjectRequest(CourseApiType.GET_AGREEMENT_INFO,
                        new BuildCallback() {
                            @Override
                            public void buildDataCallBack(BuildResult result) {
                                if (result != null) {
                                    if (result.getSuccess()) {
                                        List<AgreementBean> datas = result.getData();
                                        if (datas != null && datas.size() > 0) {
                                            handleAgreement(datas);
                                            return;
                                        }
                                    }
                                }
                                // A null result, a failed result or empty data all fall back to
                                // the locally stored agreements.
                                showCachedAgreement();
                            }
                        });
                agreementRequest.getRequest().getMap().clear();
                agreementRequest.getRequest().addParam("eduSubjectID", subject.getEduSubjectID());
                agreementRequest.start();
            }
        } else {
            showCachedAgreement();
        }
    }

    /**
     * Reads agreements for the current site and subject, so the offline result goes through the
     * same handleAgreement rules as the server reply.
     */
    private void showCachedAgreement() {
        List<AgreementBean> agreements = AgreementDao.queryAgreements(UserSession.getSiteId(), subject.getEduSubjectID());
        handleAgreement(agreements);
    }


    /**
     * 展示离线做题记录
     */
    public void showOfflineRecords() {
        // Runs only when online. The dialog activity is started from the application context, so
        // FLAG_ACTIVITY_NEW_TASK is needed, and it gets the record count and subject.
        if (NetworkUtil.isNetworkAvailable(this)) {
            //检查离线记录数目
            List<NewExamResultBean> noNetSubmits = NoNetSubmitDao.getNoNetSubmits(UserSession.getSiteId(), subject.getEduSubjectID());
            if (noNetSubmits != null) {
                offlineRecordCount = noNetSubmits.size();
                if (offlineRecordCount > 0) {
                    Intent intent = new Intent(getApplicationContext(), DoQuesRecordOffLineDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("offLineRecordNum", offlineRecordCount);
                    intent.putExtra("eduSubjectID", subject.getEduSubjectID());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 检查是否有未完成练习
     */
    public void updateExamButton() {
        // The button is shown only when there is a resumable exam and the question tab is the
        // current page, so on other tabs a resumable exam still leaves it hidden.
        if (hasUnfinishedExam() && 1 == viewPager.getCurrentItem()) {
            examButton.setVisibility(View.VISIBLE);
        } else {
            examButton.setVisibility(View.GONE);
        }
    }

    /**
     * 有无未完成的练习卷
     */
    public boolean hasUnfinishedExam() {
        // Only the first stored record counts, and it is treated as resumable when its unfinish
        // value is "0".
        List<ContinueBean> datas = ContinueQuestionDao.queryContinueQuestions(UserSession.getSiteId(),
                subject.getEduSubjectID());
        if (datas != null && datas.size() > 0) {
            ContinueBean bean = datas.get(0);
            return "0".equals(bean.getUnfinish());
        }
        return false;
    }

    /**
     * 继续未完成的练习
     */
    public void continueExam() {
        List<ContinueBean> list = ContinueQuestionDao.queryContinueQuestions(UserSession.getSiteId(), subject.getEduSubjectID());
        if (list != null && list.size() > 0) {
            ContinueBean bean = list.get(0);
            if ("0".equals(bean.getUnfinish())) {
                // cmd is stored as a string and parsed here, so a value that is not an integer
                // throws NumberFormatException.
                int cmd = Integer.parseInt(bean.getCmd());
                String bizcode = bean.getBizCode();
                String bizId = bean.getBizID();
                String paperViewID = bean.getPaperViewID();
                ExamIntentFactory.launchDayAndSimExam(this, subject.getEduSubjectID(), cmd, true, bizcode, bizId, paperViewID, "");
            }
        }
    }

    /**
     * 接收H5页面协议确认的结果，点击确定后更新协议标记
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set to "0" only while the dialog is still showing, so a confirmation that
        // arrives after the dialog is gone changes nothing.
        if (requestCode == 200 && resultCode == 201) {//接收H5页面被 协议确认对话框，点击确定，更新协议标记
            if (agreementDialog != null && agreementDialog.isShowing()) {
                AgreementDao.updateAgreementFlag(UserSession.getSiteId(), subject.getEduSubjectID(), "0");
                agreementDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared exam and course state that readIntentExtras set. The UserSession
        // values are left unchanged.
        DoQuestionInfo.closeDoQuestion();
        tabLayout = null;
        viewPager = null;
        shopBar = null;
        TutorshipInstanceBean.getInstance().setTutorshipId("");
        TutorshipInstanceBean.getInstance().setTutorshipName("");
        SessionPrefs.getInstance().setCourseEduId("");
        SessionPrefs.getInstance().setCourseEduName("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The next begin time is fetched only for a bought subject with a logged-in user. The
        // badge and the exam button are refreshed on every resume, so they show changes made on
        // other screens.
        if (isBuy) {
            if (UserSession.isLoggedIn()) {
                LearnHistoryUtil.fetchNextBeginTime(subject.getEduSubjectID(), null, null);
            }
        }

        ActivityNavigator.updateBadge(selectNumText);
        updateExamButton();
    }

}
