/*
 * Pages question lists for an exam subject from the server, stores each page in the local exam
 * database and reports to a caller's Handler when loading ends. loadQuestions picks one of four
 * endpoints by type (5, 6, 7, 8). Each endpoint builds its params from the startIndex..endIndex
 * window and goes through requestQuestions, whose Volley callback passes the reply body to
 * parseQuestions. parseQuestions saves the questions, their options and the member-question rows
 * in one transaction. It then either sends a finished message or moves the window forward and
 * calls loadQuestions again, so each full page triggers the next request. loadRange fetches one
 * given window instead, and every result reaches the handler as a Message with what 13 and arg1
 * 100 for finished or 101 for failure.
 */
package com.obdera.accmobile.exam.newexam.data.question;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.exam.newexam.util.ApiUrls;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取多道题目的辅助类
 *
 */
public class QuestionListLoader {
    // 每次请求的题目数
    public static int batchSize;
    /**
     * 考点
     */
    private String pointId;
    /**
     * handler与加载类相对应
     */
    private Handler handler;
    /**
     * The type last passed to loadQuestions; it is stored with every saved member-question row and
     * reused when the next page is requested.
     */
    private int mode;
    // 表示所有数据的 index 从startIndex 到endIndex
    private int startIndex = 0;
    /**
     * This initializer runs before the constructor body, which sets the value back to 0; the
     * working window comes from initBatchSize or loadRange.
     */
    private int endIndex = batchSize;
    /**
     * Once loadRange sets this it is never cleared, so every later load on this instance also
     * stops after a single reply.
     */
    private boolean isRangeMode = false;
    private Context context;
    private static RequestQueue requestQueue;
    private ExamApiBuilder examDataHelper;// 考试相关请求构造器
    private String eduSubjectId = null;// 章节考点汇总针对不同平台被修改的课程ID

    /**
     * batchSize is static, so setting it to 0 here affects every loader instance; that zero is
     * what lets the next initBatchSize call take effect.
     */
    public QuestionListLoader(Context con, Handler h) {
        this.context = con;
        this.examDataHelper = new ExamApiBuilder(con);
        this.handler = h;
        batchSize = 0;
        startIndex = 0;
        endIndex = 0;
    }

    /**
     * 加载错题记录
     */
    private void loadAllErrorQuestions() {
        final String fieldName = "examapi";
        final String actionName = "EXAM_GET_ERROR_QUESTION_BY_EDUSUBJECTID";
        final String apiUrl = ApiUrls.joinProperties(fieldName, actionName);
        final Map<String, String> params = examDataHelper.buildPagedParams(
                eduSubjectId, startIndex + "", endIndex + "");
        // Passing true makes parseQuestions read the "questionsList" array, and false keeps the
        // plain "answer" field as the stored answer.
        requestQuestions(apiUrl, params, true, false);
        Logger.info("getAllErrorQues", "url = "
                + StringUtil2.appendParams(apiUrl, params));
    }

    /**
     * 设置每页显示的题目数
     */
    private void initBatchSize(int newBatchSize) {
        // Only the first call after construction sets the size and resets the window to 0..size.
        // Later page requests find batchSize nonzero and keep the advanced window. After loadRange
        // with a nonzero range this does nothing.
        if (batchSize == 0) {
            batchSize = newBatchSize;
            startIndex = 0;
            endIndex = batchSize;
        }
    }

    // 通知加载完成
    private void sendLoadedMessage(Object o) {
        // what 13 marks messages from this loader; arg1 100 means loading finished, and obj is
        // null or the server's msg text.
        sendMessage(o, 13, 100);
    }

    private void sendMessage(Object o, int whatId, int resId) {
        // Message.obtain takes a message from the shared pool, and the handler processes it on its
        // own looper thread.
        Message m = Message.obtain();
        m.obj = o;
        m.what = whatId;
        m.arg1 = resId;
        handler.sendMessage(m);
    }

    /**
     * 获取单个考点下的错题
     */
    private void loadPointErrorQuestions(String pointId) {
        final String fieldName = "examapi";
        final String actionName = "EXAM_QZ_GET_MYERRORQUES_BY_POINT";
        final String url = ApiUrls.joinProperties(fieldName, actionName);
        final Map<String, String> params = examDataHelper
                .buildPointQuestionParams(eduSubjectId, pointId, startIndex
                        + "", endIndex + "");
        // false selects the "errorQuesList" array, and true makes the stored answer come from
        // "rightAnswer".
        requestQuestions(url, params, false, true);
        Logger.info("getPointErrorQues", "url = " + StringUtil2.appendParams(url, params));
    }

