/*
 * Hosts the search web page and turns a page's request to open a free course into a native
 * course-detail screen. createTitleBar keeps the bar in titleBar2 so that onSetView can set the
 * heading, hide the right button and read the source tag, which webUrl then uses to choose the
 * address. When the page calls jumpCourseClass with a JSON string, toFreeCourse clears the
 * free-course flag and parses the JSON into an AuditionCourse. It then maps that to a
 * CourseSubject and opens the course detail from those IDs.
 */
package com.obdera.accmobile.course.ui;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.CommonTitleBar;
import com.obdera.accmobile.course.entity.AuditionCourse;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.helper.CourseNavigator;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.web.X5JSWebActivity;
import com.obdera.web.bridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseWebActivity extends X5JSWebActivity {

    private RequestParams request;
    private String from;
    private String url;
    private CommonTitleBar titleBar2;

    /**
     * 描述：解析数据
     */
    private AuditionCourse parseJson(String result) {
        AuditionCourse subject = new AuditionCourse();
        try {
            // Missing keys become empty strings through optString: for
            // {"courseID":"12","boardID":"3"} the course gets courseID 12, boardID 3 and empty
            // strings for the other five. If the text is not valid JSON, the constructor throws,
            // the trace is printed, and the object is returned with none of these setters applied.
            JSONObject jsonObject = new JSONObject(result);

            subject.setCourseID(jsonObject.optString("courseID", ""));
            subject.setBoardID(jsonObject.optString("boardID", ""));
            subject.setMobileTitle(jsonObject.optString("mobileTitle", ""));
            subject.setMajorID(jsonObject.optString("majorID", ""));
            subject.setEduSubjectID(jsonObject.optString("eduSubjectID", ""));
            subject.setEduSubjectName(jsonObject.optString("eduSubjectName", ""));
            subject.setSubjectSeqence(jsonObject.optString("subjectSeqence", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subject;
    }

    /**
     * 描述：转换为课程科目
     */
    private CourseSubject parseToSBJ(AuditionCourse course) {
        CourseSubject sb = new CourseSubject();
        // courseID is stored as the topic ID and majorID as courseEduID; the display name takes
        // mobileTitle unless getMobileTitle returns null.
        sb.setTopicid(course.getCourseID());
        sb.setBoardID(course.getBoardID());
        sb.setEduSubjectID(course.getEduSubjectID());
        sb.setCourseEduID(course.getMajorID());
        sb.setEduSubjectName(course.getMobileTitle() == null ? course.getEduSubjectName() : course.getMobileTitle());
        return sb;
    }

    /**
     * 描述：免费课程
     */
    private void toFreeCourse(String courseId) {
        UserSession.setFreeCourse(false);
        AuditionCourse course = parseJson(courseId);
        CourseSubject sb = parseToSBJ(course);
        // Only the subject ID, name, board ID and courseEduID come from the page; every other
        // argument is passed as an empty string or false.
        CourseNavigator.openCourseDetail(this, sb.getEduSubjectID(), sb.getEduSubjectName(),
                sb.getBoardID(), "", sb.getCourseEduID(), "", false, "", "");
    }

    /**
     * 描述：课程标题
     */
    @Override
    public TitleBarView createTitleBar() {
        titleBar2 = new CommonTitleBar(this);
        return titleBar2;
    }

    /**
     * 描述：js方法
     */
    @Override
    protected String jsFunction() {
        return "JavaScriptInterface";
    }

    @Override
    protected void onSetView() {
        // Uses titleBar2, so createTitleBar must already have run.
        titleBar2.getRight_button().setVisibility(View.GONE);
        from = getIntent().getStringExtra("from");
        titleBar2.getTitle_text().setText("搜索");
        titleBar2.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    /**
     * 描述：js交互
     */
    @Override
    protected void setJSFunction() {
        jsInterface = new JsBridge(webView) {
            // 免费课程
            @JavascriptInterface
            public void jumpCourseClass(String param) {
                Logger.info("request", param);

                toFreeCourse(param);

            }

        };
    }

    @Override
    protected String setTitle() {
        // No title string is supplied; onSetView writes the heading straight onto titleBar2.
        return null;
    }

    @Override
    protected String webUrl() {
        // Only a from value of search builds an address: the device ID is added to the
        // Audition_SEARCH params and the factory turns them into the URL. Any other value returns
        // url unchanged, which is still null.
        switch (from) {
            case "search":
                request = CourseUrlType.Audition_SEARCH;
                request.addParam("deviceID", PhoneUtil.getUniqueDeviceId(this));
                url = CourseUrlFactory.getInstance().getUrl(request);
                break;

            default:
                break;
        }
        return url;
    }
}
