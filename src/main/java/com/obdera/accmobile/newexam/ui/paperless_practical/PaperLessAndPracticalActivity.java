/*
 * Hosts a web page for one of two exam modes chosen by the "from" extra. "A10006" gets the base
 * title bar and a bridge named "JavaScriptInterface", whose gotoQzmnDetail opens a paper detail.
 * Other values get no title bar and an "exam" bridge whose close() finishes the page. onCreate
 * reads the extras first. loadData finishes at once if the mode is empty, and otherwise calls
 * requestPaperUrl, which builds one QuestionRequestFactory from the mode and loads the first
 * returned URL into the X5WebView. A failed request shows the error view, whose retry clears
 * dataLoader and requests again.
 */
package com.obdera.accmobile.newexam.ui.paperless_practical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.newexam.doquestion.action.ExamIntentFactory;
import com.obdera.accmobile.newexam.entity.CommonWebBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.utils.QuestionTypeUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真题实操 机考模拟
 */
public class PaperLessAndPracticalActivity<S> extends BaseModelActivity {

    public JsBridge jsBridge;
    /**
     * Exposed to page script under the name "exam"; a script call to close() finishes this
     * activity.
     */
    class ExamJsBridge {
        @JavascriptInterface
        public void close() {
            PaperLessAndPracticalActivity.this.finish();
        }
    }
    private X5WebView webView;
    private String examType;
    private String bizCode;
    private String subjectId;
    /**
     * Cached by getRequestType; it stays null while no known mode has been mapped.
     */
    private RequestParams requestType;
    private QuestionRequestFactory<S> dataLoader;
    /**
     * Takes the JSON string the page passes to gotoQzmnDetail. Missing keys become empty strings,
     * and malformed JSON is only printed, so nothing opens. Example: {"paperViewID":"p1"} launches
     * with paperId p1 and empty centerId and siteCourseId.
     */
    private void openDetail(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String paperId = jsonObject.optString("paperViewID", "");
            String centerId = jsonObject.optString("centerID", "");
            String siteCourseId = jsonObject.optString("siteCourseID", "");
            ExamIntentFactory.launchCenterExam(this, subjectId, centerId, siteCourseId, paperId, 21, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the loader once; later calls do nothing while dataLoader is non-null, so retry from
     * the error view clears it first.
     */
    private void requestPaperUrl() {
        if (dataLoader == null) {
            dataLoader = new QuestionRequestFactory<>(getRequestType(examType), new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    // A failed build hides the loading view and shows the retryable error view.
                    if (!result.getSuccess()) {
                        showLoadError();
                        return;
                    }
                    List<S> data = result.getData();
                    // A null or empty list is treated as nothing to show: no URL is loaded and no
                    // error view appears. Only the first item is used, cast to CommonWebBean.
                    if (data != null && data.size() > 0) {
                        CommonWebBean webBean = (CommonWebBean) data.get(0);
                        String url = webBean.getUrl();
                        Logger.log(tag, "practical web url: " + url);
                        // Both branches load the same URL. Non-A10006 modes also register an
                        // ExamJsBridge as "exam" here, the same name initViews already used.
                        if ("A10006".equals(examType)) {
                            webView.loadUrl(url);
                        } else {
                            webView.loadUrl(url);
                            ExamJsBridge bridge = new ExamJsBridge();
                            webView.addJavascriptInterface(bridge, "exam");
                        }
                    }
                }
            });
            // For the two known modes bizCode equals the mode itself, e.g. "A10008" sends bizCode
            // A10008.
            dataLoader.getRequest().addParam("bizCode", getBizCode(examType));
            dataLoader.getRequest().addParam("eduSubjectID", subjectId);
            dataLoader.getRequest().addParam("typeID", "1");
            // isTry=1 is added only for guests; logged-in users send the request without it.
            if(!UserSession.isLoggedIn()){
                dataLoader.getRequest().addParam("isTry", "1"); //登录后便可以不用传
            }
            dataLoader.start();
        }
    }
    private void initJsBridge() {
        // Anonymous JsBridge subclass adding gotoQzmnDetail, which page script reaches as
        // JavaScriptInterface.gotoQzmnDetail(json); the JSON is logged and handed to openDetail.
        // Only the A10006 mode sets it up.
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void gotoQzmnDetail(String data) {
                Logger.log("HomeExamQuanzhenFragment", data);
                openDetail(data);
            }
        };
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }
    @Override
    public TitleBarView getTitleBar(){
        // Only A10006 uses the base title bar; other modes get null, and initViews touches
        // titleBar only in the A10006 branch.
        if ("A10006".equals(examType)) {
            return super.getTitleBar();
        }
        return null;
    }
    // (no base hook of this name)
    protected void initEventBus() {

    }
    @Override
    protected void initViews() {
        webView = findViewById(R.id.question_web_webview);
        // JavaScript must be on before any bridge call from the page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        if ("A10006".equals(examType)) {
            // The title bar's back button just finishes, and the title text is fixed to the
            // complete-simulation string.
            if (titleBar != null) {
                titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        finish();
                    }
                });
                titleBar.getTitle_text().setText(R.string.exam_complete_simulation);
            }
            initJsBridge();
        } else {
            ExamJsBridge bridge = new ExamJsBridge();
            webView.addJavascriptInterface(bridge, "exam");
        }
    }
    /**
     * Swaps the loading view for the no-data error view with a retry button. Retry hides the error
     * view, drops the old loader and calls requestPaperUrl again with the same extras.
     */
    public void showLoadError() {
        loadingView.hideView();
        errorView.showView();
        errorView.setMessage(R.string.no_data);
        errorView.setRetryVisible(true);
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                errorView.hideView();
                dataLoader = null;
                requestPaperUrl();
            }
        });
    }
    @Override
    protected void initListeners() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that whatever the base runs during its own
        // onCreate already sees examType and subjectId.
        examType = (getIntent().getStringExtra("from"));
        subjectId = getIntent().getStringExtra("eduSubjectID");
        // The screen is kept on only when screen highlight is enabled in preferences.
        if (AppPreferences.getInstance2().isScreenHighlightOn()) {
            QuestionTypeUtils.keepScreenOn(this);
        }
        // 沉浸式
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true).init();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ImmersionBar set up in onCreate is torn down after the base destroy.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For A10008 a confirm dialog is shown and the event is consumed, so only the dialog's
        // confirm button closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && "A10008".equals(examType)) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.exam_exit_machine_system))
                    .setPositiveButton(R.string.dialog_default_confim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewClickTracker.onDialogClick(this, dialog, which);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
        // Other keys, and the back key in other modes, take the base handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        // An empty or missing "from" extra closes the page at once. This also keeps getRequestType
        // and getBizCode from switching on null, which would throw.
        if (TextUtils.isEmpty(examType)) {
            finish();
            return;
        }
        requestPaperUrl();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_paper_less_and_practical);
    }

    /**
     * Maps the mode to a request type and caches it in requestType: A10006 gives PRACTICAL and
     * A10008 gives PAPER_LESS. Any other string returns the previous value, which is null on the
     * first call. A null paperType throws in the switch.
     */
    public RequestParams getRequestType(String paperType) {
        switch (paperType) {
            case "A10006":
                requestType = RequestType.PRACTICAL;
                break;
            case "A10008":
                requestType = RequestType.PAPER_LESS;
                break;
            default:
                break;
        }
        return requestType;
    }
    /**
     * Returns the mode itself for A10006 and A10008; for other strings it returns whatever bizCode
     * last held, initially null.
     */
    public String getBizCode(String paperType) {
        switch (paperType) {
            case "A10006":
                bizCode = "A10006";
                break;
            case "A10008":
                bizCode = "A10008";
                break;
        }
        return bizCode;
    }
}
