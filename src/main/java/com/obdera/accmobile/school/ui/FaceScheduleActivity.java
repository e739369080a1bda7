/*
 * Lists the user's class schedule one month at a time, with arrows to step back or forward and an
 * error panel when the network or data is missing. initData sets startTime and currentTime to now.
 * Each arrow moves currentTime by a month, updates the header and currentDate, and calls
 * loadSchedule. loadSchedule reuses one SchoolRequest, whose callback picks the teacher or student
 * list by role and passes it to refreshList, which sorts it by class date and feeds the adapter.
 * Tapping a row opens the attendance page for that class ID, and the title bar's right button
 * opens the study plan page.
 */
package com.obdera.accmobile.school.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.FaceScheduleAdapter;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.entity.gson.FaceScheduleBean;
import com.obdera.accmobile.school.entity.gson.FaceScheduleListBean;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 人脸识别-课表列表
 */
public class FaceScheduleActivity<S> extends BaseModelActivity implements View.OnClickListener {


    /**
     * Filled in by createTitleBar, so the methods below use this instance for the title text and
     * the back button.
     */
    private TitleBarView titleBar;
    private TextView dateView;
    private ImageView lastMonthView;
    private ImageView nextMonthView;
    private FaceScheduleAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout errorView;
    private TextView errorText;
    private Button retryButton;
    /**
     * Built on the first load and reused; only its parameters change from month to month.
     */
    private SchoolRequest request;
    /**
     * Both lists from the last response are kept; schedules points at one of them according to
     * UserSession.isTeacher, or is null when the response is empty.
     */
    private List<FaceScheduleListBean> teacherSchedules;
    private List<FaceScheduleListBean> studentSchedules;
    private List<FaceScheduleListBean> schedules;
    /**
     * startTime stays at the moment initData ran and bounds the navigation; currentTime is the
     * month being shown.
     */
    private long startTime, currentTime;
    /**
     * First day of the shown month as formatted by DateUtils2, sent as the date parameter.
     */
    private String currentDate;

