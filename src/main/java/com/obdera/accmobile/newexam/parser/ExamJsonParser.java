/*
 * Converts JSON response strings from the question-bank server into the beans of the newexam
 * entity package, and while parsing some responses also writes rows to local stores. Most public
 * methods that take a String parse it into one JSONObject and copy its code and msg into a single
 * bean. They read nested arrays only when code is 1, then return a one-element list, or null when
 * the input is empty or is not valid JSON. The JSONArray helpers build the nested lists for those
 * methods and return an empty list for a null or empty array. Writes go through NewExamDao and
 * NewExamDao2 with the user id from UserSession; the parser itself holds no fields between calls.
 */
package com.obdera.accmobile.newexam.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.date.DateUtils2;
import com.obdera.accmobile.newexam.dao.NewExamDao;
import com.obdera.accmobile.newexam.dao.NewExamDao2;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.ClassExerciseData;
import com.obdera.accmobile.newexam.entity.CommonBean;
import com.obdera.accmobile.newexam.entity.CouserDetailsTopInfo;
import com.obdera.accmobile.newexam.entity.ErroesOfPointsBean;
import com.obdera.accmobile.newexam.entity.ErrorsAndFavBean;
import com.obdera.accmobile.newexam.entity.FallibilityBean;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.GraspAdvanceBean;
import com.obdera.accmobile.newexam.entity.MoreCommentData;
import com.obdera.accmobile.newexam.entity.NewRepliesData;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.newexam.entity.PointClassifyDoQuestionBean;
import com.obdera.accmobile.newexam.entity.PointGrasp;
import com.obdera.accmobile.newexam.entity.PraiseBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.entity.QBankAttentionBean;
import com.obdera.accmobile.newexam.entity.QbCourseClassBean;
import com.obdera.accmobile.newexam.entity.StartReplies;
import com.obdera.accmobile.newexam.entity.StudyRecordBean;
import com.obdera.accmobile.newexam.entity.TopAnswerData;
import com.obdera.accmobile.newexam.entity.UserBuyCouserInfo;
import com.obdera.accmobile.newexam.entity.UserGradeData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameter S is used only by parsePointGrasp, which places a PointGrasp into a List<S>;
 * every other method returns a concrete bean type, so the choice of S matters only to callers of
 * that one method.
 */
public class ExamJsonParser<S> {
    /**
     * 回复我的
     */
    private ArrayList<StartReplies> parseStartReplies(JSONArray startReplies) {

        // Builds one StartReplies per object in the array; a null or zero-length array returns
        // this empty list rather than null, so parseMoreComments can set the result on the comment
        // bean without a null check.
        ArrayList<StartReplies> startRepliesArrayList = new ArrayList<>();
        if (null != startReplies && startReplies.length() > 0) {
            for (int i = 0; i < startReplies.length(); i++) {
                // optJSONObject gives null for an element that is not a JSON object, and such
                // elements are skipped, so the result can be shorter than the input; for example
                // an array of [obj, 5, obj] yields two replies.
                JSONObject reply = startReplies.optJSONObject(i);
                if (null != reply) {
                    StartReplies repliesData = new StartReplies();
                    repliesData.setCommentID(reply.optInt("commentID"));
                    repliesData.setContent(reply.optString("content"));
                    repliesData.setFromID(reply.optString("fromID"));
                    // optString returns an empty string, not null, when fromName is absent, so
                    // trim cannot throw here; leading and trailing spaces are removed from both
                    // the sender and the receiver name.
                    repliesData.setFromName(reply.optString("fromName").trim());
                    repliesData.setIsDel(reply.optInt("isDel"));
                    // lastTime is kept as the raw string from the server; no date parsing happens
                    // here, so any formatting is left to the code that shows the reply.
                    repliesData.setLastTime(reply.optString("lastTime"));
                    repliesData.setReplyID(reply.optInt("replyID"));
                    repliesData.setToID(reply.optString("toID"));
                    repliesData.setToName(reply.optString("toName").trim());
                    startRepliesArrayList.add(repliesData);
                }

            }
        }
        return startRepliesArrayList;
    }

    /**
     * 所有回复
     */
    private ArrayList<NewRepliesData> parseNewReplies(JSONArray newReplies) {

        // Same field mapping as parseStartReplies, filling NewRepliesData instead;
        // parseMoreComments uses this one for the newReplies array, so a change to the reply JSON
        // has to be made here, in parseStartReplies and in parseCommentReplies.
        ArrayList<NewRepliesData> newArrayList = new ArrayList<>();
        if (null != newReplies && newReplies.length() > 0) {
            for (int i = 0; i < newReplies.length(); i++) {
                JSONObject reply = newReplies.optJSONObject(i);
                if (null != reply) {
                    NewRepliesData repliesData = new NewRepliesData();
                    repliesData.setContent(reply.optString("content"));
                    // optInt yields 0 when commentID or replyID is absent or cannot be read as a
                    // number, so a reply with id 0 can mean the server sent no id.
                    repliesData.setCommentID(reply.optInt("commentID"));
                    repliesData.setLastTime(reply.optString("lastTime"));
                    repliesData.setFromID(reply.optString("fromID"));
                    repliesData.setFromName(reply.optString("fromName").trim());
                    repliesData.setIsDel(reply.optInt("isDel"));
                    repliesData.setReplyID(reply.optInt("replyID"));
                    repliesData.setToID(reply.optString("toID"));
                    repliesData.setToName(reply.optString("toName").trim());
                    newArrayList.add(repliesData);
                }

            }
        }
        return newArrayList;
    }

    /**
     * 评论详情中的回复
     */
    private ArrayList<PraiseBean.CommentReplyDetailBean.NewRepliesBean> parseCommentReplies(JSONArray newReplies) {

        // A third copy of the reply mapping, producing the nested reply bean of PraiseBean;
        // parsePraise calls it for the newReplies array inside commentReplyDetail. Non-object
        // elements are skipped and a null array gives an empty list.
        ArrayList<PraiseBean.CommentReplyDetailBean.NewRepliesBean> newArrayList = new ArrayList<>();
        if (null != newReplies && newReplies.length() > 0) {
            for (int i = 0; i < newReplies.length(); i++) {
                JSONObject reply = newReplies.optJSONObject(i);
                if (null != reply) {
                    PraiseBean.CommentReplyDetailBean.NewRepliesBean repliesData = new PraiseBean.CommentReplyDetailBean.NewRepliesBean();
                    repliesData.setContent(reply.optString("content"));
                    repliesData.setCommentID(reply.optInt("commentID"));
                    repliesData.setLastTime(reply.optString("lastTime"));
                    repliesData.setFromID(reply.optString("fromID"));
                    repliesData.setFromName(reply.optString("fromName").trim());
                    repliesData.setIsDel(reply.optInt("isDel"));
                    repliesData.setReplyID(reply.optInt("replyID"));
                    repliesData.setToID(reply.optString("toID"));
                    repliesData.setToName(reply.optString("toName").trim());
                    newArrayList.add(repliesData);
                }

            }
        }
        return newArrayList;
    }

    /**
     * 技能精通列表
     */
    public ArrayList<GraspAdvanceBean.SkillMaterListBean> parseSkillMasterList(
            JSONArray masterListArray) {

        // Builds GraspAdvanceBean's skill list from the skillMaterList array that
        // parseGraspAdvance passes in; this helper, parseNotMasterList and parseBasicMasterList
        // share the same four-field mapping into three different bean types.
        ArrayList<GraspAdvanceBean.SkillMaterListBean> counts = new ArrayList<>();
        if (null != masterListArray && masterListArray.length() > 0) {
            for (int i = 0; i < masterListArray.length(); i++) {
                JSONObject skillMaterList = masterListArray.optJSONObject(i);
                if (null != skillMaterList) {
                    GraspAdvanceBean.SkillMaterListBean skillMaterListBean = new GraspAdvanceBean.SkillMaterListBean();
                    skillMaterListBean.setPointID(skillMaterList.optString("pointID"));
                    skillMaterListBean.setPointName(skillMaterList.optString("pointName"));
                    // The mastery value comes from the beforeMastery key, not from a key named
                    // mastery, and is kept as a string; if beforeMastery is missing the bean holds
                    // an empty string.
                    skillMaterListBean.setMastery(skillMaterList.optString("beforeMastery"));
                    // pointLevel is read as an int, so a missing or non-numeric value becomes 0.
                    skillMaterListBean.setPointLevel(skillMaterList.optInt("pointLevel"));

                    counts.add(skillMaterListBean);
                }

            }
        }
        return counts;
    }

