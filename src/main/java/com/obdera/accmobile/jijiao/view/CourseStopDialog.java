package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.adapter.CourseStopAdapter;
import com.obdera.accmobile.jijiao.entity.CourseStopListBean;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.request.SetStopCourseKnowRequest;
import com.obdera.baseui.activity.BaseApplication;

import java.util.List;

/**
 * 停课提示：列出停课的课程，点“我知道了”记录已知晓并关闭
 */
public class CourseStopDialog extends Dialog {

    /**
     * stopList is handed to the adapter as is, and subject is used only when the button is tapped.
     */
    public CourseStopDialog(final Context context, List<CourseStopListBean> stopList, final Subject subject) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("停课提示");
        layout.addView(titleView);
        RecyclerView listView = new RecyclerView(context);
        // A RecyclerView needs a layout manager before it shows any rows.
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new CourseStopAdapter(context, stopList));
        layout.addView(listView);
        Button knowButton = new Button(context);
        knowButton.setText("我知道了");
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getInstance().addToRequestQueue(
                        new SetStopCourseKnowRequest(context, subject, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }));
                // The dialog closes right away, not after the request finishes.
                dismiss();
            }
        });
        layout.addView(knowButton);
        setContentView(layout);
    }
}
