/*
 * Loads a form of fill-in items from CourseUpgradeApi, shows them in a pull-to-refresh list,
 * checks the user's input and submits it as JSON. The "from" extra picks the mode: continue-study
 * mode loads with sourceId and submits from the title bar's right button, while any other value
 * loads an existing application by applyId and drives a bottom button that switches into a
 * modifying state. Both loaders rebuild the shared fillInList, which refreshList hands to
 * FillInAdapter and which validateAndSubmit and submitApplication later read. A picked image path
 * is uploaded first by ImageUploadThread, and the handler then calls submitApplication with the
 * result.
 */
package com.obdera.accmobile.coursenew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.StringChecker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.app.ui.OutsideTouchDialog;
import com.obdera.accmobile.app.ui.widget.LearnReportTitleBar;
import com.obdera.accmobile.coursenew.adapter.FillInAdapter;
import com.obdera.accmobile.coursenew.api.CourseUpgradeApi;
import com.obdera.accmobile.coursenew.helper.FillInHolderFactory;
import com.obdera.accmobile.coursenew.helper.ImageUploadThread;
import com.obdera.accmobile.coursenew.keys.ExtraKeys;
import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;
import com.obdera.accmobile.coursenew.entity.ContinueStudySubmitResultBean;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 续学报名，退款退课申请的入口
 * */
public class ContinueStudyInfoFillIn extends BaseModelActivity {

    /** 展示列表 */
    private LRecyclerView recyclerView;
    /**
     * Wraps adapter for LRecyclerView; refreshList creates both once and reuses them on later
     * loads.
     */
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Stays null until the first load that yields rows, so bindActionButton checks it before
     * notifying.
     */
    private FillInAdapter adapter;

    /**
     * Made visible only outside continue mode; submitView's text and click action are set later by
     * bindActionButton.
     */
    private LinearLayout submitLayout;
    private TextView submitView;

    /**
     * Filled from the "sourceData" extra only outside continue mode; loadRefundInfo needs it, and
     * every submit sends it as "applyID".
     */
    private String applyId;
    /**
     * Filled from "sourceData" only in continue mode; loadFillInData shows the no-data state when
     * it is empty.
     */
    String sourceId;
    private String fromType;
    /**
     * Rows shown and submitted, rebuilt as a new list on each parsed response; while it is null,
     * validateAndSubmit and submitApplication return at once.
     */
    private List<ContinueStudyFillInBean.ResultBean.FillInbean> fillInList;
    /**
     * Continue-mode items with showType "9", kept out of the visible list but still appended to
     * the score string on submit.
     */
    private ArrayList<ContinueStudyFillInBean.ResultBean.FillInbean> courseScoreList;

    /** 图片上传任务 */
    private ImageUploadThread submitTask;

    /**
     * Last showType "4" item seen during validation; submitApplication writes the uploaded link
     * into its showValue.
     */
    private ContinueStudyFillInBean.ResultBean.FillInbean uploadItem;
    /**
     * Last parsed response; if parsing throws, it keeps its previous value, and its refundInfoStr
     * is sent with each submit.
     */
    private ContinueStudyFillInBean fillInBean;

