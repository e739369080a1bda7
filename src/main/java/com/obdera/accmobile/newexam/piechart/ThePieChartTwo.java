/*
 * Shows a course's mastery report as a ring chart with four text labels. Every constructor calls
 * init, which inflates the layout into this vertical LinearLayout and caches the four TextViews
 * and the DountChart, so later calls depend on those fields being set. updateFromNet starts a
 * GET_MASTER_REPORT request for one course. When that request succeeds, its callback passes the
 * first returned item to getDatas with type 0. getDatas turns the item's four string values into
 * chart slices and label text.
 */
package com.obdera.accmobile.newexam.piechart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.PointGrasp;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.report.bean.PieItem;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;

/**
 * S is only the item type of the master-report callback, and that callback casts the first item to
 * PointGrasp.
 */
public class ThePieChartTwo<S> extends LinearLayout {
    private Context       context;
    private TextView      tvYetGrasp;
    private TextView      tvBasicGrasp;
    private TextView      tvNoGrasp;
    private TextView      tvNoExe;
    private DountChart dountChart;

    public ThePieChartTwo(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThePieChartTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThePieChartTwo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Passing this as the root attaches the layout's children directly to this view, so the
        // findViewById calls below search them.
        inflate(getContext(), R.layout.newexam_peichart_layout, this);
        tvYetGrasp = (TextView) findViewById(R.id.tv_yet_grasp);
        tvBasicGrasp = (TextView) findViewById(R.id.tv_basic_grasp);
        tvNoGrasp = (TextView) findViewById(R.id.tv_no_grasp);
        tvNoExe = (TextView) findViewById(R.id.tv_no_exe);
        dountChart = (DountChart) findViewById(R.id.ring);
    }

    /**
     * 显示饼状图的网络数据
     */
    public void getDatas(PointGrasp pointGrasp, int type) {
        // The three arrays are paired by index: slice i gets colors1[i], colors[i] and
        // percents[i]. Order is master, basic mastery, not mastered, not practiced, so all three
        // must keep the same length and order.
        String[] colors1 = { "#49c93b", "#32acff", "#ff9000", "#ff4747" };
        String[] colors = { "green", "blue", "red", "yellow" };
        float[] percents = new float[4];
        ArrayList<PieItem> items = new ArrayList<PieItem>();
        // Only type 0 fills the chart; any other type leaves the view unchanged.
        if (type == 0) {
            // Each value is parsed as a float. A non-numeric string throws NumberFormatException,
            // which is not caught here, so neither the chart nor the labels are updated. For
            // example, "35.5" becomes a 35.5 slice while its label shows the text "35.5".
            percents[0] = Float.parseFloat(pointGrasp.getMaster());
            percents[1] = Float.parseFloat(pointGrasp.getBasicMastery());
            percents[2] = Float.parseFloat(pointGrasp.getNotMaster());
            percents[3] = Float.parseFloat(pointGrasp.getNotPractice());
            for (int i = 0; i < colors1.length; i++) {
                String color = colors1[i];
                float percent = percents[i];
                items.add(new PieItem(color, colors[i], percent));
            }
            dountChart.setUpView(items);
            tvYetGrasp.setText(pointGrasp.getMaster());// 已掌握
            tvBasicGrasp.setText(pointGrasp.getBasicMastery());// 基本掌握
            tvNoGrasp.setText(pointGrasp.getNotMaster());// 未掌握
            tvNoExe.setText(pointGrasp.getNotPractice());// 未练习
        }
    }

    public void getErrorData() {

    }

    /**
     * courseID is the only parameter added to the request. The view changes only when the callback
     * reports success with a non-empty list.
     */
    public void updateFromNet(String obj, String courseId) {
        QuestionRequestFactory requestFactory = new QuestionRequestFactory(RequestType.GET_MASTER_REPORT, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                Log.e("--->", "请求状态" + result.getSuccess());
                if (!result.getSuccess()) {
                    return;
                }
                if (result.getSuccess()) {
                    List<S> data = result.getData();
                    if(data !=null && data.size()>0){
                        // Only the first item is shown. It is cast to PointGrasp, so the request
                        // must deliver that type or this throws ClassCastException.
                        PointGrasp pointGrasp = (PointGrasp) data.get(0);
                        getDatas(pointGrasp, 0);
                    }
                }
            }
        });
        requestFactory.getRequest().addParam("courseID",courseId);
        requestFactory.start();
    }
}