    /**
     * 课程科目列表
     */

    public List<QbCourseClassBean> parseCourseClasses(String result) {

        // Only the JSONObject constructor can throw JSONException in this block, since every later
        // read uses opt methods that return defaults instead of throwing; malformed input
        // therefore lands in the catch and the method returns null.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                ArrayList<QbCourseClassBean> qbCourseDataBeanList = new ArrayList<>();
                // One bean wraps the whole response and the returned list holds only this bean, so
                // callers read index 0 and check its code.
                QbCourseClassBean qbCourseDataBean = new QbCourseClassBean();

                qbCourseDataBean.setCode(jsonObject.optInt("code"));
                // Course lists are read only when code is 1; for any other code, including a
                // missing one that optInt reads as 0, the bean is returned with just its code and
                // no coursesMsg set by this method.
                if (jsonObject.optInt("code") == 1) {
                    JSONArray coursesMsgList = jsonObject.optJSONArray("coursesMsg");
                    ArrayList<QbCourseClassBean.CoursesMsgBean> coursesMsgBeanArrayList = new ArrayList<>();
                    if (null != coursesMsgList && coursesMsgList.length() > 0) {
                        for (int i = 0; i < coursesMsgList.length(); i++) {
                            JSONObject coursesMsgListObject = coursesMsgList.optJSONObject(i);
                            if (null != coursesMsgListObject) {
                                QbCourseClassBean.CoursesMsgBean coursesMsgBean = new QbCourseClassBean.CoursesMsgBean();
                                coursesMsgBean.setCourseEduID(coursesMsgListObject.optInt("courseEduID"));
                                coursesMsgBean.setCourseEduName(coursesMsgListObject.optString("courseEduName"));

                                coursesMsgBean.setMajorSeqence(coursesMsgListObject.optInt("majorSeqence"));
                                // Each course carries its own subjectList array, parsed in an
                                // inner loop with its own index k so the outer index over courses
                                // is not disturbed; non-object subjects are skipped the same way
                                // as non-object courses.
                                JSONArray subjectList = coursesMsgListObject.optJSONArray("subjectList");
                                ArrayList<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectListlist = new ArrayList<>();
                                if (null != subjectList && subjectList.length() > 0) {
                                    for (int k = 0; k < subjectList.length(); k++) {
                                        JSONObject subjectListJson = subjectList.optJSONObject(k);
                                        if (null != subjectListJson) {
                                            QbCourseClassBean.CoursesMsgBean.SubjectListBean subjectListBean = new QbCourseClassBean.CoursesMsgBean.SubjectListBean();

                                            subjectListBean.setBoardID(subjectListJson.optString("boardID"));
                                            subjectListBean.setCourseID(subjectListJson.optString("courseID"));
                                            subjectListBean.setEduSubjectID(subjectListJson.optInt("eduSubjectID"));
                                            subjectListBean.setEduSubjectName(subjectListJson.optString("eduSubjectName"));
                                            subjectListBean.setMobileTitle(subjectListJson.optString("mobileTitle"));
                                            subjectListBean.setSubjectSeqence(subjectListJson.optInt("subjectSeqence"));

                                            subjectListlist.add(subjectListBean);
                                        }

                                    }
                                }
                                // The subject list is set even when empty, so a course whose
                                // subjectList is absent gets an empty list rather than none.
                                coursesMsgBean.setSubjectList(subjectListlist);
                                coursesMsgBeanArrayList.add(coursesMsgBean);
                            }

                        }

                    }
                    qbCourseDataBean.setCoursesMsg(coursesMsgBeanArrayList);
                }

                qbCourseDataBeanList.add(qbCourseDataBean);

                return qbCourseDataBeanList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        // Reached for a null or empty result string and after a JSONException; callers must treat
        // null separately from a bean whose code is not 1.
        return null;
    }


