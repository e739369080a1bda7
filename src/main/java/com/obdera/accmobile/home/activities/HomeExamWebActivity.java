/*
 * Hosts a JavaScript-bridged web page for two home exam entries, chosen by the "from" intent
 * extra. "quanzhen" loads a mock-exam page for the stored major, and "jikao" loads a login page
 * for the current user and the passed subject. The page calls gotoQzmnDetail with JSON, which is
 * parsed into a Center and a Paper. The Center's question types are then requested, and on success
 * DoQuestionActivity is opened with both. The title bar's back button walks the web history before
 * it closes the screen.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.task.CenterQuestionTypeLoader;
import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeExamWebActivity extends X5JSWebActivity {

    public static final String TAG = "HomeExamWebActivity";
    /**
     * Assigned from a HomeUrlType constant, then given the request-specific parameters before the
     * URL is built.
     */
    private RequestParams requestParams;
    /**
     * Stays unset when "quanzhen" has no stored major or "from" matches neither case.
     */
    private String url;
    /**
     * Fully qualified because the imported TitleBarView is a different class; createTitleBar
     * returns this field as that type.
     */
    private com.obdera.accmobile.app.ui.widget.TitleBarView titleBar5;
    private String from;
    private CourseSubject subject;
    private String majorId;


    @Override
    public TitleBarView createTitleBar() {
        // Kept in a field because onSetView and webUrl show, hide and retitle it later; both
        // dereference it, so this method must run first.
        titleBar5 = new com.obdera.accmobile.app.ui.widget.TitleBarView(this);
        titleBar5.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Goes back in web history while there is any, and finishes only when there is
                // none or no webView exists.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        return titleBar5;
    }

    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        titleBar5.getRight_button().setVisibility(View.GONE);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Read only by the "jikao" branch of webUrl.
        subject = (CourseSubject) intent.getSerializableExtra("subject");
    }

    @Override
    protected void setJSFunction() {
        // @JavascriptInterface is what lets page script call gotoQzmnDetail on Android API 17 and
        // later.
        jsInterface = new JsBridge(webView) {
            @JavascriptInterface
            public void gotoQzmnDetail(final String json) {
                Logger.log(TAG, json);
                startDoQuestion(json);
            }
        };
    }

    private void startDoQuestion(final String json) {
        // Both objects are parsed from the same JSON; malformed JSON leaves them with default
        // field values.
        final Center center = parseCenter(json);
        final Paper paper = parsePaper(json);
        final CenterQuestionTypeLoader<Center> loader = new CenterQuestionTypeLoader<>();
        // Only the success flag is read; on failure nothing is opened and a log line is written.
        loader.requestQuestionTypeIds(center.getCenterID(), new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (result.getSuccess()) {
                    Intent intent = new Intent(HomeExamWebActivity.this, DoQuestionActivity.class);
                    intent.putExtra("center", center);
                    intent.putExtra("paper", paper);
                    intent.putExtra("cmd", 0);
                    startActivity(intent);
                } else {
                    Logger.log(TAG, "buildDataCallBack: 获取考试中心试卷题型失败...");
                }
            }
        });
    }

    private Paper parsePaper(String json) {
        Paper paper = new Paper();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 for a missing key and coerces numeric strings, so {"paperID":"12"}
            // gives 12; missing strings become "".
            paper.setPaperID(jsonObject.optInt("paperID"));
            paper.setPaperViewName(jsonObject.optString("paperViewName", ""));
            paper.setPaperViewID(jsonObject.optString("paperViewID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paper;
    }

    private Center parseCenter(String json) {
        Center center = new Center();
        try {
            JSONObject object = new JSONObject(json);
            center.setCenterID(object.optString("centerID", ""));
            // The JSON keys differ from the setter names: "siteCourseID" feeds siteCourseId and
            // "cwID" feeds siteCwID.
            center.setSiteCourseId(object.optString("siteCourseID", ""));
            center.setSiteCwID(object.optString("cwID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return center;
    }

    @Override
    protected String webUrl() {
        switch (from) {
            case "quanzhen":
                titleBar5.showView();
                titleBar5.getTitle_text().setText("全真模拟");
                // A null or empty major leaves url unset for this branch, though the title is
                // still shown.
                majorId = AppPreferences.getInstance2().getHomeLastMajorId();
                if (majorId != null && !"".equals(majorId)) {
                    requestParams = HomeUrlType.QUANZHEN_MONI;
                    // Reads the same preference again rather than the majorId just checked.
                    requestParams.addParam("majorID", AppPreferences.getInstance2().getHomeLastMajorId());
                    url = HomeUrlFactory.getInstance().getUrl(requestParams);
                }
                break;
            case "jikao":
                // This entry hides the native title bar entirely.
                titleBar5.hideView();
                requestParams = HomeUrlType.JIKAO_LOGIN;
                requestParams.addParam("userID", UserSession.getUserId());
                requestParams.addParam("eduSubjectID", subject.getEduSubjectID());
                url = HomeUrlFactory.getInstance().getUrl(requestParams);
                break;
        }
        return url;
    }

    @Override
    protected String setTitle() {
        // No title is returned here; the visible title is set in webUrl.
        return null;
    }
}
