/*
 * Shows a two-part progress bar with a percentage on each side and a styled description line,
 * filled from a course-progress report fetched over the network. initViews inflates the layout and
 * looks up the views, stopping after the inflate in the layout editor. loadReport sends a Volley
 * request and keeps it in request so a newer load or cancelRequest can cancel it. On a parsed
 * response it calls updateView, which sets the description and then the progress. The bar is a
 * rounded ShapeDrawable whose gradient stops are computed from the progress each time the drawable
 * is resized.
 */
package com.obdera.accmobile.report.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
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
import com.obdera.accmobile.report.bean.CourseProgressCell;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.util.AppUtil;

/**
 * 说明：阴影
 */
public class ShadeView extends LinearLayout {
    /**
     * Labels beside the bar: setProgress writes the done share to leftText and the remainder to
     * rightText.
     */
    private TextView leftText, rightText;
    private TextView descText;
    /**
     * Pending report request, or null when none is pending or it was cancelled.
     */
    private StringRequest request;
    private TextView shapeView;
    /**
     * Used to build the request parameters in loadReport.
     */
    private Context context;

    public ShadeView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    public ShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShadeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_shade, this);
        // In the layout editor only the inflated layout is shown; the lookups and styling below
        // run only on a device.
        if (this.isInEditMode()) {
            return;
        }
        leftText = (TextView) findViewById(R.id.left);
        rightText = (TextView) findViewById(R.id.right);
        if (this.isInEditMode()) {
            return;
        }
        leftText.setTextColor(Color.parseColor(""));
        rightText.setTextColor(Color.parseColor(""));
        descText = (TextView) findViewById(R.id.desc);
        shapeView = (TextView) findViewById(R.id.shape);
        // Starts with a zero-progress drawable until data arrives.
        shapeView.setBackgroundDrawable(createShapeDrawable(0));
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

    /**
     * 设置图形
     *
     * @param progress (0~1)
     */
    public void setProgress(float progress) {
        // Only the upper bound is clamped; any value at or above 1 becomes 1.
        if (progress >= 1) {
            progress = 1;
        }
        ShapeDrawable shapeDrawable = createShapeDrawable(progress);
        shapeView.setBackgroundDrawable(shapeDrawable);
        // The percent is truncated and the right label is its complement, so the two always sum to
        // 100. Example: 0.456 gives "45%" and "55%".
        int p = (int) (progress * 100);
        leftText.setText(p + "%");
        rightText.setText((100 - p) + "%");
    }

    /**
     * 更新描述文字和进度
     *
     * @param callBackRate（学习时长占比）
     * @param matchingRate（打败同专业考生的比例）
     * @param matchingRateDesc（描述语句）
     *
     */
    public void updateView(float callBackRate, float matchingRate, String matchingRateDesc) {
        // Description first, then bar and percentage labels.
        setDescription(matchingRate, matchingRateDesc);
        setProgress(callBackRate);
    }

    /**
     * 设置文字的描述
     *
     * @param p    比例 (0~1)
     * @param desc 描述文字
     *
     */
    public void setDescription(float p, String desc) {
        // Truncated percentage, e.g. 0.837 gives 83.
        int rate = (int) (p*100);
        String value = "" + rate + "";
        String descString = "" + rate + "" + desc;
        int dlen = descString.length();
        // desc must be non-null because its length is read; since descString ends with desc, the
        // range dlen - len to dlen covers exactly the description text.
        int len = desc.length();
        SpannableStringBuilder style = new SpannableStringBuilder(descString);
        style.setSpan(new TextAppearanceSpan(getContext(), android.R.style.TextAppearance_Large), 4, value.length() - 7,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The description part gets the medium text appearance and its own colour, and the theme
        // primary colour goes on the leading range.
        style.setSpan(new TextAppearanceSpan(getContext(), android.R.style.TextAppearance_Medium), dlen - len, dlen,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("")), dlen - len, dlen,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置文本颜色
        style.setSpan(new ForegroundColorSpan(ThemeColors.primaryColor), 4, value.length() - 7,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置文本颜色
        descText.setText(style);
    }

    /**
     * 加载报告数据
     */
    public void loadReport(final String cwID, final String eduSubjectID, final Handler handler) {
        // A missing course or subject ID makes this a no-op: nothing is sent and the handler gets
        // no message.
        if (TextUtils.isEmpty(cwID) || TextUtils.isEmpty(eduSubjectID)) {
            return;
        }
        // The previous request is cancelled first so an older response cannot overwrite the view
        // after a newer load.
        if (null != request) {
            request.cancel();
            request = null;
        }
        final String requestUrl = ReportUrls.buildCourseProgressUrl(cwID, eduSubjectID, AppUtil.getRequestParam(context));
        Log.v("report", requestUrl);

        if (request != null) {
            request.cancel();
        }
        request = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("report", response);
                CourseProgressCell cell = ReportParser.parseCourseProgress(response);
                // A response that does not parse leaves the views as they were; the handler is
                // still notified.
                if (null != cell) {
                    float callBackRate = cell.getStudyTimePercent();
                    float matchingRate = cell.getBeatPeoplepPercent();
                    String matchingRateDesc = cell.getPrompt();
                    updateView(callBackRate, matchingRate, matchingRateDesc);
                }
                // The same message is sent on success and on error, so the caller learns the load
                // has finished either way.
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Builds the bar background with 7-pixel padding, all corners rounded at radius 15, and a
     * horizontal gradient the shader factory creates once the drawable's size is known.
     */
    public ShapeDrawable createShapeDrawable(final float progress) {
        ShapeDrawable mDrawable = new ShapeDrawable();
        mDrawable.setPadding(7, 7, 7, 7); //设置内边距
        mDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int pWidth, int pHeight) {
                LinearGradient linearGradient = null;
                int[] colors = {};
                float[] position = {};


                float point1 = 0;
                float point2 = 0;
                // The gradient stops depend on the band progress falls in. Example: 0.05 gives
                // 0.05 and 0.10; 0.5 gives 0.4 and 0.7; 0.9 gives 0.9 and 1.0. Progress of 0 or
                // below matches no band and leaves both stops at 0.
                if (0 < progress && progress <= 0.1) {
                    point1 = progress;
                    point2 = progress + 0.05f;
                } else if (0.1 < progress && progress <= 0.2) {
                    point1 = progress;
                    point2 = progress + 0.1f;
                } else if (0.2 < progress && progress <= 0.3) {
                    point1 = progress;
                    point2 = progress + 0.2f;
                } else if (0.3 < progress && progress <= 0.8) {
                    point1 = progress - 0.1f;
                    point2 = progress + 0.2f;
                } else if (0.8 < progress) {
                    point1 = progress;
                    point2 = progress + 0.1f;
                }
                position = new float[]{0, point1, point2, 1};

                // The gradient runs left to right along the vertical middle; MIRROR tiling
                // reflects it beyond its ends.
                linearGradient = new LinearGradient(0, pHeight / 2, pWidth, pHeight / 2, colors,
                        position, Shader.TileMode.MIRROR);  //线条渐变起点p0和终点p1两点所在的线条上渐变，
                // position - 相对位置从0到1

                return linearGradient;
            }
        });
        // Eight radii are the x and y values for each of the four corners; null inset and inner
        // radii give a solid rounded rectangle.
        float[] fArr = {15, 15, 15, 15, 15, 15, 15, 15};
        RoundRectShape roundRectShape = new RoundRectShape(fArr, null, null);
        mDrawable.setShape(roundRectShape);
        return mDrawable;
    }

    /**
     * Overload taking a ShapeDrawable: it styles the inner shape view, not this layout.
     */
    public void setBackground(ShapeDrawable shapeDrawable) {
        shapeView.setBackgroundDrawable(shapeDrawable);
    }
}
