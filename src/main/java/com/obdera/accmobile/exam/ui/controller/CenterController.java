/*
 * Loads the exam centers of one course subject and shows them in a RecyclerView inside an
 * ExamCenterFragment. Tapping a row opens PaperActivity with the chosen center and the subject.
 * The constructor builds the CENTER request and starts it at once. Each answer comes back through
 * buildDataCallBack, which hands the list to showCenters. Order 1 is started on every request;
 * order 0 is added only when online and the stored timestamp has expired or no centers are stored
 * locally.
 */
package com.obdera.accmobile.exam.ui.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.adapter.CenterListAdapter;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.exam.ui.errorpoint.ExamCenterFragment;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;

import java.util.ArrayList;

/**
 * 科目下文档列表中的考试中心
 *
 */
@SuppressLint("SimpleDateFormat")
public class CenterController<S> implements BuildCallback<S> {
    // 控制器实例化所在的环境
    private Context context;
    // 下拉列表控件
    public RecyclerView listView;
    // 所在的view
    private View rootView;
    // 是否刷新数据
    private boolean refresh;
    // 所有的考试中心
    private ArrayList<Center> centers;

    private CenterListAdapter adapter;
    // 有关的课程
    private CourseSubject subject;

    private ExamCenterFragment fragment;

    private String eduSubjectId;

    private RequestParams requestParams;

    private BaseBuilder<S> dataRequest;

    /**
     * A null rootView stops construction after the toast, before fragment, listView and the
     * request are set, so nothing is loaded. The params object is the CENTER enum constant, which
     * the factory holds by reference, so ids added after the factory is built are on the request
     * that requestCenters starts. courseID is added only for users who are not paid users.
     */
    public CenterController(Context context, CourseSubject subject, View rootView, ExamCenterFragment fragment,
                            boolean refresh) {
        this.context = context;
        this.rootView = rootView;
        this.refresh = refresh;
        this.subject = subject;
        if (this.rootView == null) {
            ToastUtil.showToast(context, "CenterController rootView is null", Toast.LENGTH_SHORT);
            return;
        }
        this.fragment = fragment;
        initView();
        this.eduSubjectId = subject.getEduSubjectID();
        this.requestParams = ExamApiAction.CENTER;
        dataRequest = new ExamRequestFactory<S>(requestParams, this);

        this.requestParams.addParam("eduSubjectID", eduSubjectId);
        if (!UserSession.isPaidUser()) {
            this.requestParams.addParam("courseID", subject.getTopicid());
        }
        requestCenters();
    }

    /**
     * 初始化View
     */
    public void initView() {
        listView = (RecyclerView) rootView.findViewById(R.id.examCenterListView);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setLayoutManager(new DLLinearLayoutManager(this.context));
    }

    /**
     * 点击考试中心
     */
    public void onCenterClick(View view, int position) {
        // Any exception from the lookup or the activity start is logged and the tap is ignored.
        try {
            if (centers == null || position >= centers.size() + 1)
                return;
            // 传入中心信息跳转到考试试卷列表页面
            Center center = centers.get(position);
            Intent intent = new Intent(context, PaperActivity.class);
            intent.putExtra("center", center);
            intent.putExtra("subject", subject);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("CenterController", e.toString());
        }
    }

    /**
     * 刷新所有考试中心
     */
    public void showCenters(ArrayList<Center> centers) {
        // The adapter is made only for the first non-empty list; later lists replace its data, so
        // an empty first answer leaves no adapter until a list with items arrives.
        this.centers = centers;
        if (adapter == null) {
            if (ListUtil.isEmpty(centers)) {
                fragment.showNoQuestion();
                listView.setVisibility(View.GONE);
            } else {
                adapter = new CenterListAdapter(context, centers);
                listView.setAdapter(adapter);

            }
        } else {
            adapter.setData(centers);
        }
        // Visibility is decided again from the list itself, so an existing adapter is hidden when
        // its new data is empty.
        if (ListUtil.isEmpty(centers)) {
            fragment.showNoQuestion();
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }

        // The listener is set again on each call and maps a row tap to onCenterClick by position.
        if (adapter != null) {
            adapter.setOnItemClickListener(new CenterListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onCenterClick(view, position);
                }
            });
        }
    }

    /**
     * Does nothing until an adapter exists; it then reads the centers for this subject and user
     * straight from the database, without any request.
     */
    public void reloadCenters() {
        if (adapter != null) {
            centers = ExamDbQuery.getCentersByCourse(eduSubjectId, UserSession.getUid());
            adapter.setData(centers);
        }
    }

    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        fragment.hideLoading();
        if (result.getSuccess()) {
            centers = (ArrayList<Center>) result.getData();
            if (centers != null && centers.size() > 0) {
                if (result.getCode() == 0) {
                    //写入缓存
                    UrlCache.save(AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE") + eduSubjectId + UserSession.getUid());
                    centers = ExamDbQuery.getCentersByCourse(eduSubjectId, UserSession.getUid());
                    fragment.hideLoading();
                }
                showCenters(centers);
                fragment.hideNoQuestion();
            } else {
                fragment.showNoQuestion();
                listView.setVisibility(View.GONE);
            }
        } else {
            if (ListUtil.isEmpty(centers)) {
                fragment.showNoQuestion();
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求考试中心
     */
    public void requestCenters() {
        // An empty subject id stops the request after a toast.
        if (StringUtil2.isEmpty(eduSubjectId)) {
            ToastUtil.showShort(context, "课程ID不能为空");
            return;
        }
        UserSession.setRefresh(refresh);
        // Order 1 starts on every call, before the connection is checked.
        dataRequest.setOrder(new int[]{1});
        dataRequest.start();
        if (NetworkUtil.isConnected(context)) {
            // An expired timestamp or an empty local table shows the loading indicator and starts
            // order 0. The early return keeps the indicator up until buildDataCallBack hides it.
            boolean outOfDate = UrlCache.isExpired(1,
                    AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_CENTER_INTERFACE") + eduSubjectId + UserSession.getUid());
            if (outOfDate || new ExamDbQuery().getCentersByCourse(eduSubjectId, UserSession.getUid()).isEmpty()) {
                fragment.showLoading();
                dataRequest.setOrder(new int[]{0});
                dataRequest.start();
                return;
            }
        }
        // Reached when offline or when order 0 was not needed; both cases hide the indicator here.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.showCentered(context, "请连接网络");
        }
        fragment.hideLoading();


    }

}
