/*
 * Hosts an H5 page in an X5 web view, loading the URL passed as the "url" argument. It registers a
 * JsBridge under the name JavaScriptInterface, through which the page can open question-board
 * screens, open question details, and play or stop voice clips. Voice playback runs through a
 * FaqVoicePlayer bound to the same inner web view and is stopped whenever the fragment pauses. The
 * fragment registers with EventBus in onInit and unregisters in onDestroy.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMajorActivity;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.accmobile.faq.ask.FaqVoicePlayer;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 描述：答疑精华的h5页面
 */
public class EssenceAnswerFragment extends DisposableBaseFragment implements
        View.OnClickListener {

    /**
     * Empty string when the argument is absent, so loadPageUrl then loads an empty URL.
     */
    private String url;
    private JsBridge jsInterface;
    /**
     * The wrapper's inner webView field is the view that is loaded, bridged and given to the voice
     * player.
     */
    private X5ProgressWebView webView;
    private FaqVoicePlayer voicePlayer;

    @Override
    public TitleBarView getTitleBarView() {
        return null;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentLayout(R.layout.newexam_answer_essence_layout);
        Bundle bundle = getArguments(); // 获取传递过来的url
        url = bundle.getString("url", "");
        Logger.info("--->传递过来的url", "url是--" + url);

        webView = (X5ProgressWebView) findView(R.id.newexam_faq_ques_web);
        // Created after the web view is found because the player is bound to its inner view.
        voicePlayer = new FaqVoicePlayer(webView.webView, getActivity());

        EventBus.getDefault().register(this);

        loadPageUrl();
        // Each method below carries @JavascriptInterface, which is what makes it callable from
        // page script through the registered name.
        jsInterface = new JsBridge(webView.webView) {
            // 跳转到答疑板块
            @JavascriptInterface
            public void jumpAskboard(String json) {
                try {
                    JSONObject jsstr = new JSONObject(json);
                    String boardID = jsstr.optString("boardID");
                    String eduSubjectID = jsstr.optString("eduSubjectID");
                    if (TextUtils.isEmpty(eduSubjectID)) {
                        if (!UserSession.isLogin()) {
                            ToastUtil.showCentered(getActivity(), json);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    FaqMajorActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(),
                                FaqCourseActivity.class);
                        intent.putExtra("subjectID", eduSubjectID);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 跳转到答疑的详情页面
            @JavascriptInterface
            public void jumpDYDetailClass(String json) {
                openQuestionInfo(json);
            }

            // 语音播放
            @JavascriptInterface
            public void startPlayVoice(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String audioId = jsonObject.optString("voice");
                    if (!TextUtils.isEmpty(audioId)) {
                        voicePlayer.play(audioId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 停止播放语音
            @JavascriptInterface
            public void stopPlay() {
                voicePlayer.stop();
            }
        };
        webView.webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
    }

    /**
     * 打开问答详情
     *
     * @param json
     */
    private void openQuestionInfo(String json) {
        Logger.debug("request", json);
        try {
            JSONObject jsstr = new JSONObject(json);
            String boardID = jsstr.optString("boardID");
            String boardName = jsstr.optString("boardName");
            String categoryID = jsstr.optString("categoryID");
            String majorID = jsstr.optString("majorID");
            String title = jsstr.optString("title");
            String questionID = jsstr.optString("questionID");
            String source = jsstr.optString("title");
            String questionFlag = jsstr.optString("questionFlag");
            String topicID = jsstr.optString("topicID");
            if ("0".equals(questionFlag)) {
                Intent intent = new Intent(getActivity(),
                        FaqQuestionInfoActivity.class);
                intent.putExtra("boardID", boardID);
                intent.putExtra("boardName", boardName);
                intent.putExtra("categoryID", categoryID);
                intent.putExtra("majorID", majorID);
                intent.putExtra("title", title);
                intent.putExtra("questionID", questionID);
                intent.putExtra("source", source);
                intent.putExtra("questionFlag", questionFlag);
                intent.putExtra("topicID", topicID);
                intent.putExtra("isEsse", true); // 标识来自答疑精华页面
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadPageUrl() {
        webView.webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInit so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any clip so audio does not keep playing while the fragment is not in front.
        voicePlayer.stop();
    }
}
