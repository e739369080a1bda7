/*
 * Lets the user pick continuing-study courses in two stages driven by the position extra.
 * requestCourses fetches all results; a single result shows its course list at once, while several
 * results with position -1 show a record list. Tapping a record relaunches this activity with that
 * index, so the new instance shows that result's courses. In course mode, selecting courses turns
 * the submit button from grey to the main color, and submitSelection packs the selected courses
 * into a JSON string for ContinueStudyInfoFillIn. EventBus registration spans readIntentExtras to
 * onDestroy, and a "continueStudyUpdate" event marks the page for reload when it is restarted
 * while showing courses.
 */
package com.obdera.accmobile.coursenew.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.coursenew.adapter.ContinueStudyAdapter;
import com.obdera.accmobile.coursenew.adapter.ContinueStudyCourseAdapter;
import com.obdera.accmobile.coursenew.api.CourseUpgradeApi;
import com.obdera.accmobile.coursenew.entity.ContinueStudyBean;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 续学页面
 * <p>
 * 未传入位置时显示选择续学的列表，选择后以该位置再次进入ContinueStudy页面，显示可选择的课程
 */
public class ContinueStudy extends BaseModelActivity implements View.OnClickListener {

    /*=======================================================View===================================================*/
    /**
     * 课程列表的头部
     */
    private View headerView;
    /**
     * 列表，下拉刷新
     */
    private LRecyclerView recyclerView;
    /**
     * 底部的点击
     */
    private LinearLayout bottomLayout;
    /**
     * 立即申报
     */
    private TextView submitView;

    /*========================================================Data===================================================*/
    /**
     * 可选择的课程
     */
    private ArrayList<ContinueStudyBean.ResultBean.XbxxCourseListBean> courses = new ArrayList<>();
    /**
     * Created once in setupCourseAdapter over the courses list; later loads hand the list back
     * through setCourses instead of replacing the adapter.
     */
    private ContinueStudyAdapter courseAdapter;
    /**
     * 可选择的续学辅导
     */
    private ArrayList<ContinueStudyBean.ResultBean> records = new ArrayList<>();
    /**
     * Created once in setupRecordAdapter; its click callback relaunches this activity with the
     * clicked index.
     */
    private ContinueStudyCourseAdapter recordAdapter;
    /**
     * 当位置不为-1的时候，表示显示选择课程
     */
    private int position;
    /**
     * 收到更新事件后置为true，重新回到页面时进行更新
     */
    private boolean needRefresh;
    /**
     * 当前是否正在显示课程，如果显示课程，则需要更新，如果显示记录列表，则不需要更新
     */
    private boolean isShowingCourses;

