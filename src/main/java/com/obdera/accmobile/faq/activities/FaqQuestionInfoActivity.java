/*
 * Shows one FAQ question: a web view listing its answers, an optional exam question fragment, and
 * buttons to ask a follow-up or open related Q&A. initData reads the launching Intent's extras
 * and, when an FAQ id is present, sends a mark-as-read request. findViews reads questionFlag and
 * fromEsse, so it sets the intended layout only after initData. loadData fetches the exam question
 * and loads the answer page with a JavaScript bridge for voice playback. The read result, the ask
 * button and the free quota check all pass through messageHandler. A return from the ask page with
 * result code 2 reloads the data.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.ui.fragment.QuestionFragment;
import com.obdera.accmobile.faq.ask.FaqFreeCountLoader;
import com.obdera.accmobile.faq.ask.FaqVoicePlayer;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.net.FaqApi;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.reponse.UpdateFaqIsReadResponse;
import com.obdera.accmobile.faq.task.FaqLectureTask;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import java.util.List;

/**
 * 问答列表activity,展示问答
 */

public class FaqQuestionInfoActivity<S> extends BaseModelFragmentActivity implements
        BuildCallback<S> {

    private TitleBarView titleBar;
    private X5ProgressWebView webView;
    private Button askButton;
    private Button aboutButton;

    /** 以下是从问答列表点进来时，需要用到的参数 */
    private String boardId;
    private String majorId;
    private String boardName;
    private String categoryId;
    private String questionTitle;
    private String questionId;
    private String questionFlag;
    private String faqId;
    private String topicId;
    private String source;
    private String categoryType;
    private TextView titleView;
    private JsBridge jsBridge;
    private FaqVoicePlayer voicePlayer;// 语音播放工具
    private QuestionFragment questionFragment;
    private LinearLayout fragmentContainer;
    /**
     * Defaults to 0 when the extra is absent. buildFaqListUrl adds the topic, FAQ and user
     * parameters only when this is 0.
     */
    private int fromType = 0;
    /**
     * When true, findViews hides bottomLayout. FaqQuestionAboutActivity always opens this screen
     * with it set.
     */
    private boolean fromEsse = false;// 是否精华问答
    private LinearLayout bottomLayout;// 底部布局

    private void readExtrasFromIntent() {
        // 取出上一个页面的参数
        boardId = getIntent().getStringExtra("boardID");
        boardName = getIntent().getStringExtra("boardName");
        categoryId = getIntent().getStringExtra("categoryID");
        categoryType = getIntent().getStringExtra("faq_category_type");
        majorId = getIntent().getStringExtra("majorID");
        questionTitle = getIntent().getStringExtra("title");
        questionId = getIntent().getStringExtra("questionID");
        faqId = getIntent().getStringExtra("");
        source = getIntent().getStringExtra("source");
        questionFlag = getIntent().getStringExtra("questionFlag");
        topicId = getIntent().getStringExtra("topicID");
        fromType = getIntent().getIntExtra("fromType", 0);
        fromEsse = getIntent().getBooleanExtra("isEsse", false);

        // The read request is skipped when no FAQ id was passed.
        if (!TextUtils.isEmpty(faqId)) {
            markAsRead(faqId);
        }

    }

    /**
     * 设置已读
     */
    private void markAsRead(String faqId) {
        // Sends the read flag for faqId. The reply is only logged: the message goes through
        // messageHandler as code 300 when the response code is 1, and as 400 otherwise.
        FaqApi.getInstance().updateFaqIsRead(faqId, new BuildCallback() {

            @Override
            public void buildDataCallBack(BuildResult result) {
                List datas = result.getData();
                // A null or empty data list leaves nothing to report.
                if (datas == null || datas.size() <= 0) {
                    return;
                } else {
                    UpdateFaqIsReadResponse updateRes = (UpdateFaqIsReadResponse) datas.get(0);
                    // The reply can arrive after the user has left, so the callback stops when the
                    // activity is finishing or destroyed. isDestroyed exists only from API 17
                    // (JELLY_BEAN_MR1), which is why older versions check isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                    }
                    Message msg;
                    if (updateRes != null && updateRes.getCode() == 1) {
                        msg = messageHandler.obtainMessage();
                        msg.what = 300;
                    } else {
                        msg = messageHandler.obtainMessage();
                        msg.what = 400;
                    }
                    msg.obj = updateRes.getMsg();
                    messageHandler.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the activity, and work posted here runs on that thread. Codes 300 and 400 log the
     * server message, 500 opens the ask page, and 600 starts the free quota check.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:// 已读请求成功
                    LogUtil.debug(">>>>>>>>>>>>>" + (String) msg.obj);
                    break;
                case 400:// 已读请求异常
                    LogUtil.debug(">>>>>>>>>>>>>" + (String) msg.obj);
                    break;
                case 500:
                    LogUtil.debug("");
                    openAskPage();
                    break;
                case 600:
                    LogUtil.debug("");
                    checkFreeQuota();
                    break;
            }
        }
    };

    /**
     * Loads the number of free questions left. A count above zero posts code 500 so that
     * openAskPage runs through the handler. A count of zero or below, or a failed load, shows the
     * same used-up toast.
     */
    private void checkFreeQuota() {
        // 免费用户判断免费问答次数
        FaqFreeCountLoader.loadFreeCount(new ResultCallback<Integer>() {
            @Override
            public void onFailure() {
                // 获取失败
                ToastUtils.showToast("免费答疑次数已用完，购买该课程后可以继续提问");
            }

            @Override
            public void onSuccess(Integer count) {
                LogUtil.debug(">>>>>>>>>judgeForFreeFaq successCallback" + count);
                if (count > 0) {
                    // 有免费次数
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 500;
                    messageHandler.sendMessage(msg);

                } else {
                    // 没有免费次数了
                    ToastUtils.showToast("免费答疑次数已用完，购买该课程后可以继续提问");
                }
            }
        });
    }

    /**
     * Builds an ask-type-0 FaqAskInfo from this question's extras and opens FaqAskActivity for a
     * result with request code 1, which onActivityResult checks. A non-empty source is used as the
     * ask title instead of questionTitle: with source "Ch.3 Q5" and title "Depreciation", the
     * title becomes "Ch.3 Q5".
     */
    private void openAskPage() {
        FaqAskInfo askInfo = new FaqAskInfo();
        askInfo.setAskType(0);
        askInfo.setBoardID(boardId);
        askInfo.setTopicID(topicId);
        askInfo.setUserName(UserSession.getUserName());
        String askTitle = TextUtils.isEmpty(source) ? questionTitle : source;
        askInfo.setAskTitle(askTitle);
        askInfo.setCategoryID(categoryId);
        askInfo.setMajorID(majorId);
        askInfo.setCategoryType(categoryType);
        // Asking needs a board id that is non-empty and not "0"; otherwise only a toast appears.
        if (StringUtil2.isNotEmpty(askInfo.getBoardID())
                && !askInfo.getBoardID().equals("0")) {
            Intent intent = new Intent(FaqQuestionInfoActivity.this,
                    FaqAskActivity.class);
            intent.putExtra("askinfo", askInfo);
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.showToast("暂时无法提问，请向在线客服反馈");
        }
    }

    /**
     * Passes faqId on to FaqQuestionAboutActivity, which reads it back in loadIntentExtras to
     * build its page URL.
     */
    private void openAboutPage() {
        Intent intent = new Intent(FaqQuestionInfoActivity.this,
                FaqQuestionAboutActivity.class);
        intent.putExtra("", faqId);
        intent.putExtra("faq_title", "");
        startActivity(intent);
    }

    /**
     * The board id and the question id are always added. The topic, FAQ and user ids are added
     * only when fromType is 0. For example, fromType 1 produces a URL with only the first two
     * parameters.
     */
    private String buildFaqListUrl() {
        RequestParams requestParams = FaqRequestType.FAQ_GETFAQLIST;
        requestParams.addParam("siteCourseID", boardId);
        requestParams.addParam("", questionId);
        if (fromType == 0) {
            requestParams.addParam("topicID", topicId);
            requestParams.addParam("", faqId);
            requestParams.addParam("userID", UserSession.getUserId());
        }
        return new FaqRequestBuilder2().getUrl(requestParams);
    }

    /**
     * Requests the exam question by question id and user id. The task reports back through this
     * activity's buildDataCallBack, since the activity is passed in as the callback.
     */
    private void loadExamQuestion() {
        RequestParams params = FaqRequestType.FAQ_EXAM_QUESTION;
        params.addParam("questionID", questionId);
        params.addParam("userID", UserSession.getUserId());
        FaqLectureTask<S> task = new FaqLectureTask<S>(params, this);
        task.start();
    }

    @Override
    protected void initData() {
        readExtrasFromIntent();
    }

    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        if (result.getSuccess()) {
            List<S> data = result.getData();
            if (data.size() > 0) {
                questionFragment = new QuestionFragment<S>();
                questionFragment = QuestionFragment.createSingle(
                        (Question) data.get(0), true, false);
                showFragment(questionFragment, R.id.fragment_container);
            }
        } else {
            ToastUtil.showShort(this, "");
        }
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void loadData() {
        // A questionFlag of "0" marks an exam question. Only then is the fragment loaded;
        // otherwise its container is hidden.
        if (StringUtil2.isNotEmpty(questionFlag) && "0".equals(questionFlag)) {
            loadExamQuestion();
        } else {
            fragmentContainer.setVisibility(View.GONE);
        }

        // Here jumpAskboard and jumpDYDetailClass only log; only the two voice methods act.
        jsBridge = new JsBridge(webView.webView) {

            @JavascriptInterface
            public void jumpAskboard(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>jumpAskboard jsonString" + jsonString);
            }

            @JavascriptInterface
            public void jumpDYDetailClass(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>jumpDYDetailClass jsonString"
                        + jsonString);
            }

            /**
             * 开始播放语音
             */
            @JavascriptInterface
            public void startPlayVoice(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                if (StringUtil2.isNotEmpty(jsonString)) {
                    FaqVoicePlayResponse voiceBean;
                    try {
                        voiceBean = GsonUtils.fromJson2(jsonString,
                                FaqVoicePlayResponse.class);

                        // Playback starts only when the payload has a non-empty voice value. Parse
                        // errors are caught and printed.
                        if (!TextUtils.isEmpty(voiceBean.getVoice())) {
                            voicePlayer.play(voiceBean.getVoice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("您还没有提问过，点击提问吧");
                }
            }

            /**
             * 停止播放语音
             */
            @JavascriptInterface
            public void stopPlayVoice(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);
                voicePlayer.stop();
            }

        };
        /** 加载url */
        webView.webView.loadUrl(buildFaqListUrl());
        // The bridge is exposed under the same name FaqQuestionAboutActivity returns from
        // jsFunction. loadData also runs when the user returns from the ask page, so each reload
        // builds a new bridge and reloads the page.
        webView.webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    @Override
    protected void findViews() {
        titleBar.getRight_button().setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.faq_ques_title_tv);
        webView = (X5ProgressWebView) findViewById(R.id.faq_ques_web);
        askButton = (Button) findViewById(R.id.btn_faq_details_ask);
        aboutButton = (Button) findViewById(R.id.btn_faq_details_about);
        fragmentContainer = (LinearLayout) findViewById(R.id.fragment_container);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_faq_details_bottom);

        String title;
        if ("0".equals(questionFlag)) {
            title = "";
            titleBar.getTitle_text().setText(title);
        } else {
            title = "";
            titleBar.getTitle_text().setText(title);
        }

        // Screens opened with isEsse set to true get no bottom layout.
        if (fromEsse) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // 隐藏titleView
        titleView.setVisibility(View.GONE);
        // The player wraps the inner web view that the bridge in loadData is attached to. onPause
        // and stopPlayVoice call it without a null check.
        voicePlayer = new FaqVoicePlayer(webView.webView, this);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent();
                // Back always returns RESULT_OK with an empty intent before closing.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                // Without a network connection only a toast appears. Paid users go straight to the
                // ask page through code 500; other users go through code 600 and the free quota
                // check.
                if (NetworkUtil.isNetworkAvailable(FaqQuestionInfoActivity.this)) {
                    // This is the same finishing-or-destroyed guard, split by API level, that
                    // markAsRead uses.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                    } else {
                        if (isFinishing()) {
                            return;
                        }
                    }
                    if (UserSession.isPaidUser()) {
                        // 是付费用户
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 500;
                        messageHandler.sendMessage(msg);
                    } else {
                        // 免费用户判断免费问答次数
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 600;
                        messageHandler.sendMessage(msg);
                    }
                } else {
                    ToastUtils.showToast("");
                }
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);

                openAboutPage();
            }
        });

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_faq_question_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the ask page (request code 1) with result code 2 triggers a reload.
        // RESULT_OK or a cancel does nothing here.
        if (2 == resultCode
                && 1 == requestCode) {
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback when the user leaves this screen.
        voicePlayer.stop();
    }

}
