/*
 * Shows the courses a user may pick for a joint enrollment, checks the picks and submits them.
 * loadData checks the course id, loadWithRetry checks the network, and requestSubjects fetches
 * JSON that loadSubjects parses into courseList and checkedStates, which are handed to the
 * adapter. A confirm click runs submitSelection, may pass through the address prompt, then calls
 * submitOpen and handleOpenResult. showPost, mailAddress and postHisId are shared by the parser,
 * the address event handler and the submit call. The list must load successfully before a submit
 * has anything to send.
 */
package com.obdera.accmobile.coursejoint.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.widget.dialog.ConfirmDialog;
import com.obdera.accmobile.app.ui.widget.dialog.LoadingDialog;
import com.obdera.accmobile.coursejoint.adapter.CourseJointSubjectAdapter;
import com.obdera.accmobile.coursejoint.entity.CourseJointOpen;
import com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean;
import com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean.Course;
import com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean.CourseJointSubject;
import com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean.Subject;
import com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean.SubjectCourse;
import com.obdera.accmobile.coursejoint.lianbao.LianBaoApi;
import com.obdera.accmobile.shopping.activities.AddressListActivity;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 选择联报课程页面
 */
public class CourseJointSubjectAct extends BaseModelFragmentActivity implements View.OnClickListener {

    /**
     * 指定VIP课程
     */
    private boolean vip;
    private LRecyclerView recyclerView;
    private CourseJointSubjectAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private List<Course> courseList;
    /**
     * Checked flag per list position. It is created in loadSubjects, the same instance is given to
     * the adapter, and submitSelection reads it. It stays null until the first successful load, so
     * until then submit does nothing.
     */
    private SparseArray<Boolean> checkedStates;
    private TextView addressView;
    private TextView tipsView;
    private FrameLayout addressContainer;
    private Button confirmButton;
    /**
     * Set in loadSubjects from a restricted course's canOpenNum minus the number of courses whose
     * state is not "0". It appears in the restricted header title and is passed to the adapter.
     */
    private int restrictCount;
    /**
     * 列表底部提示
     */
    private View bottomView;

    /**
     * Display text built when an address event arrives. While it is empty and showPost is true,
     * the confirm flow goes to the address dialog instead of submitting.
     */
    private String mailAddress;
    private ConfirmDialog confirmDialog;
    private ConfirmDialog addressDialog;
    private ConfirmDialog tipsDialog;
    private int tagId;
    private String selectedIds;
    private String course_id, subjectType;
    private String message;
    /**
     * True only when the server's showPost field is "1"; in that case a mailing address must be
     * picked before the open request is sent.
     */
    private boolean showPost;
    /**
     * Address ID sent with the open request. It stays "-1" unless the server's showPost is "2",
     * which sets a fixed ID, or the user picks an address, which replaces either value.
     */
    private String postHisId = "-1";
    private LoadingDialog loadingDialog;
    /**
     * Fragment tags for the confirm, address, tips and loading dialogs; each dialog is built once
     * on first use and reused after that.
     */
    private String dialogTag = "mDialogTag";
    private String addressDialogTag = "mAddressDialogTag";
    private String tipsDialogTag = "mTipsDialogTag";
    private String loadingDialogTag = "mLoadingDialog";

