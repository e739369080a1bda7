/*
 * Turns the raw courses answer text into CoursesMsg objects, each carrying its SubjectList items,
 * by walking the JSON with org.json and copying fields one by one.
 */
package com.obdera.accmobile.faq.request.parser;

import com.obdera.accmobile.faq.entity.CoursesMsg;
import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the courses answer: {"code":1,"coursesMsg":[{courseEduID, courseEduName,
 * subjectList:[{boardID, courseID, eduSubjectID, eduSubjectName}]}]}; null when code is not 1 or
 * the text is no JSON.
 */
public class CoursesMsgParser extends ResponseParser<CoursesMsg> {

    @Override
    public List<CoursesMsg> parse(BuildResult<CoursesMsg> result, String originResponse) {
        try {
            JSONObject json = new JSONObject(originResponse);
            // optInt yields 0 when code is missing or not a number, so such answers also return
            // null.
            if (json.optInt("code") != 1) {
                return null;
            }
            List<CoursesMsg> courses = new ArrayList<CoursesMsg>();
            JSONArray array = json.optJSONArray("coursesMsg");
            // The null check in the loop condition turns a missing "coursesMsg" into an empty list
            // rather than null; for example, {"code":1} returns an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws if an element is not an object; the catch below then drops
                // every course already built and returns null.
                JSONObject item = array.getJSONObject(i);
                CoursesMsg course = new CoursesMsg();
                // optString returns an empty string for a missing key, so absent fields become
                // empty strings instead of null.
                course.setCourseEduID(item.optString("courseEduID"));
                course.setCourseEduName(item.optString("courseEduName"));
                List<SubjectList> subjects = new ArrayList<SubjectList>();
                JSONArray subjectArray = item.optJSONArray("subjectList");
                for (int k = 0; subjectArray != null && k < subjectArray.length(); k++) {
                    JSONObject subjectJson = subjectArray.getJSONObject(k);
                    SubjectList subject = new SubjectList();
                    subject.setBoardID(subjectJson.optString("boardID"));
                    subject.setCourseID(subjectJson.optString("courseID"));
                    subject.setEduSubjectID(subjectJson.optString("eduSubjectID"));
                    subject.setEduSubjectName(subjectJson.optString("eduSubjectName"));
                    subjects.add(subject);
                }
                course.setSubjectLists(subjects);
                courses.add(course);
            }
            return courses;
        } catch (Exception e) {
            return null;
        }
    }
}
