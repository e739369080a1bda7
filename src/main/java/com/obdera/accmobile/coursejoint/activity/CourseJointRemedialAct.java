/*
 * Shows the signed-in user's remedial courses and sends a tapped course on to
 * CourseJointSubjectAct. On first data load and on every restart, loadWithRetry checks the
 * network. When offline it shows a retry view. When online it asks LianBaoApi for the course list.
 * The JSON reply is parsed into the courses list, the same list the adapter reads, so later loads
 * refill it in place. An event tagged "close_course_joint_act" finishes the activity.
 */
package com.obdera.accmobile.coursejoint.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursejoint.adapter.CourseJointRemedialAdapter;
import com.obdera.accmobile.coursejoint.entity.CourseJointRemedialBean;
import com.obdera.accmobile.coursejoint.lianbao.LianBaoApi;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class CourseJointRemedialAct extends BaseModelFragmentActivity {

    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private LRecyclerView recyclerView;
    private CourseJointRemedialAdapter adapter;
    /**
     * The adapter gets this listener only when it is first created in parseCourses. The adapter
     * calls it only for rows that are not both VIP and opened. A null course is ignored.
     */
    CourseJointRemedialAdapter.OnCourseClickListener listener = new CourseJointRemedialAdapter.OnCourseClickListener() {
        @Override
        public void onCourseSelected(CourseJointRemedialBean.Course course) {
            if (course == null) return;
            CourseJointSubjectAct.start(CourseJointRemedialAct.this, course.getLbTabId(), course.getLbCourseId(), course.isVipCourse());
        }
    };
    /**
     * The adapter is given this exact list instance, so it must be cleared and refilled rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    List<CourseJointRemedialBean.Course> courses = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, CourseJointRemedialAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_course_joint_remedial);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(R.string.course_joint_remedial_title);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        recyclerView = findViewById(R.id.rv_course_joint_remedial);
        // Pull-to-refresh is turned off. Reloading happens through onRestart and the retry view
        // instead.
        recyclerView.setPullRefreshEnabled(false);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Returns true only when the JSON parses and both the result and its lbCourses are non-null;
     * an empty lbCourses still returns true and shows an empty list. Any exception, including one
     * from a recyclerView that findViews has not yet assigned, is printed and gives false, which
     * the caller turns into a data_error toast.
     */
    private boolean parseCourses(String result) {
        try {
            CourseJointRemedialBean bean = GsonHelper.getInstance().fromJson(CourseJointRemedialBean.class, result);
            if (bean != null && bean.getResult() != null) {
                CourseJointRemedialBean.Courses courses = bean.getResult();
                if (courses.getLbCourses() != null) {
                    this.courses.clear();
                    this.courses.addAll(courses.getLbCourses());
                    // The first successful parse builds the adapter, wraps it in
                    // LRecyclerViewAdapter and attaches it. Later parses, such as after a restart,
                    // only notify, because the adapter already reads this.courses.
                    if (lRecyclerViewAdapter == null) {
                        adapter = new CourseJointRemedialAdapter(this.courses);
                        adapter.setListener(listener);
                        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
                        recyclerView.setAdapter(lRecyclerViewAdapter);
                    } else {
                        lRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The String payload of the event is ignored; receiving any event with this tag closes the
     * screen.
     */
    @Subscriber(tag = "close_course_joint_act")
    private void closeAct(String result){
        finish();
    }

    protected void init() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void release() {

    }

    @Override
    protected void initData() {
        loadWithRetry();
    }

    /**
     * When offline, the retry listener calls this same method, so each tap checks the network
     * again. It either loads the data or shows the no-network view again.
     */
    private void loadWithRetry() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            errorView.hideView();
            requestCourses();
        } else {
            errorView.showNoNetImage();
            errorView.showView();
            errorView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    loadWithRetry();
                }
            });
        }
    }

    private void requestCourses() {
        loadingView.showView();
        // The Observer is untyped. onNext casts each emission to String, so the API is expected to
        // emit the raw JSON text.
        LianBaoApi.getInstance().getMyLianBao(UserSession.getUserId(), new Observer() {
            public void handleResult(String result) {
                // The loading view is hidden before parsing, so it goes away on both success and a
                // parse failure.
                loadingView.hideView();
                if (!parseCourses(result)) {
                    ToastUtil.showLong(ModelApplication.getAppContext(), getString(R.string.data_error));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                loadingView.hideView();
                ToastUtil.showLong(ModelApplication.getAppContext(), getString(R.string.data_error));
            }

            @Override
            public void onNext(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription goes to the base activity's addDisposable rather than being
                // kept here.
                addDisposable(disposable);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadWithRetry();
    }
}
