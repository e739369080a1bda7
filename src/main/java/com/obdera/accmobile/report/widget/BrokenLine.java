/*
 * Loads the weekly listening lines in the background and draws the user's and the others' lines on
 * one shared vertical scale. loadWeekData fetches through ReportApi off the main thread, then on
 * the main thread stores the result, redraws and notifies the handler. onDraw draws nothing until
 * a successful result is stored, and both lines use the larger of their two maxima so their
 * heights compare.
 */
package com.obdera.accmobile.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.report.ReportApi;
import com.obdera.accmobile.report.bean.TimeLine;
import com.obdera.accmobile.report.bean.WeekListenLineInfo;

/**
 * The weekly listening line of the user against the others over the last seven weeks; tells the
 * report handler (message 7) when loading ended.
 */
public class BrokenLine extends View {

    private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written in onPostExecute and read in onDraw, both on the main thread.
     */
    private WeekListenLineInfo info;

    public BrokenLine(Context context) {
        this(context, null);
    }

    public BrokenLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        myPaint.setColor(Color.parseColor("#32acff"));
        myPaint.setStrokeWidth(4);
        otherPaint.setColor(Color.parseColor("#ff9000"));
        otherPaint.setStrokeWidth(4);
    }

    public void loadWeekData(String userId, String courseId, final Handler handler) {
        new AsyncTask<String, Void, WeekListenLineInfo>() {
            @Override
            protected WeekListenLineInfo doInBackground(String... params) {
                return ReportApi.getInstance().getWeekListenLine(params[0], params[1], "");
            }

            @Override
            protected void onPostExecute(WeekListenLineInfo result) {
                info = result;
                invalidate();
                if (handler != null) {
                    // Sent after every load, a failed one included, since the result is stored and
                    // the message sent without checking isSuccess.
                    handler.sendEmptyMessage(7);
                }
            }
        }.execute(userId, courseId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (info == null || !info.isSuccess) {
            return;
        }
        float max = Math.max(maxValue(info.myTimeLine), maxValue(info.otherTimeLine));
        drawLine(canvas, info.myTimeLine, max, myPaint);
        drawLine(canvas, info.otherTimeLine, max, otherPaint);
    }

    private static float maxValue(TimeLine line) {
        // Starts at 1, so an empty or all-zero line still gives a nonzero divisor; values 0.5 and
        // 0.8 yield 1, not 0.8.
        float max = 1;
        for (int i = 0; i < line.points.size(); i++) {
            max = Math.max(max, line.points.get(i).value);
        }
        return max;
    }

    private void drawLine(Canvas canvas, TimeLine line, float max, Paint paint) {
        int count = line.points.size();
        // Points span the full width, so 8 points on 700 px give a step of 100; with fewer than
        // two points the loop draws nothing.
        float step = count > 1 ? getWidth() / (float) (count - 1) : 0;
        for (int i = 1; i < count; i++) {
            // Y grows downward, so a value equal to max sits at the top; with max 40 on 200 px,
            // value 10 gives y = 200 * (1 - 0.25) = 150.
            float y0 = getHeight() * (1 - line.points.get(i - 1).value / max);
            float y1 = getHeight() * (1 - line.points.get(i).value / max);
            canvas.drawLine(step * (i - 1), y0, step * i, y1, paint);
        }
    }
}
