/*
 * Turns a user's answers into QuestionResult lists and JSON payloads, then stores them locally or
 * sends them to the exam server. Paper exams go through submitExamResult, which grades with
 * ExamRecordDao, writes score, answer, error and done rows in one database transaction, and then
 * asks ExamDataSyncer to sync the score for a logged-in user. Point tests and self practice skip
 * the local database: their answers become JSON and are posted, and wrong objective answers are
 * then uploaded through saveErrorQuestions. The static helpers share no state, and the instance
 * methods only carry the type parameter S into request callbacks that ignore the response.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.service.ExamDataSyncer;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.newexam.data.entities.ExamResultBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.hlsplayer.pointtest.PointTest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * S is only the type argument given to BuildCallback in the two instance methods; the static
 * callers create raw instances, and the callbacks do nothing with the result.
 */
public class ExamResultSubmitter<S> {

    /**
     * 构建考试答案json格式串
     */
    public static String buildQuestionsJson(ArrayList<QuestionResult> doResults) {
        // Produces {"questions":[...]} with one object per result, in list order, and an empty
        // list yields an empty array. If a put throws, the exception is printed and the text built
        // so far is returned, so callers get a string rather than an exception.
        JSONObject jsonObjs = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (QuestionResult qr : doResults) {
                JSONObject obj = new JSONObject();
                obj.put("questionID", qr.getQuestionID());//questionID
                obj.put("userAnswer", qr.getUserAnswer());//用户答案
                obj.put("rightAnswer", qr.getAnswer());//正确答案
                obj.put("userScore", qr.getUserScore());//用户得分
                obj.put("score", qr.getScore());//考试分数
                obj.put("splitScore", qr.getSplitScore());//用户每个空的成绩
                obj.put("quesType", qr.getQuesTypeID());
                jsonArray.put(obj);
            }
            jsonObjs.put("questions", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjs.toString();
    }

    /**
     * 构建错题json格式串
     */
    public static String buildErrorsJson(ArrayList<QuestionResult> doResults, String siteCourseID, String recordID) {
        // Each entry repeats siteCourseID and recordID beside its question, so two wrong answers
        // give {"errors":[{four keys},{four keys}]}. Point tests pass the test ID as recordID, and
        // self practice passes the server's helpPaperID.
        JSONObject jsonObjs = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (QuestionResult qr : doResults) {
                JSONObject obj = new JSONObject();
                obj.put("siteCourseID", siteCourseID);//siteCourseID
                obj.put("recordID", recordID);//recordID
                obj.put("questionID", qr.getQuestionID());
                obj.put("userAnswer", qr.getUserAnswer());
                jsonArray.put(obj);
            }
            jsonObjs.put("errors", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObjs.toString();
    }

    /**
     * 构建考试信息json格式串
     */
    private static String buildQuesAnswersJson(ArrayList<QuestionResult> doResults, HashMap<String, Integer> questionTimes) {
        // 将答题时间取出来
        for (Map.Entry<String, Integer> entry : questionTimes.entrySet()) {
            // Copies each recorded time onto the matching results by comparing every map key with
            // every question ID, so the cost grows with map size times list size. This changes the
            // caller's QuestionResult objects.
            for (QuestionResult qr : doResults) {
                if (entry.getKey() != null && entry.getKey().equals(qr.getQuestionID())) {
                    qr.setQuesTime(entry.getValue());
                }
            }
        }

        JSONObject jsonObjs = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (QuestionResult qr : doResults) {
                JSONObject obj = new JSONObject();
                obj.put("questionID", qr.getQuestionID());
                obj.put("userAnswer", qr.getUserAnswer());
                obj.put("rightAnswer", qr.getAnswer());
                obj.put("quesType", qr.getQuesTypeID());
                obj.put("score", qr.getScore());
                obj.put("splitScore", qr.getSplitScore());
                // The time is read from the map again rather than from the result. For a question
                // with no recorded time, get returns null, and JSONObject.put with a null value
                // leaves the quesTime key out.
                obj.put("quesTime", questionTimes.get(qr.getQuestionID()));
                jsonArray.put(obj);
            }
            jsonObjs.put("quesAnswers", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObjs.toString();
    }


    /**
     * Grades every answer in the map for paper exams. Subjective answers are not checked: they get
     * result 2 and keep the user's own score. Objective ones are graded by
     * ExamRecordDao.checkQuestionAnswer from the question ID and answer. saveExamRecord later
     * treats result 0 as wrong.
     */
    private static ArrayList<QuestionResult> collectAllResults(HashMap<String, UserAnswer2> answers) {
        ArrayList<QuestionResult> qrlist = new ArrayList<>();
        for (Map.Entry<String, UserAnswer2> entry : answers.entrySet()) {// 将所有的答案都封装成QuestionResult对象
            String questionId = entry.getKey();
            UserAnswer2 ua = entry.getValue();

            QuestionResult qr;

            if (ua.isZhuGuanQues()) {// 如果是主观题,不需要对答案，直接设成对
                qr = new QuestionResult();
                qr.setResult(2);
                qr.setUserScore(ua.getUserScore() + "");
            } else {
                qr = ExamRecordDao.checkQuestionAnswer(questionId, ua.getUserAnswer());
            }
            qr.setQuestionID(questionId);
            qr.setUserAnswer(ua.getUserAnswer());

            qrlist.add(qr);
        }
        return qrlist;
    }

    /**
     * Reads the verdict already stored on each UserAnswer2 instead of grading again, and keeps
     * only objective answers marked RESULT_WRONG. Results carry just the question ID and user
     * answer, which is all buildErrorsJson reads.
     */
    private static ArrayList<QuestionResult> collectWrongResults(HashMap<String, UserAnswer2> answers) {
        ArrayList<QuestionResult> wrongResults = new ArrayList<>();
        for (Map.Entry<String, UserAnswer2> entry : answers.entrySet()) {// 将所有的答案都封装成QuestionResult对象
            String questionId = entry.getKey();
            UserAnswer2 ua = entry.getValue();
            if (!ua.isZhuGuanQues()) {// 只处理客观题
                QuestionResult qr = new QuestionResult();
                qr.setQuestionID(questionId);
                qr.setUserAnswer(ua.getUserAnswer());

                if (ua.getUswerAnswerResult() == UserAnswer2.RESULT_WRONG) {
                    wrongResults.add(qr);
                }
            }
        }

        return wrongResults;
    }

    /**
     * 构建自助练习的答题结果
     */
    private static ArrayList<QuestionResult> buildQuestionResults(HashMap<String, Question> questions, HashMap<String, UserAnswer2> answers) {
        // Self-practice variant of collectAllResults: it grades against the Question objects
        // passed in, through checkAnswer, instead of a lookup by ID. It skips null answers and
        // answers whose question is missing, logging the latter. Results also carry the right
        // answer and type ID for buildQuesAnswersJson.
        ArrayList<QuestionResult> qrlist = new ArrayList<>();

        for (Map.Entry<String, UserAnswer2> entry : answers.entrySet()) {// 将所有的答案都封装成QuestionResult对象
            String questionId = entry.getKey();
            UserAnswer2 ua = entry.getValue();

            if (ua == null) {
                continue;
            }
            Question ques = questions.get(questionId);
            if (ques == null) {
                Logger.debug("SubmitExamUtil.getAllQuesResult", "question is null..., quesId = " + questionId);
                continue;
            }

            QuestionResult qr;
            {
                // 主观题不需要对答案，直接设成对
                if (ua.isZhuGuanQues()) {
                    qr = new QuestionResult();
                    qr.setResult(2);
                    qr.setUserScore(ua.getUserScore() + "");
                } else {
                    qr = ExamRecordDao.checkAnswer(ua.getUserAnswer(), ques);
                }
            }

            qr.setQuestionID(questionId);
            qr.setUserAnswer(ua.getUserAnswer());
            if (ques != null) {
                qr.setAnswer(ques.getAnswer());
                qr.setQuesTypeID(ques.getQuesTypeID());
            }

            qrlist.add(qr);
        }

        return qrlist;
    }


    /**
     * 提交点播测试的所有客观题结果，并上传其中的错题
     */
    public static void submitPointTestResult(Context context, PointTest pt, HashMap<String, Question> questions, HashMap<String, UserAnswer2> answers) {

        // Only objective answers are reported. The correct answer and user score come from the
        // UserAnswer2, while split score, type and full score come from the matching Question, so
        // every answered objective question must be present in questions.
        ArrayList<QuestionResult> allResults = new ArrayList<>();
        ArrayList<QuestionResult> wrongResults = new ArrayList<>();

        for (Map.Entry<String, UserAnswer2> entry : answers.entrySet()) {// 将所有的答案都封装成QuestionResult对象
            String questionId = entry.getKey();
            UserAnswer2 ua = entry.getValue();
            if (!ua.isZhuGuanQues()) {// 跳过主观题
                QuestionResult qr = new QuestionResult();
                qr.setQuestionID(questionId);
                qr.setUserAnswer(ua.getUserAnswer());
                qr.setAnswer(ua.getRightAnswer());
                qr.setUserScore(ua.getUserScore() + "");
                Question ques = questions.get(questionId);
                qr.setSplitScore(ques.getSplitScore());
                qr.setQuesTypeID(ques.getQuesTypeID());
                qr.setScore(ques.getScore());
                if (ua.getUswerAnswerResult() == UserAnswer2.RESULT_WRONG) {    //错题
                    wrongResults.add(qr);
                }
                allResults.add(qr);
            }

        }

        // All objective results go to the server first, and that call returns quietly without a
        // network. Wrong answers are uploaded only when there is at least one and a network, with
        // the test ID as record ID and the point test's biz type.
        new ExamResultSubmitter().savePointTestQuestions(context, pt, buildQuestionsJson(allResults));
        if (!ListUtil.isEmpty(wrongResults) && NetworkUtil.isNetConnected(ModelApplication.appContext)) {
            new ExamResultSubmitter().saveErrorQuestions(buildErrorsJson(wrongResults, pt.getSiteCourseId(), pt.getTestId()), pt.getBizType() + "");
        }

    }


    /**
     * 上传自助练习的信息及错题
     */
    public static void uploadSelfExamResult(final Context context, HashMap<String, Question> questions, final HashMap<String, UserAnswer2> answers, HashMap<String, Integer> questionTimes, final String siteCourseID) {
        // Nothing is stored locally on this path, so without a network the user is told to connect
        // and this method keeps no copy of the answers.
        if (!NetworkUtil.isNetConnected(context)) {
            ToastUtil.showShort(context, "请连接网络");
            return;
        }

        ArrayList<QuestionResult> qrlist = buildQuestionResults(questions, answers);

        // The first argument is passed empty. The session ID and the quesAnswers JSON fill the
        // form fields that getParams below sends as the POST body.
        final Map<String, String> paramsMap = new ExamApiBuilder(context).buildSubmitAnswerParams("", UserSession.getSid(), buildQuesAnswersJson(qrlist, questionTimes));


        // The endpoint is the examapi base joined with the EXAM_SAVE_SELF_QUES path, both read
        // from the asset properties.
        String httpUrl = AssetConfig.getInstance().getProperties().getProperty("examapi") + AssetConfig.getInstance().getProperties().getProperty("EXAM_SAVE_SELF_QUES");
        Logger.debug(ExamResultSubmitter.class.getSimpleName(), "uploadSelfExamResult: url = " + StringUtil2.buildUrl(httpUrl, paramsMap));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only code "1" counts as success. The wrong-answer upload waits for it
                    // because it needs the helpPaperID returned by the server, which becomes the
                    // recordID of each error entry, sent with biz type "3".
                    if ("1".equals(obj.optString("code"))) {
                        Logger.info("uploadSelfExamResult", "提交自助练习成功");

                        String helpPaperID = obj.optString("helpPaperID");
                        // Wrong answers come from the verdicts stored in answers, not from the
                        // grading done into qrlist above.
                        ArrayList<QuestionResult> wrongResults = collectWrongResults(answers);
                        if (!ListUtil.isEmpty(wrongResults)) {
                            new ExamResultSubmitter().saveErrorQuestions(buildErrorsJson(wrongResults, siteCourseID, helpPaperID), "3");
                        }

                    } else {
                        Logger.info("uploadSelfExamResult", "提交自助练习失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures only show a toast, with no retry.
                ToastUtil.showShort(context, "提交失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return paramsMap;
            }
        };

        // A new Volley queue is created for each upload.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }


    public static void submitExamResult(Paper paper, Center center, int type,
                                        HashMap<String, UserAnswer2> userAnswers,
                                        ExamResultBean rb) {
        // Grading and local storage come first so the score row exists before ExamDataSyncer is
        // asked to sync it by its ID.
        ArrayList<QuestionResult> results = collectAllResults(userAnswers);
        //保存考试结果
        int scoreId = saveExamRecord(results, paper, center, type, rb);

        //数据上传
        if (UserSession.isLogin()) {
            ExamDataSyncer des = new ExamDataSyncer<>(BaseApplication.appContext);
            if (NetworkUtil.isNetConnected(ModelApplication.appContext)) {//检测网络
            }

            // Sync runs only for a logged-in user, using the application context rather than a
            // caller's.
            des.syncPaperScore(scoreId);
        }
    }


    /**
     * 保存考试记录和考试错题
     */
    private static int saveExamRecord(ArrayList<QuestionResult> qrlist, Paper paper, Center center, int type, ExamResultBean rb) {
        int scoreId = 0, totalScore, paperTimes;
        // The paper's total score is read before the transaction starts and is stored with the
        // score row.
        totalScore = ExamRecordDao.getPaperTotalScore(paper.getPaperID());

        //开启事务，提高数据插入速度
        ExamDatabaseManager.getInstance().beginTransaction();

        //保存试卷成绩，得到scoreId
        if (QuestionTypeChecks.isChoiceType(type)) {
            // Choice-type submissions raise the done counter for this center and paper (a stored 2
            // becomes 3), then insert the score row whose ID links every result. Other types leave
            // scoreId at 0. Center IDs are strings parsed with Integer.parseInt, so a non-numeric
            // ID throws NumberFormatException here.
            paperTimes = ExamDbQuery.getDoneTimes(Integer.parseInt(center.getCenterID()), paper.getPaperID());
            ExamDbQuery.updateDoneTimes(Integer.parseInt(center.getCenterID()), paper.getPaperID(), paperTimes + 1);

            scoreId = ExamRecordDao.insertPaperScore(center.getSiteCourseId(), totalScore,
                    paper.getPaperViewID(), UserSession.getUid(), rb.getScore(),
                    (int) rb.getUsedTime(), center.getCenterName(), paper.getPaperViewName(),
                    paper.getPaperID(), UserSession.getUserName());
        }

        int size = qrlist.size();
        for (int i = 0; i < size; i++) {
            QuestionResult r = qrlist.get(i);
            // Every result gets the score ID, but per-question results are saved only for choice
            // types. Any result of 0 adds an error-book row, and each question is marked done with
            // its result whatever the type.
            qrlist.get(i).setPaperScoreID(scoreId);
            if (QuestionTypeChecks.isChoiceType(type)) {
                ExamRecordDao.saveQuestionResult(qrlist.get(i));
            }
            if (qrlist.get(i).getResult() == 0) {
                ExamRecordDao.saveQuestionError(center.getSiteCourseId(), paper.getChapterID(), paper.getPaperViewID(), r.getQuestionID(), r.getUserAnswer(), UserSession.getUid());
            }

            ExamRecordDao.saveDoneQuestion(paper.getPaperViewID(), UserSession.getUid(), r.getQuestionID(), r.getResult());
        }

        //提交并结束事务
        ExamDatabaseManager.getInstance().setTransactionSuccessful();
        ExamDatabaseManager.getInstance().endTransaction();

        return scoreId;
    }


    //提交点播练习结果的接口
    public void savePointTestQuestions(Context context, final PointTest pt, final String jsonQuestions) {
        // Without a network the submission is dropped silently.
        if (!NetworkUtil.isNetConnected(context)) return;

        // The callback is empty, so the server response is ignored.
        BaseBuilder builder = new ExamRequestFactory(ExamApiAction.SAVE_POINTTEXT_QZ_RESULT, new BuildCallback<S>() {

            @Override
            public void buildDataCallBack(BuildResult<S> result) {


            }
        }, 1);
        builder.getRequest().addParam("testID", pt.getTestId());
        builder.getRequest().addParam("cwID", pt.getCwId());
        builder.getRequest().addParam("pointOpenType", pt.getPointOpenType());
        builder.getRequest().addParam("siteCourseID", pt.getSiteCourseId());
        builder.getRequest().addParam("questionsInfo", jsonQuestions);

        builder.start();
    }


    //错题上传
    public void saveErrorQuestions(String jsonErrorQuestions, String bizType) {
        // There is no network check here. submitPointTestResult checks before calling, and
        // uploadSelfExamResult calls this only after a successful response.
        BaseBuilder builder = new ExamRequestFactory(ExamApiAction.SAVE_ERROR_QUESTIONS, new BuildCallback<S>() {

            @Override
            public void buildDataCallBack(BuildResult<S> result) {

            }
        }, 1);
        builder.getRequest().addParam("errorQuestions", jsonErrorQuestions);
        builder.getRequest().addParam("bizType", bizType);
        builder.start();
    }


}
