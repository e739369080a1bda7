/*
 * Parses a "study heart" JSON response into exactly two display rows. The first is a title row of
 * holder type 101 built by buildTitleClume. The second is a holder-type-14 row holding every
 * CourseFreeStudyHeart read from "topicList". Nothing is returned, only null, when the code is not
 * "1", when "topicList" is missing or empty, or when any entry fails to parse.
 */
package com.obdera.accmobile.coursefree.parser;

import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseFreeStudyHeart;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取学习心声
 */
public class StudyHeartParser<S> extends ResponseParser<S> {
    /**
     * Returns either null or a two-element list, never a longer one, however many topics the
     * response holds.
     */
    @Override
    public List<S> parse(BuildResult<S> builder, String dispatcherInfo) {
        JSONObject testJsonObject;
        List<S> t = null;
        try {
            testJsonObject = new JSONObject(dispatcherInfo);

            // The title is taken from the top level of the response, not from any topic entry.
            if ("1".equals(testJsonObject.optString("code"))) {
                String title = testJsonObject.optString("title");
                // Entries are gathered here first. The result list is assigned only after the
                // loop, so a failure partway through leaves t null.
                List<CourseFreeStudyHeart> freeStudyHearts = new ArrayList<CourseFreeStudyHeart>();
                JSONArray topicObject = testJsonObject.optJSONArray("topicList");
                if (topicObject != null && topicObject.length() > 0) {
                    for (int i = 0; i < topicObject.length(); i++) {
                        CourseFreeStudyHeart studyHeart = new CourseFreeStudyHeart();
                        // getJSONObject, unlike optJSONObject, throws when an element is not an
                        // object. One bad topic therefore aborts the whole parse and null is
                        // returned.
                        JSONObject jsonObject = topicObject.getJSONObject(i);
                        studyHeart.setContent2(jsonObject.optString("content2"));
                        studyHeart.setAddtime(jsonObject.optString("addtime"));
                        studyHeart.setUid(jsonObject.optString("uid"));
                        studyHeart.setUsername(jsonObject.optString("username"));
                        studyHeart.setAvatarurl(jsonObject.optString("avatarurl"));
                        studyHeart.setTtName(jsonObject.optString("ttName"));
                        studyHeart.setProfileUrl(jsonObject.optString("profileUrl"));
                        studyHeart.setNickName(jsonObject.optString("nickName"));
                        studyHeart.setTopicUrl(jsonObject.optString("topicUrl"));
                        studyHeart.setTtid(jsonObject.optString("ttid"));
                        studyHeart.setTopicid(jsonObject.optString("topicid"));
                        freeStudyHearts.add(studyHeart);
                    }
                    // Example: 4 topics give a list of 2, where item 0 is the title row (101) and
                    // item 1 is a single row of type 14 holding all 4 entries.
                    t = new ArrayList<S>();
                    t.add((S)buildTitleClume(title, 101));
                    CourseFreeClume courseFreeClume = new CourseFreeClume();
                    courseFreeClume.setHolderType(14);
                    courseFreeClume.setFreeStudyHearts(freeStudyHearts);
                    t.add((S)courseFreeClume);
                }
            }
        } catch (JSONException e) {
            // Any JSONException lands here after t was last assigned, so the method returns null
            // for every parse failure.
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Header row: holder type set to the given code, with the title stored in a one-element
     * CourseMessage list.
     */
    public CourseFreeClume buildTitleClume(String title, int type) {
        CourseFreeClume titleItem = new CourseFreeClume();
        titleItem.setHolderType(type);
        List<CourseMessage> courseFreeMessages1 = new ArrayList<CourseMessage>();
        CourseMessage message = new CourseMessage();
        message.setTitle(title);
        courseFreeMessages1.add(message);
        titleItem.setCourseMessage(courseFreeMessages1);
        return titleItem;
    }
}
