/*
 * Runs one timed exam. initData reads the paper, user and session from the launching Intent, and
 * either restores cached questions with their position and spent time or starts fresh. findViews
 * builds the pager and starts the countdown only if initData has already loaded questions. Paging,
 * the answer card and the stop, last-question and time-up dialogs all read and update the shared
 * position and question list, and every submit path goes through submitExam, which blocks a second
 * upload. A failed upload saves progress locally and marks the paper resumable. When face checks
 * are enabled, a blocking face dialog appears at drawn question intervals, and a face error event
 * closes the screen.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.exam.adapter.StartExamAdapter;
import com.obdera.accmobile.jijiao.exam.cache.ExamCountDownTimer;
import com.obdera.accmobile.jijiao.exam.cache.QuestionCacheStore;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBeanCache;
import com.obdera.accmobile.jijiao.exam.entity.QuestionResultBean;
import com.obdera.accmobile.jijiao.exam.net.ExamRecorder;
import com.obdera.accmobile.jijiao.exam.view.ViewFlow;
import com.obdera.accmobile.jijiao.face.FaceNavigator;
import com.obdera.accmobile.jijiao.face.bean.FaceEvent;
import com.obdera.accmobile.jijiao.face.flow.FaceStatusChecker;
import com.obdera.accmobile.jijiao.view.CameraPreview;
import com.obdera.accmobile.jijiao.view.CourseDialog;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.accmobile.jijiao.view.ResizableCameraPreview;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 开始考试
 */
public class StartExamActivity extends BaseModelActivity {
    private ExamPaper examPaper;//试卷
    /**
     * Static so it outlives this instance; initData and onDestroy reset it to false, and once true
     * the back paths finish instead of asking to stop.
     */
    public static boolean submitted = false;//是否已经提交了试卷
    /**
     * Set by the tick listener when under 900 ms remain; while true, back presses and onResume
     * keep re-showing the time-up dialog.
     */
    public static boolean timeUp = false;//考试时间是否到
    private String uid = "";
    private String sessionId;
    private ViewFlow viewFlow;
    private StartExamAdapter adapter;
    private ArrayList<QuestionBean> questions;
    private TextView questionTypeView;//题型
    private TextView doneNumView;//完成数
    private TextView totalNumView;//总数
    private TextView titleView;
    /**
     * Zero-based index of the shown question, updated by paging, by the answer card result, and
     * restored from or written to the progress cache.
     */
    private int position = 0;//当前页
    /**
     * Exam length in milliseconds from the paper's minutes, e.g. "90" gives 90 * 60 * 1000 =
     * 5,400,000; stays 0 if the text does not parse.
     */
    private long totalTime;//考试时间
    /**
     * Becomes 1 only when the paper type equals the formal exam text; only that mode shows the
     * face dialog, and the value is passed to the recorder.
     */
    private int examMode = RELEASE_MODE;//1为正式考试
    private static final int RELEASE_MODE = 1;
    private int answeredCount = 0;//已答题数目
    private Button leftButton;
    private Button rightButton;
    /**
     * Static and shared; created in findViews, stopped on submit or time up, and nulled by
     * cancelTimer in onDestroy.
     */
    public static ExamCountDownTimer timer;//考试倒计时
    private int defaultStep = 1;

    /**
     * Milliseconds on the clock when this session began: the full totalTime for a new exam, or
     * totalTime minus the cached cost time when resuming.
     */
    private long countdownStart;//倒计时开始
    private boolean faceCheckEnabled = false;//是否启用人脸识别
    /**
     * The face dialog fires on each nonzero question index divisible by this; it is drawn between
     * the min and max bounds in initData.
     */
    private int randomCount = 10;//随机生成题次数
    private int maxRandomCount = 15;//最大题次数
    private int minRandomCount = 5;//最小题次数
    private LoadingView loadingView;//加载
    /**
     * prevElapsed and elapsedSeconds hold whole seconds since countdownStart, so the tick listener
     * can skip ticks within a second it has already handled.
     */
    int prevElapsed;
    int elapsedSeconds;
    private RelativeLayout cameraLayout;//相机布局
    private ResizableCameraPreview cameraPreview;//相机预览
    private int cameraId = 1;
    /**
     * Only the value "1" makes onResume show the floating camera preview.
     */
    private String floatFaceFlag;//悬浮人脸开关，1为开启
    /**
     * True from submitExam until the recorder callback, so repeated taps cannot start a second
     * upload.
     */
    private boolean submitting = false;//是否正在上传试卷

