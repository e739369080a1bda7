/*
 * Turns JSON responses from the exam service into entity lists, and writes most of them into the
 * local exam database while parsing. Each parser first reads the response "code" field and treats
 * "1" as success. It then walks a named array, copies each element's fields into an entity, adds
 * it to the result and passes it to ExamDbSaver, ExamRecordDao, ExamDbQuery or MemberQuestionDao.
 * Several parsers wrap these writes in a transaction on the shared ExamDatabaseManager instance,
 * and the current user always comes from UserSession. Results come back as List<S> through
 * unchecked casts, and the code-check helpers near the end only read the code field and store
 * nothing.
 */
package com.obdera.accmobile.exam.c.query;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.PublicObject;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.ErrorStoreTotalInfo;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.PaperPart;
import com.obdera.accmobile.exam.entity.PointWithCount;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.entity.RelateVideoInfo;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.newexam.data.memberquestion.MemberQuestionDao;
import com.obdera.accmobile.home.entity.gson.RelatePointVideo;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * S is never checked: every method casts its own entity type to S, so a caller that picks a
 * different S gets a ClassCastException only when it reads an element.
 */
public class ExamJsonParser<S> {
  /**
   * Returns null for an empty input or a code other than "1", and an empty list when
   * "paperPartsList" is absent or empty; each PaperPart is saved as soon as it is built.
   */
  public List<S> parsePaperParts(final String jsonStr) {

    try {
      // The transaction opens before any check, so the finally block below closes it on the early
      // returns as well.
      ExamDatabaseManager.getInstance().beginTransaction();
      if (StringUtil2.isEmpty(jsonStr)) {
        return null;
      }

      JSONObject jsonObject = new JSONObject(jsonStr);
      String code = jsonObject.optString("code");
      // optString turns a numeric 1 into the text "1", so both forms pass, while a missing code
      // reads as an empty string and fails.
      if (!"1".equals(code)) {
        return null;
      }


      JSONArray paperPartsArray = jsonObject.optJSONArray("paperPartsList");
      List<S> list = new ArrayList<S>();
      if (paperPartsArray != null && paperPartsArray.length() > 0) {
        PaperPart paperPart;
        JSONObject paperPartObj;
        int length = paperPartsArray.length();
        for (int i = 0; i < length; i++) {
          paperPartObj = paperPartsArray.getJSONObject(i);
          paperPart = new PaperPart();
          paperPart.setPartId(paperPartObj.optString("partID"));
          paperPart.setPaperId(paperPartObj.optString("paperID"));
          paperPart.setPartName(paperPartObj.optString("partName"));
          paperPart.setSequence(paperPartObj.optString("sequence"));
          paperPart.setCreateTime(paperPartObj.optString("createTime"));
          paperPart.setCreator(paperPartObj.optString("creator"));
          paperPart.setQuesViewType(paperPartObj.optString("quesViewType"));
          list.add((S) paperPart);
          new ExamDbSaver();
          ExamDbSaver.savePaperPart(paperPart);
        }
      }
      return list;
    } catch (Exception e) {
      e.printStackTrace();
    }finally {
      // This runs on every exit, including the early returns and the caught exception, so the
      // transaction is marked successful and ended whichever way the method leaves.
      ExamDatabaseManager.getInstance().setTransactionSuccessful();
      ExamDatabaseManager.getInstance().endTransaction();
    }
    return null;
  }


