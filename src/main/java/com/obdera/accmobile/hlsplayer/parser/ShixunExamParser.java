/*
 * Parses a question list response into PlayerSHIXUNExam objects in response order. The result is
 * null when code is not "1" or the text cannot be parsed. When code is "1" and questionList is
 * missing or empty, the result is an empty list.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.PlayerSHIXUNExam;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShixunExamParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        List exams = null;
        try {
            JSONObject jsonObject = new JSONObject(t);
            // getString throws JSONException when code is absent. The catch handles it, and null
            // is returned.
            String pid = jsonObject.getString("code");
            if ("1".equals(pid)) {
                JSONArray questionList = jsonObject.optJSONArray("questionList");
                // The list is created before the array check, so a successful response with no
                // questions gives an empty list instead of null.
                exams = new ArrayList();
                if (questionList != null && questionList.length() > 0) {
                    for (int i = 0; i < questionList.length(); i++) {
                        PlayerSHIXUNExam exam = new PlayerSHIXUNExam();
                        JSONObject object = (JSONObject) questionList.get(i);
                        exam.setExPaperID(object.optString("exPaperID"));
                        exam.setContent(object.optString("content"));
                        exam.setExModuleID(object.optString("exModuleID"));
                        exam.setExQuestionID(object.optString("exQuestionID"));
                        exam.setQuestionID(object.optInt("questionID"));
                        // A "?" is appended to every url, so "q.html" becomes "q.html?", and a
                        // missing url becomes just "?".
                        exam.setUrl(object.optString("url") + "?");
                        exams.add(exam);
                    }

                }
            }
        } catch (JSONException e) {
            // The error is printed to standard output and as a stack trace. The exams already
            // added are still returned.
            System.out.print("e--->" + e.toString());
            e.printStackTrace();
        }
        return exams;
    }
}
