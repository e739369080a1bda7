/*
 * Shows the courses the server returns as upgradeable in a vertical list. The init hooks set the
 * layout, attach an adapter that starts without data, set up the title bar and connect the empty
 * view's retry to loadData. loadData shows the loading state, subscribes to CourseUpgradeApi and
 * parses the JSON string into CourseUpgradeBean. It then either hands the result list to the
 * adapter or switches to the error view with a message.
 */
package com.obdera.accmobile.coursenew.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.coursenew.adapter.CourseUpgradeAdapter;
import com.obdera.accmobile.coursenew.api.CourseUpgradeApi;
import com.obdera.accmobile.coursenew.entity.CourseUpgradeBean;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.util.ListUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 课程升级: the user's courses that can be upgraded; each row picks the class to upgrade to.
 */
public class CourseUpgrade extends BaseModelActivity {

    /**
     * Both are assigned in initViews, and onNext calls adapter.setBeans, so the views must exist
     * before a response is delivered.
     */
    private RecyclerView recyclerView;
    private CourseUpgradeAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CourseUpgrade.class));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.course_new_upgrade_activity);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rlv_course_upgrade);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        // Created with null data; it is filled by setBeans only once a non-empty result arrives.
        adapter = new CourseUpgradeAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        titleBar.getTitle_text().setText(R.string.course_upgrade_title);
        titleBar.getRight_button().setVisibility(View.GONE);
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        // Retry reruns loadData, which shows the loading state again before sending the new
        // request.
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        // The Disposable is passed to addDisposable in onSubscribe. onComplete does nothing
        // because onNext or onError has already switched the screen.
        CourseUpgradeApi.getInstance().getCanUpgradeCourses(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(String response) {
                // Parse exceptions are caught and leave bean null. Malformed JSON, a missing
                // result and an empty list therefore all end on the no-data message with retry
                // hidden.
                CourseUpgradeBean bean = null;
                try {
                    bean = GsonHelper.getInstance().fromJson(CourseUpgradeBean.class, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null || ListUtil.isEmpty(bean.getResult())) {
                    showEmpty(getString(R.string.no_data), false);
                    return;
                }
                showContentView();
                adapter.setBeans(bean.getResult());
            }

            @Override
            public void onError(Throwable e) {
                // Request failures show the throwable's message with retry visible.
                showEmpty(e.getMessage(), true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sets the message and the retry visibility before switching, so the error view never keeps
     * text or a retry state from an earlier failure.
     */
    private void showEmpty(String message, boolean retry) {
        emptyView.setMessage(message);
        emptyView.setRetryVisible(retry);
        showErrorView();
    }
}
