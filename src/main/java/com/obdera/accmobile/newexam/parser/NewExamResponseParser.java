/*
 * Turns JSON response strings from the exam service into the app's bean objects, with one method
 * per response shape. Fields are read with org.json's opt getters, so a missing key becomes an
 * empty string, 0, false or null instead of an error. Most methods wrap a single top-level bean in
 * a one-element list; parseViewPapersName, parseOverYearList, parsePushQuesList and parseBoardId
 * instead build one bean per array entry. A caught JSONException makes most methods return null,
 * while parseGetFav and parseBoardId still return a list. parseViewPapersName, parseChapterPoints
 * and parseHighFrequencyPoints also save each parsed item through a DAO while the loop runs, and
 * the class keeps no fields.
 */
package com.obdera.accmobile.newexam.parser;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.ExamItem;
import com.obdera.accmobile.newexam.database.HighFrequencyDao;
import com.obdera.accmobile.newexam.database.PaperDao;
import com.obdera.accmobile.newexam.database.PointKeepDao;
import com.obdera.accmobile.newexam.entity.BoardIDBean;
import com.obdera.accmobile.newexam.entity.ChapterListBean;
import com.obdera.accmobile.newexam.entity.ChapterListItemBean;
import com.obdera.accmobile.newexam.entity.ChapterPointBean;
import com.obdera.accmobile.newexam.entity.ChapterPointItemBean;
import com.obdera.accmobile.newexam.entity.CommentForQuesDetailsBean;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.CommonWebBean;
import com.obdera.accmobile.newexam.entity.GetFavBean;
import com.obdera.accmobile.newexam.entity.GetFavQuestionBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyItemBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyListBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointBean;
import com.obdera.accmobile.newexam.entity.HighFrequencyPointItemBean;
import com.obdera.accmobile.newexam.entity.InvolvedTestBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean.PaperShowBean.QuestionsBean.ParentBean;
import com.obdera.accmobile.newexam.entity.OverYearListBean;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;
import com.obdera.accmobile.newexam.entity.PushQuesListBean;
import com.obdera.accmobile.newexam.entity.QuesRecommendBean;
import com.obdera.accmobile.newexam.entity.QustionReportBean;
import com.obdera.accmobile.newexam.entity.WeakNessBean;
import com.obdera.accmobile.newexam.utils.oldutils.JsonObjectUtils;
import com.obdera.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回数据解析
 */
public class NewExamResponseParser<S> {

