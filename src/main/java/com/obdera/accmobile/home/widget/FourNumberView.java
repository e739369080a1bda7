/*
 * Lays out five equally weighted, centred TextViews in a row and fills them either directly
 * through setStats or from two report-service calls that loadStats makes off the main thread.
 * loadStats first cancels any running load, so only the latest request can write to the views, and
 * cancelLoad lets the owner stop it.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.report.ReportApi;
import com.obdera.accmobile.report.bean.DoQuestionInfo;
import com.obdera.accmobile.report.bean.ListenClassInfo;

import java.util.Locale;

/**
 * A user's study numbers in one row: total and weekly listening hours, total and weekly question
 * counts, and the average correct rate. loadStats fetches them from the report service.
 */
public class FourNumberView extends LinearLayout {

    /**
     * The order is fixed by setStats: total hours, total questions, weekly hours, weekly
     * questions, correct rate.
     */
    private final TextView[] numberViews = new TextView[5];
    private AsyncTask<String, Void, Object[]> loadTask;

    public FourNumberView(Context context) {
        this(context, null);
    }

    public FourNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < numberViews.length; i++) {
            numberViews[i] = new TextView(context);
            numberViews[i].setGravity(Gravity.CENTER);
            addView(numberViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setStats(float allHours, int allQuestions, float weekHours, int weekQuestions, float correctRate) {
        // Hours keep one decimal in US format whatever the device locale, e.g. 12.345 shows
        // "12.3".
        numberViews[0].setText(String.format(Locale.US, "%.1f", allHours));
        numberViews[1].setText(String.valueOf(allQuestions));
        numberViews[2].setText(String.format(Locale.US, "%.1f", weekHours));
        numberViews[3].setText(String.valueOf(weekQuestions));
        // The rate is printed as given with no decimals, e.g. 87.6 shows "88%".
        numberViews[4].setText(String.format(Locale.US, "%.0f%%", correctRate));
    }

    public void loadStats(String userId, String courseId, String eduSubjectId) {
        cancelLoad();
        loadTask = new AsyncTask<String, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(String... params) {
                ReportApi api = ReportApi.getInstance();
                // Both requests run one after the other on the background thread, and params
                // follow the execute order: user, course, subject.
                return new Object[]{api.getListenDuration(params[0], params[1], params[2]),
                        api.getDoQuestionInfo(params[0], params[1], params[2])};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                ListenClassInfo listen = (ListenClassInfo) result[0];
                DoQuestionInfo questions = (DoQuestionInfo) result[1];
                // The views change only when both responses report success; otherwise the previous
                // numbers stay.
                if (listen.isSuccess && questions.isSuccess) {
                    setStats((float) listen.allHearCourseLength, (int) questions.allQuesCount,
                            (float) listen.weekHearCourseLength, (int) questions.weekCount,
                            (float) questions.avgCorrectRate);
                }
            }
        };
        loadTask.execute(userId, courseId, eduSubjectId);
    }

    public void cancelLoad() {
        if (loadTask != null) {
            // cancel(true) may interrupt the background thread, and AsyncTask skips onPostExecute
            // for a cancelled task, so a stale result is not shown.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