    /**
     * 功能列表的解析类
     */
    public List<CapacityBean> parseCapacities(String result, String courseId) {

        // Same shape as parseCourseClasses: a single CapacityBean holding code and, when code is
        // 1, the list of function entries; null for empty input or JSON that fails to parse.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                CapacityBean capacityBean = new CapacityBean();
                ArrayList<CapacityBean> capacityBeanList = new ArrayList<>();

                // 存储code
                capacityBean.setCode(jsonObject.optInt("code"));

                // code is read from the JSONObject a second time rather than from the bean; both
                // reads give the same value because the object is not changed in between.
                if (jsonObject.optInt("code") == 1) {
                    // functionList 集合
                    JSONArray functionListArray = jsonObject.optJSONArray("functionList");

                    ArrayList<CapacityBean.FunctionListBean> functionListBeanArrayList = new ArrayList<>();

                    if (null != functionListArray && functionListArray.length() > 0) {
                        for (int i = 0; i < functionListArray.length(); i++) {
                            JSONObject functionListObject = functionListArray.optJSONObject(i);

                            if (null != functionListObject) {
                                CapacityBean.FunctionListBean functionListBean = new CapacityBean.FunctionListBean();

                                // columnType, description, functionName, idenImg, img and url are
                                // read as strings, empty when missing; every other field is read
                                // with optInt, so flags such as isAllow, isBuy and isFree become 0
                                // when absent.
                                functionListBean.setColumnType(functionListObject.optString("columnType"));
                                functionListBean.setDescription(functionListObject.optString("description"));
                                functionListBean.setDisplay(functionListObject.optInt("display"));
                                functionListBean.setBoardID(functionListObject.optInt("boardID"));
                                functionListBean.setFunctionFlag(functionListObject.optInt("functionFlag"));
                                functionListBean.setFunctionID(functionListObject.optInt("functionID"));
                                functionListBean.setFunctionName(functionListObject.optString("functionName"));
                                functionListBean.setEduSubjectID(functionListObject.optInt("eduSubjectID"));
                                functionListBean.setGoldCnt(functionListObject.optInt("goldCnt"));
                                functionListBean.setIdenImg(functionListObject.optString("idenImg"));
                                functionListBean.setImg(functionListObject.optString("img"));
                                functionListBean.setIsAllow(functionListObject.optInt("isAllow"));
                                functionListBean.setIsBuy(functionListObject.optInt("isBuy"));
                                functionListBean.setIsFree(functionListObject.optInt("isFree"));
                                functionListBean.setSubjectID(functionListObject.optInt("subjectID"));
                                functionListBean.setUrl(functionListObject.optString("url"));

                                functionListBeanArrayList.add(functionListBean);
                            }
                        }
                    }

                    // Set only inside the code-1 branch, so for a failed response this method puts
                    // no function list on the bean.
                    capacityBean.setFunctionList(functionListBeanArrayList);

                }

                // The bean is added whatever the code, so any parsable input yields a one-element
                // list.
                capacityBeanList.add(capacityBean);
                return capacityBeanList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 精通进阶的待掌握知识点解析方法
     */
    public ArrayList<GraspAdvanceBean.NotMaterListBean> parseNotMasterList(JSONArray notMasterListArray) {

        // Helper for parseGraspAdvance's notMaterList array; same mapping as the basic and skill
        // helpers, with mastery read from beforeMastery and a new, possibly empty, list returned
        // on each call.
        ArrayList<GraspAdvanceBean.NotMaterListBean> counts = new ArrayList<>();
        if (null != notMasterListArray && notMasterListArray.length() > 0) {
            for (int i = 0; i < notMasterListArray.length(); i++) {
                JSONObject notMasterListJSONObj = notMasterListArray.optJSONObject(i);
                if (null != notMasterListJSONObj) {
                    GraspAdvanceBean.NotMaterListBean notMasterList = new GraspAdvanceBean.NotMaterListBean();
                    notMasterList.setPointID(notMasterListJSONObj.optString("pointID"));
                    notMasterList.setPointName(notMasterListJSONObj.optString("pointName"));
                    notMasterList.setMastery(notMasterListJSONObj.optString("beforeMastery"));
                    notMasterList.setPointLevel(notMasterListJSONObj.optInt("pointLevel"));
                    counts.add(notMasterList);
                }

            }
        }
        return counts;
    }

    /**
     * 解析精通度学习能力测试
     */
    public List<S> parsePointGrasp(String result) {
        // Unlike most parsers here there is no code check: every top-level field is copied
        // whatever code the server returns, and the mastery counts basicMastery, master, notMaster
        // and notPractice stay strings.
        try {
            if (!TextUtils.isEmpty(result)) {
                PointGrasp pointGrasp = new PointGrasp();
                // The list is typed by the class parameter S rather than by PointGrasp, so the
                // bean has to be cast when it is added.
                ArrayList<S> pointGraspList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                pointGrasp.setCode(jsonObject.optInt("code"));
                pointGrasp.setMsg(jsonObject.optString("msg"));
                pointGrasp.setBasicMastery(jsonObject.optString("basicMastery"));
                pointGrasp.setMaster(jsonObject.optString("master"));
                pointGrasp.setNotMaster(jsonObject.optString("notMaster"));
                pointGrasp.setNotPractice(jsonObject.optString("notPractice"));
                pointGrasp.setCourseID(jsonObject.optString("courseID"));
                pointGrasp.setUserID(jsonObject.optString("userID"));
                // The unchecked cast is erased at run time, so nothing is checked here; a caller
                // whose S is not a supertype of PointGrasp gets a ClassCastException only when it
                // reads an element as S.
                pointGraspList.add((S) pointGrasp);
                return pointGraspList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        // Null only for empty input or malformed JSON; with no code check, any parsable response
        // gives a one-element list.
        return null;
    }

    /**
     * 精通进阶基础精通的解析类
     */
    public ArrayList<GraspAdvanceBean.BasicMaterListBean> parseBasicMasterList(JSONArray basicMaterListArray) {

        // Helper for basicMaterList; returns a new list on every call, empty when the array is
        // null, empty or holds no objects.
        ArrayList<GraspAdvanceBean.BasicMaterListBean> counts = new ArrayList<>();
        if (null != basicMaterListArray && basicMaterListArray.length() > 0) {
            for (int i = 0; i < basicMaterListArray.length(); i++) {
                JSONObject basicMasterJSONObj = basicMaterListArray.optJSONObject(i);
                if (null != basicMasterJSONObj) {
                    GraspAdvanceBean.BasicMaterListBean basicMaterList = new GraspAdvanceBean.BasicMaterListBean();
                    basicMaterList.setPointID(basicMasterJSONObj.optString("pointID"));
                    basicMaterList.setPointName(basicMasterJSONObj.optString("pointName"));
                    // As in the other two mastery helpers, the value stored as mastery is the
                    // beforeMastery string.
                    basicMaterList.setMastery(basicMasterJSONObj.optString("beforeMastery"));
                    basicMaterList.setPointLevel(basicMasterJSONObj.optInt("pointLevel"));
                    counts.add(basicMaterList);
                }

            }
        }
        return counts;
    }

    /**
     * 全章节带练习解析
     */

    public List<FullExeBean> parseFullExercises(String result) {
        // Parses the chapter-centre response and, as a side effect, clears cached centres for the
        // current user and subject through NewExamDao before saving each parsed centre.
        try {
            if (!TextUtils.isEmpty(result)) {

                JSONObject jsonObject = new JSONObject(result);
                FullExeBean fullExeBean = new FullExeBean();
                ArrayList<FullExeBean> fullExeBeanArrayList = new ArrayList<>();
                fullExeBean.setCode(jsonObject.optInt("code"));
                if (jsonObject.optInt("code") == 1) {

                    // 全章节带练习集合
                    JSONArray fullExerciseArray = jsonObject.optJSONArray("centerList");
                    ArrayList<FullExeBean.CenterListBean> centerListBeanArrayList = new ArrayList<>();

                    if (null != fullExerciseArray && fullExerciseArray.length() > 0) {
                        // The delete runs once, before the loop saves anything, so the saves made
                        // below are not undone by it. Its subject id comes only from the first
                        // array element: for [{"eduSubjectID":12},...] it deletes with "12" and
                        // the current UserSession id. When the array is null or empty this branch
                        // is skipped and no cached rows are deleted.
                        NewExamDao.deleteCentre(
                                String.valueOf(fullExerciseArray.optJSONObject(0).optInt("eduSubjectID")),
                                UserSession.getUserId());
                        for (int i = 0; i < fullExerciseArray.length(); i++) {
                            JSONObject fullExerciseObject = fullExerciseArray.optJSONObject(i);

                            // A non-object element is neither cached nor returned; each centre
                            // that ends up in the returned list has been passed to saveCentre
                            // first, in array order.
                            if (null != fullExerciseObject) {
                                FullExeBean.CenterListBean centerListBean = new FullExeBean.CenterListBean();

                                centerListBean.setColumnType(fullExerciseObject.optString("columnType"));
                                centerListBean.setCenterID(fullExerciseObject.optInt("centerID"));
                                centerListBean.setCenterImg(fullExerciseObject.optString("centerImg"));
                                centerListBean.setCenterName(fullExerciseObject.optString("centerName"));
                                centerListBean.setEduSubjectID(fullExerciseObject.optInt("eduSubjectID"));
                                centerListBean.setIdenImg(fullExerciseObject.optString("idenImg"));
                                centerListBean.setGoldCnt(fullExerciseObject.optInt("goldCnt"));
                                centerListBean.setIsAllow(fullExerciseObject.optInt("isAllow"));
                                centerListBean.setIsBuy(fullExerciseObject.optInt("isBuy"));
                                centerListBean.setIsFree(fullExerciseObject.optInt("isFree"));
                                centerListBean.setBoardID(fullExerciseObject.optInt("boardID"));
                                centerListBean.setSubjectID(fullExerciseObject.optInt("subjectID"));

                                // 存储到缓存
                                NewExamDao.saveCentre(centerListBean);

                                centerListBeanArrayList.add(centerListBean);
                            }

                        }

                    }

                    // With code 1 the bean gets a list even if centerList is absent; for other
                    // codes no list is set and nothing is deleted or saved.
                    fullExeBean.setCenterList(centerListBeanArrayList);

                }

                fullExeBeanArrayList.add(fullExeBean);
                return fullExeBeanArrayList;

            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 要点分类数据的解析
     */
    public ArrayList<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean> parseQuestions(JSONArray questionsArray) {

        // Builds question beans for the paper in PointClassifyDoQuestionBean; parsePointClassify
        // passes the questions array of paperShow here. Each question's options go through
        // parseOptions, so a question without an options key still gets an empty options list.
        ArrayList<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean> counts = new ArrayList<>();
        if (null != questionsArray && questionsArray.length() > 0) {
            for (int i = 0; i < questionsArray.length(); i++) {
                JSONObject questionsJSONObj = questionsArray.optJSONObject(i);
                if (null != questionsJSONObj) {
                    PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean questions = new PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean();
                    questions.setAnalysis(questionsJSONObj.optString("analysis"));
                    questions.setContent(questionsJSONObj.optString("content"));
                    questions.setParentID(questionsJSONObj.optInt("parentID"));
                    questions.setPointID(questionsJSONObj.optInt("pointID"));
                    questions.setQuesViewType(questionsJSONObj.optInt("quesViewType"));
                    questions.setQuestionID(questionsJSONObj.optInt("questionID"));
                    questions.setRemark(questionsJSONObj.optString("remark"));
                    questions.setRightAnswer(questionsJSONObj.optString("rightAnswer"));
                    // score and splitScore are stored as strings, so a value such as 2.5 keeps its
                    // decimal text; parentID, pointID, quesViewType and questionID become 0 when
                    // missing.
                    questions.setScore(questionsJSONObj.optString("score"));
                    questions.setSplitScore(questionsJSONObj.optString("splitScore"));
                    questions.setUserAnswer(questionsJSONObj.optString("userAnswer"));
                    questions.setViewTypeName(questionsJSONObj.optString("viewTypeName"));
                    questions.setOptions(this.parseOptions(questionsJSONObj.optJSONArray("options")));
                    counts.add(questions);
                }

            }
        }
        // Non-object entries are skipped and the returned list is never null.
        return counts;
    }

    /**
     * Top 答案数据的解析类
     */
    public List<TopAnswerData> parseTopAnswers(String result) {
        // Flat response with no code check: code, userID, msg, courseID and url are copied as they
        // are and no nested data is read.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<TopAnswerData> topAnswerDataList = new ArrayList<>();

                TopAnswerData items = new TopAnswerData();
                items.setCode(jsonObject.optInt("code"));
                items.setUserID(jsonObject.optString("userID"));
                items.setMsg(jsonObject.optString("msg"));
                items.setCourseID(jsonObject.optString("courseID"));
                items.setUrl(jsonObject.optString("url"));

                topAnswerDataList.add(items);

                return topAnswerDataList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * Option helper used by parseQuestions; unlike the inline option parsing in parseErrorsAndFav
     * it keeps remark and fills OptionsBean rather than Option.
     */
    public ArrayList<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> parseOptions(JSONArray optionsArray) {

        ArrayList<PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> counts = new ArrayList<>();
        if (null != optionsArray && optionsArray.length() > 0) {
            for (int i = 0; i < optionsArray.length(); i++) {
                JSONObject optionsJSONObj = optionsArray.optJSONObject(i);
                if (null != optionsJSONObj) {
                    PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean options = new PointClassifyDoQuestionBean.PaperShowBean.QuestionsBean.OptionsBean();
                    options.setRemark(optionsJSONObj.optString("remark"));
                    // sequence becomes 0 when absent; the list keeps the array order either way,
                    // since nothing here sorts by sequence.
                    options.setSequence(optionsJSONObj.optInt("sequence"));
                    options.setQuesOption(optionsJSONObj.optString("quesOption"));
                    options.setQuesValue(optionsJSONObj.optString("quesValue"));
                    counts.add(options);
                }
            }
        }
        return counts;
    }

    /**
     * 精通进阶
     */

    public List<GraspAdvanceBean> parseGraspAdvance(String result) {
        // Combines the three mastery helper lists into one GraspAdvanceBean.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<GraspAdvanceBean> graspAdvanceBeanArrayList = new ArrayList<>();
                GraspAdvanceBean graspAdvanceBean = new GraspAdvanceBean();
                graspAdvanceBean.setCode(jsonObject.optInt("code"));
                graspAdvanceBean.setMsg(jsonObject.optString("msg"));
                // Unlike the other String parsers, the bean is added to the result only in this
                // branch: a non-1 code returns an empty list, so the caller sees neither the code
                // nor the msg, while empty or malformed input still gives null.
                if (jsonObject.optInt("code") == 1) {

                    graspAdvanceBean.setUserID(jsonObject.optString("userID"));
                    graspAdvanceBean.setBizCode(jsonObject.optString("bizCode"));
                    graspAdvanceBean.setCourseID(jsonObject.optString("courseID"));

                    // Each helper receives optJSONArray's result, which is null for a missing key,
                    // and turns it into an empty list, so all three lists are set whenever code is
                    // 1.
                    graspAdvanceBean.setBasicMaterList(this
                            .parseBasicMasterList(jsonObject.optJSONArray("basicMaterList")));
                    graspAdvanceBean.setNotMaterList(this
                            .parseNotMasterList(jsonObject.optJSONArray("notMaterList")));
                    graspAdvanceBean.setSkillMaterList(this
                            .parseSkillMasterList(jsonObject.optJSONArray("skillMaterList")));
                    graspAdvanceBeanArrayList.add(graspAdvanceBean);

                }

                return graspAdvanceBeanArrayList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    // 易错点列表
    public ArrayList<FallibilityBean.ListBean.PointListBean> parsePointList(JSONArray basicMaterListArray) {

        // Point rows for one chapter of the error-prone-points response; parseFallibility calls it
        // with each chapter's pointList. pcount and pointID become 0 and pointName an empty string
        // when missing.
        ArrayList<FallibilityBean.ListBean.PointListBean> counts = new ArrayList<>();
        if (null != basicMaterListArray && basicMaterListArray.length() > 0) {
            for (int i = 0; i < basicMaterListArray.length(); i++) {
                JSONObject basicMasterJSONObj = basicMaterListArray.optJSONObject(i);
                if (null != basicMasterJSONObj) {
                    FallibilityBean.ListBean.PointListBean pointList = new FallibilityBean.ListBean.PointListBean();
                    pointList.setPcount(basicMasterJSONObj.optInt("pcount"));
                    pointList.setPointID(basicMasterJSONObj.optInt("pointID"));
                    pointList.setPointName(basicMasterJSONObj.optString("pointName"));
                    counts.add(pointList);
                }

            }
        }
        return counts;
    }

    /**
     * Parses the wrong-answer and favourites list: a header bean with code and msg, and when code
     * is 1 the course, the subject and the question list with each question's options.
     */
    public List<ErrorsAndFavBean> parseErrorsAndFav(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<ErrorsAndFavBean> errorsAndFavBeanArrayList = new ArrayList<>();

                ErrorsAndFavBean errorsAndFavBean = new ErrorsAndFavBean();
                errorsAndFavBean.setCode(jsonObject.optInt("code"));
                errorsAndFavBean.setMsg(jsonObject.optString("msg"));

                if (jsonObject.optInt("code") == 1) {

                    // courseID is read as an int but eduSubjectID as a string; a missing courseID
                    // becomes 0 and a missing eduSubjectID an empty string.
                    errorsAndFavBean.setCourseID(jsonObject.optInt("courseID"));
                    errorsAndFavBean.setEduSubjectID(jsonObject.optString("eduSubjectID"));

                    JSONArray listArray = jsonObject.optJSONArray("list");

                    ArrayList<ErrorsAndFavBean.ListBean> listBeanArrayList = new ArrayList<>();

                    if (null != listArray && listArray.length() > 0) {
                        for (int i = 0; i < listArray.length(); i++) {

                            JSONObject listObject = listArray.optJSONObject(i);

                            if (null != listObject) {

                                ErrorsAndFavBean.ListBean listBean = new ErrorsAndFavBean.ListBean();
                                listBean.setAnalysis(listObject.optString("analysis"));
                                listBean.setContent(listObject.optString("content"));
                                listBean.setParentID(listObject.optInt("parentID"));
                                listBean.setPointID(listObject.optInt("pointID"));
                                listBean.setQuesViewType(listObject.optInt("quesViewType"));
                                listBean.setQuestionID(listObject.optInt("questionID"));
                                listBean.setRemark(listObject.optString("remark"));
                                listBean.setRightAnswer(listObject.optString("rightAnswer"));
                                listBean.setScore(listObject.optString("score"));
                                listBean.setSplitScore(listObject.optString("splitScore"));
                                listBean.setUserAnswer(listObject.optString("userAnswer"));
                                listBean.setViewTypeName(listObject.optString("viewTypeName"));
                                listBean.setLastTime(listObject.optString("lastTime"));

                                // Options here are built inline into Option beans: quesOption goes
                                // to option, quesValue to value, sequence is kept and remark is
                                // not read; parseOptions produces OptionsBean, not Option, so it
                                // does not fit this bean.
                                JSONArray optionsArray = listObject.optJSONArray("options");
                                ArrayList<Option> optionArrayList = new ArrayList<>();
                                if (null != optionsArray && optionsArray.length() > 0) {
                                    for (int k = 0; k < optionsArray.length(); k++) {
                                        JSONObject optionsObject = optionsArray.optJSONObject(k);
                                        if (null != optionsObject) {
                                            Option option = new Option();
                                            option.setOption(optionsObject.optString("quesOption"));
                                            option.setValue(optionsObject.optString("quesValue"));
                                            option.setSequence(optionsObject.optInt("sequence"));
                                            optionArrayList.add(option);
                                        }
                                    }

                                }

                                // Set for every question, so a question without options carries an
                                // empty list.
                                listBean.setOptions(optionArrayList);

                                listBeanArrayList.add(listBean);
                            }

                        }

                    }
                    errorsAndFavBean.setList(listBeanArrayList);

                }

                // The header bean is added whatever the code, so callers get a one-element list
                // for any parsable input.
                errorsAndFavBeanArrayList.add(errorsAndFavBean);

                return errorsAndFavBeanArrayList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 章节错误数接口
     */
    public List<ErroesOfPointsBean> parseErroesOfPoints(String result) {
        // Per-chapter error counts, three levels deep: the header bean, chapters from list, and
        // points from each chapter's pointList. The point mapping matches parsePointList but fills
        // ErroesOfPointsBean's own nested type, so it is done inline here.
        try {
            if (!TextUtils.isEmpty(result)) {

                JSONObject jsonObject = new JSONObject(result);

                ArrayList<ErroesOfPointsBean> erroesOfPointsBeanArrayList = new ArrayList<>();

                ErroesOfPointsBean erroesOfPointsBean = new ErroesOfPointsBean();

                erroesOfPointsBean.setCode(jsonObject.optInt("code"));
                erroesOfPointsBean.setMsg(jsonObject.optString("msg"));

                if (jsonObject.optInt("code") == 1) {
                    erroesOfPointsBean.setCourseID(jsonObject.optInt("courseID"));
                    erroesOfPointsBean.setEduSubjectID(jsonObject.optString("eduSubjectID"));

                    JSONArray listArray = jsonObject.optJSONArray("list");
                    ArrayList<ErroesOfPointsBean.ListBean> listBeanArrayList = new ArrayList<>();

                    if (null != listArray && listArray.length() > 0) {
                        for (int j = 0; j < listArray.length(); j++) {

                            JSONObject listObject = listArray.optJSONObject(j);

                            if (null != listObject) {
                                ErroesOfPointsBean.ListBean listBean = new ErroesOfPointsBean.ListBean();

                                listBean.setChapterID(listObject.optInt("chapterID"));
                                listBean.setChapterName(listObject.optString("chapterName"));
                                listBean.setChapterNum(listObject.optInt("chapterNum"));
                                // chapterID, chapterNum and cpcount are ints, and absent values
                                // become 0.
                                listBean.setCpcount(listObject.optInt("cpcount"));

                                JSONArray pointListArray = listObject.optJSONArray("pointList");
                                ArrayList<ErroesOfPointsBean.ListBean.PointListBean> pointListBeanArrayList = new ArrayList<>();

                                if (null != pointListArray && pointListArray.length() > 0) {

                                    for (int k = 0; k < pointListArray.length(); k++) {
                                        JSONObject pointListObject = pointListArray.optJSONObject(k);

                                        if (null != pointListObject) {
                                            ErroesOfPointsBean.ListBean.PointListBean pointListBean = new ErroesOfPointsBean.ListBean.PointListBean();

                                            pointListBean.setPcount(pointListObject.optInt("pcount"));
                                            pointListBean.setPointID(pointListObject.optInt("pointID"));
                                            pointListBean.setPointName(pointListObject.optString("pointName"));

                                            pointListBeanArrayList.add(pointListBean);

                                        }

                                    }

                                }

                                // A new point list is created for each chapter, so points from one
                                // chapter never appear under another.
                                listBean.setPointList(pointListBeanArrayList);
                                listBeanArrayList.add(listBean);
                            }

                        }

                    }

                    erroesOfPointsBean.setList(listBeanArrayList);

                }

                erroesOfPointsBeanArrayList.add(erroesOfPointsBean);

                return erroesOfPointsBeanArrayList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * Course-detail category parser; code is read once into a local and reused for both the bean
     * and the branch.
     */
    public List<QBCourseDeatailBean> parseCourseDetails(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                int code = jsonObject.optInt("code");

                ArrayList<QBCourseDeatailBean> courseDeatailBeansList = new ArrayList<>();
                QBCourseDeatailBean courseDeatailBean = new QBCourseDeatailBean();
                courseDeatailBean.setCode(code);

                if (code == 1) {
                    JSONArray categoryList = jsonObject.optJSONArray("categoryList");
                    ArrayList<QBCourseDeatailBean.CategoryListBean> categoryListBeen = new ArrayList<>();
                    if (null != categoryList && categoryList.length() > 0) {
                        for (int i = 0; i < categoryList.length(); i++) {
                            JSONObject categoryListJsonObject = categoryList.optJSONObject(i);
                            if (null != categoryListJsonObject) {
                                QBCourseDeatailBean.CategoryListBean categoryListBean = new QBCourseDeatailBean.CategoryListBean();

                                categoryListBean.setColumnType(categoryListJsonObject.optString("columnType"));
                                categoryListBean.setDisplay(categoryListJsonObject.optInt("display"));
                                categoryListBean.setItemID(categoryListJsonObject.optInt("itemID"));
                                // displayItem is read as an int and stored as its decimal string:
                                // 3 becomes "3", and a missing or non-numeric value becomes "0",
                                // never an empty string.
                                categoryListBean.setDisplayItem(String.valueOf(categoryListJsonObject.optInt("displayItem")));
                                categoryListBean.setEduSubjectID(categoryListJsonObject.optInt("eduSubjectID"));
                                categoryListBean.setItemName(categoryListJsonObject.optString("itemName"));
                                categoryListBean.setUrl(categoryListJsonObject.optString("url"));

                                categoryListBeen.add(categoryListBean);
                            }

                        }

                    }
                    // Set only when code is 1, even when categoryList is absent, in which case the
                    // list is empty.
                    courseDeatailBean.setCategoryList(categoryListBeen);

                }
                courseDeatailBeansList.add(courseDeatailBean);
                return courseDeatailBeansList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 要点分类
     */

    public List<PointClassifyDoQuestionBean> parsePointClassify(String result) {
        // Parses one practice paper by key point: when code is 1 the top-level paper fields are
        // copied and the nested paperShow object is parsed, its questions going through
        // parseQuestions and parseOptions.
        try {
            if (!TextUtils.isEmpty(result)) {

                JSONObject jsonObject = new JSONObject(result);
                ArrayList<PointClassifyDoQuestionBean> resultList = new ArrayList<>();
                PointClassifyDoQuestionBean resultItem = new PointClassifyDoQuestionBean();

                resultItem.setCode(jsonObject.optInt("code"));
                resultItem.setMsg(jsonObject.optString("msg"));
                if (jsonObject.optInt("code") == 1) {
                    resultItem.setBizCode(jsonObject.optString("bizCode"));
                    resultItem.setChapterID(jsonObject.optString("chapterID"));
                    resultItem.setCourseID(jsonObject.optString("courseID"));

                    resultItem.setPaperName(jsonObject.optString("paperName"));
                    resultItem.setPaperTime(jsonObject.optString("paperTime"));
                    resultItem.setPointID(jsonObject.optString("pointID"));
                    resultItem.setUserID(jsonObject.optString("userID"));
                    JSONObject paperShowObject = jsonObject.optJSONObject("paperShow");
                    PointClassifyDoQuestionBean.PaperShowBean paperShowBean = new PointClassifyDoQuestionBean.PaperShowBean();
                    // If paperShow is missing or not an object, an empty PaperShowBean is still
                    // attached, so callers can read getPaperShow without a null check after code
                    // 1; its questions are then not set by this method.
                    if (null != paperShowObject) {
                        paperShowBean.setUserID(paperShowObject.optString("userID"));
                        paperShowBean.setBizCode(paperShowObject.optString("bizCode"));
                        paperShowBean.setPaperName(paperShowObject.optString("paperName"));
                        paperShowBean.setPaperTime(paperShowObject.optString("paperTime"));
                        paperShowBean.setQuestions(this.parseQuestions(paperShowObject.optJSONArray("questions")));
                    }
                    resultItem.setPaperShow(paperShowBean);
                }

                resultList.add(resultItem);
                return resultList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 易错点
     */
    public List<FallibilityBean> parseFallibility(String result) {
        // No code check in this parser: all header fields and the chapter list are read whatever
        // code says, so a response with no list still yields a bean carrying an empty list.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<FallibilityBean> fallibilityBeans = new ArrayList<>();
                FallibilityBean fallibilityBean = new FallibilityBean();
                fallibilityBean.setCode(jsonObject.optInt("code"));
                fallibilityBean.setMsg(jsonObject.optString("msg"));
                fallibilityBean.setBizCode(jsonObject.optString("bizCode"));
                fallibilityBean.setEduSubjectID(jsonObject.optString("eduSubjectID"));
                fallibilityBean.setEasyErrorTopKill(jsonObject.optString("easyErrorTopKill"));
                fallibilityBean.setEasyErrorTopTotal(jsonObject.optString("easyErrorTopTotal"));
                fallibilityBean.setCourseID(jsonObject.optString("courseID"));
                JSONArray listArray = jsonObject.optJSONArray("list");
                ArrayList<FallibilityBean.ListBean> listBeen = new ArrayList<>();
                if (null != listArray && listArray.length() > 0) {

                    for (int i = 0; i < listArray.length(); i++) {

                        JSONObject listObjects = listArray.optJSONObject(i);// 每个list对应的数据
                        if (null != listObjects) {
                            FallibilityBean.ListBean listBean = new FallibilityBean.ListBean();//listBean的类对象
                            listBean.setChapterID(listObjects.optInt("chapterID"));
                            listBean.setChapterName(listObjects.optString("chapterName"));
                            listBean.setChapterNum(listObjects.optInt("chapterNum"));
                            listBean.setCpcount(listObjects.optInt("cpcount"));


                            // Point rows are delegated to parsePointList, which returns an empty
                            // list for a missing pointList, so each chapter gets a non-null point
                            // list.
                            listBean.setPointList(this.parsePointList(listObjects.optJSONArray("pointList")));
                            listBeen.add(listBean);
                        }


                    }

                }
                // Set outside any branch, so the list is present even when empty.
                fallibilityBean.setList(listBeen);
                fallibilityBeans.add(fallibilityBean);
                return fallibilityBeans;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 功能列表按中心列表的解析类
     */
    public List<FullExeBean> parseFunctionCenters(String result) {
        // Reads a function list but returns it in the same FullExeBean and CenterListBean shape
        // that parseFullExercises produces; unlike that method it reads functionList and writes
        // nothing to the cache.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                FullExeBean fullExeBean = new FullExeBean();
                ArrayList<FullExeBean> fullExeBeanArrayList = new ArrayList<>();

                fullExeBean.setCode(jsonObject.optInt("code"));
                if (jsonObject.optInt("code") == 1) {

                    // 功能集合
                    JSONArray functionListArray = jsonObject.optJSONArray("functionList");
                    ArrayList<FullExeBean.CenterListBean> centerListBeanArrayList = new ArrayList<>();

                    if (null != functionListArray && functionListArray.length() > 0) {

                        for (int i = 0; i < functionListArray.length(); i++) {
                            JSONObject functionListObject = functionListArray.optJSONObject(i);

                            if (null != functionListObject) {
                                FullExeBean.CenterListBean centerListBean = new FullExeBean.CenterListBean();

                                centerListBean.setColumnType(functionListObject.optString("columnType"));
                                // Function fields are mapped onto centre fields: functionID
                                // becomes centerID, img becomes centerImg and functionName becomes
                                // centerName; the remaining fields keep their key names.
                                centerListBean.setCenterID(functionListObject.optInt("functionID"));
                                centerListBean.setCenterImg(functionListObject.optString("img"));
                                centerListBean.setCenterName(functionListObject.optString("functionName"));
                                centerListBean.setEduSubjectID(functionListObject.optInt("eduSubjectID"));
                                centerListBean.setIdenImg(functionListObject.optString("idenImg"));
                                centerListBean.setGoldCnt(functionListObject.optInt("goldCnt"));
                                centerListBean.setIsAllow(functionListObject.optInt("isAllow"));
                                centerListBean.setIsBuy(functionListObject.optInt("isBuy"));
                                centerListBean.setIsFree(functionListObject.optInt("isFree"));
                                centerListBean.setBoardID(functionListObject.optInt("boardID"));
                                centerListBean.setSubjectID(functionListObject.optInt("subjectID"));

                                centerListBeanArrayList.add(centerListBean);
                            }

                        }

                    }

                    fullExeBean.setCenterList(centerListBeanArrayList);

                }

                fullExeBeanArrayList.add(fullExeBean);

                return fullExeBeanArrayList;

            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 学习记录
     */

    public List<StudyRecordBean> parseStudyRecords(String result) {

        // Study-record parser that also saves each paper locally through
        // NewExamDao2.saveAccomplish.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                ArrayList<StudyRecordBean> studyRecordBeanArrayList = new ArrayList<>();
                StudyRecordBean studyRecordBean = new StudyRecordBean();

                int code = jsonObject.optInt("code");
                studyRecordBean.setMsg(jsonObject.optString("msg"));
                // Only msg is copied before this check; the paging fields startIndex and endIndex,
                // the user and subject, and the papers are read only when code is 1.
                if (code == 1) {
                    studyRecordBean.setBizCode(jsonObject.optString("bizCode"));
                    studyRecordBean.setCourseID(jsonObject.optInt("courseID"));
                    studyRecordBean.setEduSubjectID(jsonObject.optString("eduSubjectID"));
                    studyRecordBean.setStartIndex(jsonObject.optInt("startIndex"));
                    studyRecordBean.setEndIndex(jsonObject.optInt("endIndex"));
                    studyRecordBean.setUserID(jsonObject.optString("userID"));

                    JSONArray papersJsonArray = jsonObject.optJSONArray("papers");
                    ArrayList<StudyRecordBean.PapersBean> papersBeanArrayList = new ArrayList<>();
                    if (null != papersJsonArray && papersJsonArray.length() > 0) {
                        for (int i = 0; i < papersJsonArray.length(); i++) {

                            JSONObject papersObject = papersJsonArray.optJSONObject(i);
                            if (null != papersObject) {

                                StudyRecordBean.PapersBean papersBean = new StudyRecordBean.PapersBean();
                                papersBean.setBizID(papersObject.optInt("bizID"));
                                papersBean.setCorrectNum(papersObject.optInt("correctNum"));
                                papersBean.setErrorNum(papersObject.optInt("errorNum"));
                                papersBean.setNotToDoNum(papersObject.optInt("notToDoNum"));
                                papersBean.setPaperName(papersObject.optString("paperName"));
                                papersBean.setSerialID(papersObject.optString("serialID"));
                                papersBean.setSpendTime(papersObject.optString("spendTime"));
                                papersBean.setTime(papersObject.optString("time"));
                                papersBean.setToDoNum(papersObject.optInt("toDoNum"));
                                papersBean.setTotalNum(papersObject.optInt("totalNum"));
                                papersBean.setTotalScore(papersObject.optString("totalScore"));

                                // 存储数据
                                NewExamDao2.saveAccomplish(jsonObject.optString("eduSubjectID"),
                                        jsonObject.optString("userID"), String.valueOf(jsonObject.optInt("startIndex")),
                                        String.valueOf(jsonObject.optInt("endIndex")), papersBean);
                                // Each paper is saved before it is added to the list, keyed by the
                                // response's eduSubjectID and userID and by startIndex and
                                // endIndex turned into strings; for startIndex 0 and endIndex 20
                                // the keys are "0" and "20", and missing indexes also give "0".
                                papersBeanArrayList.add(papersBean);
                            }
                        }

                    }
                    studyRecordBean.setPapers(papersBeanArrayList);
                }
                studyRecordBeanArrayList.add(studyRecordBean);

                return studyRecordBeanArrayList;

            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 题库关注的解析方法
     */
    public List<QBankAttentionBean> parseQBankAttention(String result) {
        // Parses the followed-subject list and saves each entry to the attention store as it is
        // read.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<QBankAttentionBean> qBankAttentionBeans = new ArrayList<>();
                QBankAttentionBean qBankAttentionBean = new QBankAttentionBean();
                // code is read as an int; entries are parsed and saved only when it is 1.
                int recode = jsonObject.optInt("code");
                qBankAttentionBean.setCode(recode);
                qBankAttentionBean.setMsg(jsonObject.optString("msg"));
                if (recode == 1) {
                    JSONArray userEduSubjectInfoListArray = jsonObject.optJSONArray("userEduSubjectInfoList");
                    ArrayList<QBankAttentionBean.EduSubjectInfoListBean> eduSubjectInfoListBeen = new ArrayList<>();
                    if (null != userEduSubjectInfoListArray && userEduSubjectInfoListArray.length() > 0) {
                        for (int i = 0; i < userEduSubjectInfoListArray.length(); i++) {
                            JSONObject userEduSubjectInfoListObject = userEduSubjectInfoListArray.optJSONObject(i);
                            if (null != userEduSubjectInfoListObject) {
                                QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean = new QBankAttentionBean.EduSubjectInfoListBean();
                                eduSubjectInfoListBean.setEduSubjectID(userEduSubjectInfoListObject.optString("eduSubjectID"));
                                eduSubjectInfoListBean.setCourseName(userEduSubjectInfoListObject.optString("courseName"));

                                eduSubjectInfoListBean.setDatediffNum(userEduSubjectInfoListObject.optString("datediffNum"));
                                // The user id is taken from UserSession rather than from the entry
                                // JSON, so saved rows belong to whoever is logged in when parsing
                                // runs.
                                eduSubjectInfoListBean.setUserID(UserSession.getUserId());
                                eduSubjectInfoListBean.setCourseID(userEduSubjectInfoListObject.optString("courseID"));
                                eduSubjectInfoListBean.setImage(userEduSubjectInfoListObject.optString("image"));

                                eduSubjectInfoListBean.setSubjectID(userEduSubjectInfoListObject.optString("subjectID"));

                                eduSubjectInfoListBean.setScore(userEduSubjectInfoListObject.optString("score"));
                                eduSubjectInfoListBean.setComment(userEduSubjectInfoListObject.optString("comment"));

                                // The three question counts are read as ints and stored as
                                // strings: 15 becomes "15" and a missing count becomes "0".
                                eduSubjectInfoListBean.setDayDoQuestionCount(String.valueOf(userEduSubjectInfoListObject.optInt("dayDoQuestionCount")));
                                eduSubjectInfoListBean.setAverageDayDoQuestionCount(String.valueOf(userEduSubjectInfoListObject.optInt("averageDayDoQuestionCount")));
                                eduSubjectInfoListBean.setWeekDoQuestionCount(String.valueOf(userEduSubjectInfoListObject.optInt("weekDoQuestionCount")));

                                // 存数据到关注表
                                NewExamDao.saveAttention(eduSubjectInfoListBean);
                                // saveAttention runs before the entry is added, so each entry in
                                // the returned list has been passed to the store first; non-object
                                // elements are neither saved nor returned.
                                eduSubjectInfoListBeen.add(eduSubjectInfoListBean);
                            }

                        }

                    }
                    qBankAttentionBean.setUserEduSubjectInfoList(eduSubjectInfoListBeen);

                }
                qBankAttentionBeans.add(qBankAttentionBean);

                return qBankAttentionBeans;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 用户购买过课程的解析类
     */
    public List<UserBuyCouserInfo> parseUserBuyCourses(String result) {
        // Parses the purchased-course list and, for each course, refreshes an attention row marked
        // as bought.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                ArrayList<UserBuyCouserInfo> userBuyCouserInfoArrayList = new ArrayList<>();
                UserBuyCouserInfo userBuyCouserInfo = new UserBuyCouserInfo();
                // code is compared as a string here: a numeric 1 and a string "1" both read as "1"
                // through optString, while a code of 1.0 reads as "1.0" and fails the check.
                String code = jsonObject.optString("code");
                userBuyCouserInfo.setCode(code);
                if (TextUtils.equals(code, "1")) {
                    JSONArray myCourseInfoArray = jsonObject.optJSONArray("myCourseInfo");
                    ArrayList<UserBuyCouserInfo.MyCourseInfoBean> myCourseInfoBeanArrayList = new ArrayList<>();
                    if (null != myCourseInfoArray && myCourseInfoArray.length() > 0) {
                        for (int i = 0; i < myCourseInfoArray.length(); i++) {
                            JSONObject myCourseInfoObject = myCourseInfoArray.optJSONObject(i);
                            if (null != myCourseInfoObject) {
                                UserBuyCouserInfo.MyCourseInfoBean myCourseInfoBean = new UserBuyCouserInfo.MyCourseInfoBean();
                                myCourseInfoBean.setBoardID(myCourseInfoObject.optInt("boardID"));
                                myCourseInfoBean.setCourseEduID(myCourseInfoObject.optInt("courseEduID"));
                                myCourseInfoBean.setEduSubjectID(myCourseInfoObject.optInt("eduSubjectID"));
                                myCourseInfoBean.setEduSubjectName(myCourseInfoObject.optString("eduSubjectName"));
                                myCourseInfoBean.setDispOrder(myCourseInfoObject.optInt("dispOrder"));
                                myCourseInfoBean.setOrderNo(myCourseInfoObject.optInt("orderNo"));

                                // 同时存储到关注表
                                myCourseInfoBeanArrayList.add(myCourseInfoBean);
                                // A separate attention bean is built from the same course object
                                // with only the fields known here: update time set to now through
                                // DateUtils2, isBuy "1", the session user id, the course name from
                                // eduSubjectName and the subject id as a string, e.g. 12 becomes
                                // "12".
                                QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean = new QBankAttentionBean.EduSubjectInfoListBean();
                                eduSubjectInfoListBean.setUpdatetime(DateUtils2.format(new Date()));
                                eduSubjectInfoListBean.setIsBuy("1");
                                eduSubjectInfoListBean.setUserID(UserSession.getUserId());
                                eduSubjectInfoListBean.setCourseName(myCourseInfoObject.optString("eduSubjectName"));
                                eduSubjectInfoListBean.setEduSubjectID(String.valueOf(myCourseInfoObject.optInt("eduSubjectID")));
                                // refreshAttention is called once per parsed course, after the
                                // course bean is already in the returned list; this method deletes
                                // no attention rows for courses absent from the response.
                                NewExamDao.refreshAttention(eduSubjectInfoListBean);


                            }

                        }
                    }
                    userBuyCouserInfo.setMyCourseInfo(myCourseInfoBeanArrayList);
                }
                userBuyCouserInfoArrayList.add(userBuyCouserInfo);
                return userBuyCouserInfoArrayList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 用户等级
     */
    public List<UserGradeData> parseUserGrade(String result) {
        // Flat grade response with no code check; buy, tip, isFree and upgrade are kept as
        // strings, empty when missing.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                ArrayList<UserGradeData> userGradeDataList = new ArrayList<>();
                UserGradeData userGradeData = new UserGradeData();
                userGradeData.setCode(jsonObject.optInt("code"));
                userGradeData.setBuy(jsonObject.optString("buy"));
                userGradeData.setMsg(jsonObject.optString("msg"));
                userGradeData.setTip(jsonObject.optString("tip"));
                userGradeData.setIsFree(jsonObject.optString("isFree"));
                userGradeData.setUpgrade(jsonObject.optString("upgrade"));

                userGradeDataList.add(userGradeData);
                return userGradeDataList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 课程详情顶部数据解析
     */
    public List<CouserDetailsTopInfo> parseCourseDetailsTop(String result) {
        // Course-detail header parser; when code is 1 each eduSubjectInfo object contributes three
        // int counts, each 0 when missing.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                ArrayList<CouserDetailsTopInfo> couserDetailsTopInfoArrayList = new ArrayList<>();
                CouserDetailsTopInfo couserDetailsTopInfo = new CouserDetailsTopInfo();

                int code = jsonObject.optInt("code");
                couserDetailsTopInfo.setCode(code);
                couserDetailsTopInfo.setMsg(jsonObject.optString("msg"));
                if (code == 1) {

                    JSONArray eduSubjectInfoArray = jsonObject.optJSONArray("eduSubjectInfo");
                    ArrayList<CouserDetailsTopInfo.EduSubjectInfoBean> eduSubjectInfoBeanList = new ArrayList<>();
                    if (null != eduSubjectInfoArray && eduSubjectInfoArray.length() > 0) {

                        for (int i = 0; i < eduSubjectInfoArray.length(); i++) {
                            JSONObject eduSubjectInfoObject = eduSubjectInfoArray.optJSONObject(i);

                            if (null != eduSubjectInfoObject) {
                                CouserDetailsTopInfo.EduSubjectInfoBean eduSubjectInfoBean = new CouserDetailsTopInfo.EduSubjectInfoBean();
                                eduSubjectInfoBean.setAverageDayDoQuestionCount(eduSubjectInfoObject.optInt("averageDayDoQuestionCount"));
                                eduSubjectInfoBean.setDatediffNum(eduSubjectInfoObject.optInt("datediffNum"));
                                eduSubjectInfoBean.setDayDoQuestionCount(eduSubjectInfoObject.optInt("dayDoQuestionCount"));

                                eduSubjectInfoBeanList.add(eduSubjectInfoBean);
                            }

                        }
                    }
                    couserDetailsTopInfo.setEduSubjectInfo(eduSubjectInfoBeanList);
                }

                couserDetailsTopInfoArrayList.add(couserDetailsTopInfo);
                return couserDetailsTopInfoArrayList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 获取更多评论的解析类
     */
    public List<MoreCommentData> parseMoreComments(String result) {
        // Comment-page parser: code is kept as a string and checked against "1", and each comment
        // carries two reply lists built by parseNewReplies and parseStartReplies.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                ArrayList<MoreCommentData> moreCommentDataList = new ArrayList<>();
                MoreCommentData moreCommentData = new MoreCommentData();
                moreCommentData.setCode(jsonObject.optString("code"));
                moreCommentData.setMsg(jsonObject.optString("msg"));
                if (TextUtils.equals(jsonObject.optString("code"), "1")) {

                    JSONArray commentListArray = jsonObject.optJSONArray("commentList");
                    ArrayList<MoreCommentData.CommentListBean> commentListBeanArrayList = new ArrayList<>();
                    if (null != commentListArray && commentListArray.length() > 0) {
                        for (int i = 0; i < commentListArray.length(); i++) {
                            JSONObject commentListObject = commentListArray.optJSONObject(i);
                            if (null != commentListObject) {
                                MoreCommentData.CommentListBean commentListBean = new MoreCommentData.CommentListBean();
                                commentListBean.setCommentID(commentListObject.optInt("commentID"));
                                commentListBean.setContent(commentListObject.optString("content"));
                                commentListBean.setFabulousCount(commentListObject.optInt("fabulousCount"));
                                commentListBean.setFromID(commentListObject.optString("fromID"));
                                // fromName is trimmed here as in the reply helpers; optString
                                // never gives null, so trim cannot throw.
                                commentListBean.setFromName(commentListObject.optString("fromName").trim());
                                commentListBean.setGradeCur(commentListObject.optInt("gradeCur"));

                                commentListBean.setIsDel(commentListObject.optInt("isDel"));
                                commentListBean.setIsFabulous(commentListObject.optInt("isFabulous"));
                                commentListBean.setIsSpecial(commentListObject.optInt("isSpecial"));
                                commentListBean.setLastTime(commentListObject.optString("lastTime"));
                                commentListBean.setMemImg(commentListObject.optString("memImg"));

                                commentListBean.setQuestionID(commentListObject.optInt("questionID"));
                                commentListBean.setReplyCount(commentListObject.optInt("replyCount"));

                                // Both reply arrays are optional; a missing key gives optJSONArray
                                // null and the helper turns it into an empty list, so every
                                // comment has two non-null reply lists.
                                commentListBean.setNewReplies(
                                        this.parseNewReplies(commentListObject.optJSONArray("newReplies")));
                                commentListBean.setStartReplies(
                                        this.parseStartReplies(commentListObject.optJSONArray("startReplies")));

                                commentListBeanArrayList.add(commentListBean);
                            }

                        }
                    }
                    moreCommentData.setCommentList(commentListBeanArrayList);

                }
                // The header bean is added whatever the code, so parsable input gives a
                // one-element list.
                moreCommentDataList.add(moreCommentData);
                return moreCommentDataList;
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return null;
    }

    /**
     * 公共的解析类
     */
    public List<CommonBean> parseCommon(String str) {
        // Unlike the other String parsers there is no empty-string check: an empty string fails in
        // the JSONObject constructor and this empty list is returned, while parsable input gives a
        // one-element list with code and msg as strings.
        List<CommonBean> commonBeans = new ArrayList<>();
        CommonBean commonBean =new CommonBean();
        try {
            JSONObject jsonObject = new JSONObject(str);
            commonBean.setCode(jsonObject.optString("code"));
            commonBean.setMsg(jsonObject.optString("msg"));
            commonBeans.add(commonBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonBeans;
    }

    /**
         * 示好解析类
         */
        public List<PraiseBean> parsePraise(String str) {
            // Returns a list in every case: empty when the input is empty or malformed, one
            // element otherwise, so unlike the earlier parsers it never returns null.
            List<PraiseBean> praiseBeanList = new ArrayList<>();
            try {
                if (!TextUtils.isEmpty(str)) {
                    PraiseBean praiseBean = new PraiseBean();
                    JSONObject jsonObject = new JSONObject(str);
                    praiseBean.setCode(jsonObject.optString("code"));
                    praiseBean.setMsg(jsonObject.optString("msg"));
                    if (TextUtils.equals(jsonObject.optString("code"), "1")) {
                        JSONObject commentReplyDetailObject = jsonObject.optJSONObject("commentReplyDetail");

                        // commentReplyDetail is attached only when present as an object, so with
                        // code "1" and no detail this method sets no detail on the bean.
                        if (null != commentReplyDetailObject) {
                            PraiseBean.CommentReplyDetailBean commentReplyDetailBean = new PraiseBean.CommentReplyDetailBean();

                            commentReplyDetailBean.setCommentID(commentReplyDetailObject.optInt("commentID"));
                            commentReplyDetailBean.setContent(commentReplyDetailObject.optString("content"));
                            commentReplyDetailBean.setFabulousCount(commentReplyDetailObject.optInt("fabulousCount"));
                            commentReplyDetailBean.setFromID(commentReplyDetailObject.optString("fromID"));
                            commentReplyDetailBean.setFromName(commentReplyDetailObject.optString("fromName").trim());
                            commentReplyDetailBean.setGradeCur(commentReplyDetailObject.optInt("gradeCur"));
                            commentReplyDetailBean.setIsDel(commentReplyDetailObject.optInt("isDel"));
                            commentReplyDetailBean.setIsFabulous(commentReplyDetailObject.optInt("isFabulous"));
                            commentReplyDetailBean.setIsSpecial(commentReplyDetailObject.optInt("isSpecial"));
                            commentReplyDetailBean.setLastTime(commentReplyDetailObject.optString("lastTime"));
                            commentReplyDetailBean.setMemImg(commentReplyDetailObject.optString("memImg"));
                            commentReplyDetailBean.setQuestionID(commentReplyDetailObject.optInt("questionID"));
                            commentReplyDetailBean.setReplyCount(commentReplyDetailObject.optInt("replyCount"));

                            // Replies go through parseCommentReplies into PraiseBean's nested
                            // reply type; a missing newReplies gives an empty list.
                            commentReplyDetailBean.setNewReplies(this.parseCommentReplies(commentReplyDetailObject.optJSONArray("newReplies")));

                            praiseBean.setCommentReplyDetail(commentReplyDetailBean);
                        }
                    }

                    praiseBeanList.add(praiseBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return praiseBeanList;
    }

    /**
     * 获取班级测试的解析类
     */
    public List<ClassExerciseData> parseClassExercises(String str) {

        // The empty check sits outside the try: null or empty input returns null, while malformed
        // JSON is caught inside and returns the still-empty list, so callers see the two failures
        // as different results.
        if (!TextUtils.isEmpty(str)) {

            List<ClassExerciseData> classExerciseDataList = new ArrayList<>();
            ClassExerciseData classExerciseData = new ClassExerciseData();
            try {
                JSONObject jsonObject = new JSONObject(str);
                // 返回码
                classExerciseData.setCode(jsonObject.optInt("code"));

                // code= 1
                if (jsonObject.optInt("code") == 1) {
                    // centerList 对应的集合
                    JSONArray centerListArray = jsonObject.optJSONArray("centerList");

                    ArrayList<ClassExerciseData.CenterListBean> centerListBeanArrayList = new ArrayList<>();

                    if (null != centerListArray && centerListArray.length() > 0) {

                        for (int i = 0; i < centerListArray.length(); i++) {

                            JSONObject centerListObject = centerListArray.optJSONObject(i);

                            if (null != centerListObject) {
                                ClassExerciseData.CenterListBean centerListBean = new ClassExerciseData.CenterListBean();

                                // Every numeric field is read with optInt and turned into a
                                // string, so missing values become "0"; the year is read from the
                                // key CenterYear exactly as written, and JSON keys are
                                // case-sensitive, so centerYear would not match.
                                centerListBean.setCenterID(String.valueOf(centerListObject.optInt("centerID")));
                                centerListBean.setCenterYear(String.valueOf(centerListObject.optInt("CenterYear")));
                                centerListBean.setCenterName(centerListObject.optString("centerName"));
                                centerListBean.setCenterParam(centerListObject.optString("centerParam"));
                                centerListBean.setCenterType(String.valueOf(centerListObject.optInt("centerType")));
                                centerListBean.setCreateTime(centerListObject.optString("createTime"));
                                centerListBean.setCreator(String.valueOf(centerListObject.optInt("creator")));
                                centerListBean.setDescription(centerListObject.optString("description"));
                                centerListBean.setOpenStatus(String.valueOf(centerListObject.optInt("openStatus")));
                                centerListBean.setSequence(String.valueOf(centerListObject.optInt("sequence")));
                                centerListBean.setSiteCourseID(String.valueOf(centerListObject.optInt("siteCourseID")));

                                // 存储到list集合中
                                centerListBeanArrayList.add(centerListBean);
                            }

                        }
                    }

                    classExerciseData.setCenterList(centerListBeanArrayList);
                }
                // The bean is added whether or not code is 1, so parsable input gives a
                // one-element list.
                classExerciseDataList.add(classExerciseData);
                return classExerciseDataList;
            } catch (JSONException e) {
                e.printStackTrace();
                // Only the JSONObject constructor can throw here, and it runs before anything is
                // added, so this list is empty whenever this line is reached.
                return classExerciseDataList;
            }
        }
        // Null only for null or empty input.
        return null;
    }

}