    /***
     * 推荐解析
     */
    public List<QuesRecommendBean> parseQuesRecommend(String jsonString) {
        // On well-formed JSON this always yields a one-element list. code, msg and enablePush are
        // read as text, so a boolean true becomes "true" and a missing key becomes an empty
        // string. Only a string that is not a JSON object reaches the catch, which returns null
        // rather than an empty list.
        List<QuesRecommendBean> datas = new ArrayList<QuesRecommendBean>();
        QuesRecommendBean quesRecommendBean = new QuesRecommendBean();
        try {
            // This constructor is the only call in the method that can throw; every read after it
            // uses an opt getter and falls back to a default.
            JSONObject jsonObj = new JSONObject(jsonString);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            String enablePush = jsonObj.optString("enablePush");
            quesRecommendBean.setCode(code);
            quesRecommendBean.setMsg(msg);
            quesRecommendBean.setEnablePush(enablePush);
            datas.add(quesRecommendBean);
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 题目详情
     */
    public List<NewExamQuestionBean> parseNewExamQuestionDetail(
            String jsonString, String paperViewID) {
        // Builds one NewExamQuestionBean. Its header fields always come from the top level, and
        // its paperShow tree is filled only when code is 1. Questions are read from
        // paperShow.questions, unlike parseNewExamQuestionList, which reads them from the
        // top-level "list".
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            List<NewExamQuestionBean> datas = new ArrayList<NewExamQuestionBean>();
            NewExamQuestionBean newExamQuestionBean = new NewExamQuestionBean();
            PaperShowBean paperShowbean = new PaperShowBean();
            // optInt gives 0 when code is missing or not numeric. Such a response skips the
            // paperShow branch and comes back as a header-only bean, not as null.
            int code = jsonObj.optInt("code");
            String bizCode = jsonObj.optString("bizCode");
            String chapterID = jsonObj.optString("chapterID");
            String courseID = jsonObj.optString("courseID");
            String msg = jsonObj.optString("msg");
            String url = jsonObj.optString("url");

            newExamQuestionBean.setCode(code);
            newExamQuestionBean.setBizCode(bizCode);
            newExamQuestionBean.setChapterID(chapterID);
            newExamQuestionBean.setCourseID(courseID);
            newExamQuestionBean.setMsg(msg);
            newExamQuestionBean.setUrl(url);
            // Only a code of exactly 1 fills paperShow; every other value, 0 included, leaves
            // paperShow unset on the returned bean.
            if (code == 1) {
                // optString returns the nested object's JSON text, which is parsed again on the
                // next line.
                String paperShow = jsonObj.optString("paperShow");
                // If paperShow is missing, its empty text makes this constructor throw, and the
                // whole method returns null instead of a header-only bean. A code-1 response
                // therefore has to carry paperShow.
                JSONObject paperShowObj = new JSONObject(paperShow);

                String paperShowBizCode = paperShowObj.optString("bizCode");
                String paperShowBizID = paperShowObj.optString("bizID");
                String paperShowCourseID = paperShowObj.optString("courseID");
                String paperShowPaperName = paperShowObj.optString("paperName");
                String paperShowUserID = paperShowObj.optString("userID");
                String paperShowPaperTime = paperShowObj.optString("paperTime");
                // The paperShow bean takes its paper view ID from the JSON, while each question
                // below takes the paperViewID argument instead, so the two can differ.
                String PaperViewID = paperShowObj.optString("paperViewID");

                paperShowbean.setBizCode(paperShowBizCode);
                paperShowbean.setBizID(paperShowBizID);
                paperShowbean.setCourseID(paperShowCourseID);
                paperShowbean.setPaperName(paperShowPaperName);
                paperShowbean.setUserID(paperShowUserID);
                paperShowbean.setPaperTime(paperShowPaperTime);
                paperShowbean.setPaperViewID(PaperViewID);

                // This list is created for every code-1 response, but it is attached only when the
                // questions array has entries.
                List<PaperShowBean.QuestionsBean> paperShowQuestionsBeans = new ArrayList<QuestionsBean>();
                JSONArray paperShowQuestions = paperShowObj
                        .optJSONArray("questions");
                // optJSONArray gives null for a missing or non-array value. Together with the
                // length check, this leaves setQuestions uncalled for an absent or empty array,
                // rather than setting an empty list.
                if (paperShowQuestions != null && paperShowQuestions.length() > 0) {
                    for (int i = 0; i < paperShowQuestions.length(); i++) {
                        JSONObject questionsJsonObj = paperShowQuestions
                                .optJSONObject(i);
                        PaperShowBean.QuestionsBean questionsBean = new PaperShowBean.QuestionsBean();
                        // Every field of a question is read as text, so a numeric score such as 2
                        // is stored as "2". A missing key becomes an empty string.
                        String questionID = questionsJsonObj
                                .optString("questionID");
                        questionsJsonObj.optString("questionID");
                        String analysis = questionsJsonObj.optString("analysis");
                        String content = questionsJsonObj.optString("content");
                        String attAnswer = questionsJsonObj
                                .optString("attAnswer");
                        String parentID = questionsJsonObj
                                .optString("parentID");
                        String quesViewType = questionsJsonObj
                                .optString("quesViewType");
                        String rightAnswer = questionsJsonObj
                                .optString("rightAnswer");
                        String score = questionsJsonObj.optString("score");
                        String splitScore = questionsJsonObj
                                .optString("splitScore");
                        String viewTypeName = questionsJsonObj
                                .optString("viewTypeName");
                        String userAnswer = questionsJsonObj
                                .optString("userAnswer");
                        String isFav = questionsJsonObj.optString("isFav");
                        questionsBean.setQuestionID(questionID);
                        questionsBean.setAnalysis(analysis);
                        questionsBean.setContent(content);
                        questionsBean.setAttAnswer(attAnswer);
                        questionsBean.setParentID(parentID);
                        questionsBean.setQuesViewType(quesViewType);
                        questionsBean.setRightAnswer(rightAnswer);
                        questionsBean.setScore(score);
                        questionsBean.setSplitScore(splitScore);
                        questionsBean.setViewTypeName(viewTypeName);
                        // The question's paperViewID is the method argument, not a JSON field, so
                        // every question from one call carries the same value.
                        questionsBean.setPaperViewID(paperViewID);
                        questionsBean.setUserAnswer(userAnswer);
                        questionsBean.setIsFav(isFav);

                        // Only pointID is taken from each points entry. For a question with no
                        // points array, or an empty one, setPoints is never called, so the points
                        // field keeps the bean's default.
                        JSONArray jsonArraypoints = questionsJsonObj
                                .optJSONArray("points");
                        if (jsonArraypoints != null
                                && jsonArraypoints.length() > 0) {
                            // A fresh list per question keeps one question's points from mixing
                            // with another's.
                            List<QuestionsBean.PointBean> pointsList = new ArrayList<QuestionsBean.PointBean>();
                            for (int j = 0; j < jsonArraypoints.length(); j++) {
                                QuestionsBean.PointBean pointBean = new QuestionsBean.PointBean();
                                JSONObject pointJsonObj = jsonArraypoints
                                        .optJSONObject(j);
                                String pointID = pointJsonObj
                                        .optString("pointID");
                                pointBean.setPointID(pointID);
                                pointsList.add(pointBean);
                            }
                            questionsBean.setPoints(pointsList);
                        }

                        // A ParentBean is built for every question but attached only when
                        // JsonObjectUtils.isValid accepts the parent object. Otherwise parent is
                        // set to null explicitly, so callers see null rather than an empty bean.
                        ParentBean pareBean = new ParentBean();
                        JSONObject parentjsonObj = questionsJsonObj
                                .optJSONObject("parent");
                        if (JsonObjectUtils.isValid(parentjsonObj)) {
                            String parcontent = parentjsonObj
                                    .optString("content");
                            String parquestionID = parentjsonObj
                                    .optString("questionID");
                            String parquesViewType = parentjsonObj
                                    .optString("quesViewType");
                            String parviewTypeName = parentjsonObj
                                    .optString("viewTypeName");
                            pareBean.setContent(parcontent);
                            pareBean.setQuestionID(parquestionID);
                            pareBean.setQuesViewType(parquesViewType);
                            pareBean.setViewTypeName(parviewTypeName);
                            questionsBean.setParent(pareBean);
                        } else {
                            questionsBean.setParent(null);
                        }

                        // The options list is created per question but attached only when the
                        // array has entries. Options keep their JSON array order; sequence is
                        // stored as text and is not used for sorting.
                        List<OptionsBean> optionBeans = new ArrayList<OptionsBean>();
                        JSONArray optionsJsonArray = questionsJsonObj
                                .optJSONArray("options");
                        if (optionsJsonArray != null
                                && optionsJsonArray.length() > 0) {
                            for (int j = 0; j < optionsJsonArray.length(); j++) {
                                // Unlike the opt getters around it, getJSONObject throws
                                // JSONException for an entry that is not an object. That aborts
                                // the whole parse, and the method returns null.
                                JSONObject jsonObject = optionsJsonArray
                                        .getJSONObject(j);
                                OptionsBean optionBean = new OptionsBean();
                                String quesOption = jsonObject
                                        .optString("quesOption");
                                String quesValue = jsonObject
                                        .optString("quesValue");
                                String sequence = jsonObject
                                        .optString("sequence");
                                String remark = jsonObject.optString("remark");
                                optionBean.setQuesOption(quesOption);
                                optionBean.setQuesValue(quesValue);
                                optionBean.setSequence(sequence);
                                optionBean.setRemark(remark);
                                optionBeans.add(optionBean);
                            }
                            questionsBean.setOptions(optionBeans);
                        }
                        // Questions are appended in JSON array order, so their position in the
                        // list matches their position in the response.
                        paperShowQuestionsBeans.add(questionsBean);
                    }
                    paperShowbean.setQuestions(paperShowQuestionsBeans);
                }
                // paperShow is attached for every code-1 response that gets this far, even one
                // whose questions array was empty.
                newExamQuestionBean.setPaperShow(paperShowbean);
            }
            // For any code other than 1, the list still holds the header bean, with its paperShow
            // never set.
            datas.add(newExamQuestionBean);
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            // null here means the text, paperShow or an option entry could not be parsed. A
            // header-only bean means the code was not 1.
            return null;
        }

    }

    /**
     * 题目获取
     */
    public List<NewExamQuestionBean> parseNewExamQuestionList(String jsonString) {
        // Has the same shape as parseNewExamQuestionDetail, with three differences: paperShow is
        // optional, questions come from the top-level "list" instead of paperShow.questions, and
        // questions get no paperViewID.
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            List<NewExamQuestionBean> datas = new ArrayList<NewExamQuestionBean>();
            NewExamQuestionBean newExamQuestionBean = new NewExamQuestionBean();
            PaperShowBean paperShowbean = new PaperShowBean();
            // optInt also accepts a numeric string, so a code sent as "1" still enters the branch
            // below.
            int code = jsonObj.optInt("code");
            String bizCode = jsonObj.optString("bizCode");
            String chapterID = jsonObj.optString("chapterID");
            String courseID = jsonObj.optString("courseID");
            String msg = jsonObj.optString("msg");
            String url = jsonObj.optString("url");

            newExamQuestionBean.setCode(code);
            newExamQuestionBean.setBizCode(bizCode);
            newExamQuestionBean.setChapterID(chapterID);
            newExamQuestionBean.setCourseID(courseID);
            newExamQuestionBean.setMsg(msg);
            newExamQuestionBean.setUrl(url);
            if (code == 1) {
                String paperShow = jsonObj.optString("paperShow");
                // This guard lets a code-1 response without paperShow through. paperShowbean then
                // stays empty but is still attached below, and it still receives the questions
                // parsed from "list".
                if (!StringUtils.isEmpty(paperShow)) {
                    JSONObject paperShowObj = new JSONObject(paperShow);
                    String paperShowBizCode = paperShowObj.optString("bizCode");
                    String paperShowBizID = paperShowObj.optString("bizID");
                    String paperShowCourseID = paperShowObj
                            .optString("courseID");
                    String paperShowPaperName = paperShowObj
                            .optString("paperName");
                    String paperShowUserID = paperShowObj.optString("userID");
                    String paperShowPaperTime = paperShowObj
                            .optString("paperTime");
                    String PaperViewID = paperShowObj.optString("paperViewID");

                    paperShowbean.setBizCode(paperShowBizCode);
                    paperShowbean.setBizID(paperShowBizID);
                    paperShowbean.setCourseID(paperShowCourseID);
                    paperShowbean.setPaperName(paperShowPaperName);
                    paperShowbean.setUserID(paperShowUserID);
                    paperShowbean.setPaperTime(paperShowPaperTime);
                    paperShowbean.setPaperViewID(PaperViewID);
                }
                // Questions are gathered into this list and hung on paperShowbean, even though
                // they come from outside the paperShow object.
                List<PaperShowBean.QuestionsBean> paperShowQuestionsBeans = new ArrayList<QuestionsBean>();
                // 题目列表在顶层的 "list" 中
                JSONArray paperShowQuestions = jsonObj.optJSONArray("list");

                // As in the detail parser, setQuestions runs only when "list" has at least one
                // entry.
                if (paperShowQuestions != null && paperShowQuestions.length() > 0) {
                    for (int i = 0; i < paperShowQuestions.length(); i++) {
                        JSONObject questionsJsonObj = paperShowQuestions
                                .optJSONObject(i);
                        PaperShowBean.QuestionsBean questionsBean = new PaperShowBean.QuestionsBean();
                        String questionID = questionsJsonObj
                                .optString("questionID");
                        String analysis = questionsJsonObj.optString("analysis");
                        String content = questionsJsonObj.optString("content");
                        String attAnswer = questionsJsonObj
                                .optString("attAnswer");
                        String parentID = questionsJsonObj
                                .optString("parentID");
                        String quesViewType = questionsJsonObj
                                .optString("quesViewType");
                        String rightAnswer = questionsJsonObj
                                .optString("rightAnswer");
                        String score = questionsJsonObj.optString("score");
                        String splitScore = questionsJsonObj
                                .optString("splitScore");
                        String viewTypeName = questionsJsonObj
                                .optString("viewTypeName");
                        String userAnswer = questionsJsonObj
                                .optString("userAnswer");
                        String isFav = questionsJsonObj.optString("isFav");
                        questionsBean.setQuestionID(questionID);
                        questionsBean.setAnalysis(analysis);
                        questionsBean.setContent(content);
                        questionsBean.setAttAnswer(attAnswer);
                        questionsBean.setParentID(parentID);
                        questionsBean.setQuesViewType(quesViewType);
                        questionsBean.setRightAnswer(rightAnswer);
                        questionsBean.setScore(score);
                        questionsBean.setSplitScore(splitScore);
                        questionsBean.setViewTypeName(viewTypeName);
                        // Unlike the detail parser, no paperViewID is set on the question, so that
                        // field keeps the bean's default.
                        questionsBean.setUserAnswer(userAnswer);
                        questionsBean.setIsFav(isFav);

                        JSONArray jsonArraypoints = questionsJsonObj
                                .optJSONArray("points");
                        if (jsonArraypoints != null
                                && jsonArraypoints.length() > 0) {
                            List<QuestionsBean.PointBean> pointsList = new ArrayList<QuestionsBean.PointBean>();
                            for (int j = 0; j < jsonArraypoints.length(); j++) {
                                QuestionsBean.PointBean pointBean = new QuestionsBean.PointBean();
                                JSONObject pointJsonObj = jsonArraypoints
                                        .optJSONObject(j);
                                String pointID = pointJsonObj
                                        .optString("pointID");
                                pointBean.setPointID(pointID);
                                pointsList.add(pointBean);
                            }
                            questionsBean.setPoints(pointsList);
                        }

                        ParentBean pareBean = new ParentBean();
                        JSONObject parentjsonObj = questionsJsonObj
                                .optJSONObject("parent");
                        // Same rule as the detail parser: a parent is kept only when
                        // JsonObjectUtils.isValid accepts it, and is set to null otherwise.
                        if (JsonObjectUtils.isValid(parentjsonObj)) {
                            String parcontent = parentjsonObj
                                    .optString("content");
                            String parquestionID = parentjsonObj
                                    .optString("questionID");
                            String parquesViewType = parentjsonObj
                                    .optString("quesViewType");
                            String parviewTypeName = parentjsonObj
                                    .optString("viewTypeName");
                            pareBean.setContent(parcontent);
                            pareBean.setQuestionID(parquestionID);
                            pareBean.setQuesViewType(parquesViewType);
                            pareBean.setViewTypeName(parviewTypeName);
                            questionsBean.setParent(pareBean);
                        } else {
                            questionsBean.setParent(null);
                        }

                        List<OptionsBean> optionBeans = new ArrayList<OptionsBean>();
                        JSONArray optionsJsonArray = questionsJsonObj
                                .optJSONArray("options");
                        if (optionsJsonArray != null
                                && optionsJsonArray.length() > 0) {
                            for (int j = 0; j < optionsJsonArray.length(); j++) {
                                // A non-object option entry throws here and the method returns
                                // null, discarding every question already parsed.
                                JSONObject jsonObject = optionsJsonArray
                                        .getJSONObject(j);
                                OptionsBean optionBean = new OptionsBean();
                                String quesOption = jsonObject
                                        .optString("quesOption");
                                String quesValue = jsonObject
                                        .optString("quesValue");
                                String sequence = jsonObject
                                        .optString("sequence");
                                String remark = jsonObject.optString("remark");
                                optionBean.setQuesOption(quesOption);
                                optionBean.setQuesValue(quesValue);
                                optionBean.setSequence(sequence);
                                optionBean.setRemark(remark);
                                optionBeans.add(optionBean);
                            }
                            questionsBean.setOptions(optionBeans);
                        }
                        paperShowQuestionsBeans.add(questionsBean);
                    }
                    paperShowbean.setQuestions(paperShowQuestionsBeans);
                }

                // paperShow is attached for every code-1 response, so the caller gets a paperShow
                // bean even when both paperShow and "list" were absent.
                newExamQuestionBean.setPaperShow(paperShowbean);
            }
            datas.add(newExamQuestionBean);
            // On well-formed JSON the result always has exactly one element; null is returned only
            // on a JSONException.
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public List<PeperCenterBean.ViewPapersNameBean> parseViewPapersName(
            String jsonString, String eduSubjectid) {
        // Returns one ViewPapersNameBean per viewPapersList entry and saves each one through
        // PaperDao as it goes. No response code decides anything, so any response without a
        // non-empty viewPapersList array yields an empty list.
        List<PeperCenterBean.ViewPapersNameBean> datas = new ArrayList<PeperCenterBean.ViewPapersNameBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.optInt("code");
            JSONArray viewPapersListArray = jsonObject
                    .optJSONArray("viewPapersList");
            // A missing, non-array or empty viewPapersList skips the loop, and the method returns
            // the empty list rather than null.
            if (viewPapersListArray != null
                    && viewPapersListArray.length() > 0) {
                for (int i = 0; i < viewPapersListArray.length(); i++) {
                    JSONObject viewPapersJsonObject = viewPapersListArray
                            .optJSONObject(i);
                    PeperCenterBean.ViewPapersNameBean viewPapersNameBean = new PeperCenterBean.ViewPapersNameBean();
                    String paperViewID = viewPapersJsonObject
                            .optString("paperViewID");
                    String paperViewName = viewPapersJsonObject
                            .optString("paperViewName");
                    String centerID = viewPapersJsonObject
                            .optString("centerID");
                    // contestTimes falls back to 0 when missing, and isContest falls back to
                    // false. optBoolean also accepts the strings "true" and "false".
                    int contestTimes = viewPapersJsonObject
                            .optInt("contestTimes");
                    boolean isContest = viewPapersJsonObject
                            .optBoolean("isContest");
                    // isUse and paperParam are stored as raw text; nothing here interprets them.
                    String isUse = viewPapersJsonObject.optString("isUse");
                    String userID = viewPapersJsonObject.optString("userID");
                    String paperParam = viewPapersJsonObject.optString("paperParam");
                    String courseID = viewPapersJsonObject.optString("courseID");
                    viewPapersNameBean.setPaperViewID(paperViewID);
                    viewPapersNameBean.setPaperViewName(paperViewName);
                    viewPapersNameBean.setCenterID(centerID);
                    viewPapersNameBean.setContestTimes(contestTimes);
                    viewPapersNameBean.setIsContest(isContest);
                    viewPapersNameBean.setIsUse(isUse);
                    viewPapersNameBean.setUserID(userID);
                    viewPapersNameBean.setPaperParam(paperParam);
                    viewPapersNameBean.setCourseID(courseID);
                    // eduSubjectid comes from the caller, not the JSON, so every paper from one
                    // call is tagged with the same subject before it is saved.
                    viewPapersNameBean.setEduSubjectID(eduSubjectid);
                    // Each paper is saved inside the loop as soon as it is built, so persistence
                    // happens during parsing, not after the list is returned.
                    PaperDao.savePaper(viewPapersNameBean, "", 0);
                    datas.add(viewPapersNameBean);
                }
            }
            // An empty list means no usable papers; null, from the line after the catch, means the
            // string was not valid JSON.
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 历年模考
     */
    public List<OverYearListBean> parseOverYearList(String jsonString) {
        // Builds one OverYearListBean per paperList entry, each carrying the response's top-level
        // code and msg. When paperList is absent, not an array or empty, the list is empty and
        // code and msg reach no bean.
        List<OverYearListBean> datas = new ArrayList<OverYearListBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            // The has() check comes before optJSONArray, which would also give null for a missing
            // key. Either way, an absent list leads to the empty result.
            JSONArray paperListArray = jsonObject.has("paperList") ? jsonObject
                    .optJSONArray("paperList") : null;
            if (paperListArray != null && paperListArray.length() > 0) {
                for (int i = 0; i < paperListArray.length(); i++) {
                    JSONObject paperListJsonOobject = paperListArray
                            .getJSONObject(i);
                    OverYearListBean overYearListBean = new OverYearListBean();
                    overYearListBean.setCode(code);
                    overYearListBean.setMsg(msg);
                    String centerID = paperListJsonOobject
                            .optString("centerID");
                    String contestTimeLimit = paperListJsonOobject
                            .optString("contestTimeLimit");
                    // The local names are crossed. paperID holds the "paperViewID" field and goes
                    // to setPaperViewID, while pagerID holds "paperID" and goes to setPaperID. The
                    // JSON keys, not the locals, decide which setter receives which value.
                    String paperID = paperListJsonOobject.optString("paperViewID");
                    String paperDifficult = paperListJsonOobject.optString("paperDifficult");
                    // totalScore, practiceNum and paperYear stay strings; any numeric parsing is
                    // left to the caller.
                    String totalScore = paperListJsonOobject.optString("totalScore");
                    String practiceNum = paperListJsonOobject.optString("practiceNum");
                    String paperViewName = paperListJsonOobject.optString("paperViewName");
                    String pagerID = paperListJsonOobject.optString("paperID");
                    String paperYear = paperListJsonOobject.optString("paperYear");
                    overYearListBean.setCenterID(centerID);
                    overYearListBean.setContestTimeLimit(contestTimeLimit);
                    overYearListBean.setPaperViewID(paperID);
                    overYearListBean.setPaperDifficult(paperDifficult);
                    overYearListBean.setTotalScore(totalScore);
                    overYearListBean.setPracticeNum(practiceNum);
                    overYearListBean.setPaperViewName(paperViewName);
                    overYearListBean.setPaperID(pagerID);
                    overYearListBean.setPaperYear(paperYear);
                    datas.add(overYearListBean);
                }
            }
            // Entries keep the order of paperList.
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否可用
     */
    public List<ExamItem> parseExamStatus(String jsonString) {

        // Maps the status response onto the generic ExamItem: the code string becomes the title
        // and msg becomes the content. Callers must therefore read the status code from the item's
        // title.
        List<ExamItem> datas = new ArrayList<ExamItem>();
        ExamItem examItem = new ExamItem();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("msg");
            examItem.setContent(msg);
            examItem.setTitle(code);
            datas.add(examItem);
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public List<PushQuesListBean> parsePushQuesList(String jsonString) {
        // Builds one PushQuesListBean per pushList entry, each repeating the top-level code and
        // msg. With no entries the list is empty, and those two values reach no bean.
        List<PushQuesListBean> datas = new ArrayList<PushQuesListBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray pushListArray = jsonObject.has("pushList") ? jsonObject
                    .optJSONArray("pushList") : null;
            if (pushListArray != null && pushListArray.length() > 0) {
                for (int i = 0; i < pushListArray.length(); i++) {
                    JSONObject pushListJsonObject = pushListArray
                            .optJSONObject(i);
                    PushQuesListBean pushQuesListBean = new PushQuesListBean();

                    // code and msg are read again from the top-level object on every pass, so
                    // every item gets the same pair.
                    pushQuesListBean.setCode(jsonObject.optString("code"));
                    pushQuesListBean.setMsg(jsonObject.optString("msg"));

                    String bizCode = pushListJsonObject.optString("bizCode");
                    String userID = pushListJsonObject.optString("userID");
                    String pushID = pushListJsonObject.optString("pushID");
                    // isPush is kept as text, so a boolean true arrives as "true".
                    String IsPush = pushListJsonObject.optString("isPush");
                    pushQuesListBean.setBizCode(bizCode);
                    pushQuesListBean.setUserID(userID);
                    pushQuesListBean.setPushID(pushID);
                    pushQuesListBean.setIsPush(IsPush);
                    datas.add(pushQuesListBean);
                }
            }
            // An empty list means no pushList entries; null means the JSON could not be parsed.
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<GetFavBean> parseGetFav(String jsonString) {
        // Unlike most parsers here, this one never returns null. A malformed string leaves datas
        // empty, because the add happens last. A well-formed one always yields a single
        // GetFavBean, whose favs list may be empty.
        List<GetFavBean> datas = new ArrayList<GetFavBean>();
        GetFavBean getFavBean = new GetFavBean();
        List<GetFavQuestionBean> getFavQuestionBeans = new ArrayList<GetFavQuestionBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            getFavBean.setCode(jsonObject.optString("code"));
            getFavBean.setMsg(jsonObject.optString("msg"));
            getFavBean.setBizID(jsonObject.optString("bizID"));
            getFavBean.setUserID(jsonObject.optString("userID"));
            // Each questions entry contributes isFav, parentID and questionID only. An absent or
            // empty array produces no GetFavQuestionBean.
            JSONArray favsListArray = jsonObject.has("questions") ? jsonObject
                    .optJSONArray("questions") : null;

            if (favsListArray != null && favsListArray.length() > 0) {
                for (int i = 0; i < favsListArray.length(); i++) {
                    GetFavQuestionBean getFavQuestionBean = new GetFavQuestionBean();
                    JSONObject favsJsonObject = favsListArray.optJSONObject(i);
                    String isFav = favsJsonObject.optString("isFav");
                    String parentID = favsJsonObject.optString("parentID");
                    String questionID = favsJsonObject.optString("questionID");
                    getFavQuestionBean.setIsFav(isFav);
                    getFavQuestionBean.setParentID(parentID);
                    getFavQuestionBean.setQuestionID(questionID);
                    getFavQuestionBeans.add(getFavQuestionBean);
                }
            }
            // setFavs is always called on a parsed response, with an empty list when questions was
            // absent. The favs field is therefore never left unset in that case.
            getFavBean.setFavs(getFavQuestionBeans);
            datas.add(getFavBean);
        } catch (JSONException e) {
            // The exception is only logged; execution falls through to the return, which gives
            // back the list that is still empty.
            e.printStackTrace();
        }
        return datas;
    }

    public List<QustionReportBean> parseQuestionReport(String jsonString) {
        // The three report lists are created up front and filled from three independent optional
        // arrays under reportData. Any of them, or reportData itself, can be absent without
        // failing the parse.
        List<QustionReportBean> datas = new ArrayList<QustionReportBean>();
        List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> pointsErrorNumReports = new ArrayList<QustionReportBean.ReportDataBean.PointsErrorNumReportBean>();
        List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReports = new ArrayList<QustionReportBean.ReportDataBean.PointsReportBean>();
        List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendReportBeans = new ArrayList<QustionReportBean.ReportDataBean.RecommendReportBean>();
        QustionReportBean qustionReportBean = new QustionReportBean();
        QustionReportBean.ReportDataBean reportDataBean = new QustionReportBean.ReportDataBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            qustionReportBean.setCode(jsonObject.optString("code"));
            qustionReportBean.setMsg(jsonObject.optString("msg"));
            qustionReportBean.setBizCode(jsonObject.optString("bizCode"));
            qustionReportBean.setBizID(jsonObject.optString("bizID"));
            qustionReportBean.setUserID(jsonObject.optString("userID"));
            // When reportData is missing, all three array lookups below short-circuit to null, and
            // the returned bean still carries an empty ReportDataBean.
            JSONObject reportDataJsonObject = jsonObject.has("reportData") ? jsonObject
                    .optJSONObject("reportData") : null;
            JSONArray pointsErrorNumReportArray = (reportDataJsonObject != null && reportDataJsonObject
                    .has("pointsErrorNumReport")) ? reportDataJsonObject
                    .optJSONArray("pointsErrorNumReport") : null;

            // Each of the three lists is attached only when its array has entries, so an empty
            // array leaves that field of ReportDataBean unset rather than set to an empty list.
            if (pointsErrorNumReportArray != null
                    && pointsErrorNumReportArray.length() > 0) {
                for (int i = 0; i < pointsErrorNumReportArray.length(); i++) {
                    QustionReportBean.ReportDataBean.PointsErrorNumReportBean pointsErrorNumReportBean = new QustionReportBean.ReportDataBean.PointsErrorNumReportBean();
                    JSONObject pointsErrorNumReportjsonObject = pointsErrorNumReportArray
                            .getJSONObject(i);
                    String answerQuesNum = pointsErrorNumReportjsonObject
                            .optString("answerQuesNum");
                    String chapterID = pointsErrorNumReportjsonObject
                            .optString("chapterID");
                    String chapterName = pointsErrorNumReportjsonObject
                            .optString("chapterName");
                    String totalQuesNum = pointsErrorNumReportjsonObject
                            .optString("totalQuesNum");
                    pointsErrorNumReportBean.setAnswerQuesNum(answerQuesNum);
                    pointsErrorNumReportBean.setChapterID(chapterID);
                    pointsErrorNumReportBean.setChapterName(chapterName);
                    pointsErrorNumReportBean.setTotalQuesNum(totalQuesNum);
                    pointsErrorNumReports.add(pointsErrorNumReportBean);
                }
                reportDataBean.setPointsErrorNumReport(pointsErrorNumReports);
            }

            JSONArray pointsReportArray = (reportDataJsonObject != null && reportDataJsonObject
                    .has("pointsReport")) ? reportDataJsonObject
                    .optJSONArray("pointsReport") : null;

            if (pointsReportArray != null && pointsReportArray.length() > 0) {
                for (int i = 0; i < pointsReportArray.length(); i++) {
                    QustionReportBean.ReportDataBean.PointsReportBean pointsReportBean = new QustionReportBean.ReportDataBean.PointsReportBean();
                    JSONObject pointsReportJsonObject = pointsReportArray
                            .getJSONObject(i);
                    // Mastery values before and after stay strings, such as "0.5"; no comparison
                    // or arithmetic happens here.
                    String beforeMastery = pointsReportJsonObject
                            .optString("beforeMastery");
                    String newMastery = pointsReportJsonObject
                            .optString("newMastery");
                    String pointLevel = pointsReportJsonObject
                            .optString("pointLevel");
                    String pointID = pointsReportJsonObject.optString("pointID");
                    String pointName = pointsReportJsonObject
                            .optString("pointName");
                    pointsReportBean.setBeforeMastery(beforeMastery);
                    pointsReportBean.setNewMastery(newMastery);
                    pointsReportBean.setPointLevel(pointLevel);
                    pointsReportBean.setPointID(pointID);
                    pointsReportBean.setPointName(pointName);
                    pointsReports.add(pointsReportBean);
                }
                reportDataBean.setPointsReport(pointsReports);
            }

            JSONArray recommendReportArray = (reportDataJsonObject != null && reportDataJsonObject
                    .has("recommendReport")) ? reportDataJsonObject
                    .optJSONArray("recommendReport") : null;

            if (recommendReportArray != null && recommendReportArray.length() > 0) {
                for (int i = 0; i < recommendReportArray.length(); i++) {
                    QustionReportBean.ReportDataBean.RecommendReportBean recommendReportBean = new QustionReportBean.ReportDataBean.RecommendReportBean();
                    JSONObject recommendReportJsonObject = recommendReportArray
                            .getJSONObject(i);
                    String cwareHomeName = recommendReportJsonObject
                            .optString("cwareHomeName");
                    String pointID = recommendReportJsonObject
                            .optString("pointID");
                    String cwareImg = recommendReportJsonObject
                            .optString("cwareImg");
                    String cwID = recommendReportJsonObject.optString("cwID");
                    // CYearName, TeacherList, VideoID, VideoLen and VideoName are looked up with
                    // capitalised keys, and org.json matches keys case-sensitively, so lower-case
                    // variants in the JSON would yield empty strings.
                    String CYearName = recommendReportJsonObject
                            .optString("CYearName");
                    String innerCwareID = recommendReportJsonObject
                            .optString("innerCwareID");
                    // TeacherList is stored as the raw text of whatever value it holds; if it is a
                    // JSON array, its JSON text is kept as a single string.
                    String TeacherList = recommendReportJsonObject
                            .optString("TeacherList");
                    String timeStart = recommendReportJsonObject
                            .optString("timeStart");
                    String VideoID = recommendReportJsonObject
                            .optString("VideoID");
                    String VideoLen = recommendReportJsonObject
                            .optString("VideoLen");
                    String VideoName = recommendReportJsonObject
                            .optString("VideoName");
                    recommendReportBean.setCwareHomeName(cwareHomeName);
                    recommendReportBean.setPointID(pointID);
                    recommendReportBean.setCwareImg(cwareImg);
                    recommendReportBean.setCwID(cwID);
                    recommendReportBean.setCYearName(CYearName);
                    recommendReportBean.setInnerCwareID(innerCwareID);
                    recommendReportBean.setTeacherList(TeacherList);
                    recommendReportBean.setTimeStart(timeStart);
                    recommendReportBean.setVideoID(VideoID);
                    recommendReportBean.setVideoLen(VideoLen);
                    recommendReportBean.setVideoName(VideoName);
                    recommendReportBeans.add(recommendReportBean);
                }
                reportDataBean.setRecommendReport(recommendReportBeans);
            }
            // The ReportDataBean is attached even when every array was absent, so callers can read
            // it without a null check on a parsed response.
            qustionReportBean.setReportData(reportDataBean);
            datas.add(qustionReportBean);
            // On well-formed JSON with object entries, the result always has exactly one element.
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<CommentForQuesDetailsBean> parseCommentForQuesDetails(
            String jsonString) {
        // Always yields one CommentForQuesDetailsBean on well-formed JSON, with a comment list
        // that is empty when commentList is missing or empty. null is returned only on a
        // JSONException.
        List<CommentForQuesDetailsBean> datas = new ArrayList<CommentForQuesDetailsBean>();
        List<CommentForQuesDetailsBean.CommentListBean> commentListBeans = new ArrayList<CommentForQuesDetailsBean.CommentListBean>();
        CommentForQuesDetailsBean commentForQuesDetailsBean = new CommentForQuesDetailsBean();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            commentForQuesDetailsBean.setCode(code);
            commentForQuesDetailsBean.setMsg(msg);
            JSONArray commentListArray = jsonObject
                    .optJSONArray("commentList");
            if (commentListArray != null && commentListArray.length() > 0) {
                for (int i = 0; i < commentListArray.length(); i++) {
                    CommentForQuesDetailsBean.CommentListBean commentListBean = new CommentForQuesDetailsBean.CommentListBean();
                    JSONObject commentListArrayJsonObject = commentListArray
                            .getJSONObject(i);
                    String commentID = commentListArrayJsonObject
                            .optString("commentID");
                    String content = commentListArrayJsonObject
                            .optString("content");
                    String gradeCur = commentListArrayJsonObject
                            .optString("gradeCur");
                    String fromID = commentListArrayJsonObject
                            .optString("fromID");
                    String fromName = commentListArrayJsonObject
                            .optString("fromName");
                    String isDel = commentListArrayJsonObject
                            .optString("isDel");
                    String lastTime = commentListArrayJsonObject
                            .optString("lastTime");
                    String isSpecial = commentListArrayJsonObject
                            .optString("isSpecial");
                    // The "memImg" value is stored through setMemImg; the local name imgUrl has no
                    // effect on where it goes.
                    String imgUrl = commentListArrayJsonObject
                            .optString("memImg");
                    String questionID = commentListArrayJsonObject
                            .optString("questionID");
                    // Reply fields keep the text of the JSON value, so a count of 3 comes back as
                    // "3".
                    String newReplies = commentListArrayJsonObject
                            .optString("newReplies");
                    String startReplies = commentListArrayJsonObject
                            .optString("startReplies");
                    commentListBean.setCommentID(commentID);
                    commentListBean.setContent(content);
                    commentListBean.setGradeCur(gradeCur);
                    commentListBean.setFromID(fromID);
                    commentListBean.setFromName(fromName);
                    commentListBean.setIsDel(isDel);
                    commentListBean.setLastTime(lastTime);
                    commentListBean.setIsSpecial(isSpecial);
                    commentListBean.setMemImg(imgUrl);
                    commentListBean.setQuestionID(questionID);
                    commentListBean.setNewReplies(newReplies);
                    commentListBean.setStartReplies(startReplies);
                    commentListBeans.add(commentListBean);
                }
            }
            // The comment list is always set, empty or not, so the bean never reaches the caller
            // without one.
            commentForQuesDetailsBean.setCommentList(commentListBeans);
            datas.add(commentForQuesDetailsBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return datas;
    }

    public List<S> parseBoardId(String jsonString) {
        // The type parameter S lets the caller choose the element type, but every element added is
        // a BoardIDBean cast unchecked to S. S must be BoardIDBean or one of its supertypes;
        // otherwise a ClassCastException appears only where the caller reads an element. The
        // method never returns null.
        List<S> datas = new ArrayList<S>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // There are three outcomes. With no "result" key the list is empty. An array result
            // gives one bean per object entry. Any other result value gives one bean carrying the
            // top-level code and that value as text.
            if (jsonObject.has("result")) {
                JSONArray jsonArray = jsonObject.optJSONArray("result");
                if (jsonArray != null) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsObject = jsonArray.optJSONObject(i);
                        // Entries that are not objects are skipped silently, so the list can be
                        // shorter than the array.
                        if (jsObject != null) {
                            BoardIDBean mDbBoardIDBean = new BoardIDBean();
                            String boardID = jsObject.optString("boardID");
                            String boardName = jsObject.optString("boardName");
                            mDbBoardIDBean.setBoardID(boardID);
                            mDbBoardIDBean.setBoardName(boardName);
                            datas.add((S) mDbBoardIDBean);
                        }
                    }
                } else {
                    // In this branch result is present but not an array, so optString returns its
                    // text form; a number such as 5 becomes "5".
                    String resultcode = jsonObject.optString("code");
                    String result = jsonObject.optString("result");
                    BoardIDBean mDbBoardIDBean = new BoardIDBean();
                    mDbBoardIDBean.setCode(resultcode);
                    mDbBoardIDBean.setResult(result);
                    datas.add((S) mDbBoardIDBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After a JSONException the list holds whatever was added before the failure; in practice
        // only the constructor can throw, so that list is empty.
        return datas;
    }

    public List<InvolvedTestBean> parseInvolvedTest(String jsonString) {
        // The top-level fields are read with strict getString, so a response missing any of msg,
        // code, userID or courseID throws and the method returns null. The nested jsonArrayList
        // stays optional.
        List<InvolvedTestBean> datas = new ArrayList<InvolvedTestBean>();
        List<InvolvedTestBean.JsonArrayListBean> jsonArrayListBeans = new ArrayList<InvolvedTestBean.JsonArrayListBean>();
        InvolvedTestBean involvedTestBean = new InvolvedTestBean();
        JSONArray jsonArray;
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            // These four reads are the only required keys in this class; every other parser falls
            // back to an empty string for a missing field.
            String msg = jsonObject.getString("msg");
            String code = jsonObject.getString("code");
            String userID = jsonObject.getString("userID");
            String courseID = jsonObject.getString("courseID");
            involvedTestBean.setMsg(msg);
            involvedTestBean.setCode(code);
            involvedTestBean.setCourseID(courseID);
            involvedTestBean.setUserID(userID);

            jsonArray = jsonObject.optJSONArray("jsonArrayList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    InvolvedTestBean.JsonArrayListBean jsonArrayListBean = new InvolvedTestBean.JsonArrayListBean();
                    // getJSONObject throws for a non-object entry, which ends in a null return.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String pointLevel = jsonObject1.optString("pointLevel");
                    String pointID = jsonObject1.optString("pointID");
                    String pointName = jsonObject1.optString("pointName");
                    String beforeMastery = jsonObject1
                            .optString("beforeMastery");
                    jsonArrayListBean.setPointID(pointID);
                    jsonArrayListBean.setBeforeMastery(beforeMastery);
                    jsonArrayListBean.setPointLevel(pointLevel);
                    jsonArrayListBean.setPointName(pointName);
                    jsonArrayListBeans.add(jsonArrayListBean);
                }
            }
            // The point list is set even when jsonArrayList was absent or empty, so it is never
            // left unset on a parsed response.
            involvedTestBean.setJsonArrayList(jsonArrayListBeans);
            datas.add(involvedTestBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return datas;
    }

    public List<CommonBean> parseCommon(String jsonString) {
        // Returns a one-element list holding code, msg, serialID and totalScore from the top
        // level. Missing keys become empty strings, and only malformed JSON returns null.
        List<CommonBean> datas = new ArrayList<CommonBean>();
        CommonBean commonBean = new CommonBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String serialID = jsonObject.optString("serialID");
            // The key read is "totalScore"; the local variable's spelling does not matter.
            String totaSscore = jsonObject.optString("totalScore");
            commonBean.setCode(code);
            commonBean.setMsg(msg);
            commonBean.setSerialID(serialID);
            commonBean.setTotalScore(totaSscore);
            datas.add(commonBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return datas;
    }

    public List<CommonWebBean> parseCommonWeb(String jsonString) {
        // Has the same single-bean shape as parseCommon, reading code, msg, userID and url
        // instead.
        List<CommonWebBean> datas = new ArrayList<>();
        CommonWebBean commonBean = new CommonWebBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String userID = jsonObject.optString("userID");
            String url = jsonObject.optString("url");
            commonBean.setCode(code);
            commonBean.setMsg(msg);
            commonBean.setUserID(userID);
            commonBean.setUrl(url);
            datas.add(commonBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return datas;
    }

    /**
     * @return 智能组卷已做题解析
     */
    public List<NewExamQuestionBean> parseScoredQuestionList(String jsonString) {
        // Has the same structure as parseNewExamQuestionDetail, plus the top-level totalScore on
        // the header bean. Questions come from paperShow.questions and are not given a
        // paperViewID.
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            List<NewExamQuestionBean> datas = new ArrayList<NewExamQuestionBean>();
            NewExamQuestionBean newExamQuestionBean = new NewExamQuestionBean();
            PaperShowBean paperShowbean = new PaperShowBean();
            int code = jsonObj.optInt("code");
            String bizCode = jsonObj.optString("bizCode");
            String chapterID = jsonObj.optString("chapterID");
            String courseID = jsonObj.optString("courseID");
            String msg = jsonObj.optString("msg");
            String url = jsonObj.optString("url");
            // totalScore is recorded for every response, not only for code 1, so a non-1 response
            // still reports it.
            String totalScore = jsonObj.optString("totalScore");
            newExamQuestionBean.setCode(code);
            newExamQuestionBean.setBizCode(bizCode);
            newExamQuestionBean.setChapterID(chapterID);
            newExamQuestionBean.setCourseID(courseID);
            newExamQuestionBean.setMsg(msg);
            newExamQuestionBean.setUrl(url);
            newExamQuestionBean.setTotalScore(totalScore);
            if (code == 1) {
                String paperShow = jsonObj.optString("paperShow");
                // A code-1 response must carry paperShow: its empty text would make this
                // constructor throw, and the method would return null.
                JSONObject paperShowObj = new JSONObject(paperShow);

                String paperShowBizCode = paperShowObj.optString("bizCode");
                String paperShowBizID = paperShowObj.optString("bizID");
                String paperShowCourseID = paperShowObj.optString("courseID");
                String paperShowPaperName = paperShowObj.optString("paperName");
                String paperShowUserID = paperShowObj.optString("userID");
                String paperShowPaperTime = paperShowObj.optString("paperTime");
                // This local is used only for the paperShow bean; questions in this method get no
                // paperViewID at all.
                String paperViewID = paperShowObj.optString("paperViewID");

                paperShowbean.setBizCode(paperShowBizCode);
                paperShowbean.setBizID(paperShowBizID);
                paperShowbean.setCourseID(paperShowCourseID);
                paperShowbean.setPaperName(paperShowPaperName);
                paperShowbean.setUserID(paperShowUserID);
                paperShowbean.setPaperTime(paperShowPaperTime);
                paperShowbean.setPaperViewID(paperViewID);
                List<PaperShowBean.QuestionsBean> paperShowQuestionsBeans = new ArrayList<QuestionsBean>();
                JSONArray paperShowQuestions = paperShowObj.optJSONArray("questions");

                // setQuestions runs only when the array has at least one entry.
                if (paperShowQuestions != null && paperShowQuestions.length() > 0) {
                    for (int i = 0; i < paperShowQuestions.length(); i++) {
                        JSONObject questionsJsonObj = paperShowQuestions.optJSONObject(i);
                        PaperShowBean.QuestionsBean questionsBean = new PaperShowBean.QuestionsBean();

                        String questionID = questionsJsonObj.optString("questionID");
                        String analysis = questionsJsonObj.optString("analysis");
                        String content = questionsJsonObj.optString("content");
                        String attAnswer = questionsJsonObj.optString("attAnswer");
                        String parentID = questionsJsonObj.optString("parentID");
                        String quesViewType = questionsJsonObj.optString("quesViewType");
                        String rightAnswer = questionsJsonObj.optString("rightAnswer");
                        String userAnswer = questionsJsonObj.optString("userAnswer");
                        String score = questionsJsonObj.optString("score");
                        String splitScore = questionsJsonObj.optString("splitScore");
                        String viewTypeName = questionsJsonObj.optString("viewTypeName");
                        String isFav = questionsJsonObj.optString("isFav");
                        questionsBean.setQuestionID(questionID);
                        questionsBean.setAnalysis(analysis);
                        questionsBean.setContent(content);
                        questionsBean.setAttAnswer(attAnswer);
                        questionsBean.setParentID(parentID);
                        questionsBean.setQuesViewType(quesViewType);
                        questionsBean.setRightAnswer(rightAnswer);
                        // userAnswer and rightAnswer are both kept as text; this parser does no
                        // scoring or comparison between them.
                        questionsBean.setUserAnswer(userAnswer);
                        questionsBean.setScore(score);
                        questionsBean.setSplitScore(splitScore);
                        questionsBean.setViewTypeName(viewTypeName);
                        questionsBean.setIsFav(isFav);

                        JSONArray jsonArraypoints = questionsJsonObj.optJSONArray("points");
                        if (jsonArraypoints != null && jsonArraypoints.length() > 0) {

                            List<QuestionsBean.PointBean> pointsList = new ArrayList<QuestionsBean.PointBean>();
                            for (int j = 0; j < jsonArraypoints.length(); j++) {
                                QuestionsBean.PointBean pointBean = new QuestionsBean.PointBean();
                                JSONObject pointJsonObj = jsonArraypoints.optJSONObject(j);
                                String pointID = pointJsonObj.optString("pointID");
                                pointBean.setPointID(pointID);
                                pointsList.add(pointBean);
                            }
                            questionsBean.setPoints(pointsList);
                        }

                        ParentBean pareBean = new ParentBean();
                        JSONObject parentjsonObj = questionsJsonObj.optJSONObject("parent");
                        // A parent is attached only when JsonObjectUtils.isValid accepts it;
                        // otherwise it is set to null.
                        if (JsonObjectUtils.isValid(parentjsonObj)) {
                            String parcontent = parentjsonObj.optString("content");
                            String parquestionID = parentjsonObj.optString("questionID");
                            String parquesViewType = parentjsonObj.optString("quesViewType");
                            String parviewTypeName = parentjsonObj.optString("viewTypeName");
                            pareBean.setContent(parcontent);
                            pareBean.setQuestionID(parquestionID);
                            pareBean.setQuesViewType(parquesViewType);
                            pareBean.setViewTypeName(parviewTypeName);
                            questionsBean.setParent(pareBean);
                        } else {
                            questionsBean.setParent(null);
                        }

                        List<OptionsBean> optionBeans = new ArrayList<OptionsBean>();
                        JSONArray optionsJsonArray = questionsJsonObj.optJSONArray("options");
                        if (optionsJsonArray != null && optionsJsonArray.length() > 0) {

                            for (int j = 0; j < optionsJsonArray.length(); j++) {
                                // A non-object option entry throws here, and the method returns
                                // null.
                                JSONObject jsonObject = optionsJsonArray.getJSONObject(j);
                                OptionsBean optionBean = new OptionsBean();
                                String quesOption = jsonObject.optString("quesOption");
                                String quesValue = jsonObject.optString("quesValue");
                                String sequence = jsonObject.optString("sequence");
                                String remark = jsonObject.optString("remark");
                                optionBean.setQuesOption(quesOption);
                                optionBean.setQuesValue(quesValue);
                                optionBean.setSequence(sequence);
                                optionBean.setRemark(remark);
                                optionBeans.add(optionBean);
                            }
                            questionsBean.setOptions(optionBeans);
                        }
                        paperShowQuestionsBeans.add(questionsBean);
                    }
                    paperShowbean.setQuestions(paperShowQuestionsBeans);
                }

                newExamQuestionBean.setPaperShow(paperShowbean);
            }
            // For codes other than 1, the header bean, totalScore included, is still returned,
            // without paperShow.
            datas.add(newExamQuestionBean);
            return datas;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<PeperCenterChapterCountBean> parseChapterCount(String jsonString) {
        try {
            // Every non-throwing path returns a one-element list. For code 1 the bean gets code
            // and the counts as strings. For any other code, including a missing one read as 0,
            // the bean is returned with none of its fields set, not even code.
            JSONObject jsonObject = new JSONObject(jsonString);
            PeperCenterChapterCountBean peperCenterChapterCountBean = new PeperCenterChapterCountBean();
            List<PeperCenterChapterCountBean> peperCenterChapterCounts = new ArrayList<>();

            // optInt accepts a numeric string as well, so "1" also selects the filled branch.
            int code = jsonObject.optInt("code");
            if (code == 1) {
                // code is set only inside the branch, so a caller testing the bean's code sees the
                // bean's default for any response other than 1.
                peperCenterChapterCountBean.setCode(code);
                String userID = jsonObject.optString("userID");
                String errorCount = jsonObject.optString("errorCount");
                String favCount = jsonObject.optString("favCount");
                String notDoCount = jsonObject.optString("notDoCount");
                String paperViewID = jsonObject.optString("paperViewID");
                // The counts stay strings, such as "12"; turning them into numbers is left to the
                // caller.
                String totalCount = jsonObject.optString("totalCount");
                peperCenterChapterCountBean.setUserID(userID);
                peperCenterChapterCountBean.setErrorCount(errorCount);
                peperCenterChapterCountBean.setFavCount(favCount);
                peperCenterChapterCountBean.setNotDoCount(notDoCount);
                peperCenterChapterCountBean.setPaperViewID(paperViewID);
                peperCenterChapterCountBean.setTotalCount(totalCount);
            }
            peperCenterChapterCounts.add(peperCenterChapterCountBean);
            return peperCenterChapterCounts;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ChapterListBean> parseChapterList(String json) {
        // The chapter array is read as text from getChapterList and parsed again with JSONArray. A
        // missing key (empty text) or a non-array value therefore throws, and the method returns
        // null, unlike parsers that use optJSONArray.
        try {
            ChapterListBean chapterListBean = new ChapterListBean();
            ArrayList<ChapterListBean> chapterList = new ArrayList<>();
            ArrayList<ChapterListItemBean> getChapterList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String courseID = jsonObject.optString("courseID");
            // code, msg and courseID are copied whatever their values; no response code is checked
            // before the chapter array is parsed.
            chapterListBean.setCode(code);
            chapterListBean.setMsg(msg);
            chapterListBean.setCourseID(courseID);
            String chapterListStr = jsonObject.optString("getChapterList");
            JSONArray jsonArray = new JSONArray(chapterListStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                ChapterListItemBean item = null;
                // Non-object entries are skipped, so the chapter list can hold fewer items than
                // the array.
                if (obj != null) {
                    String chapterID = obj.optString("chapterID");
                    String chapterName = obj.optString("chapterName");
                    String pointCount = obj.optString("pointCount");
                    String sequence = obj.optString("sequence");
                    String status = obj.optString("status");
                    String isBizCode = obj.optString("isBizCode");
                    item = new ChapterListItemBean();
                    item.setChapterID(chapterID);
                    item.setChapterName(chapterName);
                    item.setPointCount(pointCount);
                    item.setSequence(sequence);
                    item.setStatus(status);
                    item.setIsBizCode(isBizCode);
                    getChapterList.add(item);
                }
            }
            // The chapter list is set even when the array was empty.
            chapterListBean.setGetChapterList(getChapterList);
            chapterList.add(chapterListBean);
            return chapterList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ChapterPointBean> parseChapterPoints(String json) {
        try {
            // Works like parseChapterList, but also saves each point through PointKeepDao while
            // parsing, keyed by the session's user ID and by the top-level courseID and chapterID.
            ChapterPointBean chapterPointBean = new ChapterPointBean();
            ArrayList<ChapterPointBean> chapterPoints = new ArrayList<>();
            ArrayList<ChapterPointItemBean> getChapterPoints = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String courseID = jsonObject.optString("courseID");
            String chapterID = jsonObject.optString("chapterID");
            chapterPointBean.setCode(code);
            chapterPointBean.setMsg(msg);
            chapterPointBean.setCourseID(courseID);
            chapterPointBean.setChapterID(chapterID);
            String chapterPointsStr = jsonObject.optString("getChapterPoints");
            // As in parseChapterList, a missing or non-array getChapterPoints value throws here,
            // and the method returns null before any point is saved.
            JSONArray jsonArray = new JSONArray(chapterPointsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                ChapterPointItemBean cpi;
                JSONObject obj = jsonArray.optJSONObject(i);
                cpi = new ChapterPointItemBean();
                // Each item keeps the chapterID from its own entry, but the save below uses the
                // top-level chapterID from chapterPointBean. The saved record's chapter key is
                // therefore the response's chapter, even if an entry names another.
                String chapterID2 = obj.optString("chapterID");
                String pointID = obj.optString("pointID");
                String pointName = obj.optString("pointName");
                String isBizCode = obj.optString("isBizCode");
                String mastery = obj.optString("mastery");
                String pointLevel = obj.optString("pointLevel");
                cpi.setChapterID(chapterID2);
                cpi.setPointID(pointID);
                cpi.setPointName(pointName);
                cpi.setIsBizCode(isBizCode);
                cpi.setMastery(mastery);
                cpi.setPointLevel(pointLevel);
                getChapterPoints.add(cpi);
                // The user key comes from UserSession, not from the JSON, and is read again for
                // every point. getCourseID and getChapterID return the top-level values set before
                // the loop, so those setters must run first.
                PointKeepDao.saveChapterPoint(cpi, UserSession.getUserID(),
                        chapterPointBean.getCourseID(),
                        chapterPointBean.getChapterID());
            }
            // The point list is set even when the array was empty; in that case nothing was saved.
            chapterPointBean.setGetChapterPoints(getChapterPoints);
            chapterPoints.add(chapterPointBean);
            return chapterPoints;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    public List<HighFrequencyListBean> parseHighFrequencyList(String json) {
        try {
            // Uses the same reparse pattern as parseChapterList, reading the array from "list". A
            // missing or non-array "list" throws, and the method returns null. Each entry becomes
            // a HighFrequencyItemBean with isHighFrequency in place of isBizCode.
            HighFrequencyListBean highFrequencyListBean = new HighFrequencyListBean();
            ArrayList<HighFrequencyListBean> easyMistakeChapterList = new ArrayList<>();
            ArrayList<HighFrequencyItemBean> highFrequencyItemBeans = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String courseID = jsonObject.optString("courseID");
            highFrequencyListBean.setCode(code);
            highFrequencyListBean.setMsg(msg);
            highFrequencyListBean.setCourseID(courseID);
            // optString yields the array's JSON text, which the next line parses again.
            String easyMistakeChapterListStr = jsonObject.optString("list");
            JSONArray jsonArray = new JSONArray(easyMistakeChapterListStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                HighFrequencyItemBean item = null;
                String chapterID = obj.optString("chapterID");
                String chapterName = obj.optString("chapterName");
                String pointCount = obj.optString("pointCount");
                String sequence = obj.optString("sequence");
                String status = obj.optString("status");
                String isHighFrequency = obj.optString("isHighFrequency");
                // A new item is created for every array entry; no entry is skipped here.
                item = new HighFrequencyItemBean();
                item.setChapterID(chapterID);
                item.setChapterName(chapterName);
                item.setPointCount(pointCount);
                item.setSequence(sequence);
                item.setStatus(status);
                item.setIsHighFrequency(isHighFrequency);
                highFrequencyItemBeans.add(item);
            }
            // The item list is set even when the array was empty.
            highFrequencyListBean.setList(highFrequencyItemBeans);
            easyMistakeChapterList.add(highFrequencyListBean);
            return easyMistakeChapterList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<HighFrequencyPointBean> parseHighFrequencyPoints(String json) {
        try {
            // Parses getHighChapterPoints with the same reparse pattern and saves each point
            // through HighFrequencyDao while parsing. The saves are keyed by the session user, the
            // top-level courseID and, unlike parseChapterPoints, each entry's own chapterID.
            HighFrequencyPointBean highFrequencyPointBean = new HighFrequencyPointBean();
            ArrayList<HighFrequencyPointBean> highFrequencyPoints = new ArrayList<>();
            ArrayList<HighFrequencyPointItemBean> highFrequencyPointItemBeans = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String courseID = jsonObject.optString("courseID");
            // The userID from the JSON is stored on the bean only; the saves below use
            // UserSession.getUserID() instead.
            String userID = jsonObject.optString("userID");
            highFrequencyPointBean.setCode(code);
            highFrequencyPointBean.setMsg(msg);
            highFrequencyPointBean.setCourseID(courseID);
            highFrequencyPointBean.setUserID(userID);
            // A missing or non-array getHighChapterPoints value makes the next line throw, so
            // nothing is saved and null is returned.
            String easyMistakeChapterListStr = jsonObject.optString("getHighChapterPoints");
            JSONArray jsonArray = new JSONArray(easyMistakeChapterListStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                HighFrequencyPointItemBean chapterPointItemBean;
                JSONObject obj = jsonArray.optJSONObject(i);
                chapterPointItemBean = new HighFrequencyPointItemBean();
                String chapterID = obj.optString("chapterID");
                String chapterName = obj.optString("chapterName");
                String pointID = obj.optString("pointID");
                String pointName = obj.optString("pointName");
                String hasAnswer = obj.optString("hasAnswer");
                String pointLevel = obj.optString("pointLevel");
                String mastery = obj.optString("mastery");
                chapterPointItemBean.setChapterID(chapterID);
                chapterPointItemBean.setChapterName(chapterName);
                chapterPointItemBean.setPointID(pointID);
                chapterPointItemBean.setPointName(pointName);
                chapterPointItemBean.setHasAnswer(hasAnswer);
                chapterPointItemBean.setPointLevel(pointLevel);
                chapterPointItemBean.setMastery(mastery);
                highFrequencyPointItemBeans.add(chapterPointItemBean);
                // The chapter key is taken from the item itself, so points from several chapters
                // in one response are saved under their own chapters. The course key is the
                // top-level courseID set above.
                HighFrequencyDao.saveHighFrequencyPoint(chapterPointItemBean, UserSession.getUserID(),
                        highFrequencyPointBean.getCourseID(), chapterPointItemBean.getChapterID());
            }
            // The point list is set even when empty.
            highFrequencyPointBean.setGetHighChapterPoints(highFrequencyPointItemBeans);
            highFrequencyPoints.add(highFrequencyPointBean);
            return highFrequencyPoints;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<WeakNessBean> parseWeakNess(String json) {
        try {
            // Returns one WeakNessBean per response. getWeakPoints is optional, so its absence
            // gives an empty point list rather than null, and only malformed JSON returns null.
            WeakNessBean weakNessBean = new WeakNessBean();
            List<WeakNessBean> weakNess = new ArrayList<>();

            List<WeakNessBean.GetWeakPointsBean> getWeakPointsBeanList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(json);
            String courseID = jsonObject.optString("courseID");
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String eduSubjectID = jsonObject.optString("eduSubjectID");
            String userID = jsonObject.optString("userID");
            weakNessBean.setCourseID(courseID);
            weakNessBean.setCode(code);
            weakNessBean.setMsg(msg);
            weakNessBean.setEduSubjectID(eduSubjectID);
            weakNessBean.setUserID(userID);

            // optJSONArray returns null for a missing or non-array value, and the null check then
            // leaves the list empty. An empty array likewise runs the loop zero times.
            JSONArray itemArray = jsonObject.optJSONArray("getWeakPoints");
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    WeakNessBean.GetWeakPointsBean getWeakPointsBean = new WeakNessBean.GetWeakPointsBean();
                    JSONObject objectItem = itemArray.optJSONObject(i);
                    String hasAnswer = objectItem.optString("hasAnswer");
                    String pointID = objectItem.optString("pointID");
                    // pointListID is stored next to pointID as separate text; nothing here relates
                    // the two.
                    String pointListID = objectItem.optString("pointListID");
                    String pointName = objectItem.optString("pointName");
                    getWeakPointsBean.setHasAnswer(hasAnswer);
                    getWeakPointsBean.setPointID(pointID);
                    getWeakPointsBean.setPointListID(pointListID);
                    getWeakPointsBean.setPointName(pointName);
                    getWeakPointsBeanList.add(getWeakPointsBean);

                }
            }
            // The weak-point list is always set, so callers get a list, possibly empty, on every
            // parsed response.
            weakNessBean.setGetWeakPoints(getWeakPointsBeanList);
            weakNess.add(weakNessBean);
            return weakNess;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
