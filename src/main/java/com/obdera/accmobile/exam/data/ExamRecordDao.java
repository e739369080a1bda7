/*
 * Reads and writes a local exam database through the shared ExamDatabaseManager singleton, and
 * works out per-question scores. Paper score rows in qz_member_paper_score are created or updated
 * first, and their row ids then key the per-question results in qz_member_paper_question.
 * computeScore holds the marking rules; checkAnswer and checkQuestionAnswer apply them to a
 * Question object or to a database row. The other methods build numbering and parent/child maps
 * for a paper's questions, track done and wrong questions, and manage favorites with a sync flag.
 */
package com.obdera.accmobile.exam.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Favorite;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * DAO class for handling exam record database operations and score calculations.
 */
public class ExamRecordDao {

    /**
     * Calculates the score for a user's answer based on the question type and sub-scores.
     */
    public static float computeScore(int quesType, String quesAnswer, String useAnswer, float quesScore, float subScore) {
        // Types 1 and 2 fall through to the partial-credit code below when the answer is wrong;
        // type 3 never reaches it; any other type scores 0 even if the answer matches. useAnswer
        // must be non-null for types 1 to 3.
        switch (quesType) {
            case 1:
            case 2:
                if (useAnswer.equals(quesAnswer)) {
                    return quesScore;
                }
                break;
            case 3:
                if (useAnswer.equals(quesAnswer)) {
                    return quesScore;
                }
                // A wrong answer only keeps a non-positive split score
                return (subScore > 0) ? 0 : subScore;
            default:
                return 0;
        }
        // Partial credit for a wrong answer of type 1 or 2
        if (subScore <= 0) {
            return subScore;
        }
        float finalScore = 0;
        int cuNum = 0;
        // Counts, for each character of the user's answer, how many characters of the correct
        // answer equal it. With correct answer "ABC" and user answer "AB", cuNum is 2.
        for (int i = 0; i < useAnswer.length(); i++) {
            String s1 = useAnswer.substring(i, i + 1);
            for (int g = 0; g < quesAnswer.length(); g++) {
                String s2 = quesAnswer.substring(g, g + 1);
                if (s1.equals(s2)) {
                    cuNum++;
                }
            }
        }
        // Credit is given only when every chosen character appears in the correct answer. With
        // "ABC" against "AB", subScore 1.5 and quesScore 4, the result is 2 × 1.5 = 3.0. With
        // "AD", cuNum is 1 against length 2, so the result is 0. An empty user answer gives 0 ×
        // subScore = 0.
        if (cuNum == useAnswer.length()) {
            float ulScore = cuNum * subScore;
            // Partial credit never exceeds the question's total score
            finalScore = (ulScore > quesScore) ? quesScore : ulScore;
        } else {
            finalScore = 0;
        }
        return finalScore;
    }

    /**
     * Upserts a paper score for the user and returns its _id. The score's paperScoreID is stored
     * in the synstatus column and serves as the match key together with userid.
     */
    public static int savePaperScore(ScoreInfo scoreInfo, String userId, String courseid) {

        ContentValues values = new ContentValues();

        // The update matches on synstatus and userid, so a repeated save for the same paperScoreID
        // and user overwrites the earlier row rather than adding a new one.
        String whereClause = "synstatus = ? and userid = ?";
        String[] whereArgs = {scoreInfo.getPaperScoreID(), userId};
        values.put("paperviewID", scoreInfo.getPaperViewID());
        values.put("siteCourseID", scoreInfo.getSiteCourseID());
        values.put("paperScore", scoreInfo.getPaperScore());
        values.put("totalScore", scoreInfo.getTotalScore());
        values.put("spendTime", scoreInfo.getSpendtime());
        values.put("userid", userId);
        values.put("createTime", scoreInfo.getCreateTime());
        values.put("centerName", scoreInfo.getCenterName());
        values.put("synstatus", scoreInfo.getPaperScoreID());
        values.put("papername", scoreInfo.getPaperName());
        values.put("paperid", scoreInfo.getPaperID());
        // subjectId is written only for a non-empty course id, so on update an existing subjectId
        // is kept when none is passed.
        if (StringUtil2.isNotEmpty(courseid)) {
            values.put("subjectId", courseid);
        }
        // The value returned here is the number of rows updated, not a row id.
        int rowId = ExamDatabaseManager.getInstance().update("qz_member_paper_score", values, whereClause,
                whereArgs);
        // No row matched, so the values are inserted and the insert result, cast to int, is
        // returned.
        if (rowId <= 0) {
            rowId = (int) ExamDatabaseManager.getInstance().insert("qz_member_paper_score", null, values);

        } else {
            // On an update the _id is looked up again by synstatus alone; without a userid filter,
            // the first matching row is returned.
            rowId = findPaperScoreId(scoreInfo.getPaperScoreID());

        }
        return rowId;
    }

