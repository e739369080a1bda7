/*
 * Shows one of two FAQ web pages for a lecture or question ID and links the page's ask and voice
 * actions to the app. newInstance packs the ID, the page type and the content type into arguments,
 * and onCreate reads them. initView builds the web view, voice player and JS bridge. onResume
 * builds the URL and loads it, so the page reloads every time the fragment comes back to the
 * front. onStop stops any voice that is still playing.
 */
package com.obdera.accmobile.faq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.ask.FaqVoicePlayer;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FaqQuestionFragment extends DisposableBaseFragment {

    private X5ProgressWebView webView;
    private String lectureId;//直播ID
    private int urlType;//根据类型显示不同的HTML,0-我的提问,1-答疑专区
    /**
     * pointId is stored as "lectureID" and is later sent as "serachID". type is sent unchanged as
     * the "type" parameter.
     */
    public static FaqQuestionFragment newInstance(String pointId, int urlType, String type) {
        FaqQuestionFragment fragment = new FaqQuestionFragment();
        Bundle args = new Bundle();
        args.putString("lectureID", pointId);
        args.putInt("urlType", urlType);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a null bundle every field keeps its default, so urlType is 0 and the "my questions"
     * page loads. A bundle that lacks "urlType" gives 1 instead.
     */
    private void readArguments(Bundle arg) {
        if (arg != null) {
            lectureId = arg.getString("lectureID");
            urlType = arg.getInt("urlType", 1);
            contentType = arg.getString("type");
        }
    }

    String contentType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.faq_about_layout);
        webView = (X5ProgressWebView) findView(R.id.faq_ques_web);
        voicePlayer = new FaqVoicePlayer(webView.webView, getActivity());

        // The bridge is attached through setJsFunction, so its methods exist before onResume loads
        // the page.
        webView.setJsFunction(new JsBridge(webView.webView) {
            @JavascriptInterface
            public void jumpAskboard(String jsonString) {
                LogUtil.debug("" + jsonString);
                try {

                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Unlike FaqDetailFragment, there is no empty-ID branch here.
                    // FaqCourseActivity always opens, even with an empty subjectID.
                    String courseID = jsonObject.optString("");
                    Intent intent = new Intent(getActivity(), FaqCourseActivity.class);
                    intent.putExtra("subjectID", courseID);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            private FaqVoicePlayResponse response;

            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                // An empty argument shows the "ask a question" hint. If GsonUtils returns null,
                // the getVoice call throws inside the try and the catch drops it, so nothing
                // plays.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    try {
                        response = GsonUtils.fromJson2(jsonString, FaqVoicePlayResponse.class );
                        if (!TextUtils.isEmpty(response.getVoice())) {
                            voicePlayer.play(response.getVoice());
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

        });
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();

        RequestParams param = null;
        FaqRequestBuilder2 builder=null;
        // Both pages get the same two parameters. Any urlType other than 0 or 1 returns early and
        // loads nothing.
        if (urlType == 1) {
            param = FaqRequestType.FAQ_ABOUT_URL;
            param.addParam("serachID", lectureId);
            param.addParam("type", contentType);
            builder=new FaqRequestBuilder2();
        } else if (urlType == 0) {
            param = FaqRequestType.FAQ_MY_URL;
            param.addParam("serachID", lectureId);
            param.addParam("type", contentType);
            builder=new FaqRequestBuilder2();

        } else {
            return;
        }

        String faqQuestionUrl = builder.getUrl(param);
        Logger.log("request",faqQuestionUrl)   ;
        webView.webView.loadUrl(
                faqQuestionUrl);
    }
    /**
     * Stays null until initView runs, which is why onStop checks it before stopping.
     */
    private FaqVoicePlayer voicePlayer;
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (voicePlayer != null) {
                voicePlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String TYPE_QUESTION = "question";//问题内容
    public static String TYPE_LECTURE = "lecture";//直播课内容
}
