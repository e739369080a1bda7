/*
 * Shows the current subject's courseware study history, using the locally stored list first and
 * then refreshing it from the server. Every resume runs loadHistory, which reads the subject and
 * the local records, shows them, and calls syncFromServer when online. That path may first run a
 * UserDataLoader upload. Whether the upload succeeds or fails, it then queues a
 * StudyRecordRequest, whose callbacks post message 1001 or 1002 to the main-thread handler. The
 * handler stops the pull-to-refresh spinner and redraws from the fetched or the stored list. The
 * cwares field is shared by every step and is replaced both by fetch results and by each
 * hasLocalRecords call.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.CwareHistoryAdapter;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.request.StudyRecordRequest;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.StudyRecordUtil;
import com.obdera.accmobile.jijiao.service.UserDataLoader;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

public class HistoryActivity extends BaseModelActivity {

    private TextView uploadButton;
    private LinearLayout loadingLayout;
    /**
     * The list bound to the adapter. hasLocalRecords and a successful fetch reassign it rather
     * than change it in place, so it can become null.
     */
    private ArrayList<Cware> cwares = new ArrayList<Cware>();
    private CwareHistoryAdapter adapter;
    /**
     * Created in prepare on the calling thread's looper. Request callbacks only post message codes
     * to it, so list and view updates run on that thread.
     */
    private Handler handler;
    private XListView listView;
    private UserDataLoader syncTask;

    /**
     * Finishes the upload step of syncFromServer. Success and failure both go on to
     * requestRecords, so the record fetch always follows the upload attempt, and the result map is
     * ignored.
     */
    private SubjectCallback<Map<String, String>> syncListener = new SubjectCallback<Map<String, String>>() {

        @Override
        public void onFailure() {
            requestRecords();
        }

        @Override
        public void onSuccess(Map<String, String> result) {
            requestRecords();
        }

    };
    private Subject subject;

    /**
     * Re-reads the subject on each resume, so later steps use the current uid and subject id. With
     * local records it shows them first and fetches only when online. Without local records and
     * offline, it hides the upload prompt and warns, because there is nothing to show.
     */
    private void loadHistory() {
        subject = CourseStore.loadSubject(PageExtra.getUid(), PageExtra.getSubjectID());
        if (hasLocalRecords()) {// 本地有数据
            showRecords();
            if (!NetworkUtil.isConnected(this)) {
                return;
            }
        } else {
            if (!NetworkUtil.isConnected(this)) {
                loadingLayout.setVisibility(View.GONE);
                ToastUtil.showShort(this, R.string.no_net);
                return;
            }
        }
        syncFromServer();
    }

    /**
     * Replaces cwares with the stored history for this subject's study id as a side effect, which
     * callers rely on because showRecords then displays that list. Returns false when that list is
     * null or empty.
     */
    private boolean hasLocalRecords() {
        cwares = CourseStore.loadHistory(PageExtra.getUid(),
                subject.getStudyId());
        if (cwares != null && cwares.size() > 0) {
            return true;
        }
        return false;
    }

    private void showRecords() {
        titleBar.getTitle_text().setText(subject.getStudyName() + "学习记录");
        if (cwares != null && cwares.size() > 0) {
            // Reuses the existing adapter by handing it the new list, because cwares may now be a
            // different list object than the one the adapter was built with. The first call
            // creates and attaches the adapter instead.
            if (adapter != null) {
                adapter.setCwares(cwares);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CwareHistoryAdapter(this, cwares);
                listView.setAdapter(adapter);
            }
        } else {
            ToastUtil.showShort(context, R.string.get_data_error);
        }
        // The upload prompt layout is shown whenever StudyRecordUtil reports a record for the
        // user, whether or not the list was empty.
        if (StudyRecordUtil.hasRecord(PageExtra.getUid())) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void syncFromServer() {
        // The refresh indicator started here stops only when the handler gets 1001 or 1002, so
        // every branch below must end in requestRecords.
        listView.startRefresh();
        // When there is a record to upload, the upload runs first and syncListener chains the
        // fetch after it; otherwise the fetch starts directly.
        if (StudyRecordUtil.hasRecord(PageExtra.getUid())) {
            syncTask = new UserDataLoader(this);
            syncTask.startLoad();
            syncTask.loadData(syncListener);
        } else {
            requestRecords();
        }

    }

    private void requestRecords() {
        StudyRecordRequest request = new StudyRecordRequest(this, subject,
                new SubjectCallback<ArrayList<Cware>>() {

                    @Override
                    public void onFailure() {
                        handler.sendEmptyMessage(1002);
                    }

                    @Override
                    public void onSuccess(ArrayList<Cware> result) {
                        // The result is stored in the field before posting, because the handler's
                        // 1001 branch reads it from there.
                        cwares = result;
                        handler.sendEmptyMessage(1001);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network errors take the same path as a callback failure: message 1002, which
                // falls back to the local records.
                handler.sendEmptyMessage(1002);
            }

        });
        // Queued under the activity tag so that release can cancel it by that same tag.
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    @Override
    protected void findViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.upLoadingLayout);
        uploadButton = (TextView) findViewById(R.id.upLoadingButton);
        titleBar.getRight_button().setText(R.string.jxjy_sync_history);
        listView = (XListView) findViewById(R.id.subjectListView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
        // The upload button hides the prompt before syncing; when offline it only warns.
        uploadButton.setOnClickListener(syncClickListener);
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, HistoryRecordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
            }
        });
        listView.setListRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // An offline pull-to-refresh must stop the indicator itself, because no handler
                // message will arrive to stop it.
                if (NetworkUtil.isConnected(context)) {
                    syncFromServer();
                } else {
                    listView.stopRefresh();
                    ToastUtil.showShort(context, R.string.no_net);
                }
            }
        });
    }

    private View.OnClickListener syncClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (NetworkUtil.isConnected(context)) {
                loadingLayout.setVisibility(View.GONE);
                syncFromServer();
            } else {
                ToastUtil.showShort(context, R.string.no_net);
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    protected void release() {
        Logger.log("info", "release " + tag + "'S  request");
        BaseApplication.getInstance().cancelPendingRequests(tag);
    }

    @Override
    protected void prepare() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        listView.stopRefresh();
                        // Short-circuit: a non-empty fetch result is shown as it is. Only a null
                        // or empty result makes hasLocalRecords replace cwares with the stored
                        // list, so a fetch of 0 items with 3 stored items shows those 3.
                        if ((cwares != null && cwares.size() > 0) || hasLocalRecords()) {
                            showRecords();
                        } else {
                            ToastUtil.showShort(context, R.string.jxjy_get_record_fail);
                        }
                        break;
                    case 1002:
                        listView.stopRefresh();
                        // On failure the fetched list is ignored and the stored list is reloaded
                        // into cwares.
                        if (hasLocalRecords()) {
                            showRecords();
                        } else {
                            ToastUtil.showShort(context, R.string.jxjy_get_record_fail);
                        }
                        break;
                    case 1:
                        // Message 1 only hides the upload prompt and leaves the list alone.
                        loadingLayout.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_history_layout);
    }

}