    /**
     * Launches this screen. The extras keys must match the ones initData reads.
     */
    public static void start(Context context, int tagId, String course_id, boolean vip) {
        Intent intent = new Intent();
        intent.setClass(context, CourseJointSubjectAct.class);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("course_id", course_id);
        intent.putExtra("vip", vip);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Missing extras fall back to tag id -1 and non-VIP. A missing course_id is caught in
            // loadData, which closes the screen.
            tagId = getIntent().getIntExtra("tag_id", -1);
            course_id = getIntent().getStringExtra("course_id");
            vip = getIntent().getBooleanExtra("vip", false);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    protected void findViews() {
        actionBarHelper.getTitle_text().setText(R.string.course_joint_subject_title);
        recyclerView = findViewById(R.id.rv_course_joint_subject);
        addressView = findViewById(R.id.tv_course_joint_subject_address);
        confirmButton = findViewById(R.id.btn_course_joint_subject_confirm);
        addressContainer = findViewById(R.id.fl_courser_joint_address);
        // The footer is inflated without a parent so the wrapper adapter can host it; tipsView
        // sits inside it and later shows the server message.
        bottomView = LayoutInflater.from(this).inflate(R.layout.course_joint_subject_adapter_bottom, null, false);
        tipsView = bottomView.findViewById(R.id.tv_course_joint_subject_tips);
        adapter = new CourseJointSubjectAdapter();
        // The course adapter is wrapped so the footer can be added, and the recycler view gets the
        // wrapper rather than the inner adapter.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        wrapperAdapter.addFooterView(bottomView);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setAdapter(wrapperAdapter);

    }

    @Override
    protected void setListeners() {
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        confirmButton.setOnClickListener(this);
        addressContainer.setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_course_joint_subject);
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(course_id)) {
            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
            finish();
            return;
        }
        loadWithRetry();
    }

    /**
     * 有网络时加载联报可选课程，无网络时显示重试
     */
    private void loadWithRetry() {
        // The retry listener calls this method again, so every retry checks the network again
        // before it requests.
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            emptyView.hideView();
            requestSubjects();
        } else {
            emptyView.showNoNetImage();
            emptyView.showView();
            emptyView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    loadWithRetry();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_course_joint_subject_confirm:
                submitSelection();
                break;
            case R.id.fl_courser_joint_address:
                //选择地址
                AddressListActivity.launch(this);
                break;
        }
    }

    /**
     * 校验是否满足开通条件
     */
    private void submitSelection() {
        // Nothing can be submitted until loadSubjects has succeeded.
        if (courseList == null || checkedStates == null) {
            return;
        }
        StringBuilder idsString = new StringBuilder();
        int checkedCount = 0;
        // Collects the IDs of checked rows as a comma-terminated list. For example, checked sub
        // IDs 11 and 14 give "11,14,", and the trailing comma is sent as it is.
        for (int i = 0; i < courseList.size(); i++) {
            Course course = courseList.get(i);
            // Looked up by list position; header rows also have entries in checkedStates.
            boolean checked = checkedStates.get(i);
            if (checked) {
                checkedCount++;
                idsString.append(course.getCourseSubId()).append(",");
            }
        }
        //没有选择科目的情况
        if (idsString.length() <= 0) {
            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.course_joint_subject_empty));
            return;
        }
        //VIP专享，必须选择三门及三门以上
        if (vip && checkedCount < 3) {
            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.please_choose_min_three));
            return;
        }

        // Kept in a field because the dialog listener, created only once, submits later through
        // submitOpen.
        selectedIds = idsString.toString();
        // The dialog and its listener are made once. The listener reads showPost and mailAddress
        // at click time, so changes made after the first show still take effect.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(dialogTag);
            confirmDialog.setFragmentManager(getSupportFragmentManager());
            confirmDialog.setTitleAndCloseVisible(false, false);
            confirmDialog.setMessage(getString(R.string.course_joint_subject_confim_content));
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    confirmDialog.dismiss();
                    // If an address is required but none has been picked, this goes to the address
                    // prompt instead of submitting, and the user has to confirm again after
                    // picking one.
                    if (showPost && TextUtils.isEmpty(mailAddress)) {
                        showAddressDialog();
                    } else {
                        submitOpen();
                    }
                }
            });
        }
        confirmDialog.show();
    }

    private void showAddressDialog() {
        if (addressDialog == null) {
            addressDialog = new ConfirmDialog(addressDialogTag);
            addressDialog.setFragmentManager(getSupportFragmentManager());
            addressDialog.setTitleAndCloseVisible(false, false);
            addressDialog.setConfirmText(getString(R.string.course_joint_subject_confim_address_confim));
            addressDialog.setMessage(getString(R.string.course_joint_subject_confim_address));
            addressDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    addressDialog.dismiss();
                    // The picked address comes back through the shopping_MailAddress event, which
                    // selectedMailAddress handles.
                    AddressListActivity.launch(CourseJointSubjectAct.this);
                }
            });
        }
        addressDialog.show();
    }

    /**
     * 加载联报可选课程
     */
    private void requestSubjects() {
        // Hidden again on both the response and the error path; onComplete does nothing.
        loadingView.showView();
        LianBaoApi.getInstance().getMyLianbaoCourse(UserSession.getUserId(), String.valueOf(tagId), course_id, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String o) {
                loadingView.hideView();
                // A false result (bad JSON, missing fields or no courses) only shows a toast and
                // the adapter is not updated.
                if (!loadSubjects(o)) {
                    ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingView.hideView();
                ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加载课程列表
     */
    private boolean loadSubjects(String o) {
        try {
            // Any parse exception or null dereference, such as a null subject list, is caught
            // below and reported as false.
            CourseJointSubjectBean courseJointSubjectBean = GsonHelper.getInstance().fromJson(CourseJointSubjectBean.class, o);
            if (courseJointSubjectBean == null || courseJointSubjectBean.getResult() == null) {
                return false;
            }

            CourseJointSubject result = courseJointSubjectBean.getResult();
            subjectType = result.getType();
            Subject lb = result.getLb();
            if (lb == null) {
                return false;
            }
            message = lb.getMessage();
            //递送地址
            showPost = "1".equals(lb.getShowPost());

            //showPost为2时使用固定的地址ID
            if ("2".equals(lb.getShowPost())) {
                // Fixed address ID used when the server's showPost is "2". showPost stays false in
                // that case, so no address is asked for.
                postHisId = "227777";
            }
            List<SubjectCourse> lianbaoCourseList = lb.getLianbaoCourseList();
            if (lianbaoCourseList == null || lianbaoCourseList.size() <= 0) {
                return false;
            }

            // Only the first group in lianbaoCourseList is shown.
            List<Course> subjectList = lianbaoCourseList.get(0).getSubjectList();
            //不限制开通的课程
            List<Course> unRestrictList = new ArrayList<>();
            //限制开通的课程列表
            List<Course> restrictList = new ArrayList<>();
            //默认全部添加到取消选择状态下
            checkedStates = new SparseArray<>();
            int position = 0;
            int failCount = 0;
            // Courses with a nonzero canOpenNum go to the restricted list and overwrite
            // restrictCount, so the last restricted course's value is the one kept. Courses in
            // both groups whose state is not "0" add to failCount.
            for (Course course : subjectList) {
                checkedStates.put(position++, false);
                int canOpenNum = course.getCanOpenNum();
                //限制开通为0，表示没有限制
                if (canOpenNum == 0) {
                    unRestrictList.add(course);
                } else {
                    restrictList.add(course);
                    restrictCount = course.getCanOpenNum();
                }
                if (!"0".equals(course.getState())) {
                    failCount++;
                }
            }
            // Example: canOpenNum 3 and one course of either group with a state other than "0"
            // give restrictCount 2, which is shown in the restricted header.
            restrictCount = restrictCount - failCount;
            courseList = new ArrayList<>();
            // Each non-empty group gets a header row of recycle type 10 before its courses, plus
            // one more checkedStates entry. For example, 4 courses split across both groups give 6
            // rows and 6 entries.
            if (unRestrictList.size() > 0) {
                //头部默认未选中
                checkedStates.put(position++, false);
                Course head1 = new Course();
                head1.setRecycleType(10);
                head1.setRecycleTitle(getString(R.string.course_joint_subject_restrict_no));
                courseList.add(head1);
                courseList.addAll(unRestrictList);
            }

            if (restrictList.size() > 0) {
                checkedStates.put(position, false);
                Course head2 = new Course();
                head2.setRecycleTitle(getString(R.string.course_joint_subject_restrict, restrictCount));
                head2.setRecycleType(10);
                courseList.add(head2);
                courseList.addAll(restrictList);
            }

            // True only when at least one row exists; an empty subject list falls through to
            // false.
            if (courseList != null && courseList.size() > 0) {
                if (tipsView != null && !TextUtils.isEmpty(message)) {
                    // The server message is rendered as HTML in the footer.
                    tipsView.setText(Html.fromHtml(message));
                }
                adapter.setClickListener(tipsClickListener);
                adapter.setData(courseList, checkedStates, restrictCount);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 课程提示点击事件
     */

    private View.OnClickListener tipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            // Built on the first click as a single-button dialog and reused after that.
            if (tipsDialog == null) {

                tipsDialog = new ConfirmDialog(tipsDialogTag);
                tipsDialog.setFragmentManager(getSupportFragmentManager());
                tipsDialog.setTitleAndCloseVisible(false, false);
                tipsDialog.setMessage(getString(R.string.course_joint_subject_tips));
                tipsDialog.setOnlyText(getString(R.string.course_joint_know));
                tipsDialog.setOnlyOneMode();
            }
            tipsDialog.show();
        }
    };

    /**
     * 提交选课
     */
    private void submitOpen() {
        // Made once, then dismissed on both the response and the error path.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(loadingDialogTag);
            loadingDialog.setFragmentManager(getSupportFragmentManager());
        }
        loadingDialog.show();
        // subjectType comes from the last load, postHisId from the server or a picked address, and
        // selectedIds from submitSelection.
        LianBaoApi.getInstance().openLianBaoCourse(UserSession.getUserId(), subjectType, postHisId,
                selectedIds, tagId, new Observer() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String o) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // False only when the body can't be parsed or has no result; a code other
                        // than "1" still counts as handled.
                        if (!handleOpenResult(o)) {
                            ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showShort(ModelApplication.getAppContext(), getString(R.string.data_error));
                    }
                });
    }

    /**
     * 处理选课结果
     */
    private boolean handleOpenResult(String o) {
        try {
            CourseJointOpen courseJointOpen = GsonHelper.getInstance().fromJson(CourseJointOpen.class, o);
            if (courseJointOpen == null || courseJointOpen.getResult() == null) {
                return false;
            }

            CourseJointOpen.Open open = courseJointOpen.getResult();

            // Code "1" opens the success page. VIP users also leave this screen, while other users
            // stay on it so the success page's continue action can reload the list here.
            if ("1".equals(open.getCode())) {
                openSuccessPage();
                //VIP选课成功直接关闭页面
                if (vip) {
                    finish();
                }
            } else {
                // Any other code shows the server message, if there is one, and keeps the screen
                // open.
                if (!TextUtils.isEmpty(open.getMsg())) {
                    ToastUtil.showShort(ModelApplication.getAppContext(), open.getMsg());
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开开通成功页
     */
    private void openSuccessPage() {
        UserSession.onCourseJointOpened();
        startActivity(new Intent(CourseJointSubjectAct.this, CourseJointSuccessAct.class));

    }

    /**
     * 关闭页面
     */
    @Subscriber(tag = "close_course_joint_act")
    private void closeAct(String close) {
        // Posted by the success page's study button.
        finish();
    }

    /**
     * 继续学习报名
     */
    @Subscriber(tag = "course_joint_continue")
    private void continueCourse(String close) {
        // Posted by the success page's back and continue buttons. It reloads the list without the
        // network check that loadWithRetry does.
        requestSubjects();
    }

    /**
     * 选择了地址
     */
    @Subscriber(tag = "shopping_MailAddress")
    private void selectedMailAddress(MailAddress mailAddress) {
        if (mailAddress == null) {
            return;
        }
        // Joins address, mobile and name with two spaces between each.
        this.mailAddress = mailAddress.getFullAddress() + "  " + mailAddress.getMobile() + "  " + mailAddress.getFullName();
        if (TextUtils.isEmpty(this.mailAddress)) {
            return;
        }
        addressView.setVisibility(View.VISIBLE);
        addressView.setText(getString(R.string.course_joint_address, this.mailAddress));
        // Replaces the fixed or default postHisId with the picked address's ID.
        this.postHisId = mailAddress.getPostHisID();
    }
}
