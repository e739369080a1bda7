/*
 * Shows a mastery percentage as percentage texts, a description picked by range and a row of star
 * images. loadProficiency requests course progress with Volley, parses the reply into a
 * QuestionProgressCell and passes its percent times 100 to setUpView, then notifies the caller's
 * Handler. Only one request is held in the request field, so a new load or cancelRequest cancels
 * the earlier one.
 */
package com.obdera.accmobile.report.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.R;
import com.obdera.accmobile.report.parser.ReportParser;
import com.obdera.accmobile.report.api.ReportUrls;
import com.obdera.accmobile.report.bean.QuestionProgressCell;
import com.obdera.startup.util.AppUtil;

public class ProficiencyView extends LinearLayout {

    private TextView topRateView, bottomRateView, noProficiencyRateView, descView;
    /**
     * The pending Volley request, or null after cancelRequest.
     */
    private StringRequest request;
    private LinearLayout starGroup;
    private Context context;

    public ProficiencyView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ProficiencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.proficiency_layout, this);
        topRateView = (TextView) findViewById(R.id.tv_proficiency_rate_top);
        bottomRateView = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
        noProficiencyRateView = (TextView) findViewById(R.id.tv_no_proficiency_rate);
        descView = (TextView) findViewById(R.id.tv_proficiency_desc);
        starGroup = (LinearLayout) findViewById(R.id.ll_star_group);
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

    public void loadProficiency(String courseCode, String userId, final Handler resultHandler) {
        // With an empty course code or user id nothing is sent and the handler is never notified.
        if (!TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(userId)) {
            if (request != null) {
                request.cancel();
                request = null;
            }
            String url = ReportUrls.buildCourseProgressUrl(courseCode, userId, AppUtil.getRequestParam(context));
            // 取消之前的请求
            if (request != null) {
                request.cancel();
            }
            Response.Listener<String> listener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // A null cell leaves the displayed values unchanged, but the handler below is
                    // still notified.
                    QuestionProgressCell cell = ReportParser.parseQuestionProgress(response);
                    if (cell != null) {
                        setUpView(cell.getDoQuestionPercent() * 100);
                    }
                    if (resultHandler != null) {
                        // The same message value is sent on success and on error, so the handler
                        // learns only that loading ended.
                        resultHandler.sendEmptyMessage(4);
                    }
                }
            };
            // 准备一个错误监听
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(4);
                    }
                }
            };
            request = new StringRequest(url, listener, errorListener);
            BaseVolleyApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Expects a percentage; 72.6 shows "72%" in the top text and (int) 27.4 = "27%" in both
     * remaining texts, since each value is truncated rather than rounded.
     */
    public void setUpView(float pecent) {
        topRateView.setText((int) pecent + "%");
        bottomRateView.setText((int) (100 - pecent) + "%");
        noProficiencyRateView.setText((int) (100 - pecent) + "%");
        String desc = "";
        // Below 60 uses the first text, 60 to 80 inclusive the second, above 80 the third.
        if (pecent < 60) {
            desc = getResources().getString(R.string.report_proficiency_lessthan_60);
        } else if (pecent >= 60 && pecent <= 80) {
            desc = getResources().getString(R.string.report_proficiency_between60and80);
        } else if (pecent > 80) {
            desc = getResources().getString(R.string.report_proficiency_morethan_80);
        }
        descView.setText(desc);

        // Previous stars are removed so repeated calls do not pile up images.
        starGroup.removeAllViews();

        // Math.round rounds half up, so 72.6 gives 7 blue and 3 red stars and 85 gives 9 and 1; a
        // value from 0 to 100 always totals ten stars.
        int starNum = Math.round(pecent / 10);
        int sharedStarNum = 10 - starNum;
        // One LayoutParams object, with a fixed width from a dimension resource, is shared by
        // every star.
        LinearLayout.LayoutParams starLL = new LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.star_width_dimen), LayoutParams.WRAP_CONTENT);
        // 已经掌握的星星
        for (int i = 0; i < starNum; i++) {
            ImageView blueStar = new ImageView(context);
            blueStar.setImageResource(R.drawable.blue_star);
            starGroup.addView(blueStar, starLL);
        }

        for (int i = 0; i < sharedStarNum; i++) {
            ImageView redStar = new ImageView(context);
            redStar.setImageResource(R.drawable.red_star);
            starGroup.addView(redStar, starLL);
        }
    }

}
