/*
 * Shows every major as an expandable group of subjects and opens the category screen for a subject
 * that has a board. initData prepares the MAJOR request and its loader. initViews checks the
 * network before starting the loader, and both the retry button and pull-to-refresh run it again.
 * buildDataCallBack fills the list or shows a network error message.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.adapter.MajorAdapter;
import com.obdera.accmobile.faq.entity.Board;
import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.task.FaqCoursesTask;
import com.obdera.baseui.widget.EListView;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

/**
 * 答疑--所有专业
 */

public class FaqMajorActivity extends BaseModelActivity implements BuildCallback<CoursesMsg> {

    private EListView majorList;
    private MajorAdapter adapter;
    private List<CoursesMsg> majors;
    private RequestParams majorRequest;
    private FaqCoursesTask majorLoader;


    /**
     * 更新UI
     */
    @Override
    public void buildDataCallBack(BuildResult<CoursesMsg> result) {
        // Loading and error views are both cleared before the result is checked, so a successful
        // retry removes the old error.
        hideErrorView();
        hideLoadingView();
        majorList.stopRefresh();
        majors = result.getData();
        if (majors != null && majors.size() > 0) {
            adapter = new MajorAdapter(this, majors);
            majorList.setAdapter(adapter);
        } else {
            // An empty or null result shows the same message as having no network.
            errorView.setErrorText("获取数据失败，请检查网络");
            showErrorView();
        }
    }

    /**
     * 查找控件
     */
    @Override
    protected void findViews() {
        majorList = (EListView) findViewById(R.id.faq_all_major);
    }

    /**
     * 控件监听
     */
    @Override
    protected void setListeners() {
        majorList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // The group index picks the major and the child index picks the subject inside it.
                SubjectList subjectList = majors.get(groupPosition)
                        .getSubjectLists().get(childPosition);
                Board board = new Board();
                // A subject without a board id only shows a toast. Otherwise a new Board is built
                // from the subject name and board id and passed as "board".
                if (TextUtils.isEmpty(subjectList.getBoardID())) {
                    ToastUtil.showCentered(FaqMajorActivity.this, "该课程暂不提供答疑");
                } else {
                    board.setBoardName((subjectList.getEduSubjectName()));
                    board.setBoardID(subjectList.getBoardID());
                    Intent intent = new Intent(context, FaqCategoryActivity.class);
                    intent.putExtra("board", board);
                    startActivity(intent);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                // Retry reruns initViews, which checks the network again before loading.
                initViews();
            }
        });
        majorList.setRefreshListener(new EListView.RefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                initViews();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    /**
     * 初始化数据请求
     */
    @Override
    protected void initData() {
        majorRequest = FaqRequestType.MAJOR;
        majorLoader = new FaqCoursesTask(majorRequest, this);
    }

    /**
     * 加载界面
     */
    @Override
    protected void initViews() {
        if (NetworkUtil.isConnected(this)) {
            showLoadingView();
            // The request object built once in initData is reused by every start.
            majorLoader.start();
        } else {
            errorView.setErrorText("获取数据失败，请检查网络");
            showErrorView();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.faq_major_activity);
    }
}
