/*
 * Shows a pie chart of per-course percentages plus the current course's share and two prompt
 * texts, all filled from a question-assignment report. loadReport cancels any earlier request and
 * sends a Volley request. On a parsed response it passes the course list to setPieItems and writes
 * the prompts and percentage into the text views. The handler gets the same message whether the
 * request succeeds or fails.
 */
package com.obdera.accmobile.report.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.R;
import com.obdera.accmobile.report.parser.ReportParser;
import com.obdera.accmobile.report.api.ReportUrls;
import com.obdera.accmobile.report.bean.CourseAssignCell;
import com.obdera.accmobile.report.bean.CwareStudy;
import com.obdera.accmobile.report.bean.PieItem;
import com.obdera.startup.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：饼图控件
 */
public class ThreeColorCircleView extends LinearLayout {
    private PieChartView pieChart;
    /**
     * Pending request, cleared by cancelRequest and replaced by each loadReport.
     */
    private StringRequest request;
    private TextView arrangeDescText;
    private TextView occupyPercentText;
    private TextView percentStateText;
    /**
     * Used for the request parameters in loadReport.
     */
    private Context context;

    public ThreeColorCircleView(Context context) {
        super(context);
        initViews();
    }

    public ThreeColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ThreeColorCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /*
     * 设置饼图
     */
    private void setPieItems(List<CwareStudy> cwareStudies) {


        List<PieItem> items = new ArrayList<PieItem>();
        // Palette of 15 entries, cycled through by slice index.
        String col[] = new String[]{"", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""};

        // cwareStudies must be non-null. Shares are scaled to 0 to 100 (0.25 becomes 25) and
        // courses at zero or below are left out; j counts only added slices, so skipped courses
        // use up no colour and the 16th slice reuses the first colour.
        for (int i = 0, j = 0; i < cwareStudies.size(); i++) {
            float pie = cwareStudies.get(i).getPercentage()*100;

            if (pie > 0) {
                items.add(new PieItem(col[j++ % col.length], cwareStudies.get(i).getCourseName(), pie));
            }
        }
        // The chart is rebuilt from the filtered list, which is empty when no course has a
        // positive share.
        pieChart.setUpView(items);
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.piechatview, this);
        pieChart = (PieChartView) findViewById(R.id.pie);// 饼图
        arrangeDescText = (TextView) findViewById(R.id.tv_arrange_desc);// 排列描述文字
        occupyPercentText = (TextView) findViewById(R.id.tv_occupy_percent);// 占比
        percentStateText = (TextView) findViewById(R.id.tv_percent_state);// 占比状态
        TextView descTextView = (TextView) findViewById(R.id.text);// 科目描述
        descTextView.setText("本科目做题时间占比");
    }

    /*
     * 取消网络请求
     */
    public void cancelRequest() {
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    /*
     * 加载报告数据
     */
    public void loadReport(final String cwID, final String eduSubjectID, final Handler handler) {
        // Returns without sending anything or notifying the handler when either ID is empty.
        if (TextUtils.isEmpty(cwID) || TextUtils.isEmpty(eduSubjectID)) {
            return;
        }
        // 取消以前发送的请求
        if (null != request) {
            // Cancelling first keeps an older response from overwriting the results of this load.
            request.cancel();
            request = null;
        }
        String requestUrl = ReportUrls.buildQuestionAssignUrl(cwID, eduSubjectID, AppUtil.getRequestParam(context));
        Log.v("report", requestUrl);
        // 发送请求
        if (request != null) {
            request.cancel();
        }
        request = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("report", response);
                CourseAssignCell cell = ReportParser.parseCourseAssign(response);
                // A null parse result leaves every view untouched.
                if (null != cell) {

                    List<CwareStudy> cwareStudies = cell.getStudies();
                    setPieItems(cwareStudies);

                    String currentDesc = cell.getCurrentPrompt();
                    percentStateText.setText(currentDesc);
                    float p = cell.getCurrentPercent(); // 当前课程占比
                    // Truncated percentage, e.g. 0.237 shows "23%".
                    int occupy = (int) (p * 100);
                    occupyPercentText.setText(occupy + "%");
                    // 课程描述
                    String coursePrompt = cell.getCoursePrompt();
                    arrangeDescText.setText(coursePrompt);
                }
                // The handler gets this same message on success and on failure, so the caller is
                // told the load ended either way.
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler != null) {
                    handler.sendEmptyMessage(5);
                }
            }
        });
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

}
