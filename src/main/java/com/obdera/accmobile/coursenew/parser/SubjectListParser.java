/*
 * Parses the my-courses JSON response into CourseSubject objects, saving each one to
 * CourseSubjectDao while it builds the list returned to the caller. A code of "1" with a
 * myCourseInfo entry gives the list. Code "-8" starts a login-info refresh. Other failures set a
 * retry message on the BuildResult and return null.
 */
package com.obdera.accmobile.coursenew.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.database.CourseSubjectDao;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectListParser extends ResponseParser {
    @Override
    public List<CourseSubject> parse(BuildResult buildResult, String response) {
        List<CourseSubject> list = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String uid = jsonObject.optString("uid");
                // A response without a uid falls back to the logged-in user's uid, which keys the
                // saved subjects.
                if (TextUtils.isEmpty(uid)) {
                    uid = UserSession.getUid();
                }
                String code = jsonObject.optString("code");
                if ("1".equals(code)) {
                    if (jsonObject.has("myCourseInfo")) {
                        // parase mysubject
                        list = new ArrayList<>();
                        JSONArray courseInfos = jsonObject.optJSONArray("myCourseInfo");
                        // length() is read before clearCourseBuy, so a myCourseInfo value that is
                        // not an array throws into the outer catch before clearCourseBuy runs.
                        int len = courseInfos.length();
                        CourseSubjectDao.clearCourseBuy();
                        for (int i = 0; i < len; i++) {
                            JSONObject courseInfo = courseInfos.optJSONObject(i);
                            if (courseInfo != null) {
                                CourseSubject subject = new CourseSubject();
                                subject.setBoardID(courseInfo.optString("boardID"));
                                String eduSubjectName = courseInfo.optString("eduSubjectName");
                                // Html.fromHtml strips markup, and trim removes outer spaces. For
                                // example, " <b>Tax</b> " becomes "Tax". If the conversion throws,
                                // the raw name is kept.
                                try {
                                    eduSubjectName = Html.fromHtml(eduSubjectName).toString().trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                subject.setEduSubjectName(eduSubjectName);
                                subject.setEduSubjectID(courseInfo.optString("eduSubjectID"));
                                subject.setCourseID(courseInfo.optString(""));
                                subject.setIsQuestions(courseInfo.optString("isQuestions"));
                                subject.setCourseEduID(courseInfo.optString("courseEduID"));
                                subject.setCourseEduName(courseInfo.optString("courseEduName"));
                                subject.setDispOrder(courseInfo.optString("dispOrder"));
                                // Entries whose name is empty or the text "null" are left out of
                                // the returned list but are still saved by the next line.
                                if (!TextUtils.isEmpty(eduSubjectName) && !"null".equals(eduSubjectName)) {
                                    list.add(subject);
                                }
                                CourseSubjectDao.saveCourseSubject(uid, subject);
                            }
                        }
                    } else {
                        buildResult.setMessage("课程详情异常，点击重试");
                    }
                } else if ("-8".equals(code)) {
                    // The refresh callbacks are empty, so this parse returns null with the sid
                    // message whatever the refresh result.
                    LoginHelper.recordLoginInfo(new LoginHelper.RefreshSidCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
                    Logger.warn("GetCourseCwareResquest", "sid过期，请重新登录");
                    buildResult.setMessage("sid过期，请重新登录");
                } else {
                    buildResult.setMessage("获取课程异常，点击重试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                buildResult.setMessage("获取课程异常，点击重试");
            }
        } else {
            buildResult.setMessage("获取课程异常，点击重试");
        }
        return list;
    }


}
