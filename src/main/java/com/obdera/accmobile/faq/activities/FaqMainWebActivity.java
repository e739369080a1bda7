/*
 * Hosts the answer board web page in an X5 web activity and bridges calls from the page to native
 * screens and voice playback. The page URL is built from the board, course and subject ids passed
 * in the intent. The JsBridge created in setJSFunction lets the page open a question's details,
 * open the board list for a subject, and start or stop a voice clip. One FaqVoicePlayer, created
 * in onSetView, serves the page and is stopped whenever the activity pauses. Leaving by the back
 * key or by the title bar button posts an UpdateIsReadEvent tagged "update_isread" before
 * finishing.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.faq.ask.FaqVoicePlayer;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.faq.reponse.FaqQuestionDetailsResponse;
import com.obdera.accmobile.faq.reponse.FaqVoicePlayResponse;
import com.obdera.accmobile.faq.reponse.UpdateIsReadEvent;
import com.obdera.accmobile.faq.util.GsonUtils;
import com.obdera.accmobile.faq.util.ToastUtils;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 答疑板主界面
 */

public class FaqMainWebActivity extends X5JSWebActivity {

    /**
     * 答疑板标题
     */
    private String faqTitle;
    /**
     * The empty-string defaults are replaced by readIntentExtras; getStringExtra returns null for
     * any key that is absent.
     */
    private String boardId = "";
    private String courseId = "";
    private TitleBarView titleBar3;
    private String eduSubjectId = "";
    private FaqVoicePlayer voicePlayer;

    /**
     * 获取传递参数
     */
    private void readIntentExtras() {
        faqTitle = getIntent().getStringExtra("faq_title");
        courseId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // The board id is read under the key "boradId", spelled as it stands.
        boardId = getIntent().getStringExtra("boradId");
    }



    /**
     * 跳转到问题详情
     */
    private void openQuestionDetail(FaqQuestionDetailsResponse response) {
        Intent intent = new Intent(this, FaqQuestionInfoActivity.class);
        intent.putExtra("boardID", response.getBoardID());
        intent.putExtra("boardName", response.getBoardName());
        intent.putExtra("categoryID", response.getCategoryID());
        intent.putExtra("majorID", response.getMajorID());
        intent.putExtra("title", response.getTitle());
        intent.putExtra("questionID", response.getQuestionID());
        intent.putExtra("source", response.getSource());
        intent.putExtra("questionFlag", response.getQuestionFlag());
        // The question flag is sent twice, once under "questionFlag" and again under
        // "faq_category_type".
        intent.putExtra("faq_category_type", response.getQuestionFlag());
        intent.putExtra("topicID", response.getTopicID());
        intent.putExtra("faqID", response.getFaqID());
        intent.putExtra("isEsse", false);
        // Request code 1; onActivityResult only logs, so nothing on the page changes when the
        // details screen returns.
        startActivityForResult(intent, 1);
    }



    /**
     * Reads the id fields as they are at call time; until readIntentExtras runs they hold empty
     * strings. The type parameter is always "2".
     */
    private String buildWebUrl() {
        String mainUrl = "";
        RequestParams params = FaqRequestType.FAQ_MAIN_URL;
        params.addParam("boradId", this.boardId);
        params.addParam("courseID", this.courseId);
        params.addParam("eduSubjectID", this.eduSubjectId);
        params.addParam("type", "2");
        mainUrl = new FaqRequestBuilder2().getUrl(params);
        return mainUrl;
    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar3 = new TitleBarView(this);
        return titleBar3;
    }

    /**
     * Name string handed to the web base class together with jsInterface.
     */
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug(">>>>>>>>>>>>>>>reload");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and returning true keeps the default back handling
        // from running as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 通知刷新答疑板的是否已读标志
                EventBus.getDefault().post(new UpdateIsReadEvent(true), "update_isread");
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback so that audio does not keep playing while the page is out of view.
        voicePlayer.stop();
    }

    @Override
    protected void onSetView() {
        titleBar3.getRight_button().setVisibility(View.GONE);
        readIntentExtras();
        //语音播放
        voicePlayer = new FaqVoicePlayer(webView, this);
        titleBar3.getLeft_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // 通知刷新答疑板的是否已读标志
                EventBus.getDefault().post(new UpdateIsReadEvent(true), "update_isread");
                finish();
            }
        });
    }

    @Override
    protected void setJSFunction() {
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        jsInterface = new JsBridge(webView) {

            // 跳转答疑详情
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>>>>>>jsonString" + jsonString);
                // An empty string shows a toast instead. Parse errors are printed and swallowed,
                // and no screen opens.
                if (StringUtil2.isNotEmpty(jsonString)) {
                    try {
                        FaqQuestionDetailsResponse response = GsonUtils.fromJson2(
                                jsonString, FaqQuestionDetailsResponse.class);
                        openQuestionDetail(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("您还没有提问过，点击提问吧");

                }
            }

            // 提问
            @JavascriptInterface
            public void jumpAskboard(String faqStr) {
                LogUtil.debug(">>>>>>>>>>>>>>>>>faqStr" + faqStr);
                try {
                    // A malformed string is caught as JSONException. A missing "eduSubjectID"
                    // becomes "" through optString, and the course screen still opens with that
                    // value.
                    JSONObject obj = new JSONObject(faqStr);
                    String subjectId = obj.optString("eduSubjectID");
                    Intent intent = new Intent(FaqMainWebActivity.this, FaqCourseActivity.class);
                    intent.putExtra("subjectID", subjectId);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 开始播放语音
            @JavascriptInterface
            public void startPlayVoice(String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>startPlayVoice jsonString" + jsonString);
                if (StringUtil2.isNotEmpty(jsonString)) {
                    try {
                        FaqVoicePlayResponse mResponse = GsonUtils.fromJson2(
                                jsonString, FaqVoicePlayResponse.class);
                        // Plays only when the voice field is non-empty; a blank voice is ignored
                        // without any message.
                        if (!TextUtils.isEmpty(mResponse.getVoice())) {
                            voicePlayer.play(mResponse.getVoice());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast("您还没有提问过，点击提问吧");

                }
            }

            // 停止播放语音
            @JavascriptInterface
            public void stopPlayVoice(String jsonString) {
                LogUtil.debug(">>>>>>>>>>>>>stopPlayVoice jsonString " + jsonString);
                // Stops playback whatever the argument holds; the JSON is not parsed.
                voicePlayer.stop();
            }
        };

    }

    @Override
    protected String setTitle() {
        // Reads the extra itself instead of relying on readIntentExtras having run; a title "X"
        // gives "答疑板-X".
        faqTitle = getIntent().getStringExtra("faq_title");
        return "答疑板" + "-" + faqTitle;

    }

    @Override
    protected String webUrl() {
        return buildWebUrl();
    }
}
