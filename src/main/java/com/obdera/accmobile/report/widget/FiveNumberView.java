/*
 * Shows five figures in equal-width columns, filled from two ReportApi calls made in one
 * background task. loadData cancels the previous task, fetches listening and practice data off the
 * main thread, and back on the main thread writes all five texts only when both calls succeeded.
 * The handler gets its message after every task that completes, whether or not the figures were
 * written.
 */
package com.obdera.accmobile.report.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.report.ReportApi;
import com.obdera.accmobile.report.bean.DoQuestionInfo;
import com.obdera.accmobile.report.bean.ListenClassInfo;

import java.util.Locale;

/**
 * Five numbers of the report: listening hours in all and this week, questions in all and this
 * week, average accuracy; tells the report handler (message 6) when loading ended.
 */
public class FiveNumberView extends LinearLayout {

    /**
     * Column order: 0 and 1 are listening in all and this week, 2 and 3 questions in all and this
     * week, 4 accuracy.
     */
    private final TextView[] numberViews = new TextView[5];
    private AsyncTask<String, Void, Object[]> loadTask;

    public FiveNumberView(Context context) {
        this(context, null);
    }

    public FiveNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < numberViews.length; i++) {
            numberViews[i] = new TextView(context);
            numberViews[i].setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives each of the five columns a fifth of the row.
            addView(numberViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void loadData(String userId, String courseId, final Handler handler) {
        cancelLoad();
        loadTask = new AsyncTask<String, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(String... params) {
                ReportApi api = ReportApi.getInstance();
                // Both calls run one after the other on the same background thread; the array
                // order, listening then practice, must match the casts in onPostExecute.
                return new Object[]{api.getListenDuration(params[0], params[1], ""),
                        api.getDoQuestionInfo(params[0], params[1], "")};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                ListenClassInfo listen = (ListenClassInfo) result[0];
                DoQuestionInfo questions = (DoQuestionInfo) result[1];
                // If either call failed, all five texts keep their earlier values.
                if (listen.isSuccess && questions.isSuccess) {
                    // One decimal with Locale.US, so 12.345 prints as 12.3 with a dot whatever the
                    // device language.
                    numberViews[0].setText(String.format(Locale.US, "%.1f", listen.allHearCourseLength));
                    numberViews[1].setText(String.format(Locale.US, "%.1f", listen.weekHearCourseLength));
                    // The cast truncates rather than rounds, so 41.9 shows as 41.
                    numberViews[2].setText(String.valueOf((int) questions.allQuesCount));
                    numberViews[3].setText(String.valueOf((int) questions.weekCount));
                    // Printed with no decimals and a percent sign, so 87.6 shows as 88%; the value
                    // is not multiplied by 100 first.
                    numberViews[4].setText(String.format(Locale.US, "%.0f%%", questions.avgCorrectRate));
                }
                if (handler != null) {
                    handler.sendEmptyMessage(6);
                }
            }
        };
        loadTask.execute(userId, courseId);
    }

    public void cancelLoad() {
        if (loadTask != null) {
            // cancel(true) may interrupt the background thread, and a cancelled task skips
            // onPostExecute, so neither the texts nor the handler are touched.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
