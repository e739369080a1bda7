/*
 * Stacks a score text over a prompt text, centred, and fills both from one Volley string request.
 * loadReport cancels any earlier request, builds the URL from user, course and the app's request
 * parameters, and queues the request on the application's shared queue. Both the success and the
 * error path notify the handler, so a waiting screen learns the load ended either way.
 */
package com.obdera.accmobile.report.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.accmobile.report.api.ReportUrls;
import com.obdera.accmobile.report.bean.ComplexInfoCell;
import com.obdera.accmobile.report.parser.ReportParser;
import com.obdera.startup.util.AppUtil;

/**
 * The composite score of the report with its prompt; tells the report handler (message 1) when
 * loading ended, loaded or not.
 */
public class ComplexCircleView extends LinearLayout {

    private final TextView scoreText;
    private final TextView promptText;
    /**
     * The last queued request, which the next load or cancelRequest cancels.
     */
    private StringRequest request;

    public ComplexCircleView(Context context) {
        this(context, null);
    }

    public ComplexCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        scoreText = new TextView(context);
        scoreText.setTextSize(36);
        promptText = new TextView(context);
        addView(scoreText);
        addView(promptText);
    }

    public void loadReport(String userId, String courseId, final Handler handler) {
        // Cancelling first keeps a slow earlier response from overwriting the texts of a newer
        // load.
        cancelRequest();
        String url = ReportUrls.buildCompositeScoreUrl(userId, courseId, AppUtil.getRequestParam(getContext()));
        request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ComplexInfoCell cell = ReportParser.parseComplexInfo(response);
                // When the parser returns null, the texts keep their earlier values, but the
                // handler is still notified below.
                if (cell != null) {
                    scoreText.setText(cell.score);
                    promptText.setText(cell.prompt);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            // Cleared so that a second call does nothing.
            request = null;
        }
    }
}
