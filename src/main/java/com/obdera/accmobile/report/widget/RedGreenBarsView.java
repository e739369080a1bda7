/*
 * Shows two rates as bars in a BarChart inflated from a layout, together with a text saying how
 * the first compares to the second. loadReport requests a question report with Volley, parses it
 * into a QuestionCell that getCell exposes, and passes its accuracy and average accuracy to
 * setRates, which rebuilds both bars with percentage labels and updates the description. The
 * caller's Handler gets the same message whether the request succeeds or fails, and only one
 * request is held at a time.
 */
package com.obdera.accmobile.report.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.R;
import com.obdera.accmobile.report.parser.ReportParser;
import com.obdera.accmobile.report.api.ReportUrls;
import com.obdera.accmobile.report.bean.QuestionCell;
import com.obdera.startup.util.AppUtil;

/**
 * Report view showing red and green bars.
 */
public class RedGreenBarsView extends LinearLayout {

    private Context context;
    private BarChart barChart;
    private TextView descText;
    private StringRequest request;
    /**
     * Last parsed report, replaced on every successful response.
     */
    private QuestionCell cell;

    public RedGreenBarsView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RedGreenBarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RedGreenBarsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.view_red_green_bars, this);
        barChart = (BarChart) findViewById(R.id.all_report_barchart);
        descText = (TextView) findViewById(R.id.tv_correct_rate_desc);
        // Initialize with no rates
        setRates(0f, 0f);
    }

    /**
     * The first rate is compared with the second: greater, smaller and equal each pick their own
     * string, so the 0, 0 start shows the equal text.
     */
    private void updateDescription(float rate1, float rate2) {
        String desc;
        if (rate1 > rate2) {
            desc = getResources().getString(R.string.report_morethan_rate);
        } else if (rate1 < rate2) {
            desc = getResources().getString(R.string.report_lessthan_rate);
        } else {
            desc = getResources().getString(R.string.report_equalto_rate);

        }
        descText.setText(desc);
    }

    /**
     * Cancel any outstanding requests
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * @param bar1Value
     *            The value of the first bar
     * @param bar2Value
     *            The value of the second bar
     */
    public void setRates(float bar1Value, float bar2Value) {
        // Bar is an inner class of BarChart, so a throwaway BarChart is created to construct each
        // one; labels truncate, so 0.756 becomes "75%".
        BarChart.Bar[] bars =
                new BarChart.Bar[] { new BarChart(getContext()).new Bar(bar1Value, Color.parseColor("#A2E280"), (int) (bar1Value * 100)
                        + "%"), new BarChart(getContext()).new Bar(bar2Value, Color.parseColor("#F25258"), (int) (bar2Value * 100) + "%") };
        // The chart and this layout are both invalidated so the new bars and description are
        // redrawn.
        barChart.setBar(bars);
        barChart.invalidate();
        updateDescription(bar1Value, bar2Value);
        invalidate();
    }

    public void loadReport(String courseCode, String userId, final Handler resultHandler) {
        // With an empty course code or user id nothing is sent and the handler is never notified.
        if (!TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(userId)) {
            if (request != null) {
                request.cancel();
                request = null;
            }
            String url = ReportUrls.buildQuestionReportUrl(courseCode, userId, AppUtil.getRequestParam(context));
            Log.v("report", url);
            // 取消之前的请求
            if (request != null) {
                request.cancel();
            }
            Response.Listener<String> listener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.v("report", response);
                    // Whatever the parser returns, null included, replaces the stored cell; bars
                    // change only for a non-null result.
                    cell = ReportParser.parseQuestion(response);
                    if (cell != null) {
                        setRates(cell.getAccuracy(), cell.getAvgaccuracy());
                    }

                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(3);
                    }

                }
            };
            // 准备一个错误监听
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(3);
                    }
                }
            };
            request = new StringRequest(url, listener, errorListener);
            BaseVolleyApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Returns null until a response has been parsed into a cell.
     */
    public QuestionCell getCell() {
        return cell;
    }

}
