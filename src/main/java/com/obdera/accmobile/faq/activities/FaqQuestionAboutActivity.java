/*
 * Hosts a web page of related Q&A for one FAQ entry and turns its JavaScript calls into native
 * actions. onSetView creates the voice player and reads the FAQ id and title from the launching
 * Intent. webUrl builds the page address from that id, so it carries the id only if onSetView has
 * already run. The JavaScript object set up in setJSFunction parses JSON sent by the page to open
 * the course question list, open a question's detail screen, or start and stop voice playback.
 * onPause stops any playing voice.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.faq.ask.FaqVoicePlayer;
import com.obdera.accmobile.faq.net.FaqRequest2;
import com.obdera.accmobile.faq.net.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关问答Web页面
 */

public class FaqQuestionAboutActivity extends X5JSWebActivity {
    /**
     * 相关问答的faqId
     */
    private String faqId;
    private String faqTitle;
    private TitleBarView titleBar4;
    /**
     * Created in onSetView; onPause and the bridge methods call it without a null check, so they
     * rely on onSetView having run.
     */
    private FaqVoicePlayer voicePlayer;// 语音播放工具

    private void loadIntentExtras() {
        faqTitle = getIntent().getStringExtra("faq_title");
        faqId = getIntent().getStringExtra("");
    }

    /**
     * Copies each field of the parsed response into the extras that FaqQuestionInfoActivity reads
     * in readExtrasFromIntent, then launches it. isEsse is always true here, which makes that
     * screen hide its bottom layout.
     */
    private void openQuestionInfo(FaqQuestionDetailsResponse faqQuesInfo) {
        Intent intent = new Intent(FaqQuestionAboutActivity.this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", faqQuesInfo.getBoardID());
        intent.putExtra("boardName", faqQuesInfo.getBoardName());
        intent.putExtra("categoryID", faqQuesInfo.getCategoryID());
        intent.putExtra("majorID", faqQuesInfo.getMajorID());
        intent.putExtra("title", faqQuesInfo.getTitle());
        intent.putExtra("questionID", faqQuesInfo.getQuestionID());
        intent.putExtra("source", faqQuesInfo.getSource());
        intent.putExtra("questionFlag", faqQuesInfo.getQuestionFlag());
        intent.putExtra("topicID", faqQuesInfo.getTopicID());
        intent.putExtra("", faqQuesInfo.getFaqID());
        intent.putExtra("isEsse", true);// 认为全是精华问答
        startActivity(intent);
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar4 = new TitleBarView(this);
        return titleBar4;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground, so audio does not keep playing
        // behind other pages.
        voicePlayer.stop();
    }

    @Override
    protected void onSetView() {
        titleBar4.getRight_button().setVisibility(View.GONE);
        // The player is bound to the inherited webView, the same view the bridge below is attached
        // to.
        voicePlayer = new FaqVoicePlayer(webView, this);
        // 读取Intent传值
        loadIntentExtras();
    }

    @Override
    protected void setJSFunction() {
        // The bridge is stored in the inherited jsInterface field. Each @JavascriptInterface
        // method can be called from the page's script.
        jsInterface = new JsBridge(this.webView) {

            /**
             * 点击查看选课提问
             */
            @JavascriptInterface
            public void jumpAskboard(final String jsonString) {

                LogUtil.debug(jsonString + "");
                {
                    JSONObject jsonObject;
                    try {
                        // A malformed string throws JSONException, which is only printed, and no
                        // screen opens. A missing key does not throw, because optString returns a
                        // default instead.
                        jsonObject = new JSONObject(jsonString);
                        String subjectID = jsonObject.optString("");
                        Intent intent = new Intent(FaqQuestionAboutActivity.this, FaqCourseActivity.class);
                        intent.putExtra("subjectID", subjectID);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 打开问答详情
             */
            @JavascriptInterface
            public void jumpDYCourseDetailClass(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>>>>js返回  jsonString=" + jsonString);
                // Null or empty input shows a toast instead of opening anything.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    FaqQuestionDetailsResponse faqQuesInfo;
                    try {
                        // Any exception from parsing or from starting the activity is caught and
                        // printed, so a bad payload from the page does not reach the bridge's
                        // caller.
                        faqQuesInfo = GsonUtils.fromJson2(jsonString, FaqQuestionDetailsResponse.class);
                        openQuestionInfo(faqQuesInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("您还没有提问过，点击提问吧");
                }
            }

            /**
             * 打开问答详情
             */
            @JavascriptInterface
            public void jumpDYDetailClass(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>>>>js返回  jsonString=" + jsonString);
                // Handled exactly like jumpDYCourseDetailClass; both entry points end in
                // openQuestionInfo.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    FaqQuestionDetailsResponse faqQuesInfo;
                    try {
                        faqQuesInfo = GsonUtils.fromJson2(jsonString, FaqQuestionDetailsResponse.class);
                        openQuestionInfo(faqQuesInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("您还没有提问过，点击提问吧");
                }
            }

            /**
             * 开始播放语音
             */
            @JavascriptInterface
            public void startPlayVoice(final String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                if (StringUtil2.isNotEmpty(jsonString)) {
                    try {
                        FaqVoicePlayResponse voiceBean = GsonUtils.fromJson2(jsonString,
                                FaqVoicePlayResponse.class);

                        // Playback starts only when the payload carries a non-empty voice value;
                        // otherwise the call does nothing.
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
                // The argument is only logged; stopping does not depend on it.
                voicePlayer.stop();
            }

        };

    }

    @Override
    protected String setTitle() {
        return "";
    }

    @Override
    protected String webUrl() {
        FaqRequestType requestParams = FaqRequestType.GET_OTHER_QA;
        // faqId is null when loadIntentExtras has not run yet or the extra was absent. FaqRequest2
        // then turns the request type and its parameters into the final address.
        requestParams.addParam("", this.faqId);
        return new FaqRequest2().buildUrl(requestParams);
    }

}
