/*
 * Action bar for the answer page. It inflates its layout and wires taps on back, answer card,
 * submit, more, clock, the analysis toggle and the mistake record to one DoQuestionBarCallback. It
 * also wraps a SupportAntiChronometer whose completion and per-second ticks are relayed to the
 * same callback. Lifecycle and mode methods start, pause or stop the clock and choose which
 * controls are visible. The callback is invoked without null checks, so setDoQuestionBarCallback
 * must run before any tap or timer event reaches the bar.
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
 * 答题界面，显示答题卡、提交等操作栏
 */
public class DoQuestionBar extends LinearLayout {
    private String TAG = "DoQuestionBar";
    private ImageView tv_back;
    private ImageView tv_more;
    private SupportAntiChronometer tv_timeClock;
    private LinearLayout ll_timeClock;
    private LinearLayout ll_answerCard;
    private LinearLayout ll_submit;
    private LinearLayout ll_open_close_analysis;
    private LinearLayout ll_mistake_record;
    private View viewSpaceOne;
    private View viewSpaceTwo;

    /**
     * Set through setDoQuestionBarCallback and read by every listener below, including the clock
     * listener.
     */
    DoQuestionBarCallback doQuestionBarCallback;

    public DoQuestionBar(Context context) {
        super(context);
        initView(context);
        setListener();
    }