    @Override
    protected void initViews() {
        recyclerView = (LRecyclerView) this.findViewById(R.id.mLRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Inflated without a parent; it is attached as the list header only when the course
        // adapter is first built.
        headerView = View.inflate(this, R.layout.continue_study_header_layout, null);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        submitView = (TextView) findViewById(R.id.submit);
    }

    @Override
    protected void loadData() {
        fetchData();
    }

    @Override
    protected void initListeners() {
        // Relies on readIntentExtras having already set position; showCourses and showRecords
        // overwrite this title later when they receive data.
        if (position != -1) {
            titleBar.getTitle_text().setText(R.string.choose_continue_subjects);
        } else {
            titleBar.getTitle_text().setText(R.string.choose_continue);
        }
        // The record button stays hidden until showCourses reveals it, so it is only offered in
        // course mode.
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getRight_button().setText(R.string.apply_record);
        titleBar.getRight_button().setTextColor(getResources().getColor(R.color.text_222222));
        titleBar.getRight_button().setTextSize(16);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                ContinueStudyRecord.start(context);
            }
        });
        ((TitleBarView) titleBar).setDividerHidden(true);
        // Pull-to-refresh reruns the whole fetch, so the page can switch between record and course
        // mode if the number of results changes.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        submitView.setOnClickListener(this);
        // Retry hides the error view before fetching, and fetchData shows it again with the
        // no-network text if still offline.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                hideErrorView();
                loadData();
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        EventBus.getDefault().register(this);
        // Without the extra, position is -1, which selects record-list mode when the response has
        // several results.
        position = getIntent().getIntExtra(ExtraKeys.position, -1);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        if (v.getId() == R.id.submit) {
            submitSelection();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefresh && isShowingCourses) {
            loadData();
        }
    }

    /**
     * 请求判断之后的结果
     */
    public void requestCourses() {
        CourseUpgradeApi.getInstance().getXbxxCourseInfo(new Observer() {
            @Override
            public void onNext(Object object) {
                String res = (String) object;
                // The pull-to-refresh spinner is ended before parsing so every path below,
                // including a parse failure, leaves it stopped.
                stopRefresh();
                recyclerView.refreshComplete(0);
                ContinueStudyBean continueStudyBean = null;
                // A parse failure is only logged; the null bean then falls into the no-data
                // message below, without a retry button.
                try {
                    continueStudyBean = GsonHelper.getInstance().fromJson(ContinueStudyBean.class, res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (continueStudyBean == null || ListUtil.isEmpty(continueStudyBean.getResult())) {
                    showMessage(getResources().getString(R.string.no_data), false);
                } else {
                    // With exactly one result the position is ignored and that result's courses
                    // are shown directly, so the record list never appears.
                    if (continueStudyBean.getResult().size() == 1) {
                        showCourses(continueStudyBean.getResult().get(0).getXbxxCourseList());
                    } else {
                        /*==================================================================*/
                        if (position == -1) {
                            showRecords(continueStudyBean.getResult());
                        } else {
                            // Guards an index that no longer fits the current response, e.g.
                            // position 3 when the server now returns only 3 results (indices 0 to
                            // 2), or a result with no courses; both show no data.
                            if (position < 0 || position >= continueStudyBean.getResult().size()
                                    || continueStudyBean.getResult().get(position) == null
                                    || ListUtil.isEmpty(continueStudyBean.getResult().get(position).getXbxxCourseList())) {
                                showMessage(getResources().getString(R.string.no_data), false);
                            } else {
                                showCourses(continueStudyBean.getResult().get(position).getXbxxCourseList());
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Request errors, unlike empty data, offer the retry button; the error message is
                // shown if non-empty, otherwise the previous error text stays.
                showMessage(e.getMessage(), true);
                recyclerView.refreshComplete(0);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                ContinueStudy.this.addDisposable(disposable);
            }
        });
    }

    /**
     * @param msg     提示信息
     * @param showBtn true提供按钮供重新获取
     */
    private void showMessage(String msg, boolean showBtn) {
        // An empty message keeps whatever text the error view already shows.
        if (!TextUtils.isEmpty(msg))
            errorView.setErrorText(msg);
        errorView.setRetryVisible(showBtn);
        showErrorView();

    }

    /**
     * 显示可选择的课程
     */
    private void showCourses(List<ContinueStudyBean.ResultBean.XbxxCourseListBean> courseList) {
        // Set before the empty check so onRestart still treats the page as course mode even when
        // the list is empty.
        isShowingCourses = true;
        if (ListUtil.isEmpty(courseList)) {
            showMessage(getResources().getString(R.string.no_data), false);
            return;
        }
        titleBar.getTitle_text().setText(R.string.choose_continue_subjects);
        this.courses.clear();
        this.courses.addAll(courseList);
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        // Submit is reset to grey on each load; only the adapter's selection callback turns it to
        // the main color.
        submitView.setBackgroundColor(getResources().getColor(R.color.cccccc));
        setupCourseAdapter();
    }

    /**
     * 显示可选择的续学辅导列表
     */
    private void showRecords(List<ContinueStudyBean.ResultBean> resultBeanList) {
        isShowingCourses = false;
        if (ListUtil.isEmpty(resultBeanList)) {
            showMessage(getResources().getString(R.string.no_data), false);
            return;
        }
        titleBar.getTitle_text().setText(R.string.choose_continue_tutor);
        titleBar.getRight_button().setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        this.records.clear();
        this.records.addAll(resultBeanList);
        setupRecordAdapter();
    }

    /**
     * 有网络时请求数据，否则显示无网络提示
     */
    private void fetchData() {
        // Without a connection nothing is requested and the retryable no-network message is shown
        // instead.
        if (NetworkUtil.isNetworkConnected(this)) {
            showLoadingView();
            requestCourses();
        } else {
            showMessage(getResources().getString(R.string.no_net), true);
        }
    }

    private void setupCourseAdapter() {
        // The header is added only on first creation, so later loads keep the same wrapper and
        // header rather than stacking headers.
        if (courseAdapter == null) {
            courseAdapter = new ContinueStudyAdapter(courses);
            courseAdapter.setOnSelectChangeListener(new ContinueStudyAdapter.OnCancelListener() {
                @Override
                public void onSelectChange() {
                    // Recomputed from the whole list on every change, so the button color always
                    // matches whether any course has a selectType.
                    if (hasSelectedCourse()) {
                        submitView.setBackgroundColor(getResources().getColor(R.color.main_color));
                    } else {
                        submitView.setBackgroundColor(getResources().getColor(R.color.cccccc));
                    }
                }
            });
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(courseAdapter);
            lRecyclerViewAdapter.addHeaderView(headerView);
            recyclerView.setAdapter(lRecyclerViewAdapter);
        } else {
            courseAdapter.setCourses(courses);
        }
    }

    private void setupRecordAdapter() {
        if (recordAdapter == null) {
            recordAdapter = new ContinueStudyCourseAdapter(records);
            recordAdapter.setOnCourseClickListener(new ContinueStudyCourseAdapter.OnCourseClickListener() {
                @Override
                public void onCourseClick(int itemPosition) {
                    // The index is checked against records so an invalid click shows a
                    // server-error toast instead of opening a page with an out-of-range position.
                    if (itemPosition < 0 || itemPosition >= records.size()) {
                        ToastUtil.showShort(context, getResources().getString(R.string.server_error));
                    } else {
                        // The new instance fetches again and uses this index to pick its result,
                        // so it depends on the server returning results in the same order.
                        ContinueStudy.start(context, itemPosition);
                    }
                }
            });
            LRecyclerViewAdapter newLRAdapter = new LRecyclerViewAdapter(recordAdapter);
            recyclerView.setAdapter(newLRAdapter);
        } else {
            recordAdapter.setCourses(records);
        }
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_continue_study);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContinueStudy.class);
        context.startActivity(intent);
    }

    public static void start(Context context, int itemPosition) {
        Intent intent = new Intent(context, ContinueStudy.class);
        intent.putExtra(ExtraKeys.position, itemPosition);
        context.startActivity(intent);
    }

    /**
     * Only records that an update happened; the int payload is ignored and the reload waits for
     * onRestart.
     */
    @Subscriber(tag = "continueStudyUpdate")
    private void isRefresh(int flag) {
        needRefresh = true;
    }

    /**
     * A course counts as selected when its selectType is non-null; an empty list returns false.
     */
    private boolean hasSelectedCourse() {
        for (ContinueStudyBean.ResultBean.XbxxCourseListBean course : courses) {
            if (course.getSelectType() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no course adapter exists yet; otherwise false at the first course whose
     * operateStatus the adapter rejects, and true if all pass or the list is empty.
     */
    private boolean isAllOperable() {
        if (courseAdapter == null) {
            return true;
        }
        for (ContinueStudyBean.ResultBean.XbxxCourseListBean course : courses) {
            if (!courseAdapter.isValidOperateStatus(course.getOperateStatus())) {
                return false;
            }
        }
        return true;
    }

    private void submitSelection() {
        if (isAllOperable()) {
            return;
        }
        // With nothing selected the tap does nothing, matching the grey button.
        if (!hasSelectedCourse()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ContinueStudyBean.ResultBean.XbxxCourseListBean course : courses) {
            if (course.getSelectType() == null) {
                continue;
            }
            // Each selected course becomes eight fields joined by underscores: course edu id,
            // prove type, select type, prove value, course id, course middle, next course name,
            // next course id; any null field is written as the text null.
            stringBuilder.append(course.getCourseEduID()).append("_")
                    .append(course.getProveType()).append("_").append(course.getSelectType()).append("_")
                    .append(course.getProveValue()).append("_").append(course.getCourseId())
                    .append("_").append(course.getCourseMiddle()).append("_").append(course.getNextCourseName())
                    .append("_").append(course.getNextCourseid());
            // Every entry gets a trailing comma, so for two selected courses the text is "A,B,"
            // and the last character is cut below to give "A,B".
            stringBuilder.append(",");
        }
        String refundCourseIds = stringBuilder.toString();
        if (refundCourseIds.length() > 0) {
            refundCourseIds = refundCourseIds.substring(0, refundCourseIds.length() - 1);
        } else {
            ToastUtil.showShort(context, R.string.no_select_course);
            return;
        }
        // The receiving page gets a JSON object with a single refundCourseIds string, e.g.
        // {"refundCourseIds":"A,B"}, tagged with ExtraKeys.continueStudy.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("refundCourseIds", refundCourseIds);
        String json = jsonObject.toString();
        ContinueStudyInfoFillIn.start(context, json, ExtraKeys.continueStudy);
    }

}
