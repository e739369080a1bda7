/*
 * Turns a course-subject JSON response into CourseSubject objects and mirrors them into the local
 * course cache for one user. parse reads the isRefresh flag from the request's parameter map and
 * hands the body to parseCourseSubjects. That method clears the user's cached purchases, saves
 * each subject and returns only the named ones. The static lastErrorCode is shared by every
 * instance and holds the server code of the last unsuccessful response. When isRefresh is "1", a
 * login_success event is posted after parsing, whatever the outcome.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.login.event.LoginUserEvent;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CourseSubjectParser extends com.obdera.framework.request.provider.volley.ResponseParser<CourseSubject> {
    /**
     * Reset to empty at the start of each parse and set only when the code is neither "1" nor
     * "-8", so callers must read it right after the parse they care about.
     */
    public static String lastErrorCode = "";

    @Override
    public List<CourseSubject> parse(BuildResult<CourseSubject> result, String s) {
        Map map = getParams().getMap();
        String isRefresh = (String) map.get("isRefresh");
        List<CourseSubject> courseSubjects = parseCourseSubjects(s, isRefresh);
        return courseSubjects;
    }

    /**
     * 解析返回数据
     */
    public List<CourseSubject> parseCourseSubjects(String data, String isRefresh) {
        List<CourseSubject> subjects = null;
        lastErrorCode = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jb = new JSONObject(data);
                String uid = jb.optString("uid");
                // A response without uid falls back to the session uid, so the cache calls below
                // use that key instead.
                if (TextUtils.isEmpty(uid)) {
                    uid = UserSession.getUid();
                }
                String code = jb.optString("code");
                if ("1".equals(code)) {
                    if (jb.has("myCourseInfo")) {
                        subjects = new ArrayList<CourseSubject>();
                        JSONArray ks = jb.optJSONArray("myCourseInfo");
                        int subjectSize = ks.length();
                        // Old purchased-course rows for this uid are removed before the loop; if
                        // parsing throws midway, the list returned holds the subjects added so
                        // far.
                        CourseDao.deleteCourseBuy(uid);
                        for (int i = 0; i < subjectSize; i++) {
                            JSONObject kObj = ks.optJSONObject(i);
                            if (kObj == null) continue;
                            CourseSubject subject = new CourseSubject();
                            subject.setBoardID(kObj.optString("boardID"));
                            String html = kObj.optString("eduSubjectName");
                            try {
                                // Strips HTML markup from the name; if the conversion throws, the
                                // raw text is kept.
                                html = Html.fromHtml(html).toString().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            subject.setEduSubjectName(html);
                            String eduSubjectID = kObj.optString("eduSubjectID");
                            subject.setEduSubjectID(eduSubjectID);
                            subject.setTopicid(eduSubjectID);
                            subject.setCourseEduID(kObj.optString("courseEduID"));
                            subject.setDispOrder(kObj.optString("dispOrder"));
                            // A JSON null comes back from optString as the text "null", so it is
                            // filtered along with blanks. For example, three entries where one has
                            // an empty name return two subjects, yet all three are saved by the
                            // call below.
                            if (!TextUtils.isEmpty(html) && !"null".equals(html)) {
                                subjects.add(subject);
                            }
                            CourseDao.saveCourseSubject(uid, subject);
                        }
                    }
                } else if ("-8".equals(code)) {
                    Logger.error("GetCourseCwareResquest",
                            "sid过期，请重新登录");
                } else {
                    lastErrorCode = code;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every outcome, including empty input and caught exceptions, so refresh
        // listeners are notified even when null is returned.
        if ("1".equals(isRefresh)) {
            EventBus.getDefault().post(new LoginUserEvent().setUser(null), "login_success");
        }
        // null when data is empty, the code is not "1", myCourseInfo is absent, or parsing fails
        // before the list is created.
        return subjects;
    }
}
