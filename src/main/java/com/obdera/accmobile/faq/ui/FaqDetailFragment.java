/*
 * Shows a subject's FAQ page in an X5 web view and lets the page call back into the app. initView
 * registers with EventBus, which onDestroy undoes. It then builds the web view and voice player,
 * reads the arguments, and calls loadContent, which loads the URL and creates the JS bridge.
 * Bridge methods open ask-board screens, pass detail jumps to a DetailListener, and start or stop
 * voice playback. onPause stops playback.
 */
package com.obdera.accmobile.faq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMajorActivity;
import com.obdera.accmobile.faq.ask.FaqVoicePlayer;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.UiUtil;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class FaqDetailFragment extends DisposableBaseFragment {
    private X5ProgressWebView webView;
    /**
     * Defaults to true when the argument is absent.
     */
    private boolean courseMode;
    private CourseSubject subject;
    //是否授权了此课程，非课程模式有用
    private boolean isBought;
    private JsBridge jsInterface;
    private DetailListener listener;
    private FaqVoicePlayer voicePlayer;

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_faq_detail);
        EventBus.getDefault().register(this);
        initWebView();
        readArguments();
        loadContent();
        // Must follow loadContent, because jsInterface is only assigned there and is null before
        // it.
        webView.webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
    }

    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.web_faq_detail);
        voicePlayer = new FaqVoicePlayer(webView.webView, getActivity());
    }


    private void readArguments() {
        subject = (CourseSubject) getArguments().getSerializable("subject");
        courseMode = getArguments().getBoolean("", true);
        isBought = getArguments().getBoolean("isBuy", false);
    }

    /**
     * In course mode the request is FAQ_MAIN_URL with the board ID, the course edu ID and type
     * "1", and the last parameter is named "courseID" with the edu subject ID. Otherwise it is
     * FAQ_ESSE with subjectID, and the last parameter is "isFree".
     */
    private void loadContent() {
        RequestParams params = null;
        String key = "isFree";
        String isFreeValue = "";
        if (courseMode) {
            params = FaqRequestType.FAQ_MAIN_URL;
            params.addParam("boradId", subject.getBoardID());
            params.addParam("", subject.getCourseEduID());
            params.addParam("type", "1");
            key = "courseID";
            isFreeValue = subject.getEduSubjectID();
        } else {
            params = FaqRequestType.FAQ_ESSE;
            params.addParam("subjectID", subject.getEduSubjectID());
            // A logged-out user counts as not having bought the course, whatever the arguments
            // say.
            if (!UserSession.isLogin()) {
                isBought = false;
            }
            if (isBought) {
                isFreeValue = "";
            }
        }
        params.addParam(key, isFreeValue);
        FaqRequestBuilder2 builder = new FaqRequestBuilder2();
        String url = builder.getUrl(params);
        webView.webView.loadUrl(url);

        // The page reaches these methods by the name "JavaScriptInterface". Each one takes the
        // page's JSON string as its argument.
        jsInterface = new JsBridge(webView.webView) {
            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                LogUtil.debug(">>>>>>>>>>jumpAskboard " + jsonString);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String board = jsonObject.optString("boardID");
                    String courseID = jsonObject.optString("");
                    Intent intent;
                    // With no course ID, a restricted user sees the raw JSON through UiUtil.show
                    // and everyone else opens FaqMajorActivity. With a course ID,
                    // FaqCourseActivity opens with that ID as "subjectID". Malformed JSON is only
                    // logged.
                    if (TextUtils.isEmpty(courseID)) {
                        if(UserSession.isRestricted()) {
                            UiUtil.show(getActivity(),jsonString) ;
                        }else {
                            intent = new Intent(getActivity(), FaqMajorActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(getActivity(), FaqCourseActivity.class);
                        intent.putExtra("subjectID", courseID);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void jumpDYDetailClass(String jsonString) {
                LogUtil.debug(">>>>>>>>>>jumpDYDetailClass " + jsonString);
                // setListener must have been called before the page triggers this method.
                listener.onJumpDetail(jsonString);
            }

            // Holds the last parsed voice request and is overwritten on each startPlayVoice call.
            private FaqVoicePlayResponse response;

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                // An empty argument means there is nothing to play and shows the "ask a question"
                // hint. GsonUtils returns null on bad JSON, so a null response or a blank voice
                // skips playback. Any other exception is logged and dropped.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    try {
                        response = GsonUtils.fromJson2(jsonString, FaqVoicePlayResponse.class);
                        String voice = response != null ? response.getVoice() : null;
                        if (!TextUtils.isEmpty(voice)) {
                            voicePlayer.play(voice);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("您还没有提问过，点击提问吧");
                }
            }

            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);
                voicePlayer.stop();
            }
        };
    }


    /**
     * Must be called before the page can trigger jumpDYDetailClass.
     */
    public void setListener(DetailListener listener) {
        this.listener = listener;
    }


    public interface DetailListener {
        void onJumpDetail(String json);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground, so audio never keeps playing
        // behind another screen.
        voicePlayer.stop();
    }



}
