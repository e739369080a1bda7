/*
 * Shows one question's detail with its answers, and lets the user answer it, pay to see all
 * answers, share it or preview images. The question id comes from a push payload or an intent
 * extra, and a detail request's callback passes the first result to ItemListBuilder, which fills
 * the list the adapter shows. Many controls (submit, pay, re-answer and share buttons, load-more
 * state, loading dialog) change only in response to tagged EventBus posts from other components,
 * so the activity registers in initParams and unregisters in onDestroy. Answers go out through
 * AnswerSubmitter and return on submitHandler; payments go through PayPresenter and return on
 * submitCallback.
 */
package com.telnofen.questionlibray.faqcontent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.picture.imagewidget.model.ImageBrowseParams;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.model.KeyValue;
import com.telnofen.questionlibray.ask.callback.DataCallback;
import com.telnofen.questionlibray.ask.localimage.bean.LocalImageExtras;
import com.telnofen.questionlibray.ask.localimage.ui.ImageLoadingPreviewPopup;
import com.telnofen.questionlibray.ask.localimage.ui.ImagePreviewPopup;
import com.telnofen.questionlibray.ask.widget.AskAddRecordPopup;
import com.telnofen.questionlibray.ask.widget.AskFreeDialog;
import com.telnofen.questionlibray.ask.widget.AskLoadingDialog;
import com.telnofen.questionlibray.ask.util.NoDataText;
import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.push.PushMessage;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.UserSession;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.common.widget.QuestionTitleBar;
import com.telnofen.questionlibray.faqcontent.adapter.FaqAdapter;
import com.telnofen.questionlibray.faqcontent.model.AnswerData;
import com.telnofen.questionlibray.faqcontent.model.FaqBasicResponse;
import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.faqcontent.model.FaqPageConfig;
import com.telnofen.questionlibray.faqcontent.model.QuestionInfo;
import com.telnofen.questionlibray.faqcontent.model.RefreshEvent;
import com.telnofen.questionlibray.faqcontent.holder.AskContentHolder;
import com.telnofen.questionlibray.faqcontent.holder2.ItemHolderFactory;
import com.telnofen.questionlibray.faqcontent.request.FaqRequest;
import com.telnofen.questionlibray.faqcontent.url.FaqRequestType;
import com.telnofen.questionlibray.faqcontent.url.FaqUrlBuilder;
import com.telnofen.questionlibray.faqcontent.submit.AnswerSubmitter;
import com.telnofen.questionlibray.faqcontent.submit.ItemListBuilder;
import com.telnofen.questionlibray.faqcontent.submit.PayPresenter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FaqDetailActivity extends BaseModelActivity {
    private LRecyclerView recyclerView;

    private LRecyclerViewAdapter wrapperAdapter;

    private QuestionTitleBar titleBar;

    private AnswerSubmitter answerSubmitter;
    
    private FaqAdapter adapter;

    /**
     * Raw result of the last successful detail request; only its first element is ever used.
     */
    private List<FaqBasicResponse> faqs;
    /**
     * The same list object is given to ItemListBuilder and to the adapter, so items the builder
     * adds are what the list shows; a new list replaces it on each successful load.
     */
    private List<FaqDetailResponse> answers;
    private TextView payText;//查看全部回答
    private TextView reAnswerText; //教师回答

    private ImagePreviewPopup localImagePopup;
    private ImageLoadingPreviewPopup remoteImagePopup;
    private AskAddRecordPopup inputPopup;

    /**
     * Created in initRecyclerView and shared with FaqAdapter; submitAnswer reads the answer input
     * from its voice holder, and onDestroy clears its holders.
     */
    private ItemHolderFactory answerModel;

    /**
     * Points at the shared FaqRequestType.GET_QUESTION_DETAIL object itself, so each request adds
     * its question id to that same object.
     */
    private RequestParams requestUrl;
    private FaqRequest detailRequest;
    private ItemListBuilder detailHelper;
    private PayPresenter payHelper;

    private String questionId;

    /**
     * First element of faqs; stays null until a detail request succeeds, and the pay and re-answer
     * click handlers read it.
     */
    private FaqBasicResponse currentDetail;

    private AskLoadingDialog loadingDialog;

    /**
     * When true, finish() also restarts the app through Navigator.
     */
    private boolean fromPush;


    public static void start(Context context, String questionId) {
        // An empty id opens nothing, so the screen is never started without a question id.
        if (StringUtil2.isNotEmpty(questionId)) {
            Intent intent = new Intent(context, FaqDetailActivity.class)
                    .putExtra("questionId", questionId);
            context.startActivity(intent);
        }

    }

    @Override
    public TitleBarView createTitleBar() {
        titleBar = new QuestionTitleBar(this);
        return titleBar;
    }

    @Override
    protected void setContentLayout() {
        this.setContentView(ResourceIds.Layout2.askcontent_activity);
    }

    @Override
    protected void initParams() {
        // Registered before any request starts, so events posted while the detail loads reach the
        // subscriber methods below.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            PushMessage message = PushHelper.parsePushIntent(getIntent());
            // Push path: the id is read from the JSON extras under "questionId"; if parsing fails
            // questionId stays null but fromPush is still set. Otherwise plain extras are used and
            // the "jpush" flag defaults to false.
            if (message.isRead()) {
                try {
                    JSONObject args = new JSONObject(message.getExtras());
                    questionId = args.optString("questionId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fromPush = true;
            } else {
                questionId = getIntent().getStringExtra("questionId");
                fromPush = getIntent().getBooleanExtra("jpush", false);
            }
        }
    }

    @Override
    protected void findViews() {
        recyclerView = (LRecyclerView) findViewById(ResourceIds.Id.lrl_content);
        payText = (TextView) findViewById(ResourceIds.Id.tv_view);
        reAnswerText = (TextView) findViewById(ResourceIds.Id.tv_reanswer);
    }

    /**
     * 初始化滑动列表
     */
    private void initRecyclerView() {

        // The layout manager is set before the adapter; the two style numbers below are passed
        // through unchanged to the list library.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // 设置下拉刷新Progress的样式
        recyclerView.setRefreshProgressStyle(23);

        recyclerView.setArrowImageView(ResourceIds.DrawableIds.ic_pulltorefresh_arrow);

        recyclerView.setLoadingMoreProgressStyle(22);

        recyclerView.setFooterViewColor(ResourceIds.Color2.text_color_555555, ResourceIds.Color2.text_color_555555, ResourceIds.Color2.text_line_color);

        recyclerView.setFooterViewHint(getString(ResourceIds.StringRes.loading), getString(ResourceIds.StringRes.noMore), getString(ResourceIds.StringRes.noNetWork));

        // Passing this factory into the adapter lets the activity reach the holders the adapter
        // builds, such as the voice holder used by submitAnswer.
        answerModel = new ItemHolderFactory();

        adapter = new FaqAdapter(answerModel);

        // Wrapping in LRecyclerViewAdapter gives the list its pull-to-refresh header and load-more
        // footer.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setAdapter(wrapperAdapter);

    }
    @Override
    protected void setListeners() {
        // Logged-in users get the loading dialog, then submitAnswer; others are sent to login. The
        // button starts hidden and only a "show_submit_answer" post with 0 reveals it.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    showLoadingDialog();
                    submitAnswer();
                } else {
                    UserSession.requireLogin();
                }
            }
        });
        titleBar.getRightButton().setVisibility(View.GONE);

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        titleBar.getRefuseButton().setVisibility(View.GONE);

        //查看全部回答
        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a detail has loaded are ignored; payment is requested with type
                // "2", the question id and its browse cost, and the result arrives on
                // submitCallback.
                if (currentDetail != null) {
                    QuestionInfo question = currentDetail.getFaqQuestion();
                    payHelper.submitPayment("2", question.getQuestionID(), question.getBrowseCost(), "");
                }
            }
        });
        // The answer-loading component does the paging; it replies on "storp_load_answer", handled
        // by stopLoad.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //可以加载更多数据
                EventBus.getDefault().post(0, "start_load_answer");
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                // A pull-down reruns the whole detail request, not just the answers.
                requestData();
            }
        });
        //老师回答
        reAnswerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the whole question object to the teacher re-answer screen.
                Intent intent = new Intent(FaqDetailActivity.this, FaqTeacherReAnserActivity.class);
                intent.putExtra("question", currentDetail.getFaqQuestion());
                startActivity(intent);
            }
        });
        //分享
        titleBar.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only when requireLogin returns true; the share URL is built from
                // SHARE_URL with question and user id, stored as the config title and posted on
                // "start_share".
                if (UserSession.requireLogin()) {
                    FaqPageConfig config = new FaqPageConfig();
                    config.setActivity(FaqDetailActivity.this);
                    config.setCategory(FaqDetailActivity.this.getString(ResourceIds.StringRes.fax_ques));
                    config.setSubtitle(FaqDetailActivity.this.getString(ResourceIds.StringRes.fax_ques_content));
                    RequestParams shareUrl = FaqRequestType.SHARE_URL;
                    shareUrl.addParam("questionID", questionId);
                    shareUrl.addParam("userID", UserSession.userId);
                    config.setTitle(new FaqUrlBuilder().buildGetUrl(shareUrl));
                    EventBus.getDefault().post(config, "start_share");
                }
            }
        });
    }

    @Override
    protected void loadData() {
        titleBar.getTitle_text().setText(ResourceIds.StringRes.question_detail);
        // The list must exist before requestData, because the detail callback uses both
        // recyclerView and adapter.
        initRecyclerView();
        requestData();
    }

    private void requestDetail() {
        // Load-more stays off until the answer loader posts "can_load_answer" or a stopLoad code
        // of 1.
        recyclerView.setLoadMoreEnabled(false);
        requestUrl = FaqRequestType.GET_QUESTION_DETAIL;
        requestUrl.addParam("questionId", questionId);
        detailRequest = new FaqRequest(requestUrl, detailCallback);
        detailRequest.start();
        showLoadingView();
    }

    /**
     * Every outcome first clears the loading view, error view, loading dialog and refresh spinner.
     * Then success with a non-empty list shows the first item, an empty or null list shows the
     * no-data text, and a failed request shows the server-failure text.
     */
    private BuildCallback detailCallback = new BuildCallback() {

        @Override
        public void buildDataCallBack(BuildResult result) {
            hideLoadingView();
            hideErrorView();
            dismissLoadingDialog();
            recyclerView.refreshComplete(0);
            if (result.getSuccess()) {
                faqs = (List<FaqBasicResponse>) result.getData();
                if (faqs != null && faqs.size() > 0) {
                    // A null first element falls through to the error view without changing its
                    // text.
                    currentDetail = faqs.get(0);
                    if (currentDetail != null) {
                        showDetail(currentDetail);
                    } else {
                        showErrorView();
                    }
                } else {
                    errorView.setLeftText(NoDataText.formatNoData(getString(ResourceIds.StringRes.question_detail)));
                    showErrorView();
                }
            } else {
                errorView.setLeftText("访问服务器失败，请检查网络");
                showErrorView();
            }
        }
    };

    /**
     * A fresh answers list drops items from the previous load. A detail without a question shows
     * the server's message and disables the error view's right button instead.
     */
    private void showDetail(FaqBasicResponse detail) {
        if (detail.getFaqQuestion() != null) {
            hideErrorView();
            answers = new ArrayList<>();
            detailHelper = new ItemListBuilder(detail, answers);
            // payHelper exists only after a detail with a question has been shown.
            payHelper = new PayPresenter(submitCallback);
            adapter.setItems(answers);
            adapter.notifyDataSetChanged();
        } else {
            errorView.setLeftText(detail.getMsg());
            errorView.setRightEnabled(false);
            showErrorView();
        }
    }

    private void requestData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Buttons and pay text are hidden before each load, so only the events raised by the
            // new load bring them back.
            titleBar.getRightButton().setVisibility(View.GONE);
            titleBar.getRefuseButton().setVisibility(View.GONE);
            titleBar.getShareButton().setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            requestDetail();
        } else {
            // Offline, no request is made and the error view shows the network message.
            errorView.setLeftText("网络连接失败，请检查网络");
            showErrorView();
        }
    }

    /**
     * On success the pay text is hidden and the server text shown in a dialog whose OK button
     * reloads the detail; on failure the text is shown as a toast.
     */
    private DataCallback<String> submitCallback = new DataCallback<String>() {

        @Override
        public void onSuccess(String result) {
            payText.setVisibility(View.GONE);
            showErrorDialog(result);
        }

        @Override
        public void onFailure(String result) {
            ToastUtil.showCentered(FaqDetailActivity.this, result);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK posts "f_camera"; code 27 with RESULT_OK posts the chosen
        // image paths on "f_funsh", but only if at least one was returned. Other codes are
        // ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(0, "f_camera");
            }
        } else if (requestCode == 27) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra(LocalImageExtras.EXTRA_IMAGE_PATHS);
                if (images != null && images.size() > 0) {
                    EventBus.getDefault().post(images, "f_funsh");
                }
            }
        }
    }

    /**
     * Local images get ImagePreviewPopup and remote ones ImageLoadingPreviewPopup; both are kept
     * in fields so handleBack can close them.
     */
    @Subscriber(tag = "show_bigimage")
    public void showImage(ImageBrowseParams params) {
        //预览图片
        if (params.isLocal) {
            localImagePopup = new ImagePreviewPopup(FaqDetailActivity.this, params);
            localImagePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            remoteImagePopup = new ImageLoadingPreviewPopup(this, params);
            remoteImagePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

    }

    @Subscriber(tag = "close_soft")
    public void closeInputMethod(int i) {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus
                            .getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Subscriber(tag = "show_input_window")
    public void showInputWindow(KeyValue keyValue) {
        // Kept in a field so the back key closes this popup before leaving the screen.
        inputPopup = new AskAddRecordPopup(FaqDetailActivity.this, keyValue);
        inputPopup.showAt(findViewById(ResourceIds.Id.tl_root), Gravity.BOTTOM, 0, 0);
    }

    @Subscriber(tag = "show_submit_answer")
    public void submitBtn(int i) {
        // 0 shows the submit button and any other value hides it; the submit handler calls this
        // with 1 after a successful post.
        if (i == 0) {
            titleBar.getRightButton().setVisibility(View.VISIBLE);
        } else {
            titleBar.getRightButton().setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "show_paybtn")
    public void showPaybtn(String browsecost) {
        // The browse cost string is placed into the formatted label; showing the pay text hides
        // the re-answer text.
        payText.setText(String.format(getString(ResourceIds.StringRes.question_answer_browse), browsecost));
        payText.setVisibility(View.VISIBLE);
        reAnswerText.setVisibility(View.GONE);
    }

    @Subscriber(tag = "submit_answer_sucess")
    public void refreshDetail(int i) {
        // Closes the submitting dialog before the reload starts.
        dismissLoadingDialog();
        requestData();
    }

    @Subscriber(tag = "storp_load_answer")
    public void stopLoad(int i) {
        // Code 2 means no more answers, 1 turns load-more back on, and any other value is treated
        // like 2. For example, a post of 1 after a page arrives lets the footer trigger the next
        // page.
        recyclerView.refreshComplete(0);
        if (i == 2)
            recyclerView.setNoMore(true);//没有新的回答了
        else if (i == 1) {//还有更多答案，打开继续加载更多
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setNoMore(false);//设置可以加载更多数据
        } else {
            recyclerView.setNoMore(true);
        }
    }

    @Subscriber(tag = "can_load_answer")
    public void canLoadAnswer(int i) {
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setNoMore(false);//设置可以加载更多数据
    }

    @Subscriber(tag = "show_reanswer")
    public void showReAnswer(int i) {
        // Only 0 acts; INVISIBLE keeps the pay text's space in the layout, unlike GONE.
        if (i == 0) {
            reAnswerText.setVisibility(View.VISIBLE);
            payText.setVisibility(View.INVISIBLE);

        }
    }

    @Subscriber(tag = "show_share_btn")
    public void showShare(int i) {
        if (i == 0) {
            titleBar.getShareButton().setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "answer_loading_view")
    public void showLoading(int status) {
        // 0 shows the dialog and any other value closes it; submitAnswer posts 1 when there is
        // nothing to send.
        if (status == 0) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }


    }

    private void showErrorDialog(String message) {

        final AskFreeDialog dialog = new AskFreeDialog(this);
        try {
            // The dialog is shown first; its views are filled afterwards even if show threw.
            dialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        AskFreeDialog.ExitView exitView = dialog.getExitView();
        exitView.messageView.setText(message);
        exitView.exitView.setText(ResourceIds.StringRes.dialog_ok);
        exitView.exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismissal errors are swallowed so the reload below still runs.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        if (answerModel != null)
            answerModel.clearHolders();
        if (detailHelper != null)
            detailHelper.release();
        if (detailRequest != null)
            detailRequest = null;
        if (requestUrl != null)
            requestUrl = null;
        super.onDestroy();
    }


    public void showLoadingDialog() {
        // The dialog is reused if it exists; its message is always the submitting text.
        if (loadingDialog == null) {
            loadingDialog = new AskLoadingDialog(context);
        }
        try {
            loadingDialog.setMessage(getString(ResourceIds.StringRes.submitting)).setHorizontal(false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after dismissing so the next show builds a new dialog.
            loadingDialog = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so handleBack decides between closing a popup
            // and leaving.
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // Closes one popup per press, in this order: local image, remote image, input; the screen
        // finishes only when none is showing.
        if (localImagePopup != null && localImagePopup.isShowing()) {
            localImagePopup.dismiss();
        } else if (remoteImagePopup != null && remoteImagePopup.isShowing()) {
            remoteImagePopup.dismiss();
        } else if (inputPopup != null && inputPopup.isShowing()) {
            inputPopup.dismiss();
        } else {
            this.finish();
        }
    }

    @Subscriber(tag = "EVENT_BUS_FROM_QUESTION_FOR_REFRESH")
    public void login(String s) {
        // Any string on this tag triggers a full reload.
        requestData();
    }

    /**
     * Runs on the looper of the thread that builds the activity; it always closes the dialog and
     * drops the submitter before reading the result.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if (answerSubmitter != null) {
                answerSubmitter = null;
            }
            // 1234：回答提交结果，arg1 == 1 表示成功
            if (msg.what == 1234) {
                if (msg.arg1 == 1) {
                    // On success other screens get a RefreshEvent with tag 3 and this question id,
                    // the detail is reloaded and the submit button is hidden; on failure msg.obj
                    // is shown as the error text.
                    ToastUtil.showCentered(context, ResourceIds.StringRes.answer_submit_success);
                    RefreshEvent event = new RefreshEvent();
                    event.setRefreshTag(3);
                    event.setQuetionID(questionId);
                    EventBus.getDefault().post(event, "refresh_list_view");
                    requestData();
                    submitBtn(1);// 发表完后隐藏发表按钮
                } else {
                    ToastUtil.showCentered(context, (String) msg.obj);
                }
            }

        }

    };


    public void submitAnswer() {
        AskContentHolder voiceHolder = answerModel.getVoiceHolder();
        // Without a voice holder nothing is submitted.
        if (voiceHolder != null) {
            String answer = voiceHolder.getAnswer();
            List<String> smallImages = voiceHolder.getImagePaths();
            String audioUrl = voiceHolder.getVoicePath();
            // The answer counts as empty only when text, images and audio are all missing; for
            // example, no text, no audio and one image still submits.
            if (StringUtil2.isEmpty(answer) && smallImages.size() < 1 && StringUtil2.isEmpty(audioUrl)) {
                ToastUtil.showCentered(this, ResourceIds.StringRes.fax_answer_input);
                // Posting 1 closes the loading dialog the submit click opened.
                EventBus.getDefault().post(1, "answer_loading_view");
            } else {
                AnswerData answerData = new AnswerData();
                answerData.setAnswerContent(answer);
                answerData.setQuestionId(questionId);
                answerData.setImageList(smallImages);
                answerData.setAudioPath(audioUrl);
                Logger.log("AnswerContent", answer);
                // The handler receives the upload result as a message with what 1234.
                answerSubmitter = new AnswerSubmitter(answerData, this, submitHandler);
                answerSubmitter.startUpload();
            }
        }
    }

    @Override
    public void finish() {
        // This runs for both the back key and the title bar's back button; after a push launch the
        // app is restarted instead of just closing this screen.
        super.finish();
        if (fromPush) {
            Navigator.restartApp(this);
        }
    }
}