    /**
     * Either id travels under "sourceData"; readIntentExtras uses the "from" value to decide which
     * field receives it.
     */
    public static void start(Context context, String id, String fromType) {
        Intent intent = new Intent(context, ContinueStudyInfoFillIn.class);
        intent.putExtra("sourceData", id);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // initListeners uses recyclerView and submitLayout, so these lookups must already have
        // run.
        recyclerView = findViewById(R.id.mLRecyclerView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(23); // 设置下拉刷新Progress的样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow); // 设置下拉刷新箭头

        submitLayout = this.findViewById(R.id.submitLL);
        submitView = this.findViewById(R.id.submit);
    }

    /**
     * Empty fromType gives false, so any screen started without a "from" value behaves as the
     * refund or detail screen.
     */
    public boolean isContinueMode(){
        if (StringUtil2.isEmpty(fromType)){
            return false;
        }

        return ExtraKeys.continueStudy.equals(fromType);
    }

    /** true，表示处于修改状态 */
    private boolean modifying;

    /**
     * modifying starts false, turns true on the first tap of the modify button and is reset to
     * false by every non-continue loadData; setEditableState reads it to lock or unlock rows.
     */
    public boolean isModifying() {
        return modifying;
    }

    @Override
    protected void initListeners() {
        // The right button is hidden in both modes here; in continue mode loadFillInData shows it
        // only after rows arrive, so it cannot submit an empty form.
        if (!isContinueMode()){
            titleBar.getTitle_text().setText(R.string.apply_renewal_info);
            titleBar.getRight_button().setVisibility(View.GONE);
            submitLayout.setVisibility(View.VISIBLE);
        }else {
            titleBar.getTitle_text().setText(R.string.fill_in_continue_study);

            titleBar.getRight_button().setText(R.string.submit_apply);
            titleBar.getRight_button().setVisibility(View.GONE);
            titleBar.getRight_button().setTextColor(getResources().getColor(R.color.main_color));
            titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickTracker.onClick(view);
                    validateAndSubmit();
                }
            });
        }
        // Applied in both modes after the branch, so the title bar always ends white with dark
        // title text.
        titleBar.get_view().setBackgroundColor(activityContext.getResources().getColor(R.color.white));
        titleBar.getTitle_text().setTextColor(activityContext.getResources().getColor(R.color.text_222222));

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        // Pull-to-refresh reruns the same mode-specific load; each response or error calls
        // stopRefresh to end the spinner.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }

        });

        // The error view is hidden before reloading so the loading view shown by loadData is not
        // covered.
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
    public void stopRefresh() {
        super.stopRefresh();
        // Also ends LRecyclerView's own pull indicator, which the base stopRefresh does not know
        // about.
        recyclerView.refreshComplete(0);
    }

    /** 绑定动作View */
    private void bindActionButton(ContinueStudyFillInBean.ResultBean.FillInbean actionItem){
        // actionItem is the first showType "6" row from loadRefundInfo; when none exists the
        // bottom button keeps its previous state.
        if (actionItem == null){
            return;
        }
        /** true，表示是修改的 */
        boolean isEdit = "3".equals(actionItem.getShowName());
        // A serviceMessage of "1" turns on the consult link in the title bar; any other value
        // hides it.
        boolean isConsult = "1".equals(actionItem.getServiceMessage());

        // Edit mode uses two taps: the first enters modifying state and relabels the button, and
        // the second validates and submits; otherwise the button opens MainActivity on the course
        // tab.
        submitView.setVisibility(View.VISIBLE);
        if(isEdit){
            submitView.setText(R.string.modify);
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (modifying){
                        validateAndSubmit();
                    }else {
                        // Redrawing every row lets each one pick up the new modifying state
                        // through setEditableState.
                        modifying = !modifying;
                        submitView.setText(R.string.submit_apply);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }else {
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(activityContext, MainActivity.class);
                    // MainActivity reads "target" to choose its tab.
                    intent.putExtra("target","tab_course");
                    activityContext.startActivity(intent);
                }
            });
        }

        // The cast holds because createTitleBar always returns a LearnReportTitleBar.
        if(!isConsult){
            ((LearnReportTitleBar)titleBar).getConsultText().setVisibility(View.GONE);
        }else {
            ((LearnReportTitleBar)titleBar).getConsultText().setVisibility(View.VISIBLE);
            ((LearnReportTitleBar)titleBar).getConsultText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // Records the consult tap with the analytics tracker before opening the chat
                    // page.
                    ZhuGeTracker.trackEvent("点击-我的-咨询");
                    Intent chatIntent = new Intent(activityContext, ChatWebActivity.class);
                    activityContext.startActivity(chatIntent);
                }
            });
        }
    }

    @Override
    protected void readIntentExtras() {
        // fromType is read first because isContinueMode depends on it to route "sourceData" into
        // sourceId or applyId.
        fromType = getIntent().getStringExtra("from");
        if (isContinueMode()){
            sourceId = getIntent().getStringExtra("sourceData");
        }else {
            applyId = getIntent().getStringExtra("sourceData");
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        // bindActionButton relies on this concrete type for its consult-text casts.
        return new LearnReportTitleBar(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_continue_study_info_fillin);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped; successful ones are repackaged with their request
        // code and posted under "continueStudyImageSelected" for whichever list row subscribed to
        // that tag.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt("requestCode", requestCode);
        extras.putParcelable("intent", data);
        EventBus.getDefault().post(extras, "continueStudyImageSelected");
    }

    @Override
    protected void loadData() {
        // Offline shows the no-net message with retry enabled instead of calling the API.
        if (NetworkUtil.isConnected(this)) {
            showLoadingView();
            if (ExtraKeys.continueStudy.equals(fromType)){
                loadFillInData();
            }else {
                // Each reload of the detail screen starts read-only again, so rows stay locked
                // until the modify button is tapped.
                modifying = false;
                loadRefundInfo();
            }
        } else {
            showEmptyState(getResources().getString(R.string.no_net), true);
        }
    }

    /**
     * Created during activity construction, so the no-argument Handler binds to the main looper
     * and ImageUploadThread's messages are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // For 1239, msg.obj is passed on as the upload result string, and the table data
                // is then submitted with it.
                case 1239:
                    // 图片成功上传后调用接口上传表格数据
                    submitApplication((String) msg.obj);
                    submitTask = null;
                    break;
                // For 1230, msg.obj is appended to the submit-error text; showToast also removes
                // the loading indicator.
                case 1230:
                    showToast(getString(R.string.submit_error)
                            + String.valueOf(msg.obj));
                    submitTask = null;
                    break;
            }
        }
    };

    /**
     * An empty message keeps whatever error text the view already has; isErr alone decides whether
     * retry is offered.
     */
    private void showEmptyState(String message, boolean isErr) {
        if (!TextUtils.isEmpty(message)){
            errorView.setErrorText(message);
        }
        errorView.setRetryVisible(isErr);
        showErrorView();
    }

    /** 把数据组装成json，然后提交 */
    private void submitApplication(String imgUrl) {
        // Nothing is sent before a load has produced rows.
        if (fillInList == null) {
            return;
        }
        // An empty imgUrl, as passed on the no-upload path, leaves the item's existing showValue
        // as it is.
        if (uploadItem != null && !StringUtil2.isEmpty(imgUrl)) {
            uploadItem.setShowValue(imgUrl);
        }

        JsonObject param = new JsonObject();

        StringBuilder courseScoreBuilder = new StringBuilder();
        for(ContinueStudyFillInBean.ResultBean.FillInbean tempItem:fillInList){
            // Rows with no input key carry nothing to send and are skipped.
            if (StringUtil2.isEmpty(tempItem.getInputKey())){
                continue;
            }

            /** 组装参数 */
            if (ExtraKeys.score.equals(tempItem.getInputKey())){
                // Score rows become "otherValue_showValue,", so otherValue "A12" with showValue
                // "85" adds "A12_85,".
                courseScoreBuilder.append(tempItem.getOtherValue()+"_"+tempItem.getShowValue());
                courseScoreBuilder.append(",");
            }else {
                // Rows of showType "8" or "3" send otherValue rather than showValue, matching
                // validateAndSubmit, which checks otherValue for those types.
                if("8".equals(tempItem.getShowType()) || "3".equals(tempItem.getShowType())){
                    param.addProperty(tempItem.getInputKey(), tempItem.getOtherValue());
                }else {
                    param.addProperty(tempItem.getInputKey(), tempItem.getShowValue());
                }
            }
        }

        // Hidden score items add only their otherValue; with "B7" the builder grows from "A12_85,"
        // to "A12_85,B7,".
        if (!ListUtil.isEmpty(courseScoreList)){
            for (ContinueStudyFillInBean.ResultBean.FillInbean tempItem:courseScoreList){
                courseScoreBuilder.append(tempItem.getOtherValue());
                courseScoreBuilder.append(",");
            }
        }

        // Drops the trailing comma, turning "A12_85,B7," into "A12_85,B7"; the key is left out
        // entirely when nothing was appended.
        if (courseScoreBuilder.length() > 0){
            param.addProperty(ExtraKeys.score, courseScoreBuilder.substring(0,courseScoreBuilder.length()-1));
        }

        // 退款退课信息
        if (fillInBean != null){
            // Echoes refundInfoStr from the last loaded response back to the server.
            param.addProperty("refundInfoStr", fillInBean.getResult().getRefundInfoStr());
        }

        /** 申请ID */
        param.addProperty("applyID", applyId);

        // The disposable is registered through addDisposable so the request's subscription is held
        // with the activity's others.
        CourseUpgradeApi.getInstance().submitXbxxData(param.toString(),new Observer(){

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(Object object) {
                // A parse failure is treated like a missing result, so the user sees the generic
                // contact-staff error.
                String response = (String) object;
                ContinueStudySubmitResultBean resultBean = null;
                try {
                    resultBean = GsonHelper.getInstance().fromJson(ContinueStudySubmitResultBean.class, response);
                } catch (Exception e) {
                    resultBean = null;
                    e.printStackTrace();
                }

                if (resultBean == null || resultBean.getResult() == null){
                    showToast(getResources().getString(R.string.submit_error_connection_waiter));
                }else {
                    // Only code "1" counts as success; any other code shows the server's own
                    // message.
                    if ("1".equals(resultBean.getResult().getCode())) {
                        onSubmitSuccess(resultBean.getResult().getMsg());
                    } else {
                        showToast(resultBean.getResult().getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // showToast also dismisses the loading indicator that validateAndSubmit started.
                showToast(t.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onSubmitSuccess(String msg) {
        EbookUtils.dismissLoading();
        // Posts 1 under a mode-specific tag, "continueStudyUpdate" or "continueStudyRecordUpdate",
        // so the listening screen can refresh.
        EventBus.getDefault().post(1, isContinueMode()?"continueStudyUpdate":"continueStudyRecordUpdate");
        showResultDialog(msg);
    }

    /**
     * 显示Toast提示
     *
     * @param msg
     */
    protected void showToast(String msg) {
        // Late network callbacks after the activity is gone do nothing; otherwise the loading
        // indicator is dismissed first, which is how every validation failure and error hides it.
        if (EbookUtils.isActivityDestroyed(activityContext)) {
            return;
        }
        EbookUtils.dismissLoading();
        ToastUtil.showShort(activityContext, msg);
    }

    /**
     * 显示提交结果对话框
     *
     * @param msg
     */
    private void showResultDialog(String msg) {
        // Confirming the dialog both dismisses it and finishes the activity; if building the
        // dialog throws, the error is only printed and the screen stays open.
        if (EbookUtils.isActivityDestroyed(activityContext)) {
            return;
        }

        try {
            final OutsideTouchDialog dialog = new OutsideTouchDialog(activityContext,
                    R.layout.dialog_continue_study_submit_layout, "");
            dialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            // An empty message keeps the layout's default dialog text.
            if(!StringUtil2.isEmpty(msg)){
                TextView msgView = dialog.findViewById(R.id.dialog_content);
                msgView.setText(msg);
            }
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载续学申请
     */
    private void loadFillInData() {
        // Without a sourceId no request is made and the no-data state is shown without retry.
        if (!StringUtil2.isEmpty(sourceId)){
            CourseUpgradeApi.getInstance().submitXbxxApply(sourceId,new Observer(){

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(Object object) {
                    String response = (String) object;
                    // The refresh spinner stops before parsing, so it also stops when parsing
                    // fails.
                    stopRefresh();
                    try {
                        // A parse exception leaves fillInBean at its earlier value, so the list
                        // may be rebuilt from the previous response.
                        fillInBean = GsonHelper.getInstance().fromJson(ContinueStudyFillInBean.class, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<ContinueStudyFillInBean.ResultBean.FillInbean> tempList;
                    List<ContinueStudyFillInBean.ResultBean.FillInbean> applyInfoList;
                    List<ContinueStudyFillInBean.ResultBean.FillInbean> bankApplyInfoList;
                    if (fillInBean != null) {
                        fillInList = new ArrayList<>();

                        tempList = fillInBean.getResult().getApplyCourseScoreList();
                        applyInfoList = fillInBean.getResult().getApplyInfoList();
                        bankApplyInfoList = fillInBean.getResult().getBankApplyInfoList();
                        // Items are split by showType: with [a("9"), b("2")] courseScoreList gets
                        // a and fillInList gets b.
                        if (!ListUtil.isEmpty(tempList)){
                            courseScoreList = new ArrayList<>();
                            for (ContinueStudyFillInBean.ResultBean.FillInbean tempItem:tempList){
                                if ("9".equals(tempItem.getShowType())){
                                    courseScoreList.add(tempItem);
                                }else {
                                    fillInList.add(tempItem);
                                }
                            }
                        }

                        // A single separator object with showType "-5" goes in before each
                        // non-empty group, so the list can hold the same instance twice.
                        ContinueStudyFillInBean.ResultBean.FillInbean separator = new ContinueStudyFillInBean.ResultBean.FillInbean();
                        separator.setShowType("-5");

                        if (!ListUtil.isEmpty(applyInfoList)){
                            fillInList.add(separator);
                            fillInList.addAll(applyInfoList);
                        }

                        if (!ListUtil.isEmpty(bankApplyInfoList)){
                            fillInList.add(separator);
                            fillInList.addAll(bankApplyInfoList);
                        }
                    }

                    // The submit button appears only once there are rows to fill in.
                    if (!ListUtil.isEmpty(fillInList)) {
                        titleBar.getRight_button().setVisibility(View.VISIBLE);
                        refreshList();
                    } else {
                        showEmptyState(getResources().getString(R.string.no_data), false);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Network errors show their message with retry enabled.
                    stopRefresh();
                    showEmptyState(t.getMessage(), true);
                }

                @Override
                public void onComplete() {
                }
            });
        }else {
            showEmptyState(getResources().getString(R.string.no_data), false);
        }
    }

    /**
     * 加载退款详情
     */
    private void loadRefundInfo() {
        // Without an applyId no request is made and the no-data state is shown without retry.
        if (!StringUtil2.isEmpty(applyId)){
            CourseUpgradeApi.getInstance().getXbxxApplyDetail(applyId, new Observer(){

                @Override
                public void onSubscribe(Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void onNext(Object object) {
                    String response = (String) object;
                    stopRefresh();
                    try {
                        fillInBean = GsonHelper.getInstance().fromJson(ContinueStudyFillInBean.class, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ContinueStudyFillInBean.ResultBean.FillInbean actionItem = null;
                    List<ContinueStudyFillInBean.ResultBean.FillInbean> tempList;
                    List<ContinueStudyFillInBean.ResultBean.FillInbean> applyInfoList;
                    List<ContinueStudyFillInBean.ResultBean.FillInbean> bankApplyInfoList;
                    if (fillInBean != null) {
                        fillInList = new ArrayList<>();

                        tempList = fillInBean.getResult().getApplyCourseScoreList();
                        applyInfoList = fillInBean.getResult().getApplyInfoList();
                        bankApplyInfoList = fillInBean.getResult().getBankApplyInfoList();
                        if (!ListUtil.isEmpty(tempList)){
                            for(ContinueStudyFillInBean.ResultBean.FillInbean tempItem:tempList){
                                // The loop stops at the first showType "6" item; the addAll below
                                // still puts all course-score items, that one included, into the
                                // visible list.
                                if ("6".equals(tempItem.getShowType())){
                                    actionItem = tempItem;
                                    break;
                                }
                            }
                            fillInList.addAll(tempList);
                        }

                        ContinueStudyFillInBean.ResultBean.FillInbean separator = new ContinueStudyFillInBean.ResultBean.FillInbean();
                        separator.setShowType("-5");

                        if (!ListUtil.isEmpty(applyInfoList)){
                            fillInList.add(separator);
                            fillInList.addAll(applyInfoList);
                        }

                        if (!ListUtil.isEmpty(bankApplyInfoList)){
                            fillInList.add(separator);
                            fillInList.addAll(bankApplyInfoList);
                        }
                    }

                    if (!ListUtil.isEmpty(fillInList)) {
                        // The action button is bound before the list is drawn, so rows see the
                        // state it sets.
                        bindActionButton(actionItem);
                        refreshList();
                    } else {
                        showEmptyState(getResources().getString(R.string.no_data), false);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    stopRefresh();
                    showEmptyState(t.getMessage(), true);
                }

                @Override
                public void onComplete() {
                }
            });
        }else {
            showEmptyState(getResources().getString(R.string.no_data), false);
        }
    }

    /** 刷新列表 */
    private void refreshList() {
        // The adapter and its wrapper are built once; later loads only swap in the new list and
        // redraw.
        if (adapter == null) {
            //创建并设置Adapter
            adapter = new FillInAdapter(new FillInHolderFactory());
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        }
        adapter.setFillInList(fillInList);
        adapter.notifyDataSetChanged();
    }

    /** 验证并提交 */
    private void validateAndSubmit() {
        // Offline only shows check_net; nothing is validated or sent.
        if (NetworkUtil.isConnected(activityContext)) {
            if (fillInList == null) {
                return;
            }

            // The loading indicator goes up before validation; every early return below goes
            // through showToast, which takes it down.
            EbookUtils.showLoading(activityContext);
            String imgUrl = null;
            // 请求数据验证及提取
            for (ContinueStudyFillInBean.ResultBean.FillInbean tempItem : fillInList) {
                // Required checks depend on showType: "4" needs either a picked path or an
                // existing showValue, "8" or "3" need otherValue, and others need showValue; the
                // first failing row stops the submit.
                if ("1".equals(tempItem.getIfRequired())) {
                    // 图片类型的提示
                    if (tempItem.getShowType().equals("4")) {
                        if (StringUtil2.isEmpty(tempItem.getInputHintValue()) && StringUtil2.isEmpty(tempItem.getShowValue())) {
                            showToast(getString(R.string.please_upload)
                                    + tempItem.getShowName());
                            return;
                        }
                    } else if("8".equals(tempItem.getShowType()) || "3".equals(tempItem.getShowType())){
                        if (StringUtil2.isEmpty(tempItem.getOtherValue())){
                            showToast(getString(R.string.please_fill_in)
                                    + tempItem.getShowName());
                            return;
                        }
                    } else {
                        if (StringUtil2.isEmpty(tempItem.getShowValue())) {
                            showToast(getString(R.string.please_fill_in)
                                    + tempItem.getShowName());
                            return;
                        }
                    }
                }

                // Format checks run only on non-empty values, so an optional empty field passes;
                // score must be numeric, phone must match the phone pattern and cardCode must be
                // an integer.
                if (!tempItem.getShowType().equals("4")) {
                    if (!StringUtil2.isEmpty(tempItem.getShowValue())){
                        if (ExtraKeys.score.equals(tempItem.getInputKey())){
                            if(!StringChecker.isNumeric(tempItem.getShowValue())){
                                showToast(tempItem.getShowName()+getString(R.string.format_error));
                                return;
                            }
                        }
                        if (ExtraKeys.phoneNumber.equals(tempItem.getInputKey())){
                            if(!StringChecker.isPhoneNumber(tempItem.getShowValue())){
                                showToast(tempItem.getShowName()+getString(R.string.format_error));
                                return;
                            }
                        }
                        if (ExtraKeys.cardCode.equals(tempItem.getInputKey())){
                            if(!StringChecker.isInteger(tempItem.getShowValue())){
                                showToast(tempItem.getShowName()+getString(R.string.format_error));
                                return;
                            }
                        }
                    }
                }

                // If several showType "4" rows exist, the last one wins both uploadItem and the
                // path to upload.
                if ("4".equals(tempItem.getShowType())){
                    uploadItem = tempItem;
                    imgUrl = tempItem.getInputHintValue();
                }
            }

            // A picked path is uploaded on a separate thread and submission resumes in the
            // handler; otherwise the form is sent directly with an empty link so showValue is
            // kept.
            if (!StringUtil2.isEmpty(imgUrl)) {
                //图片路径非空，上传图片到服务器，上传成功后返回图片链接
                submitTask = new ImageUploadThread(imgUrl, handler, activityContext);
                submitTask.start();
            } else {
                submitApplication("");
            }
        } else {
            ToastUtil.showShort(activityContext,
                    R.string.check_net);
        }
    }

    /**
     * 设置可编辑状态
     * */
    public void setEditableState(TextView scoreKeyView, EditText scoreView, ImageView mArrowView, ContinueStudyFillInBean.ResultBean.FillInbean fillInbean) {
        // Continue mode leaves row views untouched, since its fields are filled in freely.
        if (!isContinueMode()){
            // While modifying, the field is enabled, but an ifModify of "1" greys it out and
            // consumes every touch with a cannot-modify toast, so it stays read-only in practice.
            if (isModifying()){
                scoreView.setEnabled(true);

                if ("1".equals(fillInbean.getIfModify())){
                    scoreKeyView.setTextColor(getResources().getColor(R.color.mfx_777777));
                    scoreView.setTextColor(getResources().getColor(R.color.mfx_777777));
                    if (mArrowView != null) {
                        mArrowView.setVisibility(View.GONE);
                    }

                    scoreView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            ToastUtil.showShort(activityContext, R.string.dont_modify);
                            return true;
                        }
                    });
                }else {
                    scoreKeyView.setTextColor(getResources().getColor(R.color.text_222222));
                    scoreView.setTextColor(getResources().getColor(R.color.text_222222));
                    if (mArrowView != null) {
                        mArrowView.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // Outside modifying state every row is greyed out, disabled and without its arrow.
                scoreKeyView.setTextColor(getResources().getColor(R.color.mfx_777777));
                scoreView.setTextColor(getResources().getColor(R.color.mfx_777777));
                if (mArrowView != null) {
                    mArrowView.setVisibility(View.GONE);
                }
                scoreView.setEnabled(false);
            }
        }
    }
}
