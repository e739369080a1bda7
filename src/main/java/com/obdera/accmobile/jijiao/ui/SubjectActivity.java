/*
 * Drives a continuing-education course home screen. On start it either asks the server for the
 * user's states and may redirect to an H5 page, or goes straight to syncing study records, loading
 * the subject list and building the function grid. Callbacks and a background chapter loader
 * report back by posting message codes to one shared handler, which picks the current subject,
 * shows its progress, shows a prompt dialog or starts playback. Fields such as subjects, subject,
 * cware, videoChapters and subjectInfo are written before their message is posted and read inside
 * the handler case. Playback may first require a face check, whose result arrives later as an
 * EventBus event.
 */
package com.obdera.accmobile.jijiao.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.FunctionAdapter;
import com.obdera.accmobile.jijiao.net.request.PermissionRequest;
import com.obdera.accmobile.jijiao.net.request.UserStateRequest;
import com.obdera.accmobile.jijiao.request.signing.JijiaoRequestBuilder;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Funcs;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Region;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.SubjectInfo;
import com.obdera.accmobile.jijiao.entity.UserStates;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.exam.ui.SelectExamActivity;
import com.obdera.accmobile.jijiao.request.ResultCallback;
import com.obdera.accmobile.jijiao.request.StudyPromptRequest;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.request.UserStudyRequest;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.face.FaceNavigator;
import com.obdera.accmobile.jijiao.face.flow.FaceStatusChecker;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.accmobile.jijiao.service.StudyRecordUtil;
import com.obdera.accmobile.jijiao.service.UserDataLoader;
import com.obdera.accmobile.jijiao.util.CwareDownloader;
import com.obdera.accmobile.jijiao.util.SubjectStateUtil;
import com.obdera.accmobile.jijiao.util.SyncStatusHelper;
import com.obdera.accmobile.jijiao.view.CircleView;
import com.obdera.accmobile.jijiao.view.LoadingDialog;
import com.obdera.accmobile.jijiao.view.LoadingPopup;
import com.obdera.accmobile.jijiao.view.MessageDialog2;
import com.obdera.accmobile.jijiao.view.SubjectChoosePopup;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Title: 课程主页
 */
@SuppressLint("NewApi")
public class SubjectActivity<S> extends BaseModelActivity implements View.OnClickListener {

    /**
     * Codes posted by syncCallback; 500 and 501 stay clear of the literal codes 1001, 1002, 3001
     * and 4001 handled by the same handler.
     */
    private static final int msgSuccess = 500;// 同步成功
    private static final int msgFail = 501;// 同步失败
    /**
     * Filled by subjectListCallback or the local store; selectCurrentSubject takes index 0 as the
     * default, so it must hold at least one entry when that runs (the 1002 path checks this, the
     * 1001 path relies on the server list).
     */
    private List<Subject> subjects;
    private Subject subject;
    /**
     * Latest studied courseware for the current subject, looked up in updateSubjectView; null
     * makes continueStudy open the course list instead of starting playback.
     */
    private Cware cware;
    /**
     * Written by the background thread in fetchChaptersAndPlay and read in handler case 3001 and
     * in the face event; null or empty sends the user to the course list instead of playback.
     */
    private List<VideoChapter> videoChapters;
    private SubjectInfo subjectInfo;

    /**
     * Set by loadSubjectInfo and cleared only after a successful sync or a subject pick; while
     * true, updateSubjectView starts no further prompt request.
     */
    private boolean isRequesting = false;

    private Button startStudyButton;// 开始听课学习
    private CircleView circleView;
    private TextView studyTypeView;// 选择科目类型
    private TextView studyNameView;// 科目名称
    private TextView noHistoryView;// 暂无听课记录
    private TextView studyNeedView;// 科目要求
    private TextView studyTimeView;// 最近学习时间
    private TextView studyTimeLenView; // 最近学习总时长
    private TextView nearView;// 最近学习课程
    private TextView nearTagView;// 提示
    /**
     * Recreated in every onResume, so it exists before handler case 3001 or a face event calls
     * startDownload.
     */
    private CwareDownloader playbackHelper;

    private TextView timeCountView;// 课程总时长
    private TextView timeCountTagView;
    private TextView continueButton;// 继续学习
    private String userId;
    private LinearLayout jijiaoLayout;
    private LinearLayout bottomLayout;
    /**
     * Built lazily on first use and then reused; its userId and agentID parameters are added only
     * on that first build.
     */
    private PermissionRequest<S> permissionRequest;

    /**
     * Same lazy pattern as permissionRequest: built once with its userId parameter, then only
     * restarted.
     */
    private UserStateRequest<S> userStateRequest;
    private String areaId;

    /**
     * Kept in a field so the confirm listener can dismiss the popup it belongs to.
     */
    private LoadingPopup errorPopup;
    /**
     * Kept in a field so the close and confirm listeners and onDestroy can dismiss the dialog.
     */
    MessageDialog2 alertDialog;