    /**
     * 初始化摄像头布局
     */
    private void initCamera() {
        // Rebuilt on each resume because onPause releases and drops the preview; it is inserted at
        // child index 0 so it sits beneath the layout's other children.
        cameraPreview = new ResizableCameraPreview(this, cameraId, CameraPreview.ScaleType.FitToParent, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraLayout.addView(cameraPreview, 0, layoutParams);
    }


    /**
     * 转成时间字符串
     */
    private String formatTime(long duration) {
        // Splits milliseconds into fields, e.g. 3,725,000 gives hour 1, minute 2, second 5,
        // formatted as "01:02:05"; 125,000 gives "02:05" because a zero hour is left out.
        int hour = (int) (duration / (1000 * 60 * 60));
        int minute = (int) (duration / (1000 * 60) % 60);
        int second = (int) (duration % (1000 * 60) / 1000);
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;

        StringBuilder builder = new StringBuilder();

        if (!"00".equals(hourStr)) {
            builder.append(hourStr);
            builder.append(":");
        }
        builder.append(minuteStr);
        builder.append(":");
        builder.append(secondStr);

        return builder.toString();
    }

    /**
     * 前往指定题目
     */
    private void goToQuestion(int position) {
        // Valid indexes just move the pager; an index equal to the list size means the user went
        // past the last question and gets the submit prompt; anything else is ignored.
        if (position >= 0 && position <= questions.size() - 1) {
            viewFlow.setSelection(position);
            this.position = position;
        } else if (position == questions.size()) {
            showLastQuestionDialog();
        }
    }

    /**
     * 提交考试结果
     */
    private void submitResult(final ArrayList<QuestionBean> questions) {
        showLoading("正在上传考试结果...");

        String agentID = PageExtra.getAgentID();
        // Spent-time text is read from the timer before it is stopped below and is sent with the
        // answers.
        String costTime = timer.getTimeText();

        ExamRecorder recorder = new ExamRecorder(this, uid, sessionId, agentID, examPaper, questions,
                costTime, examMode);
        recorder.setCallback(new ExamRecorder.RecordCallback() {

            @Override
            public void onFinished(QuestionResultBean questionResultBean, boolean submitResult) {
                hideLoading();
                submitting = false;
                // On success the static flag is set, so the left button and back key simply finish
                // from then on.
                if (submitResult) {
                    submitted = true;
                    // A score of -1 is the empty-paper case: its message is toasted and no result
                    // screen opens.
                    if (questionResultBean.getScore() == -1.0f) {
                        //空卷提示
                        ToastUtil.showShort(context, questionResultBean.getMsg());
                        StartExamActivity.this.overridePendingTransition(0, R.anim.ji_anim_right_in);
                    } else {
                        Intent intent = new Intent(StartExamActivity.this, AnswerResultActivity.class);
                        intent.putExtra("result", questionResultBean);
                        intent.putExtra("questions", questions);
                        intent.putExtra("ExamPaper", examPaper);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                        // Swaps the left button to a home icon, matching its changed role now that
                        // submitted is true.
                        leftButton.setBackgroundResource(R.drawable.ji_home_btn);
                    }
                } else {
                    submitted = false;
                    ToastUtil.showShort(context, "网络中断了，提交考试结果失败！");
                    // On failure, answers, position and spent time go to the local cache so the
                    // exam can be resumed later.
                    saveProgress();
                }
            }
        });
        recorder.submit();
        // The timer stops as soon as the upload is handed off, so elapsed time no longer grows
        // while the result is pending.
        timer.stop();
    }

    private void slideToQuestion(int index) {
        // Past the last question there is no slide; the count and pages are refreshed and the
        // submit prompt is shown.
        if (!checkQuestionIndex(index)) {
            return;
        }

        // Slides the pager one full width left over 200 ms; the page only changes when the
        // animation ends, and it moves to position + 1 whatever index was passed.
        final TranslateAnimation animation = new TranslateAnimation(viewFlow.getLeft(),
                viewFlow.getLeft() - viewFlow.getWidth(), 0.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goToQuestion(position + 1);
            }
        });
        viewFlow.startAnimation(animation);
    }

    private boolean checkQuestionIndex(int index) {
        if (index >= questions.size()) {
            countAnswered();
            adapter.notifyDataSetChanged();
            showLastQuestionDialog();
            return false;
        }
        return true;
    }

    /**
     * Only a zero count is clamped to at least 5 and to the bounds: with min 5 and max 15, min(15,
     * 0) = 0, max(5, 0) = 5 and max(5, 5) = 5. Any other value is returned unchanged.
     */
    private int getRandomCount() {
        if (randomCount == 0) {
            randomCount = Math.max(5, Math.max(minRandomCount, Math.min(maxRandomCount, randomCount)));
        }
        return randomCount;
    }

    private boolean hasQuestions() {
        // Null and empty lists both count as having no questions, which disables submitting and
        // the pager setup.
        return questions != null && questions.size() != 0;
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // Also clears the static reference so a later screen does not reuse a stopped timer.
        if (null != timer) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * 考试时间到弹窗
     */
    private void showTimeUpDialog() {
        final CourseDialog courseDialog = new CourseDialog(context);
        courseDialog.show();
        CourseDialog.CourseView view = courseDialog.getCourseView();
        view.messageView.setText("考试时间已经结束，请交卷！");
        // Declining only closes the dialog; the timer is already stopped, and the dialog returns
        // on back press or resume while timeUp is set.
        view.cancelButton.setText("不");
        view.deleteButton.setText("交卷");
        view.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
            }
        });
        view.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
                submitExam();
            }
        });
    }

    /**
     * 最后一个题目弹窗
     */
    private void showLastQuestionDialog() {
        final CourseDialog courseDialog = new CourseDialog(context);
        courseDialog.show();
        CourseDialog.CourseView view = courseDialog.getCourseView();
        view.messageView.setText("已经最后一题了，是否交卷？");
        view.cancelButton.setText("取消");
        view.deleteButton.setText("交卷");
        view.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
            }
        });
        view.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
                submitExam();
            }
        });
    }

    /**
     * 停止考试弹窗
     */
    private void showStopDialog() {
        final CourseDialog courseDialog = new CourseDialog(context);
        courseDialog.show();
        CourseDialog.CourseView view = courseDialog.getCourseView();
        view.messageView.setText("真的要停止做题吗？");
        view.cancelButton.setText("不");
        view.deleteButton.setText("停止");
        view.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
            }
        });
        // Stopping finishes the screen without submitting or saving progress.
        view.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
    }


    public int randomBetween(int small, int big) {
        // Inclusive on both ends: for 5 and 15, Math.random() * 11 spans 0 to just under 11, so
        // the cast gives 5 through 15.
        return (int) (small + Math.random() * (big - small + 1));
    }

    protected void showLoading(String strLoading) {
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setMessage(strLoading);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_activity_start_exam);
        // Registration lets onEventMainThread receive face events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.bar_left_btn);
        rightButton = (Button) findViewById(R.id.bar_right_btn);
        titleView = (TextView) findViewById(R.id.bar_title);


        rightButton.setText("答题卡");
        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        // 题型
        questionTypeView = (TextView) findViewById(R.id.tv_ques_type);
        // 已完成数
        doneNumView = (TextView) findViewById(R.id.tv_have_do_num);
        // 共多少题
        totalNumView = (TextView) findViewById(R.id.tv_total_num);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Without questions, no adapter, timer or camera layout is set up, so the later code
        // guarded by null checks does nothing.
        if (hasQuestions()) {
            adapter = new StartExamAdapter(this, questions);
            if (answeredCount < 1) {
                // 未答过题
                adapter.setHideDescription(false);
            }
            viewFlow.setAdapter(adapter, position);
            countAnswered();
            // 计时器
            timer = new ExamCountDownTimer(countdownStart);
            timer.setListener(new StartExamTickListener());
            timer.start();
            totalNumView.setText(" / " + questions.size());
            cameraLayout = (RelativeLayout) findViewById(R.id.layout);
        }
    }

    public void nextQuestion() {
        slideToQuestion(position + 1);
    }

    public void saveProgress() {
        QuestionCacheStore cacheStore = new QuestionCacheStore(uid,
                examPaper.getExamID(), context);
        QuestionBeanCache questionsCache = new QuestionBeanCache();
        questionsCache.setPosition(position);
        questionsCache.setQuestions(questions);
        long elapsed = timer.getElapsed();
        // 设置耗时
        questionsCache.setCostTime(totalTime - countdownStart + elapsed);
        cacheStore.saveCache(questionsCache);
        // Marks the paper as resumable and stores it, alongside the cached answers keyed by user
        // and exam id.
        examPaper.setIsContinue("1");
        ExamDao.saveExamPaper(examPaper);
        Logger.info(tag, "储存本次做题记录....position:" + position + "  costTime:" + elapsed);
    }

    public void submitExam() {
        if (!hasQuestions()) return;
        // Prevents a second upload after success or while one is still pending.
        if (submitted || submitting) return;
        submitting = true;
        submitResult(questions);
    }

    public void countAnswered() {
        int answeredCount = 0;
        for (QuestionBean quest : questions) {
            // A normal state of 2 counts as answered; the last-question check in onSwitched uses
            // the same test.
            if (quest.getNormalState() == 2) answeredCount++;
        }
        this.answeredCount = answeredCount;
        doneNumView.setText("" + answeredCount);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (submitted) {
                    finish();
                    StartExamActivity.this.overridePendingTransition(0, R.anim.ji_anim_right_in);
                } else {
                    showStopDialog();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                QuestionBeanCache cache = new QuestionBeanCache();
                cache.setPosition(position);
                cache.setQuestions(questions);
                long elapsed = timer.getElapsed();
                // 设置耗时
                cache.setCostTime(totalTime - countdownStart + elapsed);
                // Reuses the launching Intent with its class changed, so the answer card also gets
                // the original extras plus the current answers and a progress snapshot; request
                // code 1 is handled in onActivityResult.
                Intent intent = getIntent();
                intent.setClass(context, AnswerCardActivity.class);
                intent.putExtra("questions", questions);
                intent.putExtra("questionsCache", cache);
                intent.putExtra("sid", sessionId);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.ji_push_up_in,
                        R.anim.ji_push_no_anima);
            }
        });
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                StartExamActivity.this.position = position;
                // The face dialog fires on each nonzero index divisible by the drawn count, e.g.
                // with count 10 at indexes 10, 20 and 30.
                if (faceCheckEnabled && StartExamActivity.this.position != 0
                        && StartExamActivity.this.position % getRandomCount() == 0) {
                    showFaceDialog();
                }
                QuestionBean quest = questions.get(position);
                questionTypeView.setText(quest.questionType);
                if (submitted) {
                    doneNumView.setText("" + (position + 1));
                }
                countAnswered();
                // Reaching the last question when it is already answered offers to submit right
                // away.
                if (StartExamActivity.this.position == questions.size() - 1
                        && quest.getNormalState() == 2) {
                    // 答过题,且是最后一题,显示最后一题窗口
                    showLastQuestionDialog();
                }
            }
        });
    }

    protected void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private android.support.v7.app.AlertDialog faceDialog;

    /**
     * 人脸识别弹窗
     */
    public void showFaceDialog() {
        if (examMode == RELEASE_MODE) {//只有正式考试才弹窗
            // An already-visible dialog is kept, so repeated triggers do not stack dialogs.
            if (faceDialog != null && faceDialog.isShowing()) {
                return;
            }
            View view = View.inflate(this, R.layout.face_jijiao_exam_dialog_layout, null);
            faceDialog = new android.support.v7.app.AlertDialog.Builder(this, R.style.FullHeightDialog)
                    .setView(view)
                    .create();
            TextView retryView = view.findViewById(R.id.tv_face_retry);
            faceDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled by back or an outside touch; the only way out is the
            // retry view, which dismisses it and starts the face flow.
            faceDialog.setCancelable(false);
            if (retryView != null) {
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (faceDialog != null && faceDialog.isShowing()) {
                            try {
                                faceDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Its from tag "3" matches the tag onEventMainThread checks, so an
                            // error in this face flow closes the exam.
                            FaceNavigator.startIntroduce(context,
                                    "3",
                                    "",
                                    "22");
                        }
                    }
                });
            }
            try {
                faceDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    protected void onPageStart() {
    }

    protected void onPageStop() {
    }

    @Override
    protected void initData() {
        uid = PageExtra.getUid();
        // Resets the static flag, which can still hold a value from an earlier exam screen.
        submitted = false;
        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sid");
        examPaper = (ExamPaper) intent.getSerializableExtra("ExamPaper");
        // examPaper must be present in the Intent; its fields are read immediately after.
        examMode = "正式考试".equals(examPaper.getExamType()) ? RELEASE_MODE : 0;
        faceCheckEnabled = FaceStatusChecker.isFaceEnabledForArea();
        try {
            // A missing or non-numeric total leaves totalTime at 0, which makes the countdown
            // start at zero or below.
            totalTime = Integer.parseInt(examPaper.getExamTotalTime()) * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        QuestionCacheStore cacheStore = new QuestionCacheStore(uid,
                examPaper.getExamID(), this);
        QuestionBeanCache questionsCache = (QuestionBeanCache) intent.getSerializableExtra("QuestionBeanCache");
        if (null != questionsCache) {
            // 续做
            questions = questionsCache.getQuestions();
            position = questionsCache.getPosition();
            long costTime = questionsCache.getCostTime();
            // Resuming shrinks the countdown by the time already spent, e.g. 3,600,000 total minus
            // 1,200,000 spent starts at 2,400,000.
            countdownStart = totalTime - costTime;
            Logger.info(tag, "上次做题开始...currentPosition:" + position + "已经花费时间:"
                    + costTime);
            // The stored cache is cleared once it has been read; it is written again only by
            // saveProgress.
            cacheStore.clearCache();
        } else {
            questions = (ArrayList<QuestionBean>) intent
                    .getSerializableExtra("questions");
            countdownStart = totalTime;
            Logger.info(tag, "第一次做题...");
        }
        //随机生成不超过多少次的人脸识别
        String jijiaoExamNumMax = PageExtra.getJijiaoExamNumMax();
        String jijiaoExamNumMin = PageExtra.getJijiaoExamNumMin();
        floatFaceFlag = PageExtra.getJijiaoExamFloatFace();
        // Both bounds parse inside one try, so a bad max value also leaves the min at its default.
        try {
            if (!TextUtils.isEmpty(jijiaoExamNumMax)) {
                maxRandomCount = Integer.parseInt(jijiaoExamNumMax);
            }
            if (!TextUtils.isEmpty(jijiaoExamNumMin)) {
                minRandomCount = Integer.parseInt(jijiaoExamNumMin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Draws an inclusive count between the bounds, and getRandomCount then replaces only a
        // zero result.
        randomCount = randomBetween(minRandomCount, maxRandomCount);
        randomCount = getRandomCount();
        Logger.debug(tag, " random num = " + randomCount);
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    class StartExamTickListener implements ExamCountDownTimer.TickListener {
        @Override
        public void onProgress(long millisUntilFinished) {
            // 倒计时
            Logger.info(tag, "millisUntilFinished -- " + millisUntilFinished);
            titleView.setText(formatTime(millisUntilFinished));
            // Under 900 ms remaining is treated as time up, because the last tick may never reach
            // exactly zero.
            if (millisUntilFinished < 900) {
                timeUp = true;
                showTimeUpDialog();
                timer.stop();
            }
            String readExamShowInterval = PageExtra.readExamShowInterval();
            // An empty or zero interval setting ends the tick after updating the clock.
            if (TextUtils.isEmpty(readExamShowInterval)) {
                return;
            } else {
                int examShowInterval = Integer.valueOf(readExamShowInterval);
                if (examShowInterval == 0) {
                    return;
                }
                if (faceCheckEnabled) {
                    // Whole seconds since countdownStart; a tick in the same second as the last
                    // handled one, or in second zero, returns early.
                    prevElapsed = (int) ((countdownStart - millisUntilFinished) / 1000);
                    if (prevElapsed == elapsedSeconds) {
                        return;
                    }
                    elapsedSeconds = (int) ((countdownStart - millisUntilFinished) / 1000);
                    if (elapsedSeconds == 0) {
                        return;
                    }
                    int remainder = elapsedSeconds % (examShowInterval * 60);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The answer card returns the chosen index under "currentPosition"; setting the adapter
        // again jumps the pager there, defaulting to question 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            position = data.getIntExtra("currentPosition", 0);
            viewFlow.setAdapter(adapter, position);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared timer and resets both static flags so the next exam screen starts
        // clean.
        cancelTimer();
        if (null != questions) {
            questions.clear();
            questions = null;
        }
        submitted = false;
        timeUp = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //发现错误结束返回
    @Subscriber(tag = "face_event_tag")
    public void onEventMainThread(FaceEvent faceEvent) {
        // Only face error events from the exam flow close the screen; other events are ignored.
        if (faceEvent != null
                && "3".equals(faceEvent.getFromTag())
                && "face_event_error".equals(faceEvent.getState())) {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; during time up it re-shows the submit prompt, after submit
        // it finishes, otherwise it asks to confirm stopping.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timeUp) {
                showTimeUpDialog();
                return true;
            }
            if (submitted) {
                finish();
            } else {
                showStopDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while paused; onResume builds a new preview if the floating flag is
        // still on.
        if (null != cameraPreview) {
            if (null != cameraLayout) {
                cameraLayout.removeView(cameraPreview);
            }
            cameraPreview.release();
            cameraPreview = null;
        }
    }

    @Override
    protected void onResume() {
        // Answers may have changed in other screens, so pages are refreshed on return, and a
        // pending time-up prompt is shown again.
        if (timeUp) {
            showTimeUpDialog();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        // With the flag on, the camera layout is shown with a new preview; otherwise any leftover
        // preview is released and the layout hidden.
        if ("1".equals(floatFaceFlag)) {
            if (null != cameraLayout) {
                cameraLayout.setVisibility(View.VISIBLE);
                initCamera();
            }
        } else {
            if (null != cameraPreview) {
                if (null != cameraLayout) {
                    cameraLayout.removeView(cameraPreview);
                }
                cameraPreview.release();
                cameraPreview = null;
            }
            if (null != cameraLayout) {
                cameraLayout.setVisibility(View.GONE);
            }
        }
    }
}