    @Override
    protected void findViews() {
        dateView = (TextView) findViewById(R.id.tv_schedule_date);
        lastMonthView = (ImageView) findViewById(R.id.iv_last_month);
        nextMonthView = (ImageView) findViewById(R.id.iv_next_month);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(FaceScheduleActivity.this, DLLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        errorView = (LinearLayout) findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        errorText = (TextView) findViewById(R.id.phone_error_textview);
        retryButton = (Button) findViewById(R.id.re_btj);
        updateDateText();

    }


    @Override
    protected void setListeners() {
        // Enlarges the tap area of both small arrow images.
        AppStatus.expandTouchArea(lastMonthView, 40, 40, 100, 100);
        AppStatus.expandTouchArea(nextMonthView, 40, 40, 100, 100);
        lastMonthView.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);
        titleBar.getLeft_button().setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleBar.getTitle_text().setText(R.string.school_face_couser_show);
        currentTime = System.currentTimeMillis();
        startTime = currentTime;
        currentDate = DateUtils2.formatMonthFirstDay(currentTime);

    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
        titleBar = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
        titleBar.getRight_button().setText(R.string.school_face_study_plan);
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(FaceScheduleActivity.this, SchoolStudyPlanActivity.class);
                FaceScheduleActivity.this.startActivity(intent);
            }
        });
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            case R.id.iv_last_month://前月
                // The back arrow hides once currentTime equals the value one year before
                // startTime, so twelve backward steps from the start reach the limit. The == test
                // fires only when both helpers return the identical millisecond value.
                long start = DateUtils2.getMillisOneYearAgo(startTime);
                currentTime = DateUtils2.getMillisPrevMonth(currentTime);
                updateDateText();
                currentDate = DateUtils2.formatMonthFirstDay(currentTime);
                // 执行查询
                loadSchedule(false);
                if (start == currentTime) {
                    lastMonthView.setVisibility(View.GONE);
                    lastMonthView.setClickable(false);
                } else {
                    lastMonthView.setVisibility(View.VISIBLE);
                    lastMonthView.setClickable(true);
                }
                // Stepping back always re-enables the forward arrow.
                nextMonthView.setVisibility(View.VISIBLE);
                nextMonthView.setClickable(true);
                break;
            case R.id.iv_next_month://下月
                // The forward arrow hides once currentTime equals one month past startTime, which
                // allows one step ahead of the starting month.
                long end = DateUtils2.plusOneMonth(startTime);
                currentTime = DateUtils2.plusOneMonthCopy(currentTime);
                updateDateText();
                currentDate = DateUtils2.formatMonthFirstDay(currentTime);
                // 执行查询
                loadSchedule(false);
                if (end == currentTime) {
                    nextMonthView.setVisibility(View.GONE);
                    nextMonthView.setClickable(false);
                } else {
                    nextMonthView.setVisibility(View.VISIBLE);
                    nextMonthView.setClickable(true);
                }
                // Stepping forward always re-enables the back arrow.
                lastMonthView.setVisibility(View.VISIBLE);
                lastMonthView.setClickable(true);
                break;
        }
    }

    /**
     * 显示日期
     */
    private void updateDateText() {
        dateView.setText(DateUtils2.formatYearMonth(currentTime));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.face_schedule_activity);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the current month with the spinner; month changes and
        // retry load without it.
        loadSchedule(true);

    }

    /**
     * 请求服务器接口。初始化就会加载
     */
    private void loadSchedule(boolean isShowLoading) {
        // Any earlier error panel is hidden before the network check, which shows it again with a
        // retry button when offline.
        errorView.setVisibility(View.GONE);
        if (!NetworkUtil.isConnected(FaceScheduleActivity.this)) {
            showError(R.string.no_net, true);
            return;
        }
        if (isShowLoading) {
            showLoading();
        }
        if (request == null) {
            request = new SchoolRequest<S>(SchoolApi.GET_MONTH_SCHEDULE, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    hideLoading();
                    List data = buildResult.getData();
                    if (null != data && data.size() > 0) {
                        FaceScheduleBean faceScheduleBean = (FaceScheduleBean) data.get(0);
                        teacherSchedules = faceScheduleBean.getTeacherScheduleList();
                        studentSchedules = faceScheduleBean.getStudentScheduleList();
                        // The list is chosen by the role at the time the response arrives; the
                        // other list is kept but not shown.
                        schedules = (UserSession.isTeacher()) ? teacherSchedules : studentSchedules;
                    } else {
                        schedules = null;
                    }
                    refreshList();
                }
            });
        }
        // Old parameters are cleared before the three below are added, so each request carries
        // only date, userName and type.
        request.getRequest().getMap().clear();
        request.getRequest().addParam("date", currentDate);//当月第一天
        request.getRequest().addParam("userName", UserSession.getUserName());
        // Type is "2" for teachers and "1" for everyone else.
        request.getRequest().addParam("type", (UserSession.isTeacher())?"2":"1");//老师2，学生1
        request.start();
    }


    /**
     * 展示错误信息
     */
    private void showError(int errMes, boolean btnShow) {
        errorView.setVisibility(View.VISIBLE);
        errorText.setText(errMes);
        if (btnShow) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
        // The listener is set on each call, and retry always re-runs loadSchedule without the
        // spinner.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadSchedule(false);
            }
        });
    }

    /**
     * 刷新课程列表
     */
    public void refreshList() {
        if (schedules != null && schedules.size() > 0) {
            // Sorting happens in place on the list the adapter holds, before the adapter is told
            // to redraw.
            sortSchedules(schedules);

            // The adapter and its click listener are created only once; later loads swap in the
            // list and call notifyDataSetChanged.
            if (adapter == null) {
                adapter = new FaceScheduleAdapter(FaceScheduleActivity.this);
                adapter.setSchedules(schedules);
                recyclerView.setAdapter(adapter);
                adapter.setClickListener(new FaceScheduleAdapter.ScheduleItemListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(FaceScheduleActivity.this, FaceAttendanceActivity.class);
                        // Reads the schedules field at click time, so the position maps into the
                        // latest sorted list.
                        intent.putExtra("classID", schedules.get(position).getID());
                        startActivity(intent);
                    }
                });
            } else {
                adapter.setSchedules(schedules);
                adapter.notifyDataSetChanged();
            }

        } else {
            // On an empty result the adapter is cleared before the no-schedule message and retry
            // button are shown.
            if (adapter != null) {
                adapter.setSchedules((List<FaceScheduleListBean>) null);
                adapter.notifyDataSetChanged();
            }
            showError(R.string.school_face_no_scheld, true);
        }
    }


    /**
     * 按照上课日期排序
     */
    public void sortSchedules(List<FaceScheduleListBean> schedules) {
        // 根据课程时间排序，由早到晚
        Collections.sort(schedules, new Comparator<FaceScheduleListBean>() {
            @Override
            public int compare(FaceScheduleListBean s1, FaceScheduleListBean s2) {
                // 根据日期排序
                return compareByDate(s1, s2);
            }

            public int compareByDate(FaceScheduleListBean sc1,
                                     FaceScheduleListBean sc2) {
                // Orders by classDate's own compareTo in ascending order, so the earliest class
                // date comes first.
                return sc1.getClassDate().compareTo(sc2.getClassDate());
            }

        });
    }

}
