/*
 * Parses a chapter list of training papers into PlayerSHIXUN objects, each carrying the
 * PlayerSHIXUNExam questions from its trainQuestionList. The outer loop builds one paper per
 * chapter item. The inner loop fills each question with the same fields as ShixunExamParser, plus
 * operationID and type. Nothing is stored. The result is null unless code is "1", and a successful
 * response with no chapters gives an empty list.
 */
package com.obdera.accmobile.hlsplayer.parser;

import com.obdera.accmobile.hlsplayer.entity.PlayerSHIXUN;
import com.obdera.accmobile.hlsplayer.entity.PlayerSHIXUNExam;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShixunParser extends ResponseParser {
    @Override
    public List parse(BuildResult buildResult, String t) {
        List shixuns = null;
        try {
            JSONObject jsonObject = new JSONObject(t);
            // getString throws when code is absent. The catch below handles it, and the result
            // stays null.
            String pid = jsonObject.getString("code");
            if ("1".equals(pid)) {
                shixuns = new ArrayList();
                JSONArray shixun = jsonObject.optJSONArray("chapterList");
                if (shixun != null && shixun.length() != 0) {
                    for (int i = 0; i < shixun.length(); i++) {
                        PlayerSHIXUN shixunItem = new PlayerSHIXUN();
                        // getJSONObject throws JSONException for a non-object element. The catch
                        // then returns the papers added before it.
                        JSONObject object = shixun.getJSONObject(i);
                        shixunItem.setPaperID(object.optInt("paperID"));
                        shixunItem.setPaperName(object.optString("paperName"));
                        JSONArray questionList = object
                                .optJSONArray("trainQuestionList");
                        // Each paper gets a fresh list, but the list is attached only when the
                        // paper has questions. Papers with none keep PlayerSHIXUN's own default.
                        List exam = new ArrayList();
                        if (questionList != null && questionList.length() > 0) {
                            for (int j = 0; j < questionList.length(); j++) {
                                PlayerSHIXUNExam ex = new PlayerSHIXUNExam();
                                JSONObject exams = (JSONObject) questionList.get(j);
                                ex.setExPaperID(exams.optString("exPaperID"));
                                ex.setContent(exams.optString("content"));
                                ex.setExModuleID(exams.optString("exModuleID"));
                                ex.setExQuestionID(exams.optString("exQuestionID"));
                                ex.setQuestionID(exams.optInt("questionID"));
                                // As in ShixunExamParser, "?" is appended to every url, so
                                // "q.html" becomes "q.html?".
                                ex.setUrl(exams.optString("url") + "?");
                                ex.setOperationID(exams.optString("operationID"));
                                ex.setType(exams.optString("type"));
                                exam.add(ex);
                            }

                            shixunItem.setPlayerSHIXUNExams(exam);
                        }
                        // Papers are added whether or not they had questions, so a full parse
                        // yields one entry per chapterList element.
                        shixuns.add(shixunItem);
                    }

                }
            }
        } catch (JSONException e) {
            System.out.print("e--->" + e.toString());
            e.printStackTrace();
        }
        return shixuns;
    }
}
