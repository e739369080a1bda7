/*
 * Shows the process-test points for one study and course. initData takes studyId and courseId from
 * the intent. loadData fills the shared GET_COURSE_PROCESS_TEST_URL parameters and starts a
 * builder backed by ExamProvider. The callback then passes the returned points to the
 * RecyclerView's adapter. The type parameter S only types that builder and its result list.
 */
package com.obdera.accmobile.jijiao.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CourseProcessDetailsAdapter;
import com.obdera.accmobile.jijiao.entity.CourseProcessDetailsResponse;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.provider.ExamProvider;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildOrder;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 某门课程的过程测试详情：各知识点的测试情况
 */
public class CourseProcessDetailActivity<S> extends BaseModelActivity {

    private RecyclerView listView;
    private CourseProcessDetailsAdapter adapter;
    private int studyId;
    private int courseId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_course_process_detail_layout);
    }

    @Override
    protected void findViews() {
        // titleBar can be null, and then no title text or back handler is set.
        if (titleBar != null) {
            titleBar.getTitle_text().setText("过程测试");
        }
        listView = (RecyclerView) findViewById(R.id.course_process_detail_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseProcessDetailsAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        if (titleBar != null) {
            titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, which is sent to the server as "0".
        studyId = getIntent().getIntExtra("studyId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
    }

    @Override
    protected void loadData() {
        RequestType type = RequestType.GET_COURSE_PROCESS_TEST_URL;
        // The map is cleared first because the enum constant keeps earlier params. Otherwise keys
        // left from a previous request would be sent again.
        type.getMap().clear();
        // The user id is looked up for the current uid and area.
        type.addParam("userId", LocalDbService.findUserId(PageExtra.getUid(), PageExtra.getAreaId()));
        type.addParam("studyId", String.valueOf(studyId));
        type.addParam("courseId", String.valueOf(courseId));
        showLoading();
        new BaseBuilder<S>(type, new BuildCallback<S>() {
            @Override
            public void buildDataCallBack(BuildResult<S> result) {
                // The indicator is hidden before any check, so it also disappears on failure.
                hideLoading();
                List<S> data = result.getData();
                // Success needs the success flag and a non-null first item. Only that first item
                // is used, and it is cast to CourseProcessDetailsResponse.
                if (result.getSuccess() && data != null && !data.isEmpty() && data.get(0) != null) {
                    CourseProcessDetailsResponse response = (CourseProcessDetailsResponse) data.get(0);
                    // Null points leave the list unchanged, and no toast is shown.
                    if (response.getPoints() != null) {
                        adapter.setItems(response.getPoints());
                    }
                } else {
                    ToastUtil.showShort(CourseProcessDetailActivity.this, "获取过程测试失败");
                }
            }
        }) {
            @Override
            public BaseProvider<S> createProvider() {
                // Built inline the same way as the request classes, but with ExamProvider as the
                // data source.
                return new ExamProvider<S>(request, this);
            }

            @Override
            public BuildOrder<S> createOrder() {
                return new BuildOrder<S>(0);
            }
        }.start();
    }
}
