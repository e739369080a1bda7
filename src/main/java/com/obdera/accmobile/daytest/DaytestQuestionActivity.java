/*
 * Shows one daily-practice question, read from the "question" extra, inside a QuestionFragment,
 * with a countdown and a submit button. initData must run before initViews, because initViews
 * reads practiceQuestion to decide whether the timer and submit button appear. The countdown
 * starts at the first onResume, ticks every second through the handler, and stores the remaining
 * seconds in timeText's tag. submitAnswer reads that count to flag a timeout, switches the
 * fragment to solution mode and, for a logged-in user, posts the result.
 */
package com.obdera.accmobile.daytest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.daytest.url.CourseUrlFactory;
import com.obdera.accmobile.daytest.url.DaytestUrl;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.ui.fragment.QuestionFragment;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.NetProvider;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ClickUtil;

public class DaytestQuestionActivity extends BaseModelFragmentActivity {
    /**
     * While false, the tick still reschedules itself but does not count down, so time spent paused
     * is not charged.
     */
    private boolean isResumed;
    /**
     * Each tick reads the count back from timeText's tag, so this field mirrors the tag; a new
     * screen with no tag restarts at 120 whatever this static field holds.
     */
    public static int remainingSeconds = 120;//剩余答题时间
    /**
     * Makes sure the tick loop is posted only once, not again on every resume.
     */
    private boolean firstResume = true;
    /**
     * Cleared for already-answered questions and after submit; the tick then only hides the timer
     * layout.
     */
    private boolean showTimer = true;
    private QuestionFragment questionFragment;
    private Question practiceQuestion;
    private RelativeLayout questionLayout;//题目布局
    private RelativeLayout timeCounterLayout;//计时器布局
    private TextView submitButton;
    private TextView timeText;
    private TextView typeText;//题目种类
    private ImageView timeIcon;//计时器时钟图标
    private Question answeredQuestion;
    /**
     * Only schedules and cancels timerRunnable; it handles no messages of its own.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

        }

        ;
    };
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            if (!showTimer) {
                timeCounterLayout.setVisibility(View.INVISIBLE);
            } else if (isResumed) {
                // First tick: the tag is null, so the count starts at 120 and drops to 119, shown
                // as "01:59".
                Integer time = (Integer) timeText.getTag();//从Tag中取剩余时间

                remainingSeconds = (time == null) ? 120 : time;
                --remainingSeconds;

                timeText.setTag(remainingSeconds);
                timeText.setVisibility(View.VISIBLE);

                // At -1 and below the text turns into a red timeout notice and the clock icon
                // hides, while the count keeps falling.
                if (remainingSeconds < 0) {
                    timeText.setTextColor(Color.RED);
                    timeText.setText("答题超时");
                    timeIcon.setVisibility(View.INVISIBLE);
                } else {

                    timeText.setText(formatTime(remainingSeconds));

                    timeIcon.setVisibility(View.VISIBLE);
                    timeText.setTextColor(getResources().getColor(R.color.acc_main_color));
                }

            }
            // Reposts in every branch, so the loop runs until onDestroy clears the handler.
            handler.postDelayed(this, 1000);

        }
    };

    /**
     * Minutes and seconds under an hour: 119 gives "01:59". From an hour up, hours are dropped:
     * 3725 gives 62 minutes, so 1 hour, then "02:05". Above 99 hours it returns "59:59", and 0 or
     * less gives "00:00".
     */
    public static String formatTime(int seconds) {
        if (seconds <= 0)
            return "00:00";

        int interval = seconds / 60;

        if (interval < 60) {
            return padTwoDigits(interval) + ":"
                    + padTwoDigits(seconds % 60);
        } else {
            int hours = interval / 60;
            if (hours > 99) {
                return "59:59";
            } else {
                interval = interval % 60;
                return padTwoDigits(interval) + ":"
                        + padTwoDigits(seconds - hours * 3600 - interval * 60);
            }
        }
    }

    private void showQuestionType(String questionType) {
        // Prefixing "" turns null into "null", so a null or unknown type falls through to the
        // true/false label.
        if ("1".equals("" + questionType)) {
            typeText.setText("单项选择题");
        } else if ("2".equals("" + questionType)) {

            typeText.setText("多项选择题");
        } else {
            typeText.setText("判断题");
        }
    }

    /**
     * Pads only 0 to 9, so 7 gives "07" while 12 and -3 are returned unchanged.
     */
    public static String padTwoDigits(int value) {
        return ((value >= 0) && (value < 10)) ? "0" + value : "" + value;
    }

