/*
 * Shows the logged-in user's subject list inside a RecyclerView row and switches it between
 * loading, error or no-data, and list states. bindPosition starts a load. When the user is online,
 * a MySubjectRequest runs, and on success initSubject reads the subjects from CourseSubjectDao for
 * the current uid rather than from the response. When offline, it reads the DAO directly.
 * initSubject also syncs play records for each subject, toggles the upgrade button and posts
 * "updata_his" and "refresh_end" events. The holder registers with EventBus in its constructor and
 * stays registered until reset is called.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ValueHolder;
import com.obdera.accmobile.coursenew.activity.CourseUpgrade;
import com.obdera.accmobile.coursenew.adapter.CourseSubjectAdapter;
import com.obdera.accmobile.coursenew.callback.RetryCallback;
import com.obdera.accmobile.coursenew.database.CourseSubjectDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.widget.CourseErrorView;
import com.obdera.accmobile.coursenew.widget.PartLoadingView;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordClientManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MySubjectViewHolder extends CourseHolder {
    private final TextView upgradeView;
    private PartLoadingView loadingView;
    private CourseErrorView errorView;
    private RecyclerView subjectList;
    private TextView downloadView;
    private CourseSubjectAdapter adapter;
    private List<CourseSubject> subjects;
    private MySubjectRequest subjectRequest;
    private RequestParams requestType;
    private Context context;

    /**
     * Registration happens here, once per constructed holder, so every holder must later go
     * through reset to leave the EventBus.
     */
    public MySubjectViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        EventBus.getDefault().register(this);
        subjectList = (RecyclerView) itemView.findViewById(R.id.subjectlist);
        downloadView = (TextView) itemView.findViewById(R.id.tv_download);
        downloadView.setVisibility(View.GONE);
        upgradeView = (TextView) itemView.findViewById(R.id.classes_upgrade);
        DLLinearLayoutManager manager = new DLLinearLayoutManager(context);
        subjectList.setLayoutManager(manager);
        subjectList.setHasFixedSize(true);
        loadingView = (PartLoadingView) itemView.findViewById(R.id.part_loading);
        errorView = (CourseErrorView) itemView.findViewById(R.id.course_error);
        adapter = new CourseSubjectAdapter();
        subjectList.setAdapter(adapter);
        // The click is first passed to ViewClickTracker, then the CourseUpgrade screen is opened
        // with the holder's context.
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                CourseUpgrade.start(context);
            }
        });
    }

    /**
     * Requests a play-record sync for each subject, keyed by the current uid and the subject's
     * eduSubjectID; the list must be non-null, and initSubject checks this before calling.
     */
    private void saveStudyRecords(List<CourseSubject> list) {
        for (CourseSubject subject : list) {
            RecordClientManager.getInstance().syncPlayRecordsBySubject
                    (UserSession.getUid(), subject.getEduSubjectID());
        }
    }

    /**
     * A true isOver shows the no-data state with no retry; false shows an error with a retry
     * callback. In both cases the loading view and the list are hidden.
     */
    private void showErrorView(boolean isOver) {
        if(isOver){
            errorView.showNoData();
        }else {
            errorView.showError("", "", true, new RetryCallback() {
                @Override
                public void onRetry() {
                    // Retry checks login first and then the network; either failure only shows a
                    // toast and leaves the error view up, and only when both pass does it show
                    // loading and reload.
                    if (!UserSession.isLogin()) {
                        EbookUtils.showShortToast(errorView.getContext(), "");
                        return;
                    }
                    if (!NetworkUtil.isNetworkConnected(errorView.getContext())) {
                        EbookUtils.showShortToast(errorView.getContext(), "");
                        return;
                    }
                    showLoading();
                    loadSubjects(0);
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        subjectList.setVisibility(View.GONE);
    }

    private void showLoading() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void loadSubjects(final int type) {
        // Offline loads fall back to the locally stored subjects instead of failing, so previously
        // saved subjects still appear.
        if (!NetworkUtil.isNetworkConnected(context)) {
            initSubject(0);
            return;
        }
        // MYSUBJECT_LIST is a shared enum constant, so its parameter map carries over between
        // loads.
        requestType = CourseApiType.MYSUBJECT_LIST;
        subjectRequest = new MySubjectRequest(requestType, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // A failed build shows the retryable error state rather than the no-data state.
                if (!buildResult.getSuccess()) {
                    showErrorView(false);
                    return;
                }
                if (!TextUtils.equals(buildResult.getMessage(), "") && !TextUtils.equals(buildResult.getMessage(), "")) {
                    initSubject(0);
                } else {
                    showErrorView(false);
                }
            }
        });
        // start must come after the callback is wired into the constructor, because the result
        // arrives only through that callback.
        subjectRequest.start();
    }

    private void hideAllStates() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }
    /**
     * The Subscriber tag lets events posted under "rest_his" re-run this method.
     */
    @Subscriber(tag = "rest_his")
    private void initSubject(int type) {
        // The request callback never passes data in; the list always comes from CourseSubjectDao
        // for the current uid.
        subjects = CourseSubjectDao.getCourseSubjects(UserSession.getUid());
        hideAllStates();
        if (subjects != null && subjects.size() > 0) {
            saveStudyRecords(subjects);
            upgradeView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(true, "updata_his");
            // A type of 1 refreshes only the side effects (records, upgrade button, event) and
            // leaves the list untouched; any other value, such as the 0 from loadSubjects, also
            // shows and rebinds the list.
            if (type != 1) {
                subjectList.setVisibility(View.VISIBLE);
                adapter.setSubjects(subjects);
                adapter.notifyDataSetChanged();
            }
        } else {
            subjectList.setVisibility(View.GONE);
            upgradeView.setVisibility(View.GONE);
            showErrorView(true);
            EventBus.getDefault().post(false, "updata_his");
        }
        // Posted on both branches, so listeners receive it after every initSubject run.
        EventBus.getDefault().post(new ValueHolder().setValue("refresh_end"), "refresh_end");
    }

    @Override
    public void reset() {
        // Without this, EventBus keeps referencing the holder and keeps delivering rest_his events
        // to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindPosition(int position) {
        showLoading();
        if (UserSession.isLogin()) {
            loadSubjects(0);
        } else {
            showErrorView(true);
        }
    }
}
