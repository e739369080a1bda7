/*
 * Shows a subject's course page in a WebView and lets the page open course details or search.
 * resolveCourseUrl picks the URL from the arguments before initWebView builds the JsBridge, and
 * loadCourseUrl loads the page and exposes the bridge. jumpCourseClass sends the page's JSON
 * through parseAuditionCourse and toCourseSubject into CourseNavigator. A "login_success" event
 * reloads the current URL.
 */
package com.obdera.accmobile.course.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.AuditionCourse;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.ui.CourseWebActivity;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.web.bridge.JsBridge;
import com.obdera.web.widget.X5ProgressWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课程信息
 */

public class SubjectCourseFragment extends BaseFragment {
    private X5ProgressWebView webView;
    private String courseUrl, from;
    private RequestParams request;
    public JsBridge jsBridge;

    @Override
    public TitleBarView getTitleBarView() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_course_all);
        EventBus.getDefault().register(this);
        resolveCourseUrl();
        initWebView();
        setupListeners();
        loadCourseUrl();
    }

    private void resolveCourseUrl() {
        Bundle args = getArguments();
        if (args != null) {
            from = args.getString("from");
            String source = args.getString("source");
            Major major = (Major) args.getSerializable("currentMajor");
            // Any non-empty from returns early. Only "HomeMainFragment" sets a URL: the subscribe
            // URL for a free course with a major, or else the "columnUrl" argument. Other from
            // values, or a free course without a major, leave courseUrl null.
            if (!StringUtil2.isEmpty(from)) {
                if ("HomeMainFragment".equals(from)) {
                    if ("freeCourse".equals(source)) {
                        if (major == null) return;
                        request = CourseUrlType.COURSE_SUBSCRIB_COURSE;
                        request.addParam("courseEduID", major.getId());
                        courseUrl = CourseUrlFactory.getInstance().getUrl(request);
                    } else {
                        courseUrl = args.getString("columnUrl");
                    }
                }
                return;
            } else {
                // An empty from, or missing arguments, falls back to the all-course URL with an
                // empty edusubjectID.
                request = CourseUrlType.COURSE_ALL_COURSE;
                request.addParam("edusubjectID", "");
                courseUrl = CourseUrlFactory.getInstance().getUrl(request);
            }
        } else {
            request = CourseUrlType.COURSE_ALL_COURSE;
            request.addParam("edusubjectID", "");
            courseUrl = CourseUrlFactory.getInstance().getUrl(request);
        }


    }



    private void initWebView() {
        webView = (X5ProgressWebView) findView(R.id.wv_course_all);
        jsBridge = new JsBridge(webView.webView) {
            @JavascriptInterface
            public void jumpCourseClass(String classID) {
                Logger.debug("AllCourseFragment", classID);
                openCourseSubject(classID);//跳转
            }

            @JavascriptInterface
            public void jumpSearchCourse() {
                Logger.debug("AllCourseFragment", "跳转搜索");
                openSearch();
            }


        };
    }

    private void setupListeners() {
    }

    /**
     * 加载课程URL
     */
    private void loadCourseUrl() {
        // The bridge is registered under "JavaScriptInterface", the name the page's scripts call.
        webView.webView.loadUrl(courseUrl);
        webView.webView.addJavascriptInterface(jsBridge, "JavaScriptInterface");
    }

    /**
     * For example, {"eduSubjectID":"5","mobileTitle":"Tax","boardID":"9","majorID":"3"} opens
     * detail for subject 5, named "Tax", board 9, with course-edu ID 3; the other arguments are
     * empty strings and false.
     */
    private void openCourseSubject(String courseJson) {
        AuditionCourse ca = parseAuditionCourse(courseJson);

        CourseSubject course = toCourseSubject(ca);

        CourseNavigator.openCourseDetail(getActivity(), course.getEduSubjectID(), course.getEduSubjectName(),
                course.getBoardID(), "", course.getCourseEduID(), "", false, "", "");

    }

    private CourseSubject toCourseSubject(AuditionCourse audition) {
        CourseSubject subject = new CourseSubject();
        subject.setTopicid(audition.getCourseID());
        subject.setBoardID(audition.getBoardID());
        subject.setEduSubjectID(audition.getEduSubjectID());
        // The JSON's majorID becomes the subject's course-edu ID.
        subject.setCourseEduID(audition.getMajorID());
        // The subject name prefers mobileTitle and falls back to eduSubjectName only when the
        // title is null.
        subject.setEduSubjectName(audition.getMobileTitle() == null ? audition.getEduSubjectName() : audition.getMobileTitle());
        return subject;
    }

    private AuditionCourse parseAuditionCourse(String data) {
        AuditionCourse audition = new AuditionCourse();
        try {
            // Missing keys become "". Invalid JSON prints the exception and returns an
            // AuditionCourse with no fields set.
            JSONObject jsonObject = new JSONObject(data);
            audition.setCourseID(jsonObject.optString("courseID", ""));
            audition.setBoardID(jsonObject.optString("boardID", ""));
            audition.setMobileTitle(jsonObject.optString("mobileTitle", ""));
            audition.setMajorID(jsonObject.optString("majorID", ""));
            audition.setEduSubjectID(jsonObject.optString("eduSubjectID", ""));
            audition.setEduSubjectName(jsonObject.optString("eduSubjectName", ""));
            audition.setSubjectSeqence(jsonObject.optString("subjectSeqence", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return audition;
    }


    private void openSearch() {
        Intent openIntent = new Intent(new Intent(getActivity(), CourseWebActivity.class));
        openIntent.putExtra("from", "search");
        getActivity().startActivity(openIntent);
    }



    @Override
    public void onDestroyView() {
        // The web view is destroyed here, and unregistering balances the register call in
        // initData.
        super.onDestroyView();
        if (webView != null)
            webView.webView.destroy();
        Logger.verbose(this.TAG, "销毁");
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "login_success")
    public void onEventMainThread(LoginUserEvent event) {
        //登录成功回调
        if(webView!=null && !TextUtils.isEmpty(courseUrl))
            webView.webView.loadUrl(courseUrl);
    }
}
