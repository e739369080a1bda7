/*
 * Hosts a web page in the X5JSWebActivity base and lets that page open native FAQ screens.
 * onSetView hides the title bar's right button and copies the URL and three ids from the launching
 * intent. webUrl hands the copied URL to the base class. setJSFunction installs a JsBridge whose
 * two JavaScript-callable methods parse a JSON string from the page. They start either
 * FaqCourseActivity or FaqQuestionInfoActivity. The title bar is created in createTitleBar and
 * used later in onSetView, so it must be created first.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqQuestionInfoActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerForumActivity<S> extends X5JSWebActivity {

    //传递的url
    private String url="";

    /**
     * Assigned in createTitleBar; onSetView dereferences it, so it is null until createTitleBar
     * has run.
     */
    private TitleBarView titleBar;

    /**
     * These three ids are filled in onSetView and not read anywhere else in this class.
     */
    String boardId = "";
    String subjectId = "";
    String eduSubjectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetView() {
        titleBar.getRight_button().setVisibility(View.GONE);
        subjectId = getIntent().getStringExtra("subjectID");
        eduSubjectId = getIntent().getStringExtra("eduSubjectID");
        // Read from the extra key spelled "boradId", exactly as written; any other key leaves this
        // null.
        boardId = getIntent().getStringExtra("boradId");
        // Replaces the empty default; if the intent has no "url" extra, this becomes null.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected String webUrl() {
        // Logs the URL at error level just before it is returned for loading, which shows whether
        // onSetView filled it.
        Log.e("--->加载WebUrl前的url数据:", "url这个为不为空--" + url);
        return url;
    }


    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }


    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        titleBar = new TitleBarView(this);
        return titleBar;
    }

    @Override
    protected void setJSFunction() {
        // Only methods annotated @JavascriptInterface are callable from page script on Android, so
        // any new bridge method needs the annotation.
        jsInterface = new JsBridge(webView) {

            //跳转到答疑课程页
            @JavascriptInterface
            public void jumpAskboard(String jsonStr) {
                JSONObject data=null;
                String subJectID = "";
                try {
                    data = new JSONObject(jsonStr);
                    // optString returns an empty string for a missing key, so FaqCourseActivity
                    // still opens, with an empty subjectID. Malformed JSON is caught below and
                    // opens nothing.
                    subJectID = data.optString("eduSubjectID");
                    Intent intent = new Intent(AnswerForumActivity.this, FaqCourseActivity.class);
                    // The incoming key is eduSubjectID, but the next screen receives it under
                    // "subjectID".
                    intent.putExtra("subjectID",subJectID);
                    AnswerForumActivity.this.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**
             * 答疑区到我的问题区
             *
             * @param jsonStr 问题数据
             */
            @JavascriptInterface
            public void jumpDYCourseDetailClass(String jsonStr) {
                Logger.log("FaqMainWebActivity", jsonStr);
                // An empty payload is taken to mean the user has never asked a question, so a
                // prompt is shown instead of a screen.
                if (StringUtil2.isNotEmpty(jsonStr)) {
                    jumpToQuestionInfo(jsonStr);
                } else {
                    ToastUtils.showToast(AnswerForumActivity.this, "您还没有提问过，点击提问吧");
                }
            }

        };
    }

    /**
     * Every field uses getString, which throws JSONException when a key is missing. All nine keys
     * are therefore required, and a single absent one opens no screen and only prints the stack
     * trace.
     */
    private void jumpToQuestionInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String boardID = jsonObject.getString("boardID");
            String boardName = jsonObject.getString("boardName");
            String categoryID = jsonObject.getString("categoryID");
            String majorID = jsonObject.getString("majorID");
            String topicID = jsonObject.getString("topicID");
            String questionTitle = jsonObject.getString("title");
            String questionID = jsonObject.getString("questionID");
            String questionFlag = jsonObject.getString("questionFlag");
            String source = jsonObject.getString("source");
            Intent intent = new Intent(AnswerForumActivity.this, FaqQuestionInfoActivity.class);
            intent.putExtra("boardID", boardID);
            intent.putExtra("boardName", boardName);
            intent.putExtra("categoryID", categoryID);
            intent.putExtra("majorID", majorID);
            intent.putExtra("title", questionTitle);
            intent.putExtra("questionID", questionID);
            intent.putExtra("source", source);
            intent.putExtra("questionFlag", questionFlag);
            intent.putExtra("topicID", topicID);
            // This path always opens the question as not an essence entry.
            intent.putExtra("isEsse", false);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
