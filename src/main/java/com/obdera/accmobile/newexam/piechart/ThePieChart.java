/*
 * Compound LinearLayout that inflates a layout holding a DountChart ring and four text labels,
 * then fills them from a PointGrasp mastery report. updateFromNet starts a GET_MASTER_REPORT
 * request for a course. Its callback takes the first returned object as a PointGrasp and hands it
 * to getDatas. getDatas parses the four string counts into PieItems for the ring and copies the
 * raw strings into the labels. Every constructor runs init, so the child views exist before any
 * data arrives.
 */
package com.obdera.accmobile.newexam.piechart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.entity.PointGrasp;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.report.bean.PieItem;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;

public class ThePieChart<S> extends LinearLayout {
    private DountChart dountChart;
    private Context context;
    private TextView tvYetGrasp;

    private TextView tvNoGrasp;
    private TextView tvNoExe;

    private TextView tvBasicGrasp;

    public ThePieChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ThePieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThePieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as the root attaches the layout's children directly, which lets
        // the findViewById calls below reach them.
        View.inflate(getContext(), R.layout.newexam_peichart_layout, this);
        tvYetGrasp = (TextView) findViewById(R.id.tv_yet_grasp);
        tvBasicGrasp = (TextView) findViewById(R.id.tv_basic_grasp);
        tvNoGrasp = (TextView) findViewById(R.id.tv_no_grasp);
        tvNoExe = (TextView) findViewById(R.id.tv_no_exe);
        // The view with id ring must be a DountChart for this cast.
        dountChart = (DountChart) findViewById(R.id.ring);
    }

    public void getDatas(PointGrasp pointGrasp, int type) {
        // Colors and names match values by index: master, basic mastery, not mastered, not
        // practised.
        String[] colorNum = new String[]{"#49c93b", "#32acff", "#ff9000", "#ff4747"};
        String[] colorName = new String[]{"green", "blue", "red", "yellow"};
        float[] values = new float[4];
        ArrayList<PieItem> pieItems = new ArrayList<PieItem>();
        // Only type 0 is handled; any other type leaves the view unchanged.
        if (type == 0) {
            // Float.parseFloat throws NumberFormatException for a non-numeric count and
            // NullPointerException for null, and either propagates to the caller.
            values[0] = Float.parseFloat(pointGrasp.getMaster());
            values[1] = Float.parseFloat(pointGrasp.getBasicMastery());
            values[2] = Float.parseFloat(pointGrasp.getNotMaster());
            values[3] = Float.parseFloat(pointGrasp.getNotPractice());
            for (int i = 0; i < colorNum.length; i++) {
                pieItems.add(new PieItem(colorNum[i], colorName[i], values[i]));
            }
            dountChart.setUpView(pieItems);
            tvYetGrasp.setText(pointGrasp.getMaster());
            tvBasicGrasp.setText(pointGrasp.getBasicMastery());
            tvNoGrasp.setText(pointGrasp.getNotMaster());
            tvNoExe.setText(pointGrasp.getNotPractice());
        }

    }

    /**
     * 获取错题
     */
    public void getErrorData() {

    }

    /**
     * 从网络获取知识点掌握度
     *
     * @param chapterID 章节id
     * @param courseID  课程id
     */
    public void updateFromNet(String chapterID, String courseID) {
        // The first result is cast to PointGrasp, so the response for GET_MASTER_REPORT must
        // produce PointGrasp objects.
        QuestionRequestFactory pointFactory = new QuestionRequestFactory<>(RequestType.GET_MASTER_REPORT, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> build) {
                Log.e("--->", "请求状态" + build.getSuccess());
                // A failed request returns without touching the chart.
                if (!build.getSuccess()) {
                    return;
                }
                if (build.getSuccess()) {
                    List<S> objects = build.getData();
                    // A null or empty result leaves the chart and labels unchanged.
                    if (objects != null && objects.size() > 0) {

                        PointGrasp pointGrasp = (PointGrasp) objects.get(0);
                        getDatas(pointGrasp, 0);

                    }
                }
            }
        });
        // Only courseID is sent; the chapterID argument is not used by this method.
        pointFactory.getRequest().addParam("courseID", courseID);
        pointFactory.start();
    }
}
