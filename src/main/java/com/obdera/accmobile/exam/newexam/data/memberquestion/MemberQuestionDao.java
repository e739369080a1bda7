/*
 * Reads and writes one user's wrong-answer records in QZ_MEMBER_QUESTION_ERROR and favorite
 * records in QZ_MEMBER_FAV_QUES, both kept in the exam database. It joins these tables with
 * qz_question, and with qz_question_option, to rebuild Question objects and lighter ExamScoreInfo
 * lists. Every statement goes through ExamDatabaseManager.getInstance(). Most methods are static,
 * so only deleteErrorQuestionList needs the instance from getInstance. Most queries and bulk
 * deletes only touch rows whose paperViewID is null. Most methods catch and print exceptions, so
 * failures show up as empty or partly filled results instead of thrown errors.
 */
package com.obdera.accmobile.exam.newexam.data.memberquestion;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.newexam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.entities.ExamScoreInfo;
import com.obdera.accmobile.exam.newexam.util.QuestionTypeChecks;
import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemberQuestionDao {
    /**
     * Created on the first getInstance call and then reused; it holds no state of its own.
     */
    private static MemberQuestionDao instance;

    /**
     * 查询错题问题详情
     */
    public static Question loadErrorQuestion(String questionId, String userId) {
        // The Question is returned even when no row matches; then its id and content stay unset,
        // but its options are still filled.
        Question question = new Question();
        // The selected columns are read back by position 0 to 9 below, so their order here must
        // match the getString and getInt indexes.
        String countString = "select a._id, a.content, a.answer, a.analysis, a.quesTypeID, a.quesviewtype, a.splitScore, a.score," +
                " b.sitecourseid, b.parentContent from qz_question as a inner join QZ_MEMBER_QUESTION_ERROR as b on a._id = b.questionID where a._id = ?" +
                " AND userid = ? AND paperViewID is NULL";
        Cursor cur = null;
        try {
            cur = ExamDatabaseManager.getInstance().query(countString, new String[]{questionId, userId});
            // 准备对象
            if (cur.moveToNext()) {
                // The id comes from the argument, not from column 0.
                question.setId(questionId);
                question.setContent(cur.getString(1));
                question.setAnswer(cur.getString(2));
                question.setAnalysis(cur.getString(3));
                question.setQuesTypeID(cur.getInt(4));
                question.setQuesViewType(cur.getString(5));
                question.setSplitScore(cur.getFloat(6));
                question.setScore(cur.getFloat(7));
                question.setSiteCourseID(cur.getString(8));
                question.setParentContent(cur.getString(9));
            }
            // This runs after the row is read and regardless of whether one matched, so options
            // are loaded as a separate query.
            ArrayList<Option> options = loadOptions(questionId);
            question.setOptions(options);
        } catch (Exception e) {
            // A failure partway leaves the question partly filled, and that question is still
            // returned.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return question;
    }


    public static MemberQuestionDao getInstance() {
        if (instance == null) {
            instance = new MemberQuestionDao();
        }

        return instance;
    }


    private MemberQuestionDao() {
    }

    /**
     * 查询选项
     */
    public static ArrayList<Option> loadOptions(String questionId) {
        ArrayList<Option> options = new ArrayList<>();
        // The sequence column sets the list order, so options come back in their stored display
        // order.
        String countString = "select _id, quesOption, quesValue from qz_question_option where questionId = ?"
                + " ORDER BY sequence ASC";
        // 获取数据
        Cursor cer;
        try {
            cer = ExamDatabaseManager.getInstance().query(countString, new String[]{questionId});
            while (cer.moveToNext()) {
                Option option = new Option();
                option.setId(cer.getInt(0));
                option.setOption(cer.getString(1));
                option.setValue(cer.getString(2));
                options.add(option);
            }
            cer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the question has no options or the query threw.
        return options;
    }

    /**
     * 查询错题集试题id和试题类型
     */
    public static ArrayList<ExamScoreInfo> getErrorQuestions(final String subjectId, final String userId, final String pointId, final String orderBy) {
        // orderBy is passed on unchanged and is appended raw to the SQL in queryErrorRecords.
        return queryErrorRecords(subjectId, userId, pointId, orderBy);
    }


    /**
     * 查询错题或者收藏题目，并分页
     */
    public static List<Question> loadQuestionPage(String subjectId, int startRow, int endRow, boolean isError) {
        List<Question> questionPage = new ArrayList<>();
        Cursor cursor = null;
        Cursor cursorOption = null;
        // isError picks the joined table; both tables are read with the same column names.
        String table = isError ? "QZ_MEMBER_QUESTION_ERROR" : "QZ_MEMBER_FAV_QUES";
        try {
            String countString = "select distinct(b.questionid), a.quesTypeID,b.lastTime,a.content from qz_question as a inner join " +
                    table + " as b on a._id = b.questionID where b.paperViewID is null and b.userid = ? ";
            String[] args;
            if (!TextUtils.isEmpty(subjectId)) {
                countString += " and b.subjectId = ?";
                // The args order must follow the placeholder order: userid first, then subjectId
                // when present.
                args = new String[]{UserSession.getUserId(), subjectId};
            } else {
                args = new String[]{UserSession.getUserId()};
            }
            // startRow and endRow are 1-based and inclusive. For example, startRow 11 and endRow
            // 20 give limit 10 offset 10, and startRow 1 and endRow 10 give limit 10 offset 0.
            // Rows are sorted newest lastTime first, by date and then by time.
            countString += " order by/* b.rowNum asc,*/date(b.lastTime) desc,  time(b.lastTime) desc " + "limit " + (endRow - startRow + 1) + " offset "
                    + (startRow - 1);
            cursor = ExamDatabaseManager.getInstance().query(countString, args);
            while (cursor.moveToNext()) {
                Question question = new Question();
                question.setId(cursor.getString(0));
                question.setQuesTypeID(cursor.getInt(1));
                question.setLastTime(cursor.getString(2));
                question.setContent(cursor.getString(3));
                // 获取option后赋值给题目
                String argsOption = "select _id, quesOption, quesValue from qz_question_option where questionId = ? order by sequence Asc";
                // One option query runs per question row. cursorOption is reassigned on each pass,
                // so the previous one is closed first and the finally block closes the last one.
                if (cursorOption != null)
                    cursorOption.close();
                cursorOption = ExamDatabaseManager.getInstance().query(argsOption, new String[]{question.getId()});
                List<Option> optionPage = new ArrayList<>();
                while (cursorOption.moveToNext()) {
                    Option option = new Option();
                    // This loop reads option columns by name, while loadOptions reads them by
                    // index; both match the select list above.
                    option.setId(cursorOption.getInt(cursorOption.getColumnIndex("_id")));
                    option.setOption(cursorOption.getString(cursorOption.getColumnIndex("quesOption")));
                    option.setValue(cursorOption.getString(cursorOption.getColumnIndex("quesValue")));
                    optionPage.add(option);
                }
                question.setOptions(optionPage);
                questionPage.add(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (cursorOption != null)
                cursorOption.close();
        }
        return questionPage;
    }

    /**
     * Tries an update first and inserts the same values only when no row matched, so the table
     * keeps one row per where-clause match.
     */
    public static void updateOrInsert(ContentValues values, String whereClause, String[] whereArgs, String table) {
        int rows = ExamDatabaseManager.getInstance().update(table, values, whereClause, whereArgs);
        if (rows <= 0) {
            // 插入
            ExamDatabaseManager.getInstance().insert(table, null, values);
        }
    }


    /**
     * 保存当前做过的题目
     */
    public static void saveMemberQuestion(String userId, Question question, String pointId, int quesType, String subjectId) {
        StringBuilder sb = new StringBuilder();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("siteCourseID", question.getSiteCourseID());
            contentValues.put("questionID", question.getId());
            contentValues.put("userID", userId);
            // The timestamp is set on every save, so an update also overwrites createTime with the
            // current time.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            contentValues.put("createTime", time);
            contentValues.put("lastTime", question.getLastTime());
            contentValues.put("rowNum", question.getRowNum());
            // An empty or literal "null" parentContent is left out of the values, so an update
            // keeps the stored parentContent instead of blanking it.
            if (StringUtil2.isNotEmpty(question.getParentContent()) && !"null".equals(question.getParentContent())) {
                contentValues.put("parentContent", question.getParentContent());
            }
            List<String> whereArgs = new ArrayList<>();
            // Each column bound in the where clause is also put into contentValues. paperViewID is
            // never set, so an inserted row is found by the same clause on the next save.
            sb.append(" paperViewID is null and userid = ? and questionID = ?");
            whereArgs.add(userId);
            whereArgs.add(question.getId());
            if (StringUtil2.isNotEmpty(subjectId)) {
                contentValues.put("subjectId", subjectId);
                sb.append(" and subjectId = ?");
                whereArgs.add(subjectId);
            }
            if (StringUtil2.isNotEmpty(pointId)) {
                contentValues.put("pointid", pointId);
                sb.append(" and pointId = ?");
                whereArgs.add(pointId);
            }
            String table = null;
            // quesType picks the target table: isFiveOrSix types go to the error table and
            // isSevenOrEight types go to favorites.
            if (QuestionTypeChecks.isFiveOrSix(quesType)) {
                table = "QZ_MEMBER_QUESTION_ERROR";
            } else if (QuestionTypeChecks.isSevenOrEight(quesType)) {
                //保存到收藏夹里面
                table = "QZ_MEMBER_FAV_QUES";
            }
            // The where arguments follow the order they were appended: userId, questionId, then
            // subjectId and pointId when present.
            updateOrInsert(contentValues, sb.toString(), whereArgs.toArray(new String[0]), table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the error rows of one user and subject that have no paperViewID.
     */
    public static void deleteErrorQuestions(String subjectId, String userId, String pointId) {
        String whereClause;
        Object[] bindArgs;
        try {
            // Only a null pointId chooses the subject-wide delete. An empty string still binds and
            // matches only rows whose pointId equals ''.
            if (pointId == null) {
                bindArgs = new Object[]{userId, subjectId};
                whereClause = "delete from QZ_MEMBER_QUESTION_ERROR where userid = ? AND subjectId = ? AND paperViewID is null";
            } else {
                bindArgs = new Object[]{userId, subjectId, pointId};
                whereClause = "delete from QZ_MEMBER_QUESTION_ERROR where userid = ? AND subjectId = ? AND pointId = ? AND paperViewID is null";
            }
            ExamDatabaseManager.getInstance().execSql(whereClause, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空收藏或者错题
     * true 是 错题
     */
    public static void clearMemberQuestions(boolean isError) {
        try {
            // The user comes from UserSession, not from a parameter, and the choice of table
            // follows the same isError flag as loadQuestionPage.
            String whereClause = "DELETE FROM " + (isError ? "QZ_MEMBER_QUESTION_ERROR" : "QZ_MEMBER_FAV_QUES") + " WHERE userid = ? AND paperViewID is null";
            Object[] bindArgs = new Object[]{UserSession.getUserId()};
            ExamDatabaseManager.getInstance().execSql(whereClause, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询收藏的试题
     */
    public static Question loadFavQuestion(String questionId, String userId) {
        // Mirrors loadErrorQuestion against the favorite table, with the same positional column
        // reads and the same behavior when nothing matches.
        Question question = new Question();
        String sql = "select a._id, a.content, a.answer, a.analysis, a.quesTypeID, a.quesviewtype, a.splitScore, a.score," +
                " b.sitecourseid, b.parentContent from qz_question as a inner join QZ_MEMBER_FAV_QUES as b on a._id = b.questionID where a._id = ?" +
                " AND userid = ? AND paperViewID is NULL";
        Cursor cur = null;
        try {
            cur = ExamDatabaseManager.getInstance().query(sql, new String[]{questionId, userId});
            // 准备对象
            if (cur.moveToNext()) {
                question.setId(questionId);
                question.setContent(cur.getString(1));
                question.setAnswer(cur.getString(2));
                question.setAnalysis(cur.getString(3));
                question.setQuesTypeID(cur.getInt(4));
                question.setQuesViewType(cur.getString(5));
                question.setSplitScore(cur.getFloat(6));
                question.setScore(cur.getFloat(7));
                question.setSiteCourseID(cur.getString(8));
                question.setParentContent(cur.getString(9));
            }
            // Options are loaded even when no favorite row matched.
            ArrayList<Option> options = loadOptions(questionId);
            question.setOptions(options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return question;
    }

    /**
     * 查询错题的课程id
     */
    public static ExamScoreInfo loadErrorSiteCourse(String questionId) {
        // The lookup filters only by questionID, with no user or paperViewID condition, and takes
        // the first row found.
        String sql = "select siteCourseID from QZ_MEMBER_QUESTION_ERROR where questionID = ?";
        ExamScoreInfo record = null;
        try {
            Cursor cursor = ExamDatabaseManager.getInstance().query(sql, new String[]{questionId});
            if (cursor.moveToNext()) {
                record = new ExamScoreInfo();
                record.setSiteCourseId(cursor.getString(0));
                record.setQuestionId(questionId);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no error row exists for the question or the query threw.
        return record;

    }

    /**
     * 查询收藏集试题id和试题类型
     */
    public static ArrayList<ExamScoreInfo> getFavQuestions(final String subjectId, final String userId, final String pointId, final String orderBy) {
        // orderBy is appended raw in queryFavRecords, the same as in the error variant.
        return queryFavRecords(subjectId, userId, pointId, orderBy);
    }


    /**
     * Favorites are matched on sitecourseid, where deleteErrorQuestions uses subjectId. A null
     * pointId deletes every favorite of that course for the user.
     */
    public static void deleteFavQuestions(String siteCourseId, String userId, String pointId) {
        String sql;
        Object[] args;
        try {
            if (pointId == null) {
                args = new Object[]{userId, siteCourseId};
                sql = "delete from QZ_MEMBER_FAV_QUES where userid = ? AND sitecourseid = ? AND paperViewID is null";
            } else {
                args = new Object[]{userId, siteCourseId, pointId};
                sql = "delete from QZ_MEMBER_FAV_QUES where userid = ? AND sitecourseid = ? AND pointId = ? AND paperViewID is null";
            }
            ExamDatabaseManager.getInstance().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<ExamScoreInfo> queryErrorRecords(final String subjectId, final String userId, final String pointId, final String orderBy) {
        ArrayList<ExamScoreInfo> examScoreList = new ArrayList<>();
        String sql;
        StringBuilder s = new StringBuilder();
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<>();
            // DISTINCT applies to all four selected columns, so a question appears once for each
            // different siteCourseID it is stored under.
            s.append("select distinct(b.questionid), a.quesTypeID, a.score,b.siteCourseID from qz_question as a inner join QZ_MEMBER_QUESTION_ERROR as b on a._id = b.questionID where b.paperViewID is null and b.userid = ?");
            args.add(userId);
            if (StringUtil2.isNotEmpty(subjectId)) {
                s.append(" and b.subjectId = ?");
                args.add(subjectId);
            }
            if (StringUtil2.isNotEmpty(pointId)) {
                s.append(" and b.pointid = ?");
                args.add(pointId);
            }
            // A non-empty orderBy is appended with no separator, so the caller must supply the
            // leading space and the order by keywords itself.
            if (StringUtil2.isEmpty(orderBy)) {
                s.append(" order by a.quesTypeID");
            } else {
                s.append(orderBy);
            }

            sql = s.toString();
            cursor = ExamDatabaseManager.getInstance().query(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                ExamScoreInfo record = new ExamScoreInfo();
                record.setQuestionId(cursor.getString(0));
                // quesTypeID is read as a string here, while loadQuestionPage reads it as an int.
                record.setQuesTypeId(cursor.getString(1));
                // A null score reads as 0 through getFloat.
                record.setScore(cursor.getFloat(2));
                record.setSiteCourseId(cursor.getString(3));
                examScoreList.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return examScoreList;
    }

    public static void deleteErrorQuestion(String questionId, String userId) {
        try {
            Object[] bindArgs = new Object[]{questionId, userId};
            // There is no paperViewID condition, so this removes every error row for this question
            // and user, including rows tied to a paper view.
            ExamDatabaseManager.getInstance().execSql("delete from QZ_MEMBER_QUESTION_ERROR where questionID  = ? and userid = ?", bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches queryErrorRecords, but siteCourseID is not selected, so the records returned leave
     * it unset.
     */
    private static ArrayList<ExamScoreInfo> queryFavRecords(final String subjectId, final String userId, final String pointId, final String orderBy) {
        ArrayList<ExamScoreInfo> examScoreList = new ArrayList<>();
        String sql;
        StringBuilder s = new StringBuilder();
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<>();
            // DISTINCT here covers questionid, quesTypeID and score only.
            s.append("select distinct(b.questionid), a.quesTypeID, a.score from qz_question as a inner join QZ_MEMBER_FAV_QUES as b on a._id = b.questionID where b.paperViewID is null and b.userid = ?");
            args.add(userId);
            if (StringUtil2.isNotEmpty(subjectId)) {
                s.append(" and b.subjectId = ?");
                args.add(subjectId);
            }
            if (StringUtil2.isNotEmpty(pointId)) {
                s.append(" and b.pointid = ?");
                args.add(pointId);
            }
            if (StringUtil2.isEmpty(orderBy)) {
                s.append(" order by a.quesTypeID");
            } else {
                s.append(orderBy);
            }

            sql = s.toString();
            cursor = ExamDatabaseManager.getInstance().query(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                ExamScoreInfo record = new ExamScoreInfo();
                record.setQuestionId(cursor.getString(0));
                record.setQuesTypeId(cursor.getString(1));
                record.setScore(cursor.getFloat(2));
                examScoreList.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return examScoreList;
    }

    /**
     * Runs the per-question deletes in one transaction for uid. deleteErrorQuestion catches its
     * own exceptions, so setTransactionSuccessful is still reached after a failed delete and the
     * others commit.
     */
    public void deleteErrorQuestionList(ArrayList<String> questionList, String uid) {
        ExamDatabaseManager.getInstance().beginTransaction();
        for (String qid : questionList) {
            deleteErrorQuestion(qid, uid);
        }
        ExamDatabaseManager.getInstance().setTransactionSuccessful();
        // endTransaction commits because setTransactionSuccessful was called just before.
        ExamDatabaseManager.getInstance().endTransaction();
    }

}