  /**
   * 解析试卷列表
   *
   */
  public List<S> parsePapers(String jsonStr, RequestParams params) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      // centerID comes from the request parameters, not the response; it keys the delete and every
      // save, and it is parsed as an int for the done-times lookup below.
      String centerID = params.getMap().get("centerID");
      String code = jsonObject.optString("code");
      if ("1".equals(code)) {
        List<S> list = new ArrayList<S>();

        JSONArray papers = jsonObject.optJSONArray("centerPaperList");


        if (papers != null && papers.length() > 0) {
          // Stored papers for the center are cleared only when the response carries at least one
          // paper, so an empty list leaves the earlier local copy in place.
          ExamDbSaver.deletePapersOfCenter(centerID);
          int size = papers.length();
          for (int i = 0; i < size; i++) {
            Paper paper = new Paper();
            JSONObject jsonPaper = papers.getJSONObject(i);

            paper.setPaperID(jsonPaper.optInt("paperID"));
            paper.setPaperCatID(jsonPaper.optString("paperCatID"));
            paper.setPaperYear(jsonPaper.optInt("paperYear"));
            paper.setPaperName(jsonPaper.optString("paperName"));
            paper.setTotalScore(jsonPaper.optString("totalScore"));
            paper.setCreateTime(jsonPaper.optString("createTime"));
            paper.setCourseID(jsonPaper.optInt("courseID"));
            paper.setChapter(jsonPaper.optString("chapter"));
            paper.setSuitNum(jsonPaper.optString("suitNum"));
            paper.setStatus(jsonPaper.optString("status"));
            paper.setCreator(jsonPaper.optString("creator"));
            paper.setChapterID((jsonPaper.optInt("chapterID")));

            paper.setPaperViewID(jsonPaper.optString("paperViewID"));
            paper.setPaperViewName(jsonPaper.optString("paperViewName"));
            paper.setPaperOpenStatus(jsonPaper.optString("paperOpenStatus"));
            paper.setSequence(jsonPaper.optInt("sequence"));
            paper.setQuesNum(jsonPaper.optInt("quesNum"));
            paper.setContestTimes(jsonPaper.optInt("contestTimes"));
            paper.setIsFree(jsonPaper.optString("isFree"));
            ExamDbSaver.savePaper(paper, centerID);
            try {
              // Makes sure a done-times row exists for each paper by inserting one when
              // hasDoneTimes reports none. A missing or non-numeric centerID makes parseInt throw
              // NumberFormatException, which the inner catch absorbs, so the paper is still added
              // to the list.
              boolean bFree = ExamDbQuery.hasDoneTimes(paper.getPaperID(),
                  Integer.parseInt(centerID));
              if (!bFree) {
                ExamDbQuery.insertDoneTimes(paper.getPaperID(),
                    Integer.parseInt(centerID));
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
            list.add((S) paper);
          }
        }
        // Code "1" with no papers gives an empty list; any other code, or a JSON error, gives
        // null.
        return list;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * 解析课程下的测试中心
   *
   */
  public List<S> parseCenters(String jsonStr, String courseID) {
    try {
      JSONObject jsonData = new JSONObject(jsonStr);
      String code = jsonData.optString("code");
      // Unlike parsePapers, an empty or missing centerList returns null here, not an empty list.
      if ("1".equals(code)) {
        JSONArray centers = jsonData.optJSONArray("centerList");
        if (centers != null && centers.length() > 0) {
          List<S> list = new ArrayList<S>();

          // Old centers for this course and current user are deleted in the same transaction that
          // saves the new ones, so the replacement is marked successful only after the whole loop
          // has run.
          ExamDatabaseManager.getInstance().beginTransaction();
          ExamDbSaver.deleteCentersOfCourse(courseID, UserSession.getUserId());
          int size = centers.length();
          for (int i = 0; i < size; i++) {
            Center c = new Center();
            JSONObject jsonCenter = centers.optJSONObject(i);
            c.setCreateTime(jsonCenter.optString("createTime"));
            c.setCenterName(jsonCenter.optString("centerName"));
            // The key is "CenterYear" with a capital C, unlike the other keys, and it is read
            // exactly as written.
            c.setCenterYear(jsonCenter.optString("CenterYear"));
            c.setExcSiteCourseID(jsonCenter.optString("excSiteCourseID"));
            c.setCreator(jsonCenter.optString("creator"));
            c.setSiteCourseId(jsonCenter.optString("siteCourseID"));
            c.setCenterParam(jsonCenter.optString("centerParam"));
            c.setDescription(jsonCenter.optString("description"));
            String sequence = jsonCenter.optString("sequence");
            c.setSequence(sequence);
            String provideUser = jsonCenter.optString("provideUser");
            // optString yields the text "null" for a JSON null, so that value and a missing key
            // are both stored as an empty string.
            if (provideUser == null || "null".equals(provideUser)) {
              provideUser = "";
            }
            c.setProvideUser(provideUser);
            c.setOpenStatus(jsonCenter.optString("openStatus"));
            c.setCenterID(jsonCenter.optString("centerID"));
            c.setCenterType(jsonCenter.optString("centerType"));
            c.setSiteCwID(jsonCenter.optString("siteCwID"));
            // The course and user are taken from the argument and the session, not from the
            // response.
            c.setCourseId(courseID);
            c.setUserID(UserSession.getUserId());
            list.add((S) c);
            ExamDbSaver.saveCenter(c);
          }

          ExamDatabaseManager.getInstance().setTransactionSuccessful();
          ExamDatabaseManager.getInstance().endTransaction();
          return list;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 解析成绩
   */
  public List<S> parseScoreRecords(String jsonStr) {

    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      String code = jsonObject.optString("code");
      // Logs the whole raw response under a fixed tag before the code check.
      Logger.info("ExamRecordFrament", jsonStr);
      if ("1".equals(code)) {
        JSONArray papers = jsonObject.optJSONArray("recordList");
        if (papers != null && papers.length() > 0) {
          List<S> list = new ArrayList<S>();
          int length = papers.length();
          for (int i = 0; i < length; i++) {
            JSONObject jsonPaper = papers.optJSONObject(i);
            ScoreInfo score = new ScoreInfo();
            // getString throws JSONException when a key is missing. That ends the loop and returns
            // null, while the records already saved stay in the database.
            score.setCenterName(jsonPaper.getString("centerName"));
            score.setCreateTime(jsonPaper.getString("createTime"));
            score.setPaperScoreID(jsonPaper.getString("quesRecordID"));
            score.setPaperViewID(jsonPaper.getString("paperViewID"));
            score.setPaperName(jsonPaper.getString("paperName"));
            score.setSiteCourseID(jsonPaper.getString("siteCourseID"));
            score.setPaperID(jsonPaper.getString("paperID"));
            list.add((S) score);
            // Each score is saved with the current user and session ids as soon as it is parsed,
            // outside any transaction.
            ExamRecordDao.savePaperScore(score, UserSession.getUserId(), UserSession.getSessionId());
          }
          return list;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   *
   * @Description 整点一看各知识点下错题数
   *
   * @param type
   *            1 解析错题列表、 0 解析收藏夹列表
   */
  public List<S> parseErrorStoreInfo(String jsonStr, String type) {
    try {
      JSONObject jsonData = new JSONObject(jsonStr);
      String code = null;
      // The defaults select the error-question keys. A type of "0" switches both keys to the
      // favourites ones, and any other type value keeps the error keys.
      String totalName = "totalErrorQuesCnt";
      String pointName = "pointErrors";
      if ("0".equals(type)) {
        totalName = "totalFavQuesCnt";
        pointName = "pointFavs";
      }
      code = jsonData.optString("code");
      if ("1".equals(code)) {
        List<S> list = new ArrayList<S>();
        String totalCount = jsonData.optString(totalName);
        ErrorStoreTotalInfo error;
        // A missing or empty total leaves error null. In that case nothing is added to the result,
        // even when points are present.
        if (!StringUtil2.isEmpty(totalCount)) {
          error = new ErrorStoreTotalInfo();
          error.setTotalQuesCount(totalCount);
        } else {
          error = null;
        }
        JSONArray pointErrorInfos = jsonData.optJSONArray(pointName);
        ArrayList<PointWithCount> allPoint = new ArrayList<PointWithCount>();
        if (pointErrorInfos != null && pointErrorInfos.length() > 0) {
          int size = pointErrorInfos.length();
          for (int i = 0; i < size; i++) {
            JSONObject pointErrorInfo = pointErrorInfos.optJSONObject(i);
            PointWithCount p = new PointWithCount();
            // The per-point count key follows the same type switch as the total and array keys
            // above.
            if ("0".equals(type))
              p.setPointErrorQuesCnt(pointErrorInfo
                  .optString("pointFavQuesCnt"));
            else
              p.setPointErrorQuesCnt(pointErrorInfo
                  .optString("pointErrorQuesCnt"));
            p.setPointID(pointErrorInfo.optString("pointID"));
            p.setPointName(pointErrorInfo.optString("pointName"));
            // "PointYear" is read with a capital P, as the key is written.
            p.setPointYear(pointErrorInfo.optString("PointYear"));
            p.setRowNum(pointErrorInfo.optString("rowNum"));
            p.setSiteCourseID(pointErrorInfo.optString("siteCourseID"));
            allPoint.add(p);
          }
          // The result holds at most one ErrorStoreTotalInfo, which carries every point; with no
          // points or no total the list is empty rather than null.
          if (error != null) {
            error.setAllPoint(allPoint);
            list.add((S) error);
          }
        }

        return list;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 保存答题结果
   */
  public boolean saveQuestionResults(String jsonStr, RequestParams params) {
    JSONObject jsonData;
    try {
      jsonData = new JSONObject(jsonStr);

      String msg = null;
      QuestionResult qr;

      JSONArray errorQuesList;
      msg = jsonData.optString("code");
      if (!"1".equals(msg)) {
        return false;
      } else {
        // getJSONArray throws when "questionInfoList" is absent, which lands in the catch and
        // returns false.
        errorQuesList = jsonData.getJSONArray("questionInfoList");
        if (errorQuesList != null && errorQuesList.length() > 0) {
          // 成绩录入
          ExamDatabaseManager.getInstance().beginTransaction();
          for (int i = 0, size = errorQuesList.length(); i < size; i++) {
            JSONObject error = errorQuesList.getJSONObject(i);
            qr = new QuestionResult();
            try {
              // db_id from the request is the local paper score row that these results belong to.
              // When it is missing or not numeric, parseInt throws, and the result keeps
              // QuestionResult's default id.
              int id = Integer.parseInt(params.getMap().get("db_id"));
              qr.setPaperScoreID(id);
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            qr.setQuestionID(error.optString("questionID"));
            qr.setUserAnswer(error.optString("userAnswer"));
            qr.setUserScore(error.optString("userScore"));
            try {
              // A score above zero counts as right (1). Zero or below counts as wrong (0) and is
              // also stored as an error question. For example, "2.5" gives 1, and "0" gives 0 plus
              // an error row. A non-numeric score skips both branches, so the result keeps its
              // default value.
              if (Float.parseFloat(qr.getUserScore()) > 0) {
                qr.setResult(1);
              } else {
                qr.setResult(0);
                String siteCourseID = params.getMap().get("siteCourseID");
                ExamRecordDao.saveQuestionError(siteCourseID,
                    0, params.getMap().get("paperViewID"),
                    qr.getQuestionID(), qr.getUserAnswer(), UserSession.getUserId());
              }
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }

            // The done-question and result rows are written for every question, including those
            // whose score could not be parsed.
            ExamRecordDao.saveDoneQuestion(params.getMap().get("paperViewID"),
                UserSession.getUserId(), qr.getQuestionID(), qr.getResult());
            ExamRecordDao.saveQuestionResult(qr);
          }
          ExamDatabaseManager.getInstance().setTransactionSuccessful();
          ExamDatabaseManager.getInstance().endTransaction();
          // Returns true only when the code is "1" and the list holds at least one question; an
          // empty list returns false.
          return true;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * @Description 解析错题列表 ，分为新接口和老接口
   */
  public List<S> parseErrorQuestions(String jsonStr,
                                           RequestParams params) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      String code = jsonObject.optString("code");
      String msg = jsonObject.optString("msg");
      Logger.info("ErrorStoreQuesFinder", "code : " + code + ", msg : " + msg
          + ", response : " + jsonStr);
      if ("1".equals(code)) {
        List<S> list = new ArrayList<S>();

        // orignalSize 原始的题量
        int orignalSize = 0;
        // isNewApi chooses both the array key ("questionsList" or "errorQuesList") and the key
        // that holds the question type.
        boolean isNewApi = "1".equals(params.getMap().get("isNewApi"));
        JSONArray papers = jsonObject.optJSONArray(isNewApi ? "questionsList"
            : "errorQuesList");

        if (papers != null && papers.length() > 0) {
          int size = papers.length();
          ExamDatabaseManager.getInstance().beginTransaction();
          orignalSize = size;
          for (int i = 0; i < size; ++i) {
            JSONObject jsonPaper = papers.optJSONObject(i);
            Question question = new Question();

            question.setParentContent(jsonPaper.optString("parentContent"));
            question.setContent(jsonPaper.optString("content"));
            try {
              // A missing or non-numeric type makes Integer.valueOf throw, and the question keeps
              // its default type id.
              question
                  .setQuesTypeID(isNewApi ? Integer.valueOf(
                      jsonPaper.optString("quesType")).intValue() : Integer
                      .valueOf(jsonPaper.optString("quesTypeID")).intValue());

            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            question.setAnswer(jsonPaper.optString("rightAnswer"));
            question.setQuesViewType(jsonPaper.optString("quesViewType"));
            question.setId(jsonPaper.optString("questionID"));
            question.setAnalysis(jsonPaper.optString("analysis"));
            question.setParentID(jsonPaper.optString("parentID"));
            // Float.valueOf throws NumberFormatException on an empty or missing score. It is
            // caught here, so the question keeps its default score.
            try {
              question.setScore(Float.valueOf(jsonPaper.optString("score")));
              question.setSplitScore(Float.valueOf(jsonPaper
                  .optString("splitScore")));
            } catch (NumberFormatException e) {
              e.printStackTrace();
            }
            question.setSiteCourseID(jsonPaper.optString("siteCourseID"));

            // A question without its own siteCourseID takes the one from the request.
            if (StringUtil2.isEmpty(question.getSiteCourseID())) {
              question.setSiteCourseID(params.getMap().get("siteCourseID"));
            }

            JSONArray options = jsonPaper.optJSONArray("optionList");
            if (options != null && options.length() > 0) {
              int optionsNum = options.length();
              for (int j = 0; j < optionsNum; j++) {
                Option op = new Option();
                JSONObject jsonOp = options.optJSONObject(j);
                op.setSequence(jsonOp.optInt("sequence"));
                // The option's id is the "questionID" of the option object, which links the stored
                // option to its question; options are saved only and are not attached to the
                // Question object.
                op.setId(jsonOp.optInt("questionID"));
                op.setValue(jsonOp.optString("quesValue"));
                op.setOption(jsonOp.optString("quesOption"));
                ExamDbSaver.saveOption(op);
              }
            }
            ExamDbSaver.saveQuestion(question);
            // cmd must be numeric text. This parseInt sits outside any NumberFormatException
            // handler, and the method catches only JSONException, so a bad cmd propagates to the
            // caller.
            MemberQuestionDao.saveMemberQuestion(UserSession.getUserId(),
                question, params.getMap().get("pointID"),
                Integer.parseInt(params.getMap().get("cmd")),
                params.getMap().get("eduSubjectID"));
          }
          ExamDatabaseManager.getInstance().setTransactionSuccessful();
          ExamDatabaseManager.getInstance().endTransaction();
          // The list holds a single Integer, the number of questions received, not the questions
          // themselves. For example, five array entries give [5].
          list.add((S) Integer.valueOf(orignalSize));
          return list;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }

  public boolean isIntCodeSuccess(String jsonStr) {
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(jsonStr);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // optInt converts numeric text, so both "code": 1 and "code": "1" count. Input that fails to
    // parse leaves jsonObject null, which gives 0 and so false.
    int code = jsonObject == null ? 0 : jsonObject.optInt("code");
    if (code == 1 || code == 2) {
      return true;
    }
    return false;
  }

  public boolean isIntCodeValid(String jsonStr) {
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(jsonStr);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    int code = jsonObject == null ? 0 : jsonObject.optInt("code");
    // Accepts code 1 or 2, exactly as isIntCodeSuccess does.
    if (code == 1 || code == 2) {
      return true;
    }
    return false;
  }

  public boolean isIntCodeOne(String jsonStr) {
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(jsonStr);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    int code = jsonObject == null ? 0 : jsonObject.optInt("code");
    // Only code 1 passes; code 2, which the two methods above accept, returns false here.
    if (code == 1) {
      return true;
    }
    return false;
  }

  public boolean isStringCodeOneOrTwo(String jsonStr) {
    JSONObject jsonObject = null;
    String code = null;
    try {
      jsonObject = new JSONObject(jsonStr);
      code = jsonObject.optString("code");
    } catch (Exception e) {
      e.printStackTrace();
    }

    if ("1".equals(code) || "2".equals(code)) {
      return true;
    }
    return false;
  }

  public boolean isStringCodeValid(String jsonStr) {
    JSONObject jsonObject = null;
    String code = null;
    try {
      jsonObject = new JSONObject(jsonStr);
      code = jsonObject.optString("code");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Accepts "1" or "2"; a number in the code field is read as its text form by optString.
    if ("1".equals(code) || "2".equals(code)) {
      return true;
    }
    return false;
  }

  /**
   * code为1 和2 都是成功
   */
  public boolean isStringCodeSuccess(String jsonStr) {
    JSONObject jsonObject = null;
    String code = null;
    try {
      jsonObject = new JSONObject(jsonStr);
      code = jsonObject.optString("code");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Same rule as the two string checks above: "1" and "2" both count as success.
    if ("1".equals(code) || "2".equals(code)) {
      return true;
    }
    return false;
  }

  /**
   * 记录考试记录
   *
   */
  public List<S> parseExamRecord(String jsonStr) {
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      String code = jsonObject.optString("code");
      // This list is returned only on code "1"; any other code returns null, not the empty list.
      List<S> list = new ArrayList<S>();
      if ("1".equals(code)) {
        ExamRecordEntity er = new ExamRecordEntity();
        // getInt and getString throw on a missing or mistyped field. Since all six reads come
        // before any write, a response missing one of them yields null and nothing is stored.
        er.setQuesAnswerNum(jsonObject.getInt("quesAnswerNum"));
        er.setTotalScore(jsonObject.getString("totalScore"));
        er.setTotalTime(jsonObject.getInt("totalTime"));
        er.setQuesTotalNum(jsonObject.getInt("quesTotalNum"));
        er.setPaperScoreID(jsonObject.getString("paperScoreID"));
        er.setQuesRightNum(jsonObject.getInt("quesRightNum"));
        er.setUserID(UserSession.getUserId());
        list.add((S) er);
        // The stored paper score row gets its total score and time first, and then the exam record
        // itself is saved.
        ExamDbQuery.updatePaperScore(er.getTotalScore(),
            er.getTotalTime(), er.getPaperScoreID());
        ExamDbQuery.saveExamRecord(er);
        return list;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * @Description 解析并存储成绩
   */
  public void saveScoreRecords(String jsonStr) {
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject(jsonStr);
      // Unlike the other parsers, this uses getString, so a missing code throws and the catch ends
      // the method.
      String code = jsonObject.getString("code");
      if ("1".equals(code)) {
        JSONArray papers = jsonObject.getJSONArray("paperScores");
        int length = papers.length();
        for (int i = 0; i < length; i++) {
          JSONObject jsonPaper = papers.getJSONObject(i);
          ScoreInfo score = new ScoreInfo();
          score.setPaperViewID(jsonPaper.getString("paperViewID"));
          score.setSiteCourseID(jsonPaper.getString("siteCourseID"));
          // The response's autoScore is stored as the score's total score.
          score.setTotalScore(jsonPaper.getString("autoScore"));
          score.setPaperScore(jsonPaper.getString("paperScore"));
          score.setSpendtime(jsonPaper.getString("spendTime"));
          score.setPaperScoreID(jsonPaper.getString("paperScoreID"));
          score.setCenterID(jsonPaper.getString("centerID"));
          score.setCreateTime(jsonPaper.getString("createTime"));

          JSONArray answers = jsonPaper.getJSONArray("answers");
          int answersLenght = answers.length();
          // A paper with no answers is skipped entirely, so its score row is not saved either.
          if (answersLenght > 0) {
            // Each paper gets its own transaction. A JSON error on a later paper stops the loop,
            // but papers already committed stay in place.
            ExamDatabaseManager.getInstance().beginTransaction();
            try {
            // 成绩录入
            int id = ExamRecordDao.savePaperScore(score,
                UserSession.getUserId(), null);
            // Every answer's result row is linked to the score row just saved through the id that
            // savePaperScore returns.
            for (int j = 0; j < answersLenght; j++) {
              JSONObject answer = answers.getJSONObject(j);
              QuestionResult qr = new QuestionResult();
              qr.setPaperScoreID(id);
              qr.setQuestionID(answer.getString("questionID"));
              qr.setUserAnswer(answer.getString("userAnswer"));
              qr.setUserScore(answer.getString("userScore"));
              try {
                if (Float.parseFloat(qr.getUserScore()) > 0) {
                  qr.setResult(1);
                } else {
                  qr.setResult(0);
                  ExamRecordDao.saveQuestionError(
                      score.getSiteCourseID(), 0, score.getPaperViewID(),
                      qr.getQuestionID(), qr.getUserAnswer(),
                      UserSession.getUserId());
                }
              } catch (NumberFormatException e) {
                e.printStackTrace();
              }
              ExamRecordDao.saveDoneQuestion(score.getPaperViewID(),
                  UserSession.getUserId(), qr.getQuestionID(),
                  qr.getResult());
              ExamRecordDao.saveQuestionResult(qr);
            }
            // This is reached only when the answer loop finishes. If a JSONException leaves the
            // loop early, the finally block ends the transaction without marking it successful.
            ExamDatabaseManager.getInstance().setTransactionSuccessful();
            } finally {
              ExamDatabaseManager.getInstance().endTransaction();
            }
          }

        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * @Description 解析大小题的题目数据，并携带了正确率和答案的
   */
  public List<S> parseQuestionsWithRates(String jsonStr) {
    // Never returns null: a bad code, an empty array or a parse failure gives an empty list, and a
    // failure partway through keeps the questions already added.
    List<S> list = new ArrayList<S>();
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      int code = jsonObject.optInt("code");
      if (code != 1) {
        return list;
      }
      JSONArray papers = jsonObject.getJSONArray("questionsList");
      int length = papers.length();
      if (length <= 0) {
        return list;
      }
      for (int i = 0; i < length; i++) {
        Question question = new Question();
        JSONObject jsonPaper = papers.getJSONObject(i);
        question.setId(jsonPaper.optString("questionID"));
        question.setParentID(jsonPaper.optString("parentID"));
        // getInt makes quesType required; when it is missing, the exception stops parsing and the
        // method returns the questions added so far.
        question.setQuesTypeID(jsonPaper.getInt("quesType"));
        question.setQuesViewType(jsonPaper.optString("quesViewType"));
        question.setContent(jsonPaper.optString("content"));
        question.setAnswer(jsonPaper.optString("rightAnswer"));
        question.setAnalysis(jsonPaper.optString("analysis"));

        String answerTotalStr = jsonPaper.optString("answerTotal");
        String answerRightTotalStr = jsonPaper.optString("answerRightTotal");
        if (StringUtil2.isNotEmpty(answerTotalStr)
            && StringUtil2.isNotEmpty(answerRightTotalStr)) {
          // A JSON null total reads as the text "null" and becomes "0". A null right-count is not
          // replaced, so it falls into the NumberFormatException branch.
          if(answerTotalStr.equalsIgnoreCase("null")){
            answerTotalStr = "0";
          }
          question.setTotalCount(answerTotalStr);
          try {
            int rightCount = Integer.valueOf(answerRightTotalStr);
            int totalCount = Integer.valueOf(answerTotalStr);
            double rightValue = rightCount * 1.0 / 1;
            // Example: 3 right out of 4 gives 0.75, times 100 is 75.0, formatted as "75.00". A
            // zero total skips the division and gives 0, which the "#.00" pattern formats as
            // ".00".
            double rightPercent = totalCount == 0 ? 0 : rightValue / totalCount;
            rightPercent = rightPercent * 100;

            DecimalFormat df = new DecimalFormat("#.00");
            String rightPercentStr = df.format(rightPercent);
            question.setRightPercent(rightPercentStr);
          } catch (NumberFormatException e) {
            question.setTotalCount("0");
            question.setRightPercent("0.00%");
            Logger.error("PointTestExam", e.toString());
          }
        } else {
          question.setTotalCount("0");
          question.setRightPercent("0.00%");
        }
        // A missing or non-numeric score makes Float.valueOf throw, and the question keeps its
        // default score values.
        try {
          question
              .setScore(Float.valueOf(jsonPaper.optString("score")));
          question.setSplitScore(Float.valueOf(jsonPaper
              .optString("splitScore")));
        } catch (Exception e) {
          e.printStackTrace();
        }
        // optionList is required here: getJSONArray throws when it is missing, which ends parsing.
        // Options are attached to the question, not written to the database.
        JSONArray options = jsonPaper.getJSONArray("optionList");
        int optionsNum = options.length();
        List<Option> optionList = new ArrayList<Option>();
        for (int j = 0; j < optionsNum; j++) {
          Option option = new Option();
          JSONObject optionJson = options.getJSONObject(j);
          option.setOption(optionJson.optString("quesOption"));
          option.setSequence(optionJson.optInt("sequence"));
          option.setValue(optionJson.optString("quesValue"));
          optionList.add(option);
        }
        question.setOptions(optionList);
        list.add((S) question);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  public List<S> parseSubmitTimes(String jsonStr) {
    Integer time = 0;
    List<S> list = new ArrayList<S>();
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      // submitTimes defaults to 0 when absent, and there is no code check. Input that fails to
      // parse returns an empty list instead of [0].
      time = jsonObject.optInt("submitTimes", 0);
      list.add((S) time);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * 解析学科列表
   *
   */

  public List<S> parseSubjectList(String jsonStr) {

    List<S> subjectList = new ArrayList<S>();
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      String code = jsonObject.optString("code");
      if ("1".equals(code)) {
        JSONArray subjectArray = jsonObject
            .optJSONArray("eduSubjectIDList");
        if (subjectArray != null && subjectArray.length() > 0) {
          // A leading entry with an empty subject ID and a fixed label is added only when the
          // array has items, so a response without subjects gives an empty list.
          PublicObject defaultSubject = new PublicObject();
          defaultSubject.setSubjectID("");
          defaultSubject.setSubjectName("全部");
          subjectList.add((S) defaultSubject);
          int size = subjectArray.length();
          for (int i = 0; i < size; i++) {
            JSONObject jsonS = subjectArray.optJSONObject(i);
            PublicObject s = new PublicObject();
            s.setSubjectID(jsonS.optString("eduSubjectID"));
            s.setSubjectName(jsonS.optString("eduSubjectName"));
            subjectList.add((S) s);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return subjectList;
  }

  public List<S> parseRelatePointVideo(String jsonStr) {
    List<S> list = new ArrayList<S>();

    // Gson maps the whole response onto RelatePointVideo with no code check. Gson parse exceptions
    // are not caught here and propagate to the caller.
    RelatePointVideo video = new Gson().fromJson(jsonStr, RelatePointVideo.class);

    list.add((S) video);

    return list;
  }

  public List<S> parseRelateVideoInfo(String jsonStr) {
    List<S> list = new ArrayList<S>();

    // Logs the raw response before Gson maps it onto RelateVideoInfo, again with no code check and
    // no exception handling.
    Logger.info("parseRelateVideoUrl", "parseRelateVideoUrl: " + jsonStr);
    RelateVideoInfo video = new Gson().fromJson(jsonStr, RelateVideoInfo.class);

    list.add((S) video);

    return list;
  }
}
