/*
 * Turns the JSON body of an exam network response into the request's outcome. parse switches on
 * the ExamApiAction set as this parser's params. Some actions parse the JSON into a list of items;
 * others save it or check a result code and yield only a boolean. A non-empty list or a true
 * boolean marks the BuildResult successful, and anything else marks it failed. Both outcomes are
 * logged with the action's description and name, and the list is returned in both cases.
 */
package com.obdera.accmobile.exam.c.query;

import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * 做题模块响应解析对象，按请求类型分发JSON解析并设置请求结果
 * 
 */
public class ExamQueryHandler<S> extends ResponseParser<S>
{
    // JSON解析对象，用于进行数据解析实现
    private ExamJsonParser dao;

    {
        // Created once per handler by the instance initializer and reused for every parse call.
        dao = new ExamJsonParser<S>();
    }

    /**
     * 模块的JSON解析分发
     * 
     * @param result
     *            结果对象
     * @param json
     *            JSON
     */
    @Override
    public List<S> parse(BuildResult<S> result, String json)
    {
        // A params value that is not an ExamApiAction throws ClassCastException here; a null one
        // throws NullPointerException at the switch.
        ExamApiAction params = (ExamApiAction) this.params;
        boolean ret = false;
        List<S> list = null;
        switch (params)
        {
            case GET_USER_PAPER_QUESTION_INFOS:
                // Save-style and code-check actions set only ret and leave list null, so their
                // success depends on the boolean alone.
                ret = dao.saveQuestionResults(json, params);
                break;
            case GET_QUESTION_BY_POINTID:
            case GET_QUESTION_BY_EDUSUBJECTID:
            case GET_MYERRORQUES_BY_POINT:
                list = dao.parseErrorQuestions(json, params);
                break;
            case GET_USER_PAPER_QUESTION_INFO:
                list = dao.parseExamRecord(json);
                break;
            case GET_USER_PAPER_SCORE:
                list = dao.parseScoreRecords(json);
                break;
            case CENTER:
                String eduSubjectId = params.getMap().get("eduSubjectID");
                list = dao.parseCenters(json, eduSubjectId);
                break;
            case PAPERPART:
                list = dao.parsePaperParts(json);
                break;
            case PAPER:
                list = dao.parsePapers(json, params);
                break;
            case PAPERQUESTIONALLINFOS:
                // This case reads centerID from the request stored on the result, not from this
                // parser's params, and calls a static parser in the api package instead of dao.
                String centerId = ((ExamApiAction) result.getRequest()).getMap().get("centerID");
                ret = com.obdera.accmobile.exam.api.ExamJsonParser.parseQuestionResult(json, centerId);
                break;
            case SYNPAPERSCOREBATCH:
                dao.saveScoreRecords(json);
                // This counts as success whatever the save does, because its return value is not
                // used.
                ret = true;
                break;
            case GET_QUESTION_BY_POINTTESTID:
                list = dao.parseQuestionsWithRates(json);
                break;
            case PAPER_SUBMIT:
                list = dao.parseSubmitTimes(json);
                break;
            case SAVE_POINTTEXT_QZ_RESULT:
                ret = dao.isIntCodeOne(json);
                break;
            case SAVE_ERROR_QUESTIONS:
                ret = dao.isIntCodeValid(json);
                break;
            case REMOVE_ERROR_QUESTIONS:
                ret = dao.isStringCodeSuccess(json);
                break;

            case EXAM_GET_QUES_RELATE_POINT_VIDEO:
                list = dao.parseRelatePointVideo(json);
                break;
            case EXAM_GET_RELATE_VIDEO_URL:
                list = dao.parseRelateVideoInfo(json);
                break;
            case UPLOAD_COURSE_EDU_ID:
                // This action is always recorded as a failure; the raw JSON is only logged.
                ret = false;
                Logger.log("UPLOAD_COURSE_EDU_ID", json);
                break;
            case EXAM_GET_USER_EDUSUBJECTID:
                list = dao.parseSubjectList(json);
                break;
            case EXAM_GET_MY_FAVORITES_POINTS:
                // The same parser serves both point lists; only the second argument differs, "0"
                // here and "1" for EXAM_GET_MY_ERROR_POINTS.
                list = dao.parseErrorStoreInfo(json, "0");
                break;
            case EXAM_GET_MY_ERROR_POINTS:
                list = dao.parseErrorStoreInfo(json, "1");
                break;
            case SAVE_FAV_QUESTIONS:
                ret = dao.isIntCodeSuccess(json);
                break;
            case DELETE_FAV_QUESTIONS:
                ret = dao.isStringCodeValid(json);
                break;
            case SAVE_BATCH_FAVQUESTIONS:
                ret = dao.isStringCodeOneOrTwo(json);
                break;
            default:
                // Unlisted actions leave list null and ret false, so they are recorded as
                // failures.
                break;
        }
        // For example, a one-item list with ret false succeeds, while an empty list with ret false
        // fails.
        if ((list != null && list.size() > 0) || ret)
        {
            result.setSuccess(true);
            Logger.log(ExamQueryHandler.class.getSimpleName(), "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：成功");
        }
        else
        {
            result.setSuccess(false);
            Logger.log(ExamQueryHandler.class.getSimpleName(), "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：失败");
        }
        return list;
    }

}