    private Region region;

    private Context context;

    // 当前选中的指示点位置
    private int currentPage = 0;
    // 每页功能数
    private int pageSize = 4;

    private ViewPager viewPager;
    private LinearLayout pointGroup;

    /**
     * Shows the sync start, success, failure and already-done states for refreshStudyData and the
     * handler.
     */
    private SyncStatusHelper progressController;
    private UserDataLoader syncService;

    /**
     * Every view update that follows an async result goes through this handler; the message code
     * alone selects the work, and the data it needs is read from the fields the callbacks set just
     * before posting.
     */
    private SafeHandler handler = new SafeHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Both sync outcomes stop the indicator and reload the subject list, so the screen
                // refreshes either way; only success clears isRequesting.
                case msgSuccess:
                    isRequesting = false;
                    progressController.stopSync();
                    progressController.showSyncSuccess();
                    loadSubjectList();
                    break;
                case msgFail:
                    progressController.stopSync();
                    progressController.showSyncFailed();
                    loadSubjectList();
                    break;
                // The list is already stored in subjects by subjectListCallback, so this only
                // hides the loading dialog and picks the subject to show.
                case 1001:// 获取科目列表成功
                    hideLoadingDialog();
                    selectCurrentSubject();
                    break;
                case 1002:// 获取科目列表失败，读取本地科目
                    // Server list failed, so fall back to the locally stored subjects; with none
                    // available the fail popup is shown (unless the activity is gone) and no
                    // subject is selected.
                    subjects = loadLocalSubjects();
                    if (subjects == null || subjects.size() <= 0) {
                    	if (!isDestroyed()){
                           showLoadFailPopup();
                    	}
                        return false;
                    }
                    selectCurrentSubject();
                    break;
                case 3001:// 章节列表已获取
                    // Hides the loading shown by fetchChaptersAndPlay before deciding between the
                    // course list, a face check or playback.
                    DialogHelper.hideLoading(context);
                    if (videoChapters == null || videoChapters.isEmpty()) {
                        startCourseActivity();
                        break;
                    }
                    boolean isDownOutLine;
                    // isDownOutLine is true only when there is no network and the offline flag is
                    // "1"; for example offline with flag "0" gives false.
                    String jijiaoOutLine = PageExtra.getJijiaoOutLine();
                    // 判断是否离线可下载
                    if (!NetworkUtil.isNetworkAvailable(SubjectActivity.this) && "1".equals(jijiaoOutLine)) {
                        isDownOutLine = true;
                    } else {
                        isDownOutLine = false;
                    }
                    // 离线模式下不需要人脸核验
                    if (FaceStatusChecker.isFaceEnabledForArea() && (NetworkUtil.isNetworkAvailable(SubjectActivity.this) || !isDownOutLine) && isFaceCheckExpired()) {
                        FaceNavigator.startIntroduce(context, "5", "", "3");
                        return false;
                    }
                    // Hands the courseware, subject and loaded chapters to the helper recreated in
                    // onResume.
                    playbackHelper.startDownload(cware, subject, videoChapters);
                    break;
                case 4001: {// 科目提示信息已获取
                    // Shows the prompt only when both title and message are non-empty;
                    // showAlertDialog repeats this and also rejects the literal text "null".
                    if (subjectInfo.getTitle().equals("") || subjectInfo.getMsg().equals("")) {

                    } else {
                        showAlertDialog(subjectInfo.getTitle(), subjectInfo.getMsg(), subjectInfo.getCanExam());
                    }
                }
                break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 同步数据回调
     */
    private SubjectCallback<Map<String, String>> syncCallback = new SubjectCallback<Map<String, String>>() {
        // Both results only post a code; the handler does the view work and the list reload.
        @Override
        public void onFailure() {
            if (handler != null) {
                handler.sendEmptyMessage(msgFail);
            }
        }

        @Override
        public void onSuccess(Map<String, String> result) {
            if (handler != null) {
                handler.sendEmptyMessage(msgSuccess);
            }
        }
    };

    /**
     * Stores the result in subjects before posting 1001 so the handler reads the new list.
     */
    private SubjectCallback<List<Subject>> subjectListCallback = new SubjectCallback<List<Subject>>() {
        @Override
        public void onFailure() {
            if (handler != null) {
                handler.sendEmptyMessage(1002);
            }
        }

        @Override
        public void onSuccess(List<Subject> result) {
            subjects = result;
            if (handler != null) {
                handler.sendEmptyMessage(1001);
            }
        }
    };

    /**
     * 获取科目提示信息回调
     */
    private SubjectCallback<SubjectInfo> subjectInfoCallback = new SubjectCallback<SubjectInfo>() {
        // A failed prompt lookup only logs; no dialog is shown.
        @Override
        public void onFailure() {
            Logger.error("infoCallback", "infoCallback fail");
        }

        @Override
        public void onSuccess(SubjectInfo result) {
            subjectInfo = result;
            if (handler != null) {
                handler.sendEmptyMessage(4001);
            }
        }
    };