    private void requestQuestions(String url, final Map<String, String> params, final boolean isNewquestion, final boolean isReplaceRightAnswer) {
        // The params are appended to the URL, so this is a GET request. On a network or HTTP error
        // the failure message carries a null obj, unlike the parse path, which sends text.
        StringRequest request = new StringRequest(StringUtil2.appendParams(url, params), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                parseQuestions(result, isNewquestion, isReplaceRightAnswer);// 处理题目数据
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                sendMessage(null, 13, 101);
            }
        });
        // One Volley queue on the application context is shared by all requests.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * 解析JSON数据,处理成题目信息
     *
     * @param result
     */
    private void parseQuestions(String result, boolean isNewQuestion, boolean isReplaceRightAnswer) {
        String code, msg;
        try {
            JSONObject resultObject = new JSONObject(result);
            code = resultObject.optString("code");
            msg = resultObject.optString("msg");
            // Only code "1" counts as success; any other code goes to the paging check at the
            // bottom.
            if ("1".equals(code)) {
                JSONArray quesArry = resultObject.optJSONArray(isNewQuestion ? "questionsList" : "errorQuesList");
                if (quesArry != null && quesArry.length() > 0) {// 从服务器取到了该分页下的全部题目 先存到数据库中
                    // All rows of one page are written inside one transaction.
                    ExamDatabaseManager.getInstance().beginTransaction();
                    for (int i = 0; i < quesArry.length(); i++) {
                        JSONObject queJo = quesArry.optJSONObject(i);
                        Question question = new Question();
                        question.setParentContent(queJo.optString("parentContent"));
                        question.setContent(queJo.optString("content"));
                        try {
                            int quesType = 0;
                            if (queJo.has("quesType")) {
                                // The type may come as "quesType" or as "quesTypeID". A
                                // non-numeric value throws NumberFormatException, which is
                                // printed, and the type stays unset.
                                quesType = Integer.valueOf(queJo.optString("quesType"));
                                question.setQuesTypeID(quesType);
                            } else if (queJo.has("quesTypeID")) {
                                quesType = Integer.valueOf(queJo.optString("quesTypeID"));
                                question.setQuesTypeID(quesType);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        question.setAnswer(isReplaceRightAnswer ? queJo.optString("rightAnswer") : queJo.optString("answer"));
                        question.setQuesViewType(queJo.optString("quesViewType"));
                        question.setId(queJo.optString("questionID"));
                        question.setAnalysis(queJo.optString("analysis"));
                        question.setParentID(queJo.optString("parentID"));
                        // Float.valueOf throws on a missing or non-numeric score. In that
                        // case the question keeps its default score; the error is only printed.
                        try {
                            question.setScore(Float.valueOf(queJo.optString("score")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            question.setSplitScore(Float.valueOf(queJo.optString("splitScore")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        question.setSiteCourseID(queJo.optString("siteCourseID"));
                        // The row number comes from the key "runNum"; optInt gives 0 when that key
                        // is absent.
                        question.setRowNum(queJo.optInt("runNum"));
                        question.setLastTime(queJo.optString("lastTime"));
                        // 解析选项
                        JSONArray optionList = queJo.optJSONArray("optionList");
                        if (optionList != null && optionList.length() > 0) {
                            for (int k = 0; k < optionList.length(); k++) {
                                Option op = new Option();
                                JSONObject obj = optionList.optJSONObject(k);
                                op.setSequence(obj.optInt("sequence"));
                                // The option's id is read from "questionID", which links the
                                // option to its question.
                                op.setId(obj.optInt("questionID"));
                                op.setValue(obj.optString("quesValue"));
                                op.setOption(obj.optString("quesOption"));
                                ExamDbSaver.saveOption(op);
                            }
                        }
                        ExamDbSaver.saveQuestion(question);
                        // Each question is also linked to the current user under the point, mode
                        // and subject of this request.
                        MemberQuestionDao.saveMemberQuestion(UserSession
                                .getUserId(), question, pointId, this.mode,
                                eduSubjectId);
                    }
                    ExamDatabaseManager.getInstance().setTransactionSuccessful();
                    ExamDatabaseManager.getInstance().endTransaction();

                    // A page shorter than batchSize means the server has nothing more. Example:
                    // with batch 200 and window 0..200, a reply of 200 rows moves the window to
                    // 201..400 and runs loadQuestions again, while a reply of 37 rows sends the
                    // finished message. In range mode, one reply always ends the load.
                    if (isRangeMode || quesArry.length() != batchSize) {
                        // 给好的单次rage范围请求完成后 直接发消息通知请求完成
                        sendLoadedMessage(null);
                    } else {
                        startIndex = endIndex + 1;
                        endIndex += batchSize;
                        loadQuestions(pointId, this.mode, eduSubjectId);// 递归
                    }
                } else {
                    // endIndex equals batchSize only on the first page. An empty first page
                    // therefore sends the error "没有相关题目", while an empty later page means the
                    // previous page was the last one, so it sends the finished message.
                    if (endIndex != batchSize) {//>=2页不返回错误
                        if (endIndex > batchSize)
                            sendLoadedMessage(null);
                    } else {//========回到这里发错误消息
                        sendErrorMessage("没有相关题目");
                    }
                }
            } else {
                // Same rule for a code other than "1", except that a later page passes the
                // server's msg as obj.
                if (endIndex != batchSize) {
                    if (endIndex > batchSize)
                        sendLoadedMessage(msg);
                    return;
                }
                sendErrorMessage("没有相关题目");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // An unparseable body is reported as a failure with a network-error text.
            sendErrorMessage("网络异常，数据请求失败，请稍后重试.");
        }
    }

    /**
     * 加载全部收藏
     */
    private void loadAllFavoriteQuestions() {
        final String fieldName = "examapi";
        final String actionName = "EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID";
        final String url = ApiUrls.joinProperties(fieldName, actionName);
        final Map<String, String> params = examDataHelper.buildPagedParams(
                eduSubjectId, startIndex + "", endIndex + "");
        // Whole-subject favorites are read from "questionsList" and keep the plain "answer" field.
        requestQuestions(url, params, true, false);
        Logger.info("getAllStoreQues", "url = " + StringUtil2.appendParams(url, params));

    }

    // 通知加载失败
    private void sendErrorMessage(Object o) {
        sendMessage(o, 13, 101);
    }

    /**
     * 获取单个考点下的收藏
     */
    private void loadPointFavoriteQuestions(String pointId) {
        final String fieldName = "examapi";
        final String actionName = "EXAM_QZ_GET_QUESTION_BY_POINTID";
        final String url = ApiUrls.joinProperties(fieldName, actionName);
        final Map<String, String> params = examDataHelper
                .buildPointQuestionPageParams(eduSubjectId, pointId, startIndex
                        + "", endIndex + "");
        // Point favorites are read from "questionsList" but take the answer from "rightAnswer".
        requestQuestions(url, params, true, true);
        Logger.info("getPointStoreQues", "url = " + StringUtil2.appendParams(url, params));
    }

    /**
     * 分段加载题目，只请求 start 到 end 这一段
     */
    public void loadRange(String pointID, int type, int start, int end, String subjectID) {
        // Example: start 100 and end 150 give batchSize 50 and the window 100..150, with one
        // request and no further pages. When start is above 0, endIndex differs from batchSize, so
        // an empty reply ends with the finished message rather than an error.
        isRangeMode = true;
        this.startIndex = start;
        this.endIndex = end;
        batchSize = end - start;
        this.eduSubjectId = subjectID;
        loadQuestions(pointID, type, eduSubjectId);
    }

    /**
     * 加载题目
     *
     * @param type 7收藏，6  根据考点id获取错题集  5 获取全部错题集 8   根据考点id获取所有的收藏题目
     */
    public void loadQuestions(String pointID, int type, String subjectID) {
        // These fields are stored before the switch because parseQuestions reads pointId, mode and
        // eduSubjectId when it saves rows and requests the next page. Type 0 and unknown types
        // send nothing, and no message ever follows.
        this.mode = type;
        this.eduSubjectId = subjectID;
        this.pointId = pointID;
        switch (type) {
            case 0:
                break;
            case 5:
                // Whole-subject lists are paged by 200 and single-point lists by 50.
                initBatchSize(200);
                loadAllErrorQuestions();
                break;
            case 6:
                initBatchSize(50);
                loadPointErrorQuestions(pointID);
                break;
            case 7:
                initBatchSize(200);
                loadAllFavoriteQuestions();
                break;
            case 8:
                initBatchSize(50);
                loadPointFavoriteQuestions(pointID);
                break;
            default:
                break;
        }
    }
}
