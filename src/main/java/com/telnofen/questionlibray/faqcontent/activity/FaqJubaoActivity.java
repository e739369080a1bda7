/*
 * Lets a logged-in user report content: it fetches the list of report reasons, shows them as
 * checkable rows, and sends the chosen reasons plus typed text to the server. The adapter passes
 * each tick and untick to reasonListener, which keeps selectedReasons up to date. The title bar's
 * right button reads that map and the text box, and calls submitReport unless both are empty.
 * loadJubaoList switches between the loading and error views from its request callback, and the
 * error view's left button reruns it as a retry.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.util.NoDataText;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.faqcontent.adapter.ReasonAdapter;
import com.telnofen.questionlibray.faqcontent.callback.ItemEventListener;
import com.telnofen.questionlibray.faqcontent.model.ReportReason;
import com.telnofen.questionlibray.faqcontent.provider.PutReportRequest;
import com.telnofen.questionlibray.faqcontent.request.FaqRequest;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 类说明：举报
 */
public class FaqJubaoActivity extends BaseModelActivity {
    private RecyclerView recyclerView;
    private ReasonAdapter adapter;
    private List<ReportReason> jubaoList; // 原因列表
    /**
     * Maps reason type ID to reason text, so ticking the same reason twice stores it once and
     * unticking removes it by ID alone.
     */
    private Map<String, String> selectedReasons; // 已选中的原因
    private EditText contentEditText; // 原因编辑区
    private RequestParams requestType;
    private RequestParams submitType;

    private FaqRequest listRequest;
    /**
     * Read from the launching Intent in initData and sent with every report; getStringExtra gives
     * null when the extra is absent.
     */
    private String reportTargetId;
    private String reportSourceId;

    // 选中监听
    private ItemEventListener reasonListener = new ItemEventListener() {
        @Override
        public void onItemAdded(ReportReason reason) {
            // put overwrites on a repeated ID and remove ignores an unknown one, so duplicate
            // events leave the map consistent.
            selectedReasons.put(reason.getReasonTypeID(), reason.getReasonContent());
        }
        @Override
        public void onItemRemoved(ReportReason reason) {
            selectedReasons.remove(reason.getReasonTypeID());
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(ResourceIds.Layout2.askcontent_jubao_activity);
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroy so the bus holds no reference to a finished
        // activity.
        EventBus.getDefault().register(this);
        reportTargetId = getIntent().getStringExtra("");
        reportSourceId = getIntent().getStringExtra("");

    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.Id.rlv_jubao);
        contentEditText = (EditText) findViewById(ResourceIds.Id.et_jubao_content);
        adapter = new ReasonAdapter();
        adapter.setOnReasonCheckListener(reasonListener);
        // 显示视图
        DLLinearLayoutManager manager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Created here, after the adapter has been given reasonListener, so any tick event that
        // arrives before findViews runs would find this map still null.
        selectedReasons = new HashMap<>();
    }

    @Override
    protected void setListeners() {
        // Error-view button acts as a retry by repeating the same network check and request as the
        // first load.
        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadJubaoList();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is validated or sent unless the login check passes.
                if (!UserSession.requireLogin()) {
                    return;
                }
                String content = contentEditText.getText().toString().trim();
                // Example: no reason ticked and text "  " trims to "", so both checks are empty
                // and only a toast appears; one ticked reason with no text is enough to submit.
                if (StringUtil2.isEmpty(getSelectedReasonTypeIds()) && StringUtil2.isEmpty(content)) {
                    ToastUtil.showCentered(FaqJubaoActivity.this, "");
                } else {
                    submitReport();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");
        titleBar.getRight_button().setVisibility(View.VISIBLE);
        loadJubaoList();
    }

    /**
     * Appends every selected key, each followed by a fixed separator literal, in HashMap iteration
     * order rather than tick order; gives an empty string when nothing is selected or after
     * onDestroy has nulled the map.
     */
    private String getSelectedReasonTypeIds() {
        String ids = "";
        if (selectedReasons != null) {
            for (Map.Entry<String, String> entry : selectedReasons.entrySet()) {
                ids = ids + entry.getKey() + "";
            }
        }
        return ids;
    }

    private void loadJubaoList() {
        if (NetworkUtil.isNetworkAvailable(getApplication())) {
            requestType = FaqRequestType.GET_JUBAO_LIST;
            listRequest = new FaqRequest(requestType, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    // Both views are cleared first so that exactly one outcome (list, no-data
                    // error or failure error) is shown afterwards.
                    hideErrorView();
                    hideLoadingView();
                    if (buildResult.getSuccess()) {
                        // Unchecked cast: the request type decides what getData holds, and this
                        // assumes a list of ReportReason.
                        jubaoList = (List<ReportReason>) buildResult.getData();
                        if (jubaoList != null && jubaoList.size() > 0) {
                            adapter.setReasons(jubaoList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A successful call that returns null or an empty list is treated as a
                            // no-data error rather than an empty list.
                            errorView.setLeftText(NoDataText.formatNoData(""));
                            showErrorView();
                        }
                    } else {
                        errorView.setLeftText("");
                        showErrorView();
                    }
                }
            });
            // Loading view is shown before start so the callback's hideLoadingView always has
            // something to hide.
            hideErrorView();
            showLoadingView();
            listRequest.start();
        } else {
            errorView.setLeftText("");
            showErrorView();
        }
    }
    private void submitReport() {
        if (NetworkUtil.isNetworkAvailable(getApplication())) {
            submitType = FaqRequestType.PUT_REPORT;
            // The reason IDs and trimmed text are read at click time, so edits made after tapping
            // the button are not included.
            submitType.addParam("", getSelectedReasonTypeIds());
            submitType.addParam("", contentEditText.getText().toString().trim());
            submitType.addParam("" , reportSourceId);
            submitType.addParam("" , reportTargetId);
            submitType.addParam("uid" , UserSession.userId);

            // Two builders derive the URL and the parameter map from the same submitType, so both
            // reflect every addParam above.
            String url = new FaqUrlBuilder().buildPostUrl(submitType);
            Map<String, String> params = new FaqUrlBuilder().buildParams(submitType);
            PutReportRequest request = new PutReportRequest(url, params);
            request.setCallback(new DataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // Only a true result closes the screen; false keeps it open with the user's
                    // choices intact so they can resend.
                    if (data) {
                        ToastUtil.showCentered(FaqJubaoActivity.this, "");
                        finish();
                    } else {
                        ToastUtil.showCentered(FaqJubaoActivity.this, "");
                    }
                }
                @Override
                public void onFailure(String errorMessage) {
                    ToastUtil.showCentered(FaqJubaoActivity.this, errorMessage);
                }
            });
            request.send();
        } else {
            ToastUtil.showCentered(this, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy; the fields nulled afterwards free the request and
        // selection, and getSelectedReasonTypeIds tolerates the null map.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        selectedReasons = null;
        requestType = null;
        listRequest = null;
    }
}