    /**
     * Returns the _id of the first row whose synstatus equals the argument, or 0 when none exists
     * or the query throws.
     */
    public static int findPaperScoreId(String synstatus) {
        int rowId = 0;
        try {
            String query = "select _id from qz_member_paper_score where synstatus = ?";
            String[] whereParams = {synstatus + ""};
            Cursor cursor = ExamDatabaseManager.getInstance().query(query, whereParams);
            if (cursor.moveToNext()) {
                rowId = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Always inserts a new score row, with no synstatus value and a createTime holding only the
     * current date ("yyyy-MM-dd"). It returns the new row id cast to int.
     */
    public static int insertPaperScore(String siteCourseID, int paperScore, String paperViewID,
                                       String userID, float totalScore, int spentTime, String centerName,
                                       String paperName, int paperId, String courseEduId) {
        ContentValues values = new ContentValues();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        String timeStr = formatter.format(curDate);
        values.put("paperviewID", paperViewID);
        values.put("siteCourseID", siteCourseID);
        values.put("paperScore", paperScore);
        values.put("totalScore", totalScore);
        values.put("spendTime", spentTime);
        values.put("userid", userID);
        values.put("createTime", timeStr);
        values.put("centerName", centerName);
        values.put("papername", paperName);
        values.put("paperid", paperId);
        if (StringUtil2.isNotEmpty(courseEduId)) {
            values.put("subjectId", courseEduId);
        }
        int id = (int) ExamDatabaseManager.getInstance().insert("qz_member_paper_score", null, values);
        return id;
    }

    /**
     * result is 1 only for an exact string match; a wrong answer gets 0 even when computeScore
     * awards partial credit. The score is a float turned into text, so a score of 5 becomes "5.0".
     */
    public static QuestionResult checkAnswer(String answer, Question question) {
        QuestionResult check = new QuestionResult();
        String userScore = "";
        if (question.getAnswer().equals(answer)) {
            check.setResult(1);
            userScore = question.getScore() + "";
        } else {
            check.setResult(0);
            float score = computeScore(question.getQuesTypeID(), question.getAnswer(), answer, question.getScore(),
                    question.getSplitScore());
            userScore = score + "";
        }
        check.setUserScore(userScore);
        return check;
    }

    /**
     * Lists the question ids recorded against one paper score row. The query has no ORDER BY, so
     * the order is whatever the database returns.
     */
    public static ArrayList<String> getPaperQuestionIds(int paperScoreID) {
        String sql = "select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?";
        String[] whereParams = {paperScoreID + ""};
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
        ArrayList<String> questionIDList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            questionIDList.add(cursor.getString(0));
        }
        cursor.close();
        return questionIDList;
    }

    /**
     * Returns the paper's answerable question ids in part order, then question order within each
     * part. The userId argument is bound to the centerid column.
     */
    public static ArrayList<String> getPaperQuestionIdList(int paperId, String userId) {
        ArrayList<String> questionIDList = new ArrayList<String>();
        String[] selectionParams = {paperId + "", userId};
        String sql = "select a.questionid,c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 and a.centerid = ? order by b.sequence,a.sequence ";
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql,
                selectionParams);

        while (cursor.moveToNext()) {
            String questionId = cursor.getString(0);
            int typeId = cursor.getInt(1);
            // A question of type 5 is not listed itself; its children take its place, ordered by
            // sequence and then question id.
            if (typeId == 5) {
                // The parameter array and sql are reused for the child query once the outer cursor
                // has been opened, so the outer query's bindings are no longer needed.
                selectionParams[0] = questionId;
                selectionParams[1] = userId;
                sql = "select a.questionid from qz_paper_question as a"
                        + " inner join qz_question as c on a.questionid = c._id "
                        + "where c.parentid = ? and a.centerid = ? order by a.sequence,a.questionid ";
                Cursor es = ExamDatabaseManager.getInstance().query(sql,
                        selectionParams);

                while (es.moveToNext()) {
                    String childId = es.getString(0);
                    questionIDList.add(childId);

                }
                es.close();
            } else {
                questionIDList.add(cursor.getString(0));
            }
        }
        cursor.close();
        return questionIDList;
    }

    /**
     * Counts how many questions in the list share each parent id, keyed by the parent id as text.
     * Questions with parent "0" or an empty parent are skipped. A parent id that is not an integer
     * makes Integer.valueOf throw.
     */
    public static HashMap<String, Integer> countChildrenByParent(ArrayList<Question> list) {
        HashMap<String, Integer> questionArrayMap = new HashMap<String, Integer>();
        ArrayList<Integer> parentIdList = new ArrayList<Integer>();
        for (Question question : list) {
            if (!"0".equals(question.getParentID()) && StringUtil2.isNotEmpty(question.getParentID())) {
                parentIdList.add(Integer.valueOf(question.getParentID()));
            }
        }
        if (parentIdList.size() > 0) {
            // Sorting puts equal parent ids next to each other, so each run of equal ids can be
            // counted in one pass.
            Collections.sort(parentIdList, new Comparator<Integer>() {

                @Override
                public int compare(Integer lhs, Integer rhs) {
                    return lhs - rhs;
                }
            });
            // -1 serves as the "no current parent" marker; real parent ids are assumed to differ
            // from it.
            int parentID = -1;
            int childIndex = 0;
            // Trace for parents [7, 3, 7], sorted to [3, 7, 7]. At i=0 nothing is stored yet and
            // the run starts at 3. At i=1, 3→1 is stored and the run at 7 starts. At i=2 the count
            // becomes 2 and 7→2 is stored. The result is {3:1, 7:2}.
            for (int i = 0; i < parentIdList.size(); i++) {
                int id = parentIdList.get(i);
                if (id == parentID) {
                    childIndex++;

                    if (i == parentIdList.size() - 1) {
                        questionArrayMap.put(String.valueOf(parentID), childIndex);
                    }
                } else {
                    if (childIndex > 0) {
                        questionArrayMap.put(String.valueOf(parentID), childIndex);
                    }

                    parentID = id;
                    childIndex = 1;
                }
            }
            // Stores the last run, which is needed when it ends on a new id, such as a final
            // single child. When the loop already stored it, the same value is written again.
            questionArrayMap.put(String.valueOf(parentID), childIndex);

        }
        return questionArrayMap;
    }

    /**
     * Inserts one answered question with a full timestamp. Any database error is only printed, so
     * the caller cannot tell that the row was not written.
     */
    public static void saveQuestionResult(QuestionResult questionResult) {
        String sql = "insert into qz_member_paper_question (paperScoreID,questionID,result,userAnswer,userScore,createTime) values (?,?,?,?,?,?) ";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            String timeStr = formatter.format(curDate);
            Object params[] = {questionResult.getPaperScoreID(), questionResult.getQuestionID(),
                    questionResult.getResult(),
                    questionResult.getUserAnswer(), questionResult.getUserScore(), timeStr};
            ExamDatabaseManager.getInstance().execSql(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a wrong answer with resolved fixed at 0 in the SQL. The seven placeholders take the
     * seven params in order. Errors are not caught here, unlike saveQuestionResult.
     */
    public static void saveQuestionError(String siteCourseId, int chapterId, String paperviewId, String questionId,
                                         String userAnswer, String userId) {
        String sql = "insert into qz_member_question_error (sitecourseid,chapterid,resolved,paperviewId,questionID,userAnswer,userid, createTime) values (?,?,0,?,?,?,?,?) ";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String timeStr = formatter.format(curDate);
        Object params[] = {siteCourseId, chapterId, paperviewId, questionId, userAnswer, userId, timeStr};
        ExamDatabaseManager.getInstance().execSql(sql, params);
    }

    /**
     * Keeps one row per question and user: an existing row gets the latest result, paperViewID and
     * updateTime, and a row is inserted only when the update touched none.
     */
    public static void saveDoneQuestion(String paperViewID, String userId, String questionID, int result) {
        String whereClause = "questionID= ? and userid = ?";
        String[] whereArgs = {questionID, userId};
        ContentValues values = new ContentValues();
        values.put("paperViewID", paperViewID);
        values.put("questionID", questionID);
        values.put("userid", userId);
        values.put("result", result);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String timeStr = formatter.format(curDate);
        values.put("updateTime", timeStr);
        int count = ExamDatabaseManager.getInstance().update("qz_member_done_question", values, whereClause,
                whereArgs);
        if (count <= 0) {
            ExamDatabaseManager.getInstance().insert("qz_member_done_question", null, values);
        }


    }


    /**
     * True when at least one favorite row exists for this question and user.
     */
    public static boolean isFavorite(String questionID, String userId) {
        String sql = "select _id from qz_member_fav_ques where questionID = ? and userid = ?";
        String[] whereParams = {questionID + "", userId};
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
        int count = cursor.getCount();
        cursor.close();
        return (count > 0);

    }

    /**
     * Loads the stored results for one paper score row. userScore is kept as the stored text.
     * questionID is read as an int and turned back into decimal text.
     */
    public static ArrayList<QuestionResult> getQuestionResults(int paperScoreID) {
        ArrayList<QuestionResult> list = new ArrayList<QuestionResult>();
        String sql = "select result,userAnswer,userScore, questionID from qz_member_paper_question where paperScoreID = ? ";
        String[] whereParams = {paperScoreID + ""};
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
        while (cursor.moveToNext()) {
            QuestionResult result = new QuestionResult();
            result.setResult(cursor.getInt(0));
            result.setUserAnswer(cursor.getString(1));
            result.setUserScore(cursor.getString(2));
            result.setQuestionID(cursor.getInt(3) + "");
            list.add(result);

        }
        cursor.close();
        return list;
    }

    /**
     * Maps each answerable question id to its display position: the part name, the part number
     * (parentIndex, from 1), the question number within the part (index), and the position inside
     * a type-5 group (childIndex, 0 for other questions). As in getPaperQuestionIdList, userId is
     * bound to centerid.
     */
    public static HashMap<String, QuestionArray> getQuestionArrayMap(int paperId, String userId) {
        HashMap<String, QuestionArray> questionArrayMap = new HashMap<String, QuestionArray>();
        String[] selectionParams = {paperId + "", userId};
        String sql = "select a.questionid, b.partname, c.questypeid from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid = 0 and a.centerid = ? order by b.sequence, a.sequence ";
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql,
                selectionParams);
        // index counts top-level rows and is reset to 1 whenever the part name changes. This
        // relies on the ORDER BY b.sequence keeping each part's rows together.
        int index = 0;
        String partName = null;
        int parentIndex = 0;
        int childIndex = 0;
        while (cursor.moveToNext()) {
            // index is advanced once per top-level row, so every child of a type-5 question shares
            // that question's number.
            index++;
            String questionId = cursor.getString(0);
            int qesTypeId = cursor.getInt(2);

            // Example: part A holds q1 and a type-5 q2 with children c1 and c2, and part B holds
            // q3. This gives q1 {A, part 1, number 1, child 0}, c1 {A, 1, 2, 1}, c2 {A, 1, 2, 2}
            // and q3 {B, 2, 1, 0}. The type-5 parent itself gets no entry.
            if (qesTypeId == 5) {
                selectionParams[0] = questionId;
                selectionParams[1] = userId;
                sql = "select a.questionid, b.partname from qz_paper_question as a "
                        + "inner join qz_paper_part as b on a.partid = b.partid "
                        + "inner join qz_question as c on a.questionid = c._id "
                        + "where c.parentid = ? and a.centerid = ? order by a.sequence, a.questionid ";
                Cursor es = ExamDatabaseManager.getInstance().query(sql,
                        selectionParams);

                childIndex = 0;
                while (es.moveToNext()) {
                    childIndex++;
                    String childId = es.getString(0);
                    // Each child's part name comes from the child's own paper row, so a child in a
                    // new part starts a new part number and resets index to 1.
                    if (partName == null || !partName.equals(es.getString(1))) {
                        index = 1;
                        partName = es.getString(1);
                        parentIndex++;
                    }
                    QuestionArray temp = new QuestionArray();
                    temp.setQuestionId(childId);
                    temp.setPartName(partName);
                    temp.setChildIndex(childIndex);
                    temp.setPartIndex(parentIndex);
                    temp.setQuestionIndex(index);
                    questionArrayMap.put(childId, temp);

                }
                es.close();
            } else {
                // childIndex is cleared so a plain question after a type-5 group is not tagged as
                // a child.
                childIndex = 0;
                if (partName == null || !partName.equals(cursor.getString(1))) {
                    index = 1;
                    partName = cursor.getString(1);
                    parentIndex++;
                }
                QuestionArray temp = new QuestionArray();
                temp.setQuestionId(questionId);
                temp.setPartName(partName);
                temp.setChildIndex(childIndex);
                temp.setPartIndex(parentIndex);
                temp.setQuestionIndex(index);
                questionArrayMap.put(questionId, temp);
            }

        }
        cursor.close();
        return questionArrayMap;

    }

    /**
     * Returns at most 100 favorites of the current session user whose synStatus equals the
     * argument. Errors leave the list as filled so far, or empty.
     */
    public static List<Favorite> getUnsyncedFavorites(String isNotSyn) {
        List<Favorite> list = new ArrayList<Favorite>();
        try {
            String sql = "select siteCourseID, chapterID, questionID from qz_member_fav_ques where synStatus = ? and userID = ? limit 0,100";
            String[] whereParams = {isNotSyn, UserSession.getUserId()};
            Cursor cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
            while (cursor.moveToNext()) {
                Favorite favorite = new Favorite();
                favorite.setSiteCourseID(cursor.getString(0));
                favorite.setChapterID(cursor.getString(1));
                favorite.setQuestionID(cursor.getString(2));
                favorite.setUserID(UserSession.getUserId());
                list.add(favorite);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Inserts a favorite row with the given sync status and a full timestamp, without checking for
     * an existing one. Errors are printed and otherwise ignored.
     */
    public static void insertFavorite(String siteCourseId, int chapterId, String paperviewId, String questionId,
                                      String userId, String synStatus) {
        String sql = "insert into qz_member_fav_ques(sitecourseid,chapterid,paperviewid,questionID,userid,createTime,synstatus) values (?,?,?,?,?,?,?)";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date();
            String timeStr = formatter.format(curDate);
            Object[] params = {siteCourseId, chapterId, paperviewId, questionId, userId, timeStr, synStatus};
            ExamDatabaseManager.getInstance().execSql(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every favorite row for this question and user.
     */
    public static void removeFavorite(String questionID, String userId) {
        try {
            String sql = "delete from qz_member_fav_ques where questionID  = ? and userid = ?";
            Object[] params = {questionID, userId};
            ExamDatabaseManager.getInstance().execSql(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the paper's totalscore read as an int, or 0 when no paper row matches.
     */
    public static int getPaperTotalScore(int paperId) {
        int totalScore = 0;
        String query = "select totalscore from qz_paper where paperId =" + paperId;
        Cursor cursor = ExamDatabaseManager.getInstance().query(query,
                null);
        if (cursor.moveToNext()) {
            totalScore = cursor.getInt(0);
        }
        cursor.close();
        return totalScore;
    }

    /**
     * Scores an answer straight from the qz_question row. When no row exists, the result is
     * returned without a result or score being set.
     */
    public static QuestionResult checkQuestionAnswer(String questionId, String userAnswer) {
        QuestionResult questionResult = new QuestionResult();
        String sql = "select answer,score,questypeid,splitScore from qz_question where _id = ?";
        String[] whereParams = {questionId + ""};
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql,
                whereParams);
        if (cursor.moveToNext()) {
            String userScore = "";
            // On an exact match, the stored score column is used as text. On a mismatch,
            // computeScore receives the row's type, answer, score and split score.
            if (cursor.getString(0).equals(userAnswer)) {
                questionResult.setResult(1);
                userScore = cursor.getString(1);
            } else {
                questionResult.setResult(0);
                float score = computeScore(cursor.getInt(2), cursor.getString(0), userAnswer,
                        cursor.getFloat(1), cursor.getFloat(3));
                userScore = score + "";
            }
            questionResult.setUserScore(userScore);
        }
        cursor.close();
        return questionResult;
    }

    /**
     * Counts child questions per parent id for one paper, using the same sorted run counting as
     * countChildrenByParent. Here the rows come from the database, filtered to rows whose parentid
     * is not 0. userId is bound to centerid.
     */
    public static HashMap<String, Integer> getParentCountMap(int paperId, String userId) {
        HashMap<String, Integer> questionArrayMap = new HashMap<String, Integer>();
        String[] selectionParams = {paperId + "", userId};
        String sql = "select c.parentID from qz_paper_question as a inner join qz_paper_part as b on a.partid = b.partid inner join qz_question as c on a.questionid = c._id where a.paperId = ? and c.parentid not like 0 and a.centerid = ? order by b.sequence, a.sequence ";
        Cursor cursor = null;
        try {
            cursor = ExamDatabaseManager.getInstance().query(sql,
                    selectionParams);

            List<Integer> parendList = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                parendList.add(cursor.getInt(0));
            }
            if (parendList.size() > 0) {
                Collections.sort(parendList, new Comparator<Integer>() {

                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });
                int parentID = -1;
                int count = 0;
                for (int i = 0; i < parendList.size(); i++) {
                    int id = parendList.get(i);
                    // With a single row the loop would only start a run, so that parent is stored
                    // with count 1 at once.
                    if (parendList.size() == 1) {
                        questionArrayMap.put(String.valueOf(id), 1);
                        break;
                    }
                    if (id == parentID) {

                        count++;

                        if (i == parendList.size() - 1) {
                            questionArrayMap.put(String.valueOf(parentID), count);
                        }
                    } else {
                        if (count > 0) {
                            questionArrayMap.put(String.valueOf(parentID), count);
                        }

                        parentID = id;
                        count = 1;
                    }
                }
                // Stores the final run. For example, [4, 9, 9] gives {4:1, 9:2}.
                if (count > 0) {
                    questionArrayMap.put(String.valueOf(parentID), count);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return questionArrayMap;

    }

    /**
     * Sets synStatus to the given value on every favorite row, for all users, with no filter.
     */
    public static void markFavoritesSynced(String isSyn) {
        String sql = "update qz_member_fav_ques set synStatus = ?";
        Object[] params = {isSyn};
        ExamDatabaseManager.getInstance().execSql(sql, params);
    }

    /**
     * Always returns a Question object. When no row matches, its fields keep their defaults, but
     * the option query still runs and sets a list that may be empty.
     */
    public static Question getQuestion(String questionID) {
        Cursor cursor = null;
        Question question = null;
        try {
            question = new Question();
            String sql = "select _id, content, answer, analysis, quesTypeID, parentID, quesViewType, splitScore, score from qz_question where _id = ?";
            String[] whereParams = {questionID + ""};
            cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
            // Columns are looked up by name, so changing the select list keeps these reads correct
            // only if the names stay the same.
            if (cursor.moveToNext()) {
                question.setId(cursor.getString(cursor.getColumnIndex("_id")));
                question.setContent(cursor.getString(cursor.getColumnIndex("content")));
                question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                question.setAnalysis(cursor.getString(cursor.getColumnIndex("analysis")));
                question.setQuesTypeID(cursor.getInt(cursor.getColumnIndex("quesTypeID")));
                question.setParentID(cursor.getString(cursor.getColumnIndex("parentID")));
                question.setQuesViewType(cursor.getString(cursor.getColumnIndex("quesViewType")));
                question.setSplitScore(cursor.getFloat(cursor.getColumnIndex("splitScore")));
                question.setScore(cursor.getFloat(cursor.getColumnIndex("score")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The first cursor is closed before the variable is reused for the option query.
            if (cursor != null)
                cursor.close();
        }

        // option
        try {
            // Options are loaded in ascending sequence order and attached to the question even if
            // the question row was missing.
            String sql = "select _id, quesOption, quesValue from qz_question_option where questionId = ?"
                    + " order by sequence Asc";
            String[] whereParams = {questionID + ""};
            cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
            List<Option> options = new ArrayList<Option>();
            Option option = null;
            while (cursor.moveToNext()) {
                option = new Option();
                option.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                option.setOption(cursor.getString(cursor.getColumnIndex("quesOption")));
                option.setValue(cursor.getString(cursor.getColumnIndex("quesValue")));
                options.add(option);
            }
            question.setOptions(options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return question;
    }

    /**
     * Returns the score column, which is index 1 after _id, or 0 when the question is missing or
     * the query throws. Errors here are dropped without being printed.
     */
    public static float getQuestionScore(String questionId) {
        Cursor cursor = null;
        float score = 0;
        try {
            String sql = "select _id,score from qz_question where _id = ?";
            String[] whereParams = {questionId + ""};
            cursor = ExamDatabaseManager.getInstance().query(sql, whereParams);
            if (cursor.moveToNext()) {
                score = cursor.getFloat(1);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return score;
    }
}
