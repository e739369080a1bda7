/*
 * Builds the list of majors, each with its subject topics, from a courses response, and stores
 * both in the local database while parsing. parseMajors clears SubjectDao once a non-empty
 * coursesMsg arrives, saves each Major through MajorDao, then inserts each of its Topics against
 * that major. The returned Majors carry their topic lists. Callers get an empty list for a code
 * other than 1, and null for an empty body or malformed JSON.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.course.cache.MajorDao;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.entity.Topic;
import com.obdera.framework.builder.BuildResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析课程表
 */
public class MajorParser extends com.obdera.framework.request.provider.volley.ResponseParser<Major> {

    @Override
    public List<Major> parse(BuildResult<Major> result, String s) {
        List<Major> majors = parseMajors(result, s);
        return majors;
    }

    public List<Major> parseMajors(BuildResult<Major> result, String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                List<Major> majorList = new ArrayList<>();
                int retCode = jsonObject.optInt("code");
                //retCode为1为正常返回
                if (retCode == 1) {
                    JSONArray majorArray = jsonObject.optJSONArray("coursesMsg");
                    if (majorArray != null && majorArray.length() > 0) {
                        Major major;
                        JSONObject majorObject;
                        JSONArray subjectArray;
                        // The subject cache is cleared only when at least one major arrived, so a
                        // response without majors keeps the cached subjects.
                        SubjectDao.clear();//清空缓存
                        int topicSize;
                        //创建Major
                        for (int i = 0; i < majorArray.length(); i++) {
                            majorObject = majorArray.optJSONObject(i);
                            if (majorObject != null) {
                                major = new Major();
                                // IDs are read as numbers and turned into text, so a missing or
                                // non-numeric courseEduID becomes "0"; eduSubjectID below follows
                                // the same rule.
                                major.setId(String.valueOf(majorObject.optInt("courseEduID")));
                                major.setName(majorObject.optString("courseEduName"));
                                major.setSeqence(majorObject.optInt("majorSeqence"));

                                // The major is saved before any of its subjects are inserted
                                // against it.
                                MajorDao.saveMajor(major);
                                //解析科目
                                subjectArray = majorObject.optJSONArray("subjectList");
                                ArrayList<Topic> subjectLsit = new ArrayList<Topic>();
                                if (subjectArray != null && subjectArray.length() > 0) {
                                    Topic subject;
                                    //创建Topic
                                    topicSize = subjectArray.length();
                                    for (int j = 0; j < topicSize; j++) {
                                        JSONObject topicObj = subjectArray.optJSONObject(j);
                                        if (topicObj != null) {
                                            subject = new Topic();
                                            subject.setTid(String.valueOf(topicObj.optInt("eduSubjectID")));

                                            // The name is trimmed, stripped of HTML and trimmed
                                            // again; if the HTML conversion throws, the trimmed
                                            // raw text is kept.
                                            String html = topicObj.optString("eduSubjectName").trim();
                                            try {
                                                html = Html.fromHtml(html).toString().trim();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            subject.setTname(html);
                                            subject.setSeqence(topicObj.optInt("subjectSeqence"));
                                            // 保存Topic到数据库
                                            SubjectDao.insert(subject, major);
                                            subjectLsit.add(subject);// 存到list

                                        }
                                    }
                                }
                                // A major without a subjectList still gets an empty topic list,
                                // never null.
                                major.setTopics(subjectLsit);
                                majorList.add(major);// 存到list
                            }
                        }
                    }
                }
                return majorList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