    /**
     * Receives the subject picked in the chooser popup. A closed subject is rejected with a toast
     * and the current selection stays; otherwise its id is saved in PageExtra so later reloads
     * reselect it, and isRequesting is cleared so updateSubjectView fetches the new subject's
     * prompt.
     */
    private ResultCallback<Subject> subjectSelectCallback = new ResultCallback<Subject>() {
        @Override
        public void onResult(Subject result) {
            if(!SubjectStateUtil.isOpen(result)) {
                ToastUtil.showCentered(SubjectActivity.this, "该课程已关闭");
                return;
            }

            isRequesting = false;

            subject = result;
            PageExtra.setSubjectID(result.getStudyId());
            updateSubjectView(result);
        }
    };


    /**
     * 获取科目提示信息请求
     */
    private void loadSubjectInfo() {

        // Marks the prompt request as started so updateSubjectView does not issue another one; the
        // result arrives in subjectInfoCallback, and the tag lets onDestroy cancel it.
        isRequesting = true;
        StudyPromptRequest infoRequest = new StudyPromptRequest(SubjectActivity.this, subject, subjectInfoCallback, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.error("infoRequest", "requestError");
            }
        });
        infoRequest.setTag("request_tag");
        BaseApplication.getInstance().addToRequestQueue(infoRequest);
    }

    /**
     * 开始听课学习
     */
    private void startCourseActivity() {
        // The subject extra is added only when one is selected, so CourseActivity may receive an
        // empty bundle.
        Bundle bundle = new Bundle();
        if (subject != null) {
            bundle.putSerializable("subject", subject);
        }
        Intent intent = new Intent(context, CourseActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    /**
     * Passes the current region and subject as extras; either may be null at this point.
     */
    private void startSelectExamActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        bundle.putSerializable("subject", subject);
        Intent intent = new Intent(context, SelectExamActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void startDownloadActivity() {
        startActivity(new Intent(context, DownloadCoursesActivity.class));
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void startFlowActivity() {
        startActivity(new Intent(context, InstrutionActivity.class));
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void startPersonalInfoActivity() {
        startActivity(new Intent(context, PersonalInfoActivity.class));
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    private void startHistoryActivity() {
        startActivity(new Intent(context, HistoryActivity.class));
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    /**
     * 获取章节列表，用于播放视频和下载等操作
     */
    private void fetchChaptersAndPlay() {
        // Requires cware to be non-null, which continueStudy checks. Chapters load off the main
        // thread and are handed back through message 3001, where the loading shown here is hidden.
        DialogHelper.showLoading(context, "正在启动播放器,请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoChapters = CourseStore.loadVideoChapters(context, cware.getCwId());
                if (handler != null) {
                    handler.sendEmptyMessage(3001);
                }
            }
        }).start();
    }

    /**
     * 刷新数据
     */
    private void refreshStudyData(int click) {
        // click is 1 for the sync button and 0 for startup. Online with stored records it starts a
        // sync, and the handler reloads the list afterwards. Online without records, a click only
        // shows "done"; offline, a click only shows a toast. In both of those cases the list is
        // not reloaded. Startup without records, or startup offline, loads the list directly.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (StudyRecordUtil.hasRecord(PageExtra.getUid())) {
                progressController.startSync();
                syncService = new UserDataLoader(this);
                syncService.startLoad();
                syncService.loadData(syncCallback);
                return;
            } else if (click == 1) {// 点击进来的
                progressController.showSyncDone();
                return;
            }
        } else if (click == 1){
        	 ToastUtil.showShort(this, "请连接网络");
        	 return;
        }
        loadSubjectList();
    }

    /**
     * Fills the subject card from one subject; a null subject shows the fail popup instead.
     */
    private void updateSubjectView(Subject subject) {
        if (subject == null) {
            if (!isDestroyed()) {
               showLoadFailPopup();
            }
            return;
        }
        String studyName = subject.getStudyName();
        String temp = studyName;
        float c = 0f;
        // Names longer than 7 characters are cut to the first 6 plus "..."; a 10-character name
        // shows as 6 characters and the dots.
        if (temp.length() > 7) {
            temp = temp.substring(0, 6) + "...";
        }
        studyNameView.setText(temp);
        studyNeedView.setText(subject.getStudyNeed());
        timeCountView.setText(subject.getUserStudy());
        // Looks up the latest studied courseware for this user and subject; null means no history.
        cware = StudyRecordUtil.findLatestCware(PageExtra.getUid(), subject.getStudyId());
        String progress = subject.getUserProgress();
        // Progress is parsed as a float: "100" selects the finished branch, "0" the no-history
        // branch, and something like "35.5" the continue branch; a non-numeric string throws
        // NumberFormatException.
        float a = Float.valueOf(progress);

        // Finished and untouched subjects make the continue button unclickable; only partial
        // progress leaves it clickable.
        if (a == 100.0f) {
            continueButton.setText("已完成学习");// 全部学完了
            continueButton.setTextColor(getResources().getColor(R.color.blue_public));
            continueButton.setBackgroundColor(getResources().getColor(R.color.white));
            nearTagView.setVisibility(View.VISIBLE);
            timeCountView.setVisibility(View.VISIBLE);
            timeCountTagView.setVisibility(View.VISIBLE);
            nearView.setVisibility(View.VISIBLE);
            noHistoryView.setVisibility(View.GONE);
            continueButton.setClickable(false);
        } else if (a != 0.0f) {// 学习了
            continueButton.setText("继续学习");
            continueButton.setBackgroundResource(R.drawable.ji_course_continue_background);
            nearTagView.setVisibility(View.VISIBLE);
            timeCountView.setVisibility(View.VISIBLE);
            timeCountTagView.setVisibility(View.VISIBLE);
            nearView.setVisibility(View.VISIBLE);
            continueButton.setTextColor(Color.WHITE);
            noHistoryView.setVisibility(View.GONE);
            continueButton.setClickable(true);
        } else {// 没学习
            continueButton.setText("暂无学习记录哦");
            continueButton.setTextColor(getResources().getColor(R.color.blue_public));
            continueButton.setBackgroundColor(getResources().getColor(R.color.white));
            nearTagView.setVisibility(View.GONE);
            timeCountView.setVisibility(View.GONE);
            timeCountTagView.setVisibility(View.GONE);
            nearView.setVisibility(View.GONE);
            noHistoryView.setVisibility(View.VISIBLE);
            noHistoryView.setTextColor(getResources().getColor(R.color.course_itme_download));
            continueButton.setClickable(false);
        }
        // 听课时长
        if (StudyRecordUtil.hasRecord(PageExtra.getUid())) {
            String recordText = StudyRecordUtil.getRecordText(PageExtra.getUid(), subject.getStudyId());
            studyTimeLenView.setText(recordText);
            c = 20.0f;
        } else {
            studyTimeLenView.setText("--");
        }

        circleView.setProgress(a, c);

        // Shows the latest courseware and video names, cut to 14 characters plus "..." past 15;
        // with zero progress nearView is left as is because that branch hides it.
        if (cware != null && a != 0.0f) {
            temp = cware.getCwareName() +cware.getVideoName();
            if (temp.length() > 15) {
                temp = temp.substring(0, 14) + "...";
            }
            nearView.setText(temp);
        } else if (a != 0f) {
            nearView.setText("--");
        }

        hideLoadingDialog();

        // The prompt request runs only online and only when isRequesting is false.
        if (NetworkUtil.isNetworkAvailable(SubjectActivity.this)) {
            if (!isRequesting) {
                loadSubjectInfo();
            }
        }
    }

    /**
     * 跳转继教H5页面
     */
    private void openJijiaoH5(RequestParams requestType, String title, Boolean isRetSub) {
        // Resolves the stored user id for the uid and area, builds the page URL through the shared
        // builder, and passes the region, URL, title and isRetSub. When isRetSub is false,
        // "&pageType=1" is appended. This activity finishes before the H5 page starts, so it is
        // gone from the back stack.
        Intent intent = new Intent(SubjectActivity.this, JijiaoH5Activity.class);
        String userId = LocalDbService.findUserId(this.userId, areaId);
        JijiaoRequestBuilder requestBuilder = JijiaoRequestBuilder.getInstance();
        requestBuilder.setUserId(userId);
        String url = requestBuilder.getUrl(requestType);

        Bundle bundle = new Bundle();
        bundle.putSerializable("region", region);
        intent.putExtras(bundle);

        intent.putExtra("url", (isRetSub ? url : url + "&pageType=1"));
        intent.putExtra("title", title);
        intent.putExtra("isRetSub", isRetSub);
        closeActivity();
        startActivity(intent);
        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
    }

    /**
     * 提示弹窗
     *
     * @Title showAlertDialog
     */
    private void showAlertDialog(String title, String msg, String canExam) {

        // The dialog cannot be shown on a destroyed activity, so the method returns early.
        if (EbookUtils.isActivityDestroyed(context)) {
            return;
        }

        // Besides empty text, the literal string "null" counts as missing for both title and
        // message.
        if ("null".equals(title) || TextUtils.isEmpty(title) || "null".equals(msg) || TextUtils.isEmpty(msg)) {
            return;
        }

        // The dialog is shown first and filled afterwards; a failing show is only printed, and the
        // texts and listeners are still set.
        alertDialog = new MessageDialog2(SubjectActivity.this);

        if (alertDialog != null) {
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        alertDialog.setTitleText(StringUtil2.nullToEmpty(title));
        alertDialog.setMessageText(StringUtil2.nullToEmpty(msg));
        // Math.random gives [0,1), so result falls in [1,4) and truncates to 1, 2 or 3; for
        // example 0.5 gives 2.5, which is image 2.
        double result = 1 + Math.random() * 3;// 1--3数字
        int i = (int) (result);
        if (i == 1) {
            alertDialog.setImage(R.drawable.ji_alert_img1);
        } else if (i == 2) {
            alertDialog.setImage(R.drawable.ji_alert_img2);
        } else {
            alertDialog.setImage(R.drawable.ji_alert_img3);
        }
        alertDialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // When canExam is "0" the confirm button keeps its default behaviour; any other value
        // makes it dismiss the dialog and open exam selection.
        if (!canExam.equals("0")) {
            alertDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    try {
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startSelectExamActivity();
                }
            });
        }
    }

    /**
     * Binds the functions to the pager and maps each function id to a screen. Ids 1 to 5 open
     * local screens, and 6 to 9 open H5 pages with isRetSub true, so no pageType is appended.
     * Other ids do nothing, and a non-numeric id throws NumberFormatException.
     */
    private void setupFunctionList(List<Funcs> objList) {
        if (objList == null) return;
        FunctionAdapter functionAdapter = new FunctionAdapter(this, objList);
        viewPager.setAdapter(functionAdapter);

        functionAdapter.setOnFuncClickListener(new FunctionAdapter.OnItemClickListener() {
            @Override
            public void onFuncClick(View item, int position, String funcId) {
                switch (Integer.valueOf(funcId)) {
                    case 1:
                        startDownloadActivity();
                        break;
                    case 2:
                        startPersonalInfoActivity();
                        break;
                    case 3:
                        startHistoryActivity();
                        break;
                    case 4:
                        startFlowActivity();
                        break;
                    case 5:
                        startSelectExamActivity();
                        break;
                    case 6:
                        openJijiaoH5(RequestType.NEEDBUYSTUDY, "选购学习类型", true);
                        break;
                    case 7:
                        openJijiaoH5(RequestType.ISNEEDALLUSERINFO, "修改用户资料", true);
                        break;
                    case 8:
                        openJijiaoH5(RequestType.APPINVOICE, "申请发票", true);
                        break;
                    case 9:
                        openJijiaoH5(RequestType.APPPRINTCERT, "合格证书", true);
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The previously selected dot is shrunk to 6x6 pixels and disabled, and the new
                // one enlarged to 10x10 and enabled; with no dots in the group getChildAt returns
                // null and nothing changes.
                View dot = pointGroup.getChildAt(currentPage);
                if (dot != null) {
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(6, 6);
                    dotParams.leftMargin = 10;// 设置点点点view的左边距
                    dotParams.gravity = Gravity.CENTER;// 设置居中
                    dot.setLayoutParams(dotParams);// 重新配置点点点
                    dot.setEnabled(false);// 然后改成未选中
                    View goal = pointGroup.getChildAt(position);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                    params.leftMargin = 10;// 设置点点点view的左边距
                    params.gravity = Gravity.CENTER;// 设置居中
                    goal.setLayoutParams(params);// 重新配置点点点
                    goal.setEnabled(true);// 然后改成选中
                    currentPage = position;// 重现改变currentPage,以便重新适应数据
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        setupPageIndicator(objList.size());
    }

    private void setupPageIndicator(int size) {
        // One dot per page of pageSize functions, shown only past one page; 9 functions give
        // ceil(9/4.0) = 3 dots, while 4 hide the group. The double division keeps the partial page
        // that 9/4 in integers would drop.
        if (size > pageSize) {
            pointGroup.setVisibility(View.VISIBLE);
            pointGroup.removeAllViews();
            // 初始化dot
            int total = (int) Math.ceil(size / (double)pageSize);
            View view;
            for (int i = 0; i < total; i++) {
                view = new View(this);
                // 配置选择器的背景的selector
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.point_bg_selector));
                LinearLayout.LayoutParams params;
                // The first dot starts selected at 8x8 and the rest at 6x6.
                if (i == 0) {// 第一个默认选中
                    params = new LinearLayout.LayoutParams(8, 8);
                    view.setEnabled(true);
                } else {// 其他未选中
                    params = new LinearLayout.LayoutParams(6, 6);
                    view.setEnabled(false);
                }
                params.leftMargin = 10;// 设置点点点view的左边距
                params.gravity = Gravity.CENTER;// 设置居中
                view.setLayoutParams(params);

                pointGroup.addView(view);// 添加到view容器
            }
        } else {
            pointGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户状态，按状态跳转对应页面
     *
     * @Title loadUserStates
     */
    @SuppressWarnings("unchecked")
    private void loadUserStates() {
        // Asks the server for the user's states and acts on the first item. Any flag that needs
        // user action opens the matching H5 page. A course-selection value of "2" shows a toast
        // and closes the screen. With no flag set, the normal setup runs exactly as in initData's
        // offline branch. A failed request or an empty list shows a retry toast and finishes.
        if (userStateRequest == null) {
            userStateRequest = new UserStateRequest(RequestType.GET_USERSTATE, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {

                    titleText.hideView();

                    if (result.getSuccess()) {
                        List<UserStates> objList = (List<UserStates>) result.getData();
                        if (objList != null && objList.size() > 0) {
                            for (int i = 0; i < objList.size(); i++) {
                                UserStates userStates = objList.get(0);
                                // The flags are checked in a fixed order: full user info,
                                // purchase, default study type, then course selection; only the
                                // first "1" found is acted on.
                                String isNeedAllUserInfo = userStates.getIsNeedAllUserInfo();
                                String isNeedBuyStudy = userStates.getIsNeedBuyStudy();
                                String isNeedReplaceDefaultStudy = userStates.getIsNeedReplaceDefaultStudy();
                                String isNeedSelCourse = userStates.getIsNeedSelCourse();
                                if ("1".equals(isNeedAllUserInfo)) {
                                    openJijiaoH5(RequestType.ISNEEDALLUSERINFO, "修改用户资料", false);
                                } else if ("1".equals(isNeedBuyStudy)) {
                                    openJijiaoH5(RequestType.NEEDBUYSTUDY, "选购学习类型", false);
                                } else if ("1".equals(isNeedReplaceDefaultStudy)) {
                                    openJijiaoH5(RequestType.NEEDREPLACEDEFAULTST, "选择默认学习类型", false);
                                } else if ("1".equals(isNeedSelCourse)) {
                                    openJijiaoH5(RequestType.NEEDSELCOURSE, "选课", false);
                                } else if ("2".equals(isNeedSelCourse)) {
                                    ToastUtil.showToast(SubjectActivity.this, "请联系客服配置课程", Toast.LENGTH_LONG);
                                    titleBar.getLeft_button().setOnClickListener(SubjectActivity.this);
                                    finish();
                                    overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                                } else {
                                    jijiaoLayout.setVisibility(View.VISIBLE);
                                    updateTitleBar();
                                    refreshStudyData(0);
                                    loadPermissions();
                                }

                            }
                            // Returning here keeps the retry toast for failed or empty results
                            // only.
                            return;
                        }
                    }
                    ToastUtil.showToast(SubjectActivity.this, "请检查网络重试！", Toast.LENGTH_LONG);
                    finish();
                }

            });

            // The server expects the stored user id for this uid and area, resolved from the local
            // database; it is added once, on first build.
            String userId = LocalDbService.findUserId(this.userId, areaId);
            userStateRequest.getRequest().addParam("userId", userId);
        }

        userStateRequest.start();
    }

    /**
     * Needs a region; the right title button becomes a text "同步" button that onClick maps to
     * refreshStudyData(1).
     */
    private void updateTitleBar() {
        if (region != null) {
            titleBar.getTitle_text().setText(region.getTitle());
            titleBar.getRight_button().setText("同步");
            titleBar.getRight_button().setBackground(null);
        }
    }

    /**
     * 因为显示数据不能为空，提取一个函数用于抽象
     *
     * @Title loadPermissions
     */
    @SuppressWarnings("unchecked")
    private void loadPermissions() {

        // Stops here without a region because both the agentID parameter and the fallback list
        // read it.
        hideLoadingDialog();

        if (region == null) {
            return;
        }

        if (permissionRequest == null) {
            permissionRequest = new PermissionRequest(RequestType.GET_PERMISSIONS, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {

                    titleText.hideView();

                    // A non-empty server list is used as is; an empty list or a failed request
                    // falls back to the local default set after a toast.
                    if (result.getSuccess()) {
                        List<Funcs> objList = (List<Funcs>) result.getData();
                        if (objList != null && objList.size() > 0) {
                            setupFunctionList(objList);
                        } else {
                            ToastUtil.showShort(context, "获取功能列表失败");
                            objList = new ArrayList<Funcs>();
                            buildFunctions(objList);
                        }
                    } else {
                        ToastUtil.showShort(context, "获取功能列表失败");
                        List<Funcs> objList = new ArrayList<Funcs>();
                        buildFunctions(objList);
                    }

                }

                // Builds ids 1 to 4, or 1 to 5 with the online exam, matching the id switch in
                // setupFunctionList. The exam entry is left out only when both isExam and
                // isSimulation are "0"; isExam "0" with isSimulation "1" still gives five entries.
                private void buildFunctions(List<Funcs> objList) {

                    if (objList == null) {
                        objList = new ArrayList<Funcs>();
                    }

                    String[] names;
                    if ("0".equals(region.getIsExam()) && "0".equals(region.getIsSimulation())) {
                        // 没有考试
                        names = new String[]{"下载课程", "个人信息", "听课记录", "学习流程"};
                        for (int i = 1; i < 5; i++) {
                            Funcs funcs = new Funcs();
                            funcs.setId(i + "");
                            funcs.setName(names[i - 1]);
                            objList.add(funcs);
                        }
                    } else {
                        names = new String[]{"下载课程", "个人信息", "听课记录", "学习流程", "在线考试"};
                        for (int i = 1; i < 6; i++) {
                            Funcs funcs = new Funcs();
                            funcs.setId(i + "");
                            funcs.setName(names[i - 1]);
                            objList.add(funcs);
                        }
                    }
                    setupFunctionList(objList);
                }

            });

            permissionRequest.getRequest().addParam("agentID", region.getId());
            String userId = LocalDbService.findUserId(this.userId, areaId);
            permissionRequest.getRequest().addParam("userId", userId);
        }

        permissionRequest.start();
    }

    /**
     * Subjects stored locally for the current uid; used when the server list fails.
     */
    private List<Subject> loadLocalSubjects() {
        return CourseStore.loadSubjects(PageExtra.getUid());
    }

    /**
     * Shows a loading dialog, which the 1001 path or updateSubjectView hides. A Volley error and a
     * callback failure both post 1002, so either leads to the local fallback.
     */
    private void loadSubjectList() {
        showLoadingDialog();
        UserStudyRequest req = new UserStudyRequest(subjectListCallback, SubjectActivity.this, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (handler != null) {
                    handler.sendEmptyMessage(1002);
                }
            }
        });
        BaseApplication.getInstance().addToRequestQueue(req, tag);

    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog cannot be dismissed by the user; it stays until hideLoadingDialog or
     * showLoadFailPopup closes it.
     */
    private void showLoadingDialog() {
        loadingDialog = LoadingDialog.create(context);
        if (loadingDialog != null) {
            loadingDialog.setDismissible(false);
            loadingDialog.setMessage("正在加载...");
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the loading dialog with a single-button popup. Confirming clears the login state,
     * the PageExtra ids and both stored account records, then finishes, so the user has to add the
     * account again from the home screen.
     */
    private void showLoadFailPopup() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        View anchor = this.getWindow().getDecorView();
        errorPopup = new LoadingPopup(SubjectActivity.this);
        errorPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        errorPopup.setMessage("获取数据失败，请到首页重新添加账号！");
        errorPopup.setSingleButton();
        errorPopup.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	ViewClickTracker.onClick(view);
                errorPopup.dismiss();
                JijiaoPreferences.getInstance3().saveLoginState(false);
                PageExtra.setAgentID("");
                PageExtra.setAreaId("");
                PageExtra.setUid("");
                LocalDbService.clearCurrentAccount();
                LocalDbService.deleteLoginAccount(userId, areaId);
                finish();
            }
        });
    }

    private SubjectChoosePopup subjectPopup;

    /**
     * Prefers the subject id saved in PageExtra, loaded from the local store. If that record has
     * no study id, the first listed subject is used. With no saved id the first subject is taken
     * and its id saved, so a later reload keeps the same selection.
     */
    private void selectCurrentSubject() {

        if (!PageExtra.getSubjectID().isEmpty()) {
            subject = CourseStore.loadSubject(userId, PageExtra.getSubjectID());
            if (subject.getStudyId() == null) {
                subject = subjects.get(0);
                PageExtra.setSubjectID(subject.getStudyId());
            }
        } else {
            subject = subjects.get(0);// 默认第一个
            PageExtra.setSubjectID(subject.getStudyId());
        }

        updateSubjectView(subject);
    }

    /**
     * Plays the latest studied courseware when there is one; otherwise the course list opens.
     */
    private void continueStudy() {
        if (cware != null) {
            fetchChaptersAndPlay();
        } else {
            startCourseActivity(); // no history
        }
    }

    @Override
    protected void findViews() {
        // Both title buttons route through onClick, which matches them by view id.
        titleBar.getRight_button().setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_jj);
        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        startStudyButton = (Button) findViewById(R.id.course_start_study_btn);
        circleView = (CircleView) findViewById(R.id.course_new_soure);
        studyTypeView = (TextView) findViewById(R.id.course_new_study_type);
        studyNameView = (TextView) findViewById(R.id.course_new_study_name);
        noHistoryView = (TextView) findViewById(R.id.course_new_nohistory);
        studyNeedView = (TextView) findViewById(R.id.course_new_study_need_info);
        studyTimeView = (TextView) findViewById(R.id.course_new_study_time);
        studyTimeLenView = (TextView) findViewById(R.id.course_new_study_time_len);
        nearView = (TextView) findViewById(R.id.course_new_near);
        nearTagView = (TextView) findViewById(R.id.course_new_near_tag);
        timeCountView = (TextView) findViewById(R.id.course_new_timecount);
        timeCountTagView = (TextView) findViewById(R.id.course_new_timecount_tag);
        continueButton = (TextView) findViewById(R.id.course_new_contiue);
        bottomLayout = (LinearLayout) findViewById(R.id.subject_bottom);
    }

    /**
     * Reads the last face-check time in milliseconds and takes the absolute difference from now,
     * so a future stamp counts too. Dividing by 1000 gives seconds, compared with 30 * 60 = 1800.
     * A check 10 minutes ago gives 600000 ms, 600 s and false. An empty stamp counts as expired,
     * and a non-numeric one throws NumberFormatException.
     */
    public boolean isFaceCheckExpired() {
        String faceCheckTimeLong = PageExtra.getJijiaoTimeMillis();

        if (!TextUtils.isEmpty(faceCheckTimeLong)) {
            long time = Long.parseLong(faceCheckTimeLong);
            long nowTime = Calendar.getInstance().getTimeInMillis();
            long distance;
            if (time < nowTime) {
                distance = (nowTime - time);
            } else {
                distance = (time - nowTime);
            }
            long minute = distance / 1000;
            // 距上次核验不足30分钟，无需再次核验
            if (minute < 30 * 60) {
                return false;
            }
        }

        return true;
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void setListeners() {
        studyTypeView.setOnClickListener(this);
        studyNameView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        startStudyButton.setOnClickListener(this);
    }

    /**
     * Registers for the face event, paired with the unregister in onDestroy. The region comes from
     * the intent, else from the local store by area. The full user-state check runs only online
     * with a region whose isOpenAllFuncs is "1"; otherwise setup goes straight to sync, subject
     * list and functions.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        context = SubjectActivity.this;
        region = (Region) getIntent().getExtras().get("region");
        userId = PageExtra.getUid();
        areaId = PageExtra.getAreaId();

        if (region == null) {
            region = LocalDbService.findRegion(areaId);
        }

        Logger.info(tag, "SubjectActivity region: " + region + " areaid: " + areaId + " uid: " + userId);

        progressController = new SyncStatusHelper(this);

        // Starts empty so the subject chooser has a list before the first load finishes.
        subjects = new ArrayList<Subject>();

        if (NetworkUtil.isNetworkAvailable(this) && region != null && "1".equals(region.getIsOpenAllFuncs())) {
            loadUserStates();
        } else {
            jijiaoLayout.setVisibility(View.VISIBLE);
            updateTitleBar();
            refreshStudyData(0);
            loadPermissions();
        }

    }

    /**
     * The left title button and the back key both open the education home and finish; the right
     * button is the manual sync.
     */
    @Override
    public void onClick(View v) {
    	ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                startActivity(new Intent(context, ContinueEduHomeActivity.class));
                finish();
                break;
            case R.id.bar_right_btn:
                refreshStudyData(1);
                break;
            case R.id.course_new_contiue:
                continueStudy();
                break;
            case R.id.course_start_study_btn:
                startCourseActivity();
                break;
            case R.id.course_new_study_type:
            case R.id.course_new_study_name:

                // Falls back to the locally stored subjects and to the first entry when nothing is
                // selected yet.
                if (subjects == null) {
                    subjects = loadLocalSubjects();
                }

                if (subject == null && subjects != null && subjects.size() > 0) {
                    subject = subjects.get(0);
                }

                // The chooser is built once with the list current at that moment; tapping again
                // while it is showing just dismisses it.
                if (subjectPopup == null) {
                    subjectPopup = new SubjectChoosePopup(SubjectActivity.this, subjects, subjectSelectCallback, "use_of_subject");
                } else {
                    if (subjectPopup.isShowing()) {
                        try {
                            subjectPopup.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                subjectPopup.setSubject(subject);
                subjectPopup.showAsDropDown(studyNameView);
                break;
        }
    }

    @Override
    protected void setContentLayout() {
        // jijiaoLayout is looked up here rather than in findViews; initData and loadUserStates
        // make it visible.
        setContentView(R.layout.ji_course_new_layout_new);
        jijiaoLayout = (LinearLayout) findViewById(R.id.ll_jijiao);

    }

    protected void createHandler() {
    }

    @Override
    protected void release() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, hides the loading dialog, cancels tagged requests and
        // dismisses the prompt dialog before the base teardown.
        EventBus.getDefault().unregister(this);
        hideLoadingDialog();
        // This cancels the prompt requests tagged "request_tag" in loadSubjectInfo. The
        // subject-list request uses tag instead.
        BaseApplication.getInstance().cancelPendingRequests("request_tag");
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            System.out.println("dialog取消，失败！");
        }
        super.onDestroy();
    }

    /**
     * Face-flow results arrive here; only source "5", the one started in handler case 3001, with
     * the ok state resumes playback using the chapters already loaded, or opens the course list
     * when there are none.
     */
    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(FaceEvent event) {
        if (event == null) {
            return;
        }
        if ("5".equals(event.getFromTag())
                && "face_event_ok".equals(event.getState())) {
            if (videoChapters == null || videoChapters.isEmpty()) {
                startCourseActivity();
                return;
            }
            playbackHelper.startDownload(cware, subject, videoChapters);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the education home and finishes instead of returning to the previous
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(context, ContinueEduHomeActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The helper is recreated before super.onResume on every resume, so playback never uses
        // one from before a pause.
        playbackHelper = new CwareDownloader(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
