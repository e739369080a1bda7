/*
 * Builds the top toolbar of the answering screen and owns the SupportAntiChronometer shown in it.
 * Taps on the back, more, answer card, submit, clock, analysis and mistake-record areas each
 * become one DoQuestionBarCallback call. The timer's per-second ticks and its completion also
 * become callback calls. Submit and clock taps stop the timer before notifying the host, and a
 * finished timer submits with the time-up flag set. The timer methods simply delegate to the
 * clock, so the host decides the order of start, resume and stop, while setDoQuestionMode switches
 * between the answering and review layouts.
 */
package com.obdera.accmobile.exam.newexam.view.bar;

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

public class DoQuestionBar extends LinearLayout {

    private String logTag = "DoQuestionBar";

    private ImageView backView;
    private ImageView moreView;
    private SupportAntiChronometer clock;
    private LinearLayout answerCardWrapper;
    private LinearLayout clockWrapper;
    private LinearLayout submitWrapper;
    private LinearLayout analysisWrapper;
    private LinearLayout mistakeRecordWrapper;

    /**
     * Every click handler and timeListener call this without a null check.
     * setDoQuestionBarCallback must therefore run before the bar can receive taps or the clock can
     * tick.
     */
    DoQuestionBarCallback callback;

    public DoQuestionBar(Context context) {
        super(context);
        initViews(context);
        bindListeners();
    }

    public DoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        bindListeners();
    }

    /**
     * Field initializers run before the rest of each constructor body, so this listener already
     * exists when bindListeners registers it on the clock.
     */
    private SupportAntiChronometer.OnTimeCompleteListener timeListener = new SupportAntiChronometer.OnTimeCompleteListener() {
        @Override
        public void onTimeComplete() {
            // Timer completion is reported as a submission with isTimeUpSubmit true, unlike the
            // false that the submit tap passes.
            callback.onSubmit(true);
        }

        @Override
        public void onUpdatePerSecond(long time) {
            callback.onTimeUpdate(time);
        }
    };

    private void initViews(Context context) {
        // The lookups below depend on this inflate having attached the layout's children to this
        // bar.
        LayoutInflater.from(context).inflate(R.layout.view_doquestion_bar, this, true);
        backView = (ImageView) findViewById(R.id.tv_back);
        moreView = (ImageView) findViewById(R.id.tv_more);
        clock = (SupportAntiChronometer) findViewById(R.id.tv_clock);
        clockWrapper=(LinearLayout) findViewById(R.id.wrapper_clock);
        answerCardWrapper = (LinearLayout) findViewById(R.id.wrapper_answercard);
        submitWrapper = (LinearLayout) findViewById(R.id.wrapper_submit);
        analysisWrapper = (LinearLayout) findViewById(R.id.wrapper_open_close_analysis);
        mistakeRecordWrapper=(LinearLayout)findViewById(R.id.wrapper_mistake_record);
    }

    private void bindListeners() {
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                callback.onBackClick();
            }
        });

        answerCardWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                callback.onAnswerCardClick();
            }
        });

        submitWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The clock's stopTimer runs before onSubmit(false), so the clock has already been
                // told to stop by the time the host handles the submission.
                clock.stopTimer();
                callback.onSubmit(false);
            }
        });

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                callback.onMoreClick();
            }
        });

        clockWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Same order as submit: the clock is stopped first. Nothing in this class restarts
                // it, so restarting is left to the host, for example through resumeTimer.
                clock.stopTimer();
                callback.onClockClick();
            }
        });

        analysisWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                callback.onAnalysisClick();
            }
        });

        mistakeRecordWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                callback.onMistakeRecordClick();
            }
        });

        // Registered last, after every view is found; from then on ticks and completion flow
        // through timeListener to the callback.
        clock.setOnTimeCompleteListener(timeListener);
    }

    /**
     * Unlike startPaperTimer, this sets up no countdown first; it only resumes the clock with
     * whatever state it already holds.
     */
    public void startPointTimer() {
        Logger.log(logTag, "startPointTime");
        clock.resume();
    }

    /**
     * Two clock calls in a fixed order: the countdown is configured from the given seconds, then
     * the clock is resumed.
     */
    public void startPaperTimer(int completeTimeInSeconds) {
        Logger.log(logTag, "startOrResumePaperTime");
        clock.startCountDown(completeTimeInSeconds);
        clock.resume();
    }

    /**
     * Delegates to the clock's startFrom with a millisecond value, not to its startCountDown.
     */
    public void startCountDown(long completeTimeInMillSeconds) {
        Logger.log(logTag, "startTimerWithTime");
        clock.startFrom(completeTimeInMillSeconds);
    }

    public void resumeTimer() {
        Logger.log(logTag, "onResumeTime");
        clock.startTimer();
    }

    /**
     * Calls the clock's stop, whereas the submit and clock taps call the clock's stopTimer.
     */
    public void stopTimer() {
        Logger.log(logTag, "stopTimer");
        clock.stop();
    }

    public long getClockNowTime() {
        return clock.getNowTime();
    }

    public long getCountDownRemainTime() {
        return clock.getCountDownRemainTime();
    }

    public long getSpendTime() {
        return clock.getSpendTime();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it unchanged to
     * the analysis toggle area.
     */
    public void setAnswerAnalysisVisibleGone(int visible) {
        analysisWrapper.setVisibility(visible);
    }

    public void setDoQuestionBarCallback(DoQuestionBarCallback callback){
        this.callback=callback;
    }

    /**
     * Answering mode shows the clock, answer card and submit areas, hides mistake records and
     * leaves the analysis area untouched. Review mode hides the analysis, clock and submit areas,
     * shows the answer card and leaves mistake records untouched. Those two areas are set through
     * their own setters.
     */
    public void setDoQuestionMode(boolean isDoQuestionMode){
        if(isDoQuestionMode){
            clockWrapper.setVisibility(VISIBLE);
            answerCardWrapper.setVisibility(VISIBLE);
            submitWrapper.setVisibility(VISIBLE);
            mistakeRecordWrapper.setVisibility(GONE);
        }else{
            analysisWrapper.setVisibility(GONE);
            answerCardWrapper.setVisibility(VISIBLE);
            clockWrapper.setVisibility(GONE);
            submitWrapper.setVisibility(GONE);
        }
    }

    public void setShowMistakeRecordVisibleGone(int visible) {
        mistakeRecordWrapper.setVisibility(visible);
    }

    /**
     * One method per tappable area, plus onTimeUpdate and onSubmit, which the timer also drives.
     */
    public interface DoQuestionBarCallback{
        void onBackClick();
        void onTimeUpdate(long time);
        void onSubmit(boolean isTimeUpSubmit);
        void onClockClick();
        void onAnswerCardClick();
        void onMoreClick();
        void onAnalysisClick();

        /**
         * 点击查看错题回调
         */
        void onMistakeRecordClick();
    }

}