    public DoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated views become children of this bar, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.new_exam_view_question_bar, this, true);
        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_more = (ImageView) findViewById(R.id.tv_more);
        tv_timeClock = (SupportAntiChronometer) findViewById(R.id.tv_clock);
        ll_timeClock = (LinearLayout) findViewById(R.id.wrapper_clock);
        ll_answerCard = (LinearLayout) findViewById(R.id.wrapper_answercard);
        ll_submit = (LinearLayout) findViewById(R.id.wrapper_submit);
        ll_open_close_analysis = (LinearLayout) findViewById(R.id.wrapper_open_close_analysis);
        ll_mistake_record = (LinearLayout) findViewById(R.id.wrapper_mistake_record);
        viewSpaceOne = findViewById(R.id.view_space_one);
        viewSpaceTwo = findViewById(R.id.view_space_two);
    }

    private void setListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onBackClick();
            }
        });

        ll_answerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onAnswerCardClick();
            }
        });

        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A manual submit stops the clock first and passes false. A finished countdown
                // passes true through onTimeComplete instead.
                tv_timeClock.stopTimer();
                doQuestionBarCallback.onSubmitClick(false);
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                doQuestionBarCallback.onMoreClick();
            }
        });
        ll_timeClock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // A tap on the clock also stops it before the callback runs. Restarting it is up
                // to the caller, through onResumeTime or startTimer.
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
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                doQuestionBarCallback.onShowMistakeRecord();
            }
        });

        // Field initializers run before the constructor body, so onTimeCompleteListener is already
        // assigned when this runs from a constructor.
        tv_timeClock.setOnTimeCompleteListener(onTimeCompleteListener);
    }

    private SupportAntiChronometer.OnTimeCompleteListener onTimeCompleteListener = new SupportAntiChronometer.OnTimeCompleteListener() {
        @Override
        public void onTimeComplete() {
            // true marks a forced submit, raised when the clock completes on its own rather than
            // on a tap.
            doQuestionBarCallback.onSubmitClick(true);
        }

        @Override
        public void onUpdatePerSecond(long time) {
            // Forwarded on every tick with the value the clock supplies.
            doQuestionBarCallback.onUpdatePerSecond(time);
        }
    };


    /**
     * These three getters read straight from the clock; the bar caches nothing.
     */
    public long getClockNowTime() {
        return tv_timeClock.getNowTime();
    }


    public long getCountDownRemainTime() {
        return tv_timeClock.getCountDownRemainTime();
    }

    public long getSpendTime() {
        return tv_timeClock.getSpendTime();
    }


    public void onPause() {
        Logger.log(TAG, "onPause");
        // Uses the clock's stopTimer, the same call the submit and clock taps make.
        tv_timeClock.stopTimer();
    }


    public void onResumeTime() {
        Logger.log(TAG, "onResumeTime");
        // Counterpart of onPause. It calls the clock's startTimer, whereas this bar's startTimer
        // calls resume().
        tv_timeClock.startTimer();
    }

    public void setAnswerAnalysisVisibleGone(int isChecked) {
        // The int is a View visibility constant such as View.GONE and is passed straight to
        // setVisibility.
        ll_open_close_analysis.setVisibility(isChecked);
    }

    public void setCanClickForBtn(boolean isCanClick) {
        // The back button is not in this list, so it stays tappable while the others are disabled.
        ll_timeClock.setClickable(isCanClick);
        ll_answerCard.setClickable(isCanClick);
        ll_submit.setClickable(isCanClick);
        ll_open_close_analysis.setClickable(isCanClick);
        ll_mistake_record.setClickable(isCanClick);
        tv_more.setClickable(isCanClick);
    }

    public void setDoQuestionBarCallback(DoQuestionBarCallback doQuestionBarCallback) {
        this.doQuestionBarCallback = doQuestionBarCallback;
    }

    public void setDoQuestionMode(boolean isAnswerModeSmartProgress) {
        if (isAnswerModeSmartProgress) {
            //答题模式：显示计时、答题卡、提交和解析
            ll_timeClock.setVisibility(View.VISIBLE);
            ll_answerCard.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.VISIBLE);
            ll_open_close_analysis.setVisibility(View.VISIBLE);
            ll_mistake_record.setVisibility(View.GONE);
        } else {
            //只显示答题卡
            ll_open_close_analysis.setVisibility(View.GONE);
            // This branch does not touch ll_mistake_record, so it keeps whatever visibility it had
            // before.
            ll_answerCard.setVisibility(View.VISIBLE);
            ll_timeClock.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);

        }

    }

    public void setDoquestionForPushShow(int status) {
        // Only status 23 has an effect: analysis, submit and both spacers show, while the answer
        // card, clock and mistake record hide. Any other value does nothing.
        if (status == 23) {
            ll_open_close_analysis.setVisibility(View.VISIBLE);
            ll_submit.setVisibility(View.VISIBLE);
            viewSpaceOne.setVisibility(View.VISIBLE);
            viewSpaceTwo.setVisibility(View.VISIBLE);
            ll_answerCard.setVisibility(View.GONE);//答题卡
            ll_timeClock.setVisibility(View.GONE);//倒计时
            ll_mistake_record.setVisibility(View.GONE);//错题记录
        }
    }

    public void setShowMistakeRecordVisibleGone(int isChecked) {
        ll_mistake_record.setVisibility(isChecked);
    }

    public void startOrResumePaperTime(int limitTime) {
        Logger.log(TAG, "startOrResumePaperTime");
        // Starts a countdown of limitTime in the units the clock expects, and resume() then sets
        // it running.
        tv_timeClock.startCountDown(limitTime);
        tv_timeClock.resume();
    }

    public void startTimer() {
        Logger.log(TAG, "startPointTime");
        tv_timeClock.resume();
    }

    public void startTimerWithTime(long base) {
        Logger.log(TAG, "startTimerWithTime");
        // Starts the clock from the given base instead of resuming its current value.
        tv_timeClock.startFrom(base);
    }

    /**
     * 计时器停止计时
     */
    public void stopTimer() {
        Logger.log(TAG, "stopTimer");
        // Calls the clock's stop(), which is a different method from the stopTimer that onPause
        // and the tap handlers use.
        tv_timeClock.stop();
    }


    public interface DoQuestionBarCallback {
        void onBackClick();

        void onAnswerCardClick();

        void onSubmitClick(boolean isSubmitForce);

        void onMoreClick();

        void onTimeClockClick();

        void onOpenCloseAnalysis();

        void onShowMistakeRecord();

        void onUpdatePerSecond(long time);
    }
}
