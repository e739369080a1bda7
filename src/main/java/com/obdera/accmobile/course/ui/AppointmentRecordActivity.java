/*
 * Lists past appointments for one class on a screen built on the shared list base class.
 * startRecord launches it with the class id. initParams reads that id back and sets the empty
 * text, the title, the paging key and the start page, and turns load-more off. createRequest puts
 * the class id into the request parameters.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.course.adapter.AppointmentAdapter;
import com.obdera.accmobile.course.request.TypedRequest;
import com.obdera.accmobile.course.request2.CourseRequestType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;

public class AppointmentRecordActivity extends BaseModelListActivity {
    private String classId;

    /**
     * A null or empty class id only logs and starts nothing.
     */
    public static void startRecord(Context context, String classID) {
        if (!StringUtil2.isNotEmpty(classID)) {
            Logger.debug(TAG, "AppointmentRecordActivity" + "start: classID null");
            return;
        }
        Intent intent = new Intent(context, AppointmentRecordActivity.class);
        intent.putExtra("classID", classID);
        context.startActivity(intent);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return requestListData();
    }

    @Override
    protected BaseBuilder createRequest() {
        // GET_APPOINTMENT is one shared params object, so its map is cleared first to drop values
        // left by earlier uses before the class id is added.
        RequestParams params = CourseRequestType.GET_APPOINTMENT;
        params.getMap().clear();
        params.addParam("classID", classId);
        // The request is built on the first call and returned again on later calls.
        if (request == null) {
            request = new TypedRequest<>(params, 0);
        }
        return request;
    }


    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        emptyMessage = "暂无记录";
        // The class id must be read here, before createRequest adds it to the parameters.
        classId = getIntent().getStringExtra("classID");
        paramKey = "pageNumStart";
        pageIndex = 1;
        titleBar.getTitle_text().setText("预约记录");
        loadMoreEnabled = false;
    }

    protected AppointmentAdapter requestListData() {
        return new AppointmentAdapter(this, dataList);
    }
}
