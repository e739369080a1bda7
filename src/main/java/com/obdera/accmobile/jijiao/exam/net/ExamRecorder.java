/*
 * Submits a finished exam or practice to the server and turns the reply into a local result
 * record. submit checks connectivity, builds the XML upload body and queues the request. On
 * success, the reply XML is read for the score, full marks, correct answers and message; the
 * result is then computed against the in-memory questions, saved through ExamDao and passed to the
 * callback. score, fullScore, answers, message and success are instance fields filled by parsing
 * and read when the result is built, so each instance serves one submission. With no connection or
 * on a network error, the callback receives a null result.
 */
package com.obdera.accmobile.jijiao.exam.net;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.exam.db.ExamDao;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.QuestionBean;
import com.obdera.accmobile.jijiao.exam.entity.QuestionResultBean;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ExamRecorder {

    private static final String TAG = "ExamRecorder";
    private Context context;
    private String uid;
    private String sid;
    private String agentId;
    private String examId;
    private float score;
    private float fullScore;

    private List<String> answers;
    /**
     * 试卷中的各个问题
     */
    private List<QuestionBean> questions;
    /**
     * 耗时
     */
    private String costTime;
    private RecordCallback callback;
    private int type;
    /**
     * Starts true and is only ever set to false: by a parse failure, a network error or a missing
     * connection. It is never reset.
     */
    private boolean success = true;
    private String message;
    private ExamPaper paper;

    /**
     * paper must be non-null, because its examID is read here and its title is read later when the
     * result is built.
     */
    public ExamRecorder(Context context, String uid, String sid, String agentId, ExamPaper paper,
            List<QuestionBean> questions, String costTime, int type) {
        super();
        this.context = context;
        this.uid = uid;
        this.sid = sid;
        this.agentId = agentId;
        this.examId = paper.getExamID();
        this.questions = questions;
        this.costTime = costTime;
        this.type = type;
        this.paper = paper;
    }

    /**
     * Optional, since every call site checks for null. Without a callback, a successful upload is
     * still recorded locally.
     */
    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    class UploadSuccessListener implements Response.Listener<String> {

        @Override
        public void onResponse(String result) {
            handleResult(result);
        }

        /**
         * The steps run in a fixed order: parsing fills the fields that buildResult reads, and the
         * record is saved before the callback so it exists when the caller reacts. The record is
         * saved and delivered even when parsing failed; success is then false, and the score
         * fields keep whatever was parsed before the failure.
         */
        private void handleResult(String result) {
            // 上传记录后，服务器会返回结果
            Logger.info("upload result:", result);
            parseResult(result);
            // 保存用户做题记录
            QuestionResultBean bean = buildResult();
            saveRecord(bean);
            if (callback != null) {
                callback.onFinished(bean, success);
            }
        }
    }

    class UploadErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // No record is saved on an upload error.
            success = false;
            if (callback != null) {
                callback.onFinished(null, success);
            }
        }

    }

    private void saveRecord(QuestionResultBean bean) {
        ExamDao.saveRecord(bean, uid, sid);
    }

    /**
     * 解析服务器返回结果
     * 
     * @param result
     */
    private void parseResult(String result) {

        try {
            /**
             * 总分和正确答案在一段字符串中
             */
            String answerStr = "";
            ByteArrayInputStream bais = new ByteArrayInputStream(result.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(bais, "utf-8");
            // This local event type hides the field of the same name, so the exam type passed to
            // the constructor is untouched.
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (type) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:
                    if ("UserScore".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() at the bottom of the loop moves past it. Text that is not
                        // a number throws here, which skips parseAnswers and marks the submission
                        // failed.
                        String s = parser.nextText();
                        score = Float.parseFloat(s);
                        Logger.info(TAG, "score=" + score);
                    } else if ("RightAnswer".equals(name)) {
                        answerStr = parser.nextText();
                        Logger.info(TAG, "answerStr=" + answerStr);
                    } else if ("FullMarks".equals(name)) {
                        String s = parser.nextText();
                        fullScore = Float.parseFloat(s);
                    } else if ("Msg".equals(name)) {
                        message = parser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                case XmlPullParser.COMMENT:
                case XmlPullParser.ENTITY_REF:
                case XmlPullParser.IGNORABLE_WHITESPACE:
                case XmlPullParser.PROCESSING_INSTRUCTION:
                case XmlPullParser.DOCDECL:
                    break;
                }
                type = parser.next();
            }
            // Runs after the whole document is read, so RightAnswer may appear anywhere in the
            // reply. If the element is absent, the empty string gives an empty answer list.
            parseAnswers(answerStr);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
    }

    /**
     * 构造做题记录
     */
    private QuestionResultBean buildResult() {
        float correctP = 0;
        int correctCount = 0;
        int wrongCount = 0;
        int techInvalidCount = 0;
        float totalQuestion = questions.size();
        // 解析失败时没有答案列表
        int answerSize = answers == null ? 0 : answers.size();
        boolean hasCorrectAnswers = false;
        // Per-question grading happens only when the server returned exactly one answer per
        // question. Answers are matched by position, so the reply must list them in the order the
        // questions were uploaded. With no questions and no answers, both sizes are 0, so this
        // branch is taken and nothing is counted.
        if (answerSize == totalQuestion) {
            // 有正确答案的情况下
            hasCorrectAnswers = true;
            for (int i = 0; i < answerSize; i++) {
                QuestionBean bean = questions.get(i);
                int state = bean.getCommitPaperState(answers.get(i));
                if (state == QuestionBean.CORRECT_ANSWER) {
                    // 答对
                    correctCount += 1;
                } else if (state == QuestionBean.ERROR_ANSWER) {
                    wrongCount += 1;
                } else if (state == QuestionBean.NO_ANSWER) {
                    techInvalidCount++;
                }
                // 标记是否提交及显示解析，以便显示
                bean.setCommit(true);
                bean.setShowAnalysis(true);
            }
        } else {
            // 服务器没有返回正确答案的情况下
            hasCorrectAnswers = false;
            for (QuestionBean bean : questions) {
                // Without server answers, only unanswered questions can be counted, here those
                // whose no-argument commit state is 0. The correct and wrong counts stay 0.
                if (bean.getCommitPaperState() == 0) {
                    techInvalidCount += 1;
                }
                // 标记是否提交及显示解析，以便显示
                bean.setCommit(true);
                bean.setShowAnalysis(true);
            }
        }
        // Guards the division: if either value is 0, the rate stays 0. Example: score 72 and
        // fullScore 90 give 0.8, formatted below as "80.0".
        if (score != 0 && fullScore != 0) {
            correctP = score / fullScore;
        }
        QuestionResultBean bean = new QuestionResultBean();
        bean.setTotalNum((int) totalQuestion);
        bean.setCorrectNum(correctCount);
        bean.setErrorNum(wrongCount);
        bean.setUnDoNum(techInvalidCount);
        // One decimal place, using the default locale's number format.
        String r = String.format("%.1f", correctP * 100);
        bean.setCorrectRate(r);
        bean.setCostTime(costTime);
        bean.setScore(score);
        bean.setTotalScore(fullScore);
        bean.setType(type);
        bean.setExamName(paper.getTitle());
        bean.setHasCorrectAnswers(hasCorrectAnswers);
        bean.setMsg(message);
        return bean;
    }

    /**
     * 解析正确答案，各项以$分隔，每项中逗号后的第二段为答案
     */
    private void parseAnswers(String answerStr) {
        if (answerStr.trim().length() < 1) {
            // 没有返回答案
            answers = new ArrayList<String>();
            return;
        }
        answers = new ArrayList<String>();
        String[] splitArr = answerStr.split("\\$");
        int count = splitArr.length;

        for (int i = 0; i < count; i++) {
            String[] split2 = splitArr[i].split(",");
            String answer = split2[1];
            answers.add(answer);
        }
    }

    /**
     * 提交做题的结果
     */
    public void submit() {
        // When offline, no request is made and the callback gets a null result at once.
        if (!NetworkUtil.isConnected(context)) {
            success = false;
            if (callback != null) {
                callback.onFinished(null, success);
            }
            return;
        }
        UploadExamRequest request = new UploadExamRequest(new UploadSuccessListener(), new UploadErrorListener());
        // The body must be built before the request is queued, because the request hands over its
        // stored body only when it is sent.
        request.upload(uid, agentId, examId, questions, context);
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    public interface RecordCallback {
        /**
         * bean is null whenever the upload produced no reply. When a reply arrived, bean is
         * non-null even if success is false.
         */
        public void onFinished(QuestionResultBean bean, boolean success);

    }

}