    private void submitAnswer() {
        if (questionFragment == null)
            return;
        answeredQuestion = questionFragment.getQuestion();
        String userAnswer = answeredQuestion.getUserAnswer();
        // With no answer, or the literal "null", nothing happens and the timer keeps running.
        if (userAnswer == null || userAnswer.equals("null"))
            return;
        //调整布局
        questionLayout.setPadding(0, 0, 0, 0);
        //隐藏提交按钮
        submitButton.setVisibility(View.GONE);
        showTimer = false;
        // 进入解析模式
        questionFragment.enterSolutionMode();

        // Correctness is judged against the answer on the question passed in the intent, while the
        // user answer comes from the fragment.
        String isRight = userAnswer.equals(practiceQuestion.getAnswer()) ? "1" : "0";
        // Counts as a timeout at 0, when the timer still shows "00:00"; the red notice only
        // appears from -1.
        String isTimeOut = remainingSeconds > 0 ? "0" : "1";
        // Guests still see the solution, but nothing is saved.
        if (UserSession.isLogin()) {
            RequestParams params = DaytestUrl.DAYTEST_SAVEANSWER;
            /**
             * String practiceDate,	练习日期
             String questionID,  	题目ID
             String practiceID,	练习ID
             String isRight,	是否正确 0：不正确，1：正确
             String isTimeOut,	是否超时
             String userAnswer,	答案
             */
            params.addParam("practiceDate", practiceQuestion.getPracticeDate());
            params.addParam("questionID", practiceQuestion.getId());
            params.addParam("practiceID", answeredQuestion.getPracticeID());
            params.addParam("isRight", isRight);
            params.addParam("isTimeOut", isTimeOut);
            params.addParam("userAnswer", answeredQuestion.getUserAnswer());
            // The endpoint is the "courseapi" base plus the DAYTEST_SAVEANSWER path, both read
            // from the asset properties.
            String url = AssetConfig.getInstance().getProperties().getProperty("courseapi")
                    + AssetConfig.getInstance().getProperties().getProperty("DAYTEST_SAVEANSWER");
            // Success and failure are only logged; the screen does not change either way.
            new NetProvider(Request.Method.POST, url, CourseUrlFactory.getInstance().buildParams(params)) {
                @Override
                public void handleSuccess(String response) {
                    Logger.info("DaytestQuestionActivity","每日一练提交成功");


                }

                @Override
                public void handleError(String error) {
                    Logger.info("DaytestQuestionActivity","每日一练提交失败");
                }
            }.send();
        }


    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_daytest_question);

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Expects the "question" extra; both this method and initViews read it without a null
        // check.
        practiceQuestion = (Question) intent.getSerializableExtra("question");
        questionFragment = QuestionFragment.createSingle(
                practiceQuestion, practiceQuestion.isDone(), true);

    }

    @Override
    protected void initFragment() {
        addFragment(questionFragment, R.id.rl_daytest_question, "DaytestQuestionActivity");
    }

    @Override
    protected void initViews() {
        questionLayout = (RelativeLayout) findViewById(R.id.rl_daytest_question);
        titleBar.getTitle_text().setText("每日一练");
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        timeCounterLayout = (RelativeLayout) findViewById(R.id.rl_time_counter);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        timeText = (TextView) findViewById(R.id.tv_cal_time);
        typeText = (TextView) findViewById(R.id.tv_ques_type);
        timeIcon = (ImageView) findViewById(R.id.iv_time_icon);

        // A done question opens in the same layout that submitAnswer leaves behind: no timer, no
        // submit button, no padding.
        if (practiceQuestion.isDone()) {
            timeCounterLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            showTimer = false;
            questionLayout.setPadding(0, 0, 0, 0);
        } else {
            timeCounterLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            showTimer = true;
        }
        showQuestionType(practiceQuestion.getQuesTypeID() + "");
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Ignores rapid repeat taps so one answer is not submitted twice.
                if (ClickUtil.isFastClick())
                    return;
                submitAnswer();

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerRunnable = null;
        // Dropping the pending callbacks is what ends the self-reposting timer loop.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (firstResume) {
            firstResume = false;
            // The timer starts one second after the first resume, and only for a question that has
            // data.
            if (practiceQuestion != null && !practiceQuestion.isNoData())
                handler.postDelayed(timerRunnable, 1000);

        }
    }
}
