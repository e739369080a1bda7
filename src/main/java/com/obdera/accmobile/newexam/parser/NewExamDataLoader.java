/*
 * Turns the text body of a question-bank network response into a list of typed results, choosing
 * the parser from the request type held in the inherited params field. Most types delegate
 * straight to one of two parser instances, and a few also read values from the request's parameter
 * map. Question-detail and record responses also start a background favourite sync for the first
 * parsed item and store the raw body in the exam record table. Classification responses cache the
 * body under their typeFlag. The itemId field keeps its value between calls on the same instance.
 */
package com.obdera.accmobile.newexam.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.dao.NewExamDao;
import com.obdera.accmobile.newexam.database.ExamRecordDao;
import com.obdera.accmobile.newexam.entity.NewExamQuestionBean;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class NewExamDataLoader<S> extends ResponseParser<S> {
    /**
     * Kept across parse calls: if a capacities response arrives without a parameter map, the
     * itemID from an earlier request, or the initial value, is used.
     */
    private String itemId = "";
    /**
     * Handles the home, function, error and favourite, report and comment responses; chapterRepo
     * below handles chapter, paper, question-detail and collect or blacklist responses.
     */
    private final ExamJsonParser questionRepo = new ExamJsonParser<>();
    private final NewExamResponseParser chapterRepo = new NewExamResponseParser<>();

    /**
     * Saves the raw body as an exam record for the current user, keyed by an identifier from the
     * request map plus bizid and paperViewID. Nothing is saved when the body is empty, the request
     * or map is missing, or that identifier is null or empty. Any exception is printed and
     * swallowed, so the parsed list is still returned.
     */
    private void reportBizPaper(BuildResult result, String body, String bizid, String paperViewID) {
        try {
            if (!TextUtils.isEmpty(body) && result.getRequest() != null && result.getRequest().getMap() != null) {
                String perID = result.getRequest().getMap().get("");
                if (perID != null && perID.length() != 0) {
                    ExamRecordDao.saveRecordJson(UserSession.getUserId(),perID, bizid, paperViewID, body + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the classification body through NewExamDao.saveMoreQbank under the request's typeFlag
     * parameter. Empty bodies and missing or empty flags are skipped, and exceptions are printed
     * and ignored.
     */
    private void saveTypeFlag(BuildResult result, String info) {
        try {
            if (!TextUtils.isEmpty(info) && result.getRequest() != null && result.getRequest().getMap() != null) {
                String typeFlag = result.getRequest().getMap().get("typeFlag");
                if (typeFlag != null && typeFlag.length() != 0) {
                    NewExamDao.saveMoreQbank(typeFlag, info + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null buildResult yields an empty list. A request type with no case here, and GET_PAPERS
     * without a parameter map, yield null; every other path returns whatever the chosen parser
     * gives.
     */
    @Override
    public List<S> parse(BuildResult<S> buildResult, String body) {
        List<S> parseList = null;
        boolean isEmptyBuild = buildResult == null;
        if (isEmptyBuild) {
            return new ArrayList<>();
        }
        String paperViewID = "";
        // The inherited params value is cast to RequestType, and that type alone decides which
        // parser method reads the body.
        switch ((RequestType) params) {
            case GET_QUESTION_BANK://题库首页
                parseList = questionRepo.parseCourseDetails(body);
                break;

            // No break: GET_FUNCTION_LIST falls through into GET_CAPATER_DO_EXAM, which reads
            // itemID again and parses the same way.
            case GET_FUNCTION_LIST://功能列表
                if (buildResult.getRequest() != null && buildResult.getRequest().getMap()!=null) {
                    itemId = buildResult.getRequest().getMap().get("itemID");
                }
            case GET_CAPATER_DO_EXAM://功能下题列表
                if (buildResult.getRequest() != null && buildResult.getRequest().getMap() != null) {
                    itemId = buildResult.getRequest().getMap().get("itemID");
                }
                // itemId here is the current request's itemID when a map is present, otherwise
                // whatever the field held before.
                parseList = questionRepo.parseCapacities(body, itemId);//解析
                break;

            case GET_EACH_FUNCTION:
            case GET_COLLECT_TOPIC:
                parseList = questionRepo.parseErrorsAndFav(body);
                break;

            case GET_ERROES_OF_POINT://错题知识点
            case GET_COLLECT_OF_POINT://收藏的知识点
                parseList = questionRepo.parseErroesOfPoints(body);
                break;
            case GET_POINT_DATA://考点内功能列表
                parseList = questionRepo.parseFunctionCenters(body);
                break;

            case GET_QBANK_CLASSIFY://题库详情课程列表
                // The body is cached before parsing, so the cache is written even if
                // parseCourseClasses then throws.
                saveTypeFlag(buildResult, body);
                parseList = questionRepo.parseCourseClasses(body);
                break;
            case GET_ERRORS_FAV_DETAIL://收藏,错题,知识点,课程列表
                parseList = questionRepo.parsePointClassify(body);
                break;
            case GET_FALLIBILITY://高频考点试卷
                parseList = questionRepo.parseFallibility(body);
                break;
            case GET_MASTER_REPORT://掌握报告
                parseList = questionRepo.parsePointGrasp(body);
                break;
            case GET_EXAM_CENTER://做题中心
                parseList = questionRepo.parseFullExercises(body);
                break;
            case GET_EDUSUBJECT_INFO:
                parseList = questionRepo.parseQBankAttention(body);
                break;

            case GET_USER_JURISDICTION://获取用户班级权限
                parseList = questionRepo.parseUserGrade(body);
                break;
            case COURSE_MYSUBJECT_INTERFACE://用户的所有课程答疑权限
                parseList = questionRepo.parseUserBuyCourses(body);
                break;
            case GET_DO_TOPIC_RECORD://做题痕迹模块
                parseList = questionRepo.parseStudyRecords(body);
                break;
            case GET_EDUSUBJECT_TOP_INFO:
                parseList = questionRepo.parseCourseDetailsTop(body);
                break;
            case GET_GRASP_ADVANCE://所有的薄弱考点
                parseList = questionRepo.parseGraspAdvance(body);
                break;
            case GET_MENTORING_PLATE://辅导区名师答疑
            case GET_MENTORING_ESSENCE://辅导区精华答疑
                parseList = questionRepo.parseTopAnswers(body);
                break;
            case GET_MORE_COMMENT_LIST://查看更多答疑
                parseList = questionRepo.parseMoreComments(body);
                break;
            case GET_COMMENT_THEMD:
                parseList = questionRepo.parseCommon(body);
                break;
            case QBANK_COMMENT_DETAILS:
                parseList = questionRepo.parsePraise(body);
                break;
            case NEW_EXAM_CENTER_INTERFACE://新版做题中心获取题数接口
                parseList = questionRepo.parseClassExercises(body);
                break;

            case GET_CHAPTER_LIST://我的章节列表
                parseList = chapterRepo.parseChapterList(body);
                break;
            case GET_CHAPTER_POINTS://我的章节考点列表
                parseList = chapterRepo.parseChapterPoints(body);
                break;
            case GET_HIGHFREQUENCY_CHAPTER://高频章节列表
                parseList = chapterRepo.parseHighFrequencyList(body);
                break;
            case GET_HIGHCHAPTERPOINTS://高频考点列表
                parseList = chapterRepo.parseHighFrequencyPoints(body);
                break;
            case GET_WEAK_POINTS://薄弱考点列表
                parseList = chapterRepo.parseWeakNess(body);
                break;
            case GET_PAPERS://真题列表
                // Without a parameter map parseList stays null for this case, unlike the detail
                // cases below, which return an empty list.
                if (buildResult.getRequest() != null && buildResult.getRequest().getMap() != null) {
                    String perID = buildResult.getRequest().getMap().get("");
                    parseList = chapterRepo.parseViewPapersName(body, perID);//解析
                }
                break;
            case GET_CENTERPAPER_QUES_COUNT://试卷题量
                parseList = chapterRepo.parseChapterCount(body);
                break;
            case GET_EACH_FUNCTION_CREATE://（创建）功能列表
            case GET_COLLECT_TOPIC_CREATE://创建专题
                parseList = chapterRepo.parseNewExamQuestionList(body);
                break;
            case GET_BIG_DATA:
            case GET_CAPATER_EXAM:
            case ONE_TO_ONE_TOPIC://进入专题
            case CMD_MASTER_DEGREE://掌握程度
            case KNOWLEDGER_POINTS:
            case SELF_PRACTICE:
            case GET_EACH_FUNCTION_CREATE_POINT://创建考点内专题
            case GET_COLLECT_TOPIC_CREATE_POINT:
            case GET_FALLIBILITY_DETAILS:
                // All these request types share one path. paperViewID from the request map goes to
                // the detail parser, and a non-empty result triggers the favourite sync and the
                // exam record save. The casts expect the detail parser to return
                // NewExamQuestionBean items.
                if (buildResult.getRequest() != null && buildResult.getRequest().getMap() != null) {
                    paperViewID = buildResult.getRequest().getMap().get("paperViewID");
                    parseList = chapterRepo.parseNewExamQuestionDetail(body, paperViewID);//解析
                    if (parseList != null && parseList.size() > 0) {
                        // Runs on its own thread, so favourite rows may still be written after
                        // parse has returned.
                        QuestionFavoriteSync.saveFavorites((NewExamQuestionBean) parseList.get(0));
                        NewExamQuestionBean bean = (NewExamQuestionBean) parseList.get(0);
                        if (bean != null) {
                            NewExamQuestionBean.PaperShowBean paperShow = bean.getPaperShow();
                            if (paperShow != null) {
                                // Only when the paper has a PaperShow section; its bizID becomes
                                // part of the saved record's key.
                                reportBizPaper(buildResult, body, paperShow.getBizID(), paperViewID);
                            }
                        }
                    }
                }else{
                    parseList=new ArrayList<>();
                }
                break;
            // Same side effects as the detail cases, but the list comes from
            // parseScoredQuestionList, which is not given paperViewID; here paperViewID only keys
            // the record save.
            case GET_RECORDSPAPERQUES://做题记录
                if (buildResult.getRequest() != null && buildResult.getRequest().getMap() != null) {
                    paperViewID = buildResult.getRequest().getMap().get("paperViewID");
                    parseList = chapterRepo.parseScoredQuestionList(body);//解析
                    if (parseList != null && parseList.size() > 0) {
                        QuestionFavoriteSync.saveFavorites((NewExamQuestionBean) parseList.get(0));
                        NewExamQuestionBean bean = (NewExamQuestionBean) parseList.get(0);
                        if (bean != null) {
                            NewExamQuestionBean.PaperShowBean paperShow = bean.getPaperShow();
                            if (paperShow != null) {
                                reportBizPaper(buildResult, body, paperShow.getBizID(), paperViewID);
                            }
                        }
                    }
                }else{
                    parseList = new ArrayList<>();
                }
                break;
            // These five mutating request types all share the generic result parser.
            case CANCEL_COLLECT_QUESTION:
            case COLLECT_QUESTION:
            case DEL_WRONG_QUESTION:
                //收藏/取消收藏
                //移除错题
                //加入/取消黑名单
            case ADD_BLACK_LIST:
            case CANCEL_BLACK_LIST:
                parseList = chapterRepo.parseCommon(body);
                break;
            // These two use parseCommonWeb rather than parseCommon.
            case PAPER_LESS:
            case PRACTICAL:
                parseList = chapterRepo.parseCommonWeb(body);//解析
                break;
            case GET_INVOLVEDTESTSITES:
                parseList = chapterRepo.parseInvolvedTest(body);
                break;
            case GET_BOARDID:
                parseList = chapterRepo.parseBoardId(body);
                break;
            case GET_COMMENT2QUESTION:
                parseList = chapterRepo.parseCommentForQuesDetails(body);
                break;
            case GET_REPORTADDITIONAL_INFO:
                parseList = chapterRepo.parseQuestionReport(body);
                break;
            case POSITIVESYNC:
                parseList = chapterRepo.parseGetFav(body);
                break;
            case GET_INTELLIGENT_PUSH://智能推送列表
                parseList = chapterRepo.parsePushQuesList(body);
                break;
            case GET_INTELLIGENT_PUSH_FEEDBACK://提交智能推题状态
                parseList = chapterRepo.parseExamStatus(body);
                break;
            case OVER_YEAR_LIST://往年真题列表
                parseList = chapterRepo.parseOverYearList(body);
                break;
            case OBTAIN_STATE:
                parseList = chapterRepo.parseQuesRecommend(body);
                break;
        }

        // May be null; see the cases above that leave parseList unset.
        return parseList;
    }
}
