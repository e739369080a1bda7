/*
 * Shows a full mock-exam list page in a web view for the current major and turns the page's
 * JavaScript calls into native question sessions. The major comes from the "majorId" argument or,
 * if that is null, from the stored last home major. With a major the page URL is built; without
 * one a tip goes to the bottom bar and the error view shows. The page calls gotoQzmnDetail with a
 * JSON string, which startQuestion turns into a Center and a Paper for DoQuestionActivity.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-考试tab-全真
 */
public class ExamQuanzhenFragment extends ViewFactoryFragment {
    /**
     * Created in onInitView before the page loads, so it exists when the page calls back;
     * startQuestion uses it to fetch the chosen paper's parts.
     */
    private ExamApiBuilder examHelper;

    private X5WebView webView;
    public JsBridge jsBridge;
    private RequestParams requestParams;
    private String majorId;
    private CourseSubject subject;
    private String url;

    /**
     * Missing string fields become empty strings and a missing paperID becomes 0, so only JSON
     * that fails to parse stops the launch; for paperID 57 the helper is asked for the parts of
     * "57".
     */
    private void startQuestion(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            Intent mIntent = new Intent(getActivity(), DoQuestionActivity.class);
            Center mCurrentCenter = new Center();
            mCurrentCenter.setCenterID(object.optString("centerID", ""));
            mCurrentCenter.setSiteCourseId(object.optString("siteCourseID", ""));
            Paper paper = new Paper();
            paper.setPaperViewName(object.optString("paperViewName", ""));
            paper.setPaperViewID(object.optString("paperViewID", ""));
            paper.setPaperID(object.optInt("paperID"));
            examHelper.fetchPaperParts(object.optInt("paperID") + "");
            mIntent.putExtra("center", mCurrentCenter);
            mIntent.putExtra("paper", paper);
            mIntent.putExtra("cmd", 0);

            getActivity().startActivity(mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        majorId = getArguments().getString("majorId");
        // Only a null argument falls back to preferences; an empty string is kept and leads to the
        // no-major tip.
        if (majorId == null){
            majorId= AppPreferences.getInstance2().getHomeLastMajorId();
        }
        // In the no-major branch url is never assigned and stays null.
        if (majorId != null && !majorId.isEmpty()) {
            initQuanzhen();
            requestParams = HomeUrlType.QUANZHEN_MONI;
            requestParams.addParam("majorID", majorId);
            url = HomeUrlFactory.getInstance().getUrl(requestParams);
        } else {
            showNoMajorTip();
        }
        subject = (CourseSubject) getArguments().getSerializable("subject");
    }

    /** A major is known: the exam page shows, the tip goes. */
    private void initQuanzhen() {
        hideErrorView();
    }

    /** No major chosen yet: the error view asks for one instead of the exam page. */
    private void showNoMajorTip() {
        // bottomBar belongs to the base fragment and may be null, so the tip text is set only when
        // it exists.
        if (bottomBar != null) {
            bottomBar.setLeftText(getString(R.string.home_no_major_tip));
        }
        showErrorView();
    }

    private void initViews() {
        webView = (X5WebView) findView(R.id.wv_exam_quanzhen);
    }

    private void initJsBridge() {
        // The anonymous subclass adds gotoQzmnDetail, marked @JavascriptInterface so page scripts
        // can call it through the name registered below.
        jsBridge = new JsBridge(webView) {
            @JavascriptInterface
            public void gotoQzmnDetail(String obj) {
                Logger.info("HomeExamQuanzhenFragment", obj);
                startQuestion(obj);
            }
        };
        webView.loadUrl(url);
        webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    @Override
    protected void onInitView(Bundle arg0) {
        setContentLayout(R.layout.fragment_exam_quanzhen);
        examHelper = new ExamApiBuilder(getActivity());
        // initData must run before initJsBridge, because the bridge loads the url that initData
        // builds.
        initData();
        initViews();
        initJsBridge();

    }
}
