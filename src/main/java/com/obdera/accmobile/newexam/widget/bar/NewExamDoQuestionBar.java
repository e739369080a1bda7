/*
 * Bottom toolbar of the question screen, built around a SupportAntiChronometer clock with back,
 * more, answer card, submit, analysis and mistake-record controls. Clicks are reported to
 * ViewClickTracker and then forwarded to the DoQuestionBarCallback. The clock's completion is
 * forwarded as onSubmitClick(true) and its ticks as onUpdatePerSecond. A timed-out paper therefore
 * reaches the same submit method as a manual submit, which passes false. The host sets the
 * callback first, then drives the clock through the start, resume, pause and stop methods, which
 * delegate to it.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.widget.SupportAntiChronometer;
import com.obdera.framework.log.Logger;

/**
 * 做题最下方的工具条
 *
 */

public class NewExamDoQuestionBar extends LinearLayout {
    private String TAG = "DoQuestionBar";

    private LinearLayout ll_answerCard;
    private LinearLayout ll_submit;
    private LinearLayout ll_open_close_analysis;
    private LinearLayout ll_mistake_record;

    private ImageView tv_more;
    private SupportAntiChronometer tv_timeClock;
    private LinearLayout ll_timeClock;
    private ImageView tv_back;

    /**
     * Must be set through setDoQuestionBarCallback before any click or clock event, because the
     * listeners call it without a null check.
     */
    DoQuestionBarCallback doQuestionBarCallback;


    /**
     * Receives every user action and clock event from the bar. Only onSubmitClick carries whether
     * the event came from time running out.
     */
    public interface DoQuestionBarCallback {

        void onUpdatePerSecond(long count);

        void onOpenCloseAnalysis();

        void onShowMistakeRecord();

        void onTimeClockClick();

        void onBackClick();

        void onAnswerCardClick();

        void onSubmitClick(boolean isForce);//true 是限时结束交卷,false是手动交卷

        void onMoreClick();
    }

    public NewExamDoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public NewExamDoQuestionBar(Context context) {
        super(context);
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.newexam_view_doquestion_bar, this, true);
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_more = (ImageView) findViewById(R.id.tv_more);
        tv_timeClock = (SupportAntiChronometer) findViewById(R.id.tv_clock);
        ll_timeClock = (LinearLayout) findViewById(R.id.wrapper_clock);
        ll_answerCard = (LinearLayout) findViewById(R.id.wrapper_answercard);
        ll_submit = (LinearLayout) findViewById(R.id.wrapper_submit);
        ll_open_close_analysis = (LinearLayout) findViewById(R.id.wrapper_open_close_analysis);
        ll_mistake_record = (LinearLayout) findViewById(R.id.wrapper_mistake_record);

    }

    private void setListener() {

        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onBackClick();
            }
        });
        ll_answerCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onAnswerCardClick();
            }
        });
        // Calls the clock's stopTimer before onSubmitClick(false). The timeout path submits with
        // true and makes no stopTimer call of its own.
        ll_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                tv_timeClock.stopTimer();
                doQuestionBarCallback.onSubmitClick(false);
            }
        });
        tv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onMoreClick();
            }
        });
        // Tapping the clock also calls stopTimer before onTimeClockClick. Starting the clock again
        // is left to the host, for example through onResumeTime.
        ll_timeClock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                tv_timeClock.stopTimer();
                doQuestionBarCallback.onTimeClockClick();

            }
        });

        ll_open_close_analysis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onOpenCloseAnalysis();
            }
        });

        ll_mistake_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onShowMistakeRecord();
            }
        });

        // The listener field is assigned by its initializer, which runs before the constructor
        // body, so it is already non-null when registered here.
        tv_timeClock.setOnTimeCompleteListener(onTimeCompleteListener);
    }


    /**
     * Bridges clock events to the callback. Completion becomes an automatic submit with isForce
     * true, and each tick's value is passed on unchanged as onUpdatePerSecond.
     */
    private SupportAntiChronometer.OnTimeCompleteListener onTimeCompleteListener = new SupportAntiChronometer.OnTimeCompleteListener() {
        @Override
        public void onTimeComplete() {
            doQuestionBarCallback.onSubmitClick(true);

        }

        @Override
        public void onUpdatePerSecond(long mSpendTime) {
            doQuestionBarCallback.onUpdatePerSecond(mSpendTime);
        }
    };

    /**
     * The three getters read straight from the clock; this bar caches no time values.
     */
    public long getClockNowTime() {
        return tv_timeClock.getNowTime();
    }

    //获取当前倒计时剩余时间
    public long getCountDownRemainTime() {
        return tv_timeClock.getCountDownRemainTime();
    }

    //获取当前正向计时时间
    public long getSpendTime() {
        return tv_timeClock.getSpendTime();
    }

    /**
     * Pairs with onResumeTime: this calls the clock's stopTimer, and that method calls its
     * startTimer.
     */
    public void onPause() {
        Logger.info(TAG, "onPause");
        tv_timeClock.stopTimer();
    }

    public void onResumeTime() {
        Logger.info(TAG, "onResumeTime");
        tv_timeClock.startTimer();
    }

    public void setAnswerAnalysisVisibleGone(int visibility) {
        ll_open_close_analysis.setVisibility(visibility);

    }

    public void setDoQuestionBarCallback(DoQuestionBarCallback doQuestionBarCallback) {
        this.doQuestionBarCallback = doQuestionBarCallback;
    }


    /**
     * In do-question mode the clock, answer card and submit show, and the analysis and
     * mistake-record entries hide. Otherwise only the answer card is forced visible and the clock
     * and submit hide, while analysis and mistake-record keep whatever visibility they last had.
     */
    public void setDoQuestionMode(boolean isShallDoQuestionMode) {
        if (isShallDoQuestionMode) {
            ll_timeClock.setVisibility(View.VISIBLE);
            ll_answerCard.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.VISIBLE);
            ll_open_close_analysis.setVisibility(View.GONE);
            ll_mistake_record.setVisibility(View.GONE);
        } else {
            ll_answerCard.setVisibility(View.VISIBLE);
            ll_timeClock.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
        }

    }

    public void setShowMistakeRecordVisibleGone(int visibility) {
        ll_mistake_record.setVisibility(visibility);
    }

    /**
     * Calls startCountDown(duration) and then resume on the clock. By contrast, startTimer calls
     * only resume, and startTimerWithTime calls only startFrom.
     */
    public void startOrResumePaperTime(int duration) {
        Logger.info(TAG, "startOrResumePaperTime");
        tv_timeClock.startCountDown(duration);
        tv_timeClock.resume();
    }

    public void startTimer() {
        // The log text differs from the method name, so this call appears in logs as
        // startPointTime.
        Logger.info(TAG, "startPointTime");
        tv_timeClock.resume();
    }

    public void startTimerWithTime(long start) {
        Logger.info(TAG, "startTimerWithTime");
        tv_timeClock.startFrom(start);
    }

    public void stopTimer() {
        Logger.info(TAG, "stopTimer");
        // Calls the clock's stop, not the stopTimer used by onPause and the click handlers.
        tv_timeClock.stop();
    }
}
