/*
 * Loads the current user's process-assessment list and shows it grouped in an expandable list,
 * where tapping an entry opens its detail screen. initData calls loadProcessList, which builds
 * ProcessListRequest once with the userId from LocalDbService and starts it. The request callback
 * stores the groups in studyProcessTests and posts message 1 (data) or 2 (no data) to the handler.
 * The handler then builds or refreshes the adapter, or shows the bottom bar with an empty-list
 * notice. The type parameter S is only passed on to the request and its callback.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CourseProcessExpandableAdapter;
import com.obdera.accmobile.jijiao.net.request.ProcessListRequest;
import com.obdera.accmobile.jijiao.request.signing.RequestType;
import com.obdera.accmobile.jijiao.entity.CourseProcessListResponse;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.service.LocalDbService;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;

import java.util.List;

public class CourseProcessActivity<S> extends BaseModelActivity {
    /**
     * Set only by a reply with code 1 and at least one group; the handler and the child click
     * listener both read it.
     */
    List<CourseProcessListResponse.StudyProcessTestsBean> studyProcessTests;

    EListView courseListView;

    private CourseProcessExpandableAdapter adapter;
    ProcessListRequest<S> request;

    /**
     * Gives the detail screen the tapped entry's studyId and courseId as int extras, and returns
     * true so the click counts as handled.
     */
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
            ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
            CourseProcessListResponse.StudyProcessTestsBean.CourseProcessTestsBean bean = studyProcessTests.get(groupPosition).getCourseProcessTests().get(childPosition);
            if (bean != null) {
                int studyID = bean.getStudyId();
                int courseID = bean.getCourseId();
                Intent intent = new Intent(CourseProcessActivity.this, CourseProcessDetailActivity.class);
                intent.putExtra("studyId", studyID);
                intent.putExtra("courseId", courseID);
                startActivity(intent);
            }
            return true;
        }

    };

    /**
     * Messages 1 and 2 share one branch, which decides from the contents of studyProcessTests and
     * not from the message number.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                case 2:
                    // Message 2 (empty reply) leaves the list null or empty and shows the bar.
                    if (studyProcessTests != null && studyProcessTests.size()!=0) {
                        // The adapter is set up only once: the group indicator and fading edge are
                        // removed, group 0 is expanded (the list is non-empty here) and the click
                        // listener is attached. Later messages only swap in the new groups.
                        if (adapter == null) {
                            adapter = new CourseProcessExpandableAdapter(getApplicationContext());
                            adapter.setGroups(studyProcessTests);
                            courseListView.setGroupIndicator(null);
                            courseListView.setFadingEdgeLength(0);//取消渐变色
                            courseListView.setAdapter(adapter);
                            courseListView.expandGroup(0);
                            courseListView.setOnChildClickListener(childClickListener);
                        } else {
                            adapter.setGroups(studyProcessTests);
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // Because loadProcessList sends 2 only without storing a list, this branch
                        // runs when the first reply is empty; after an earlier non-empty reply,
                        // the old list is shown again.
                        bottomBar.showView();
                        bottomBar.showView();
                        bottomBar.setLeftText("列表为空");
                        bottomBar.setRightEnabled(false);
                    }
            }
        }
    };

    /**
     * The request and its userId parameter are built only on the first call; later calls restart
     * the same request object.
     */
    private void loadProcessList() {

        if (request == null) {
            request = new ProcessListRequest<>(RequestType.GET_USER_PROCESS_TESTLIST_URL, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // The title text is hidden on every callback, whether the request succeeded or
                    // failed.
                    titleText.hideView();
                    if (result.getSuccess()) {
                        // A success with no data posts no message, so the screen stays as it was.
                        if (result.getData() != null && result.getData().size() > 0) {
                            final CourseProcessListResponse response = (CourseProcessListResponse) result.getData().get(0);
                            // isDestroyed exists only from API 17, so older devices check only
                            // isFinishing before handing the result to the handler.
                            if (Build.VERSION.SDK_INT >= 17) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                            } else {
                                if (isFinishing()){
                                    return;
                                }
                            }
                            Message message;
                            // Code 1 with at least one group gives message 1, and anything else
                            // (including a null response) gives message 2.
                            if (response != null && response.getCode() == 1 && response.getStudyProcessTests().size()>0) {

                                studyProcessTests = response.getStudyProcessTests();

                                message = handler.obtainMessage();
                                message.what=1;
                            }else {
                                message = handler.obtainMessage();
                                message.what=2;
                            }

                            handler.sendMessage(message);
                        }
                    }else {

                        // On failure, the bottom bar is shown without the empty-list text or the
                        // disabled right button set by the handler.
                        bottomBar.showView();
                    }
                }
            });
            String user_id = LocalDbService.findUserId(PageExtra.getUid(), PageExtra.getAreaId());
            request.getRequest().addParam("userId", user_id);

        }

        request.start();

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_course_process_layout);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("过程考核信息列表");
        courseListView = (EListView) findViewById(R.id.elv_course_process);

        // Both pull actions are off, so the list loads only once, from initData.
        courseListView.setPullLoadEnable(false);
        courseListView.setPullRefreshEnable(false);

    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        loadProcessList();
    }

    @Override
    protected void release() {
        super.release();
    }

    /**
     * Left empty because loading starts from initData.
     */
    @Override
    protected void loadData() {

    }


}
