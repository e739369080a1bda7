/*
 * Lists the current user's classes in a horizontal strip and opens a class's sign-in QR code
 * screen on tap. loadData requests the classes with type "2" for teachers and "1" otherwise; the
 * callback stores the list and calls showClassList. Offline, showClassList runs at once with
 * whatever list is held. An empty or missing list hides the strip and shows a bottom bar saying
 * either that there is no network or that there is no QR code.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.personal.activity.PersonalQRActivity;
import com.obdera.accmobile.school.adapter.ClassListAdapter;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 查看班级的类，直接展现老师模式下的二维码项目的内容
 */
public class SchoolClassesActivity<S> extends BaseModelActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SchoolRequest classListRequest;
    /**
     * Null until the first successful reply; a failed reply keeps the previous list.
     */
    private List<TeacherClassList.ClassListEntity> classList;
    private ClassListAdapter classAdapter;


    private void loadClassList() {
        classListRequest = new SchoolRequest<>(SchoolApi.GET_MY_CLASS, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Only a successful, non-empty reply replaces classList, but showClassList runs in
                // every case, so the loading overlay is always hidden.
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    TeacherClassList data = (TeacherClassList) result.getData().get(0);
                    classList = data.getClassList();
                }
                showClassList();

            }
        });
        classListRequest.getRequest().addParam("type", UserSession.isTeacherUser() ? "2" : "1");
        classListRequest.start();
    }

    /**
     * 显示班级列表
     */
    private void showClassList() {
        hideLoading();
        if (classList == null || classList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            showEmptyMessage();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            bottomBar.hideView();
            // 老师展现一个登录二维码入口
            if (classAdapter == null) {
                // The adapter and horizontal layout are set up once; later loads only hand over
                // the new list.
                DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this,
                        DLLinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                classAdapter = new ClassListAdapter(this);
                classAdapter.setClasses(classList);
                recyclerView.setAdapter(classAdapter);
                classAdapter.setClickListener(new ClassListAdapter.ClassItemListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        Intent intent = new Intent(SchoolClassesActivity.this, PersonalQRActivity.class);
                        // The tapped position indexes the activity's classList, which is the list
                        // last given to the adapter.
                        intent.putExtra("courseID", classList.get(position).getCourseID());
                        intent.putExtra("courseName", classList.get(position).getClassName());
                        intent.putExtra("from", "school");
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                });
            } else {
                classAdapter.setClasses(classList);
                classAdapter.notifyDataSetChanged();
            }
        }

    }

    private void showEmptyMessage() {
        bottomBar.showView();
        // Tells the two empty cases apart: offline gives "无网络", while online with no classes gives
        // "暂无二维码".
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            bottomBar.onHide();
            bottomBar.setLeftText("无网络");
        } else {
            bottomBar.onShow();
            bottomBar.setLeftText("暂无二维码");
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_school_classes);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rcl_classses);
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
        titleBar.getTitle_text().setText("二维码签到");
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Offline, no request is made and the list already held is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            loadClassList();
        } else {
            showClassList();
        }
    }
}
