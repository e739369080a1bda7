/*
 * Fetches the list of exam course categories and shows it for the user to choose which exam to
 * follow. loadCourses checks the network, shows the loading view and starts a request. The result
 * goes to onClassifyLoaded, which either shows the empty view or hands the course list to the
 * adapter. The same list is kept in courses so the select listener can look up the tapped
 * position. Choosing a course saves its course ID, first subject ID and name, then opens
 * QBankFreeHomeActivity and closes this screen.
 */
package com.obdera.accmobile.newexam.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.newexam.adapter.TutorshipAdapter;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

/**
 * 选择关注的考试
 */
public class QBankSelectTutorshipActivity<S> extends BaseModelFragmentActivity {
    /**
     * Created on the first load and reused on retry. Each loadCourses call adds typeFlag again to
     * the same request before starting it.
     */
    private QuestionRequestFactory<S> request;
    private TutorshipAdapter adapter;
    /**
     * Set only by onClassifyLoaded. It is the same list given to the adapter, so the position
     * passed to onSelect indexes it directly.
     */
    private List<QbCourseClassBean.CoursesMsgBean> courses;

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void findViews() {
        actionBarHelper.getTitle_text().setText("请选择关注的考试");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.qbank_select_tutorship_recyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new TutorshipAdapter();
        recyclerView.setAdapter(adapter);
        loadCourses();
    }

    @Override
    protected void setListeners() {
        // The listener is attached only if findViews has already created the adapter.
        if (adapter != null) {
            adapter.setSelectListener(new TutorshipAdapter.OnTutorshipSelectListener() {
                @Override
                public void onSelect(int pos) {
                    // A course is saved only when it has at least one subject, and its first
                    // subject becomes the default. A course with no subjects still opens the home
                    // screen, but nothing is saved.
                    if (courses.get(pos).getSubjectList() != null && courses.get(pos).getSubjectList().size() > 0) {
                        NewExamDao2.saveSelectTutorship(String.valueOf(courses.get(pos).getCourseEduID()), String.valueOf(courses.get(pos).getSubjectList().get(0).getEduSubjectID()), courses.get(pos).getCourseEduName());
                    }
                    Intent intent = new Intent(QBankSelectTutorshipActivity.this, QBankFreeHomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }




        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadCourses();
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_qbank_select_tutorship);
    }

    /**
     * status sets whether the retry button is visible. Network and request failures pass true;
     * empty or rejected data passes false, since retrying would not help.
     */
    private void showStatus(String txt, boolean status) {
        loadingView.hideView();
        emptyView.showView();
        emptyView.setRetryVisible(status);
        emptyView.setErrorText(txt);
    }

    public void loadCourses() {
        if (NetworkUtil.isConnected(this)) {
            loadingView.showView();
            if (request == null) {
                // The callback stays bound to the first request object, so every retry reports
                // through it.
                request = new QuestionRequestFactory<S>(RequestType.GET_QBANK_CLASSIFY, new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(BuildResult<S> result) {
                        if (!result.getSuccess()) {//失败
                            showStatus("请求失败，请稍后重试", true);
                            return;
                        }
                        List<S> list = result.getData();
                        // S is only a type parameter, so the data is cast here to the category
                        // bean list that this request type returns.
                        onClassifyLoaded((List<QbCourseClassBean>) list);

                    }
                });
            }
            request.getRequest().addParam("typeFlag", "5");
            request.start();
        } else {
            showStatus("请连接网络", true);
        }
    }

    public void onClassifyLoaded(List<QbCourseClassBean> list) {
        if (list == null || list.size() == 0) {
            showStatus("无数据", false);
            return;
        }
        // Only the first element is read. A null element or a code other than 1 is shown as no
        // data, without a retry button.
        QbCourseClassBean qbCourseClassBean = list.get(0);
        if (qbCourseClassBean == null) {
            showStatus("无数据", false);
        } else {
            if (qbCourseClassBean.getCode() != 1) {
                showStatus("无数据", false);
            } else {
                courses = qbCourseClassBean.getCoursesMsg();
                if(adapter!=null){
                    adapter.setCourses(courses);
                }
                // Both overlays are hidden only on success, leaving the filled list visible.
                emptyView.hideView();
                loadingView.hideView();


            }
        }
    }
}
