/*
 * Parses the daily practice response into a list that holds at most one element, chosen by the
 * code field: "1" builds a full Question with its options and knowledge points, "2" builds a
 * question flagged noData, and any other code adds a single null. Question fields come from the
 * first entry of questionInfoList, options from the top-level questionOptionList, and points from
 * that entry's pointList. Callers can therefore tell apart an empty list (parse failure), a null
 * element (other code) and a noData question.
 */
package com.obdera.accmobile.daytest.parser;

import com.obdera.accmobile.exam.entity.AboutPoint;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionParser extends ResponseParser<Question> {
    /**
     * Unlike CalendarParser, parse adds no catch around this call; parseQuestion catches its own
     * exceptions and returns a non-null list.
     */
    @Override
    public List<Question> parse(BuildResult<Question> buildResult, String result) {
        return parseQuestion(result);
    }

    /**
     * 解析每日一练试题json数据
     */
    public List<Question> parseQuestion(String result) {
        List<Question> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String ret = jsonObject.optString("code");
            Logger.error("GetQuesAndOptionParser", ret);
            if ("1".equals(ret)) {
                // For code "1" the question is added only after its options and points are built,
                // so any exception in this branch, such as an empty questionInfoList making
                // questionObj null, leaves the list empty.
                Question question = new Question();
                // 选项列表
                JSONArray optionArray = jsonObject.optJSONArray("questionOptionList");
                // 试题列表
                JSONArray questionArray = jsonObject.optJSONArray("questionInfoList");
                // 所关联的知识点抽到对外的list（pointlist）
                JSONArray pointListArray = null;
                // If questionInfoList is absent, the question keeps its default fields and
                // pointListArray stays null, yet options are still parsed and the question is
                // still added.
                if (questionArray != null) {
                    JSONObject questionObj = questionArray.optJSONObject(0);
                    String content = questionObj.optString("content");
                    question.setContent(content);
                    String practiceID = questionObj.optString("practiceID");
                    question.setPracticeID(practiceID);
                    int quesTypeID = questionObj.optInt("quesType");
                    question.setQuesTypeID(quesTypeID);
                    // 问题的ID
                    String questionID = questionObj.optString("questionID");
                    question.setId(questionID);
                    // 正确答案
                    String rightAnswer = questionObj.optString("rightAnswer");
                    question.setAnswer(rightAnswer);
                    // 解析
                    String analysis = questionObj.optString("analysis");
                    question.setAnalysis(analysis);
                    // 总的答题数量
                    String totalCount = questionObj.optString("totalCount");
                    question.setTotalCount(totalCount);
                    // 正确率
                    String rightPercent = questionObj.optString("rightPercent");
                    question.setRightPercent(rightPercent);
                    // 练习日期
                    String practiceDate = jsonObject.optString("practiceDate");
                    question.setPracticeDate(practiceDate);
                    // 父问题ID
                    String parentID = questionObj.optString("parentID");
                    question.setParentID(parentID);

                    String useranswer = questionObj.optString("userAnswer");
                    question.setUserAnswer(useranswer);

                    boolean done = jsonObject.optBoolean("done");
                    question.setDone(done);
                    // pointList is nested in the question entry; keeping a reference here lets the
                    // point loop below run outside this block.
                    pointListArray = questionObj.optJSONArray("pointList");
                }

                // 处理选项数据
                List<Option> options = new ArrayList<>();// 选项列表
                if (optionArray != null) {
                    for (int i = 0; i < optionArray.length(); i++) {
                        Option option = new Option();
                        JSONObject optionObj = optionArray.optJSONObject(i);
                        // The option's id comes from its questionID key, and any missing numeric
                        // key defaults to 0 through optInt.
                        int id = optionObj.optInt("questionID");
                        option.setId(id);
                        String option2 = optionObj.optString("quesOption");
                        option.setOption(option2);
                        String value = optionObj.optString("quesValue");
                        option.setValue(value);
                        int sequence = optionObj.optInt("sequence");
                        option.setSequence(sequence);
                        options.add(option);
                    }
                }

                // 处理问题抽取到对外的知识点数据
                List<AboutPoint> points = new ArrayList<>();// 知识点列表
                if (pointListArray != null) {
                    for (int i = 0; i < pointListArray.length(); i++) {
                        AboutPoint aboutPoint = new AboutPoint();
                        // A null entry in pointList makes the next call throw, which discards the
                        // whole question because it has not been added to the list yet.
                        JSONObject pointObj = pointListArray.optJSONObject(i);
                        String pointID = pointObj.optString("pointID");
                        aboutPoint.setPointID(pointID);
                        String pointName = pointObj.optString("pointName");
                        aboutPoint.setPointName(pointName);
                        String questionID = pointObj.optString("questionID");
                        aboutPoint.setQuestionID(questionID);
                        int pointLevel = pointObj.optInt("pointLevel");
                        aboutPoint.setPointLevel(pointLevel);
                        points.add(aboutPoint);
                    }
                }
                question.setPoints(points);
                question.setOptions(options);
                list.add(question);
            } else if ("2".equals(ret)) {
                // Code "2" yields a question that flags noData and carries only practiceDate.
                Question question = new Question();
                question.setNoData(true);
                String date = jsonObject.optString("practiceDate");
                question.setPracticeDate(date);
                list.add(question);
            } else {
                // 其他返回码时列表中放入空元素
                list.add(null);
            }

        } catch (Exception e) {
            // Each branch adds to the list as its last step, so reaching this catch means the list
            // is still empty.
            Logger.error("QuestionParser", "json解析异常");
        }
        return list;
    }
}
