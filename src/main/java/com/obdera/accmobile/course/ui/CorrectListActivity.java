/*
 * Lists errata entries for one subject and opens a web detail page when an entry is tapped. launch
 * refuses to start without a subject ID. initParams then reads that ID and sets paging to start at
 * page 1 under the pageNumStart key, and createRequest puts the ID on the shared errata-list
 * request. A tap reports the entry through CourseRequests.updateErrata before showing its detail
 * URL.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.course.adapter.ErrataListAdapter;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.accmobile.course.request2.CourseRequestType;
import com.obdera.accmobile.course.request.CourseRequests;
import com.obdera.accmobile.course.request.TypedRequest;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

public class CorrectListActivity extends BaseModelListActivity {

    private String eduSubjectId;

    public static void launch(Context context, String eduSubjectId) {
        // An empty or missing subject ID is only logged and the activity is not started, since the
        // errata request needs it.
        if (!StringUtil2.isNotEmpty(eduSubjectId)) {
            Logger.error(TAG, context.getClass().getName() + "start: eduSubjectID null");
            return;
        }
        Intent starter = new Intent(context, CorrectListActivity.class);
        starter.putExtra("eduSubjectID", eduSubjectId);
        context.startActivity(starter);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return requestListData();

    }

    @Override
    protected BaseBuilder createRequest() {
        RequestParams params = CourseRequestType.GET_ERRATA_LIST;
        // The params object is a shared constant, so it is cleared first to drop values left by
        // earlier uses before eduSubjectID is set.
        params.getMap().clear();
        params.addParam("eduSubjectID", eduSubjectId);
        // The TypedRequest is built once and the same instance is returned on later calls.
        if (request == null) {
            request = new TypedRequest<>(params, 0);
        }
        return request;
    }

    @Override
    protected void initListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                onBackPressed();
            }
        });
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap indexes dataList by the adapter position, so the list and the adapter
                // must stay in step; the corrigendum ID becomes a string by concatenation with an
                // empty string.
                CourseRequests.updateErrata("" + ((ErrataListEntity.ErrataListBean) dataList.get(position)).getCorrigendumID());

                // 打开勘误详情网页
                String detailUrl = CourseRequests.getErrataDetailUrl(""
                        + ((ErrataListEntity.ErrataListBean) dataList.get(position)).getCorrigendumID());
                // The entry's corrigendum name becomes the page title.
                PubH5DetailAcitivty.launch(context, detailUrl,
                        ((ErrataListEntity.ErrataListBean) dataList.get(position)).getCorrigendumName(), false);
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Read here, so createRequest has to run after initParams to send a non-null subject ID.
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        paramKey = "pageNumStart";
        pageIndex = 1;
        emptyMessage = "暂无勘误";
        titleBar.getTitle_text().setText("勘误表");
    }

    /**
     * Builds the adapter over dataList, the same list the item click handler reads from.
     */
    protected ErrataListAdapter requestListData() {
        return new ErrataListAdapter(context, dataList);
    }
}
