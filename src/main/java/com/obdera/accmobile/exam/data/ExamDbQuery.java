/*
 * Reads and updates the exam tables through the shared ExamDatabaseManager singleton, and also
 * scans local score files on external storage. Each query method opens a cursor, copies rows into
 * entity objects or a count, and closes the cursor before returning. getPapers builds per-paper
 * counts by calling the count methods for each row. When it finds question rows for a paper not
 * flagged as downloaded, it writes the flag back through markPaperDownloaded. getCentersByCourse
 * relies on isCenterDownloaded, which in turn checks hasPaperParts; getLocalScores resets the
 * static localScores list and then lets the recursive loadLocalScoreFiles fill it.
 */
package com.obdera.accmobile.exam.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.ExamRecordEntity;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 考试数据库查询工具
 */
public class ExamDbQuery {

    /**
     * Filled by loadLocalScoreFiles and returned by getLocalScores. Each getLocalScores call
     * assigns a new list here, so a list returned by an earlier call keeps its contents.
     */
    private static ArrayList<ScoreInfo> localScores;

    /**
     * 给定试卷已做次数
     *
     * @param centerID 试卷所属中心的ID
     * @param paperID 试卷的ID
     * @return 已做次数
     */
    public static int getDoneTimes(final int centerID, final int paperID) {
        int result = 0;
        String querySQL = "select doneTimes from QZ_PAPER_DONETIMES where paperID = ? and centerID = ?";
        String[] selectionArgs = new String[] { paperID + "", centerID + "" };
        Cursor cursor = ExamDatabaseManager.getInstance().query(querySQL, selectionArgs);
        // Only the first matching row is read. With no row the count stays 0, the same value as a
        // paper whose row holds zero attempts; hasDoneTimes tells these two cases apart.
        if (cursor.moveToNext())
            result = cursor.getInt(0);
        cursor.close();
        return result;
    }

    /**
     * Formats the file's last-modified time as a day-only string, which drops the time of day. It
     * uses the same yyyy-MM-dd pattern that the score comparators parse back.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFileDate(File file) {
        Calendar calendar = Calendar.getInstance();
        long time = file.lastModified();
        calendar.setTimeInMillis(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns one page of a user's scores for a subject, with start counted from 1 and end
     * exclusive. For example, start=1, end=11 gives "limit 0 ,10", the ten newest rows, and
     * start=11, end=21 gives "limit 10 ,10". The synstatus column is copied into the paper score
     * ID.
     */
    public static ArrayList<ScoreInfo> getScoreInfos(String userID, int start, int end, String siteCourseID) {
        /**
         * 1. 从qz_member_paper_score取符合条件的数据。
         * 2. 根据createtime进行排序
         */
        ArrayList<ScoreInfo> models = new ArrayList<ScoreInfo>();
        String sql = "select distinct(_id),totalscore,createtime,papername,paperviewid,synstatus, centername, paperid from qz_member_paper_score "
                + "where userid = ? and subjectId = ? order by createtime desc limit " + (start - 1) + " ," + (end - start);
        String[] args = new String[] { userID, siteCourseID };
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, args);
        while (cursor.moveToNext()) {
            ScoreInfo model = new ScoreInfo();
            model.set_id(cursor.getString(0));
            model.setTotalScore(cursor.getString(1));
            model.setCreateTime(cursor.getString(2));
            model.setPaperName(cursor.getString(3));
            model.setPaperViewID(cursor.getString(4));
            model.setPaperScoreID(cursor.getString(5));
            model.setCenterName(cursor.getString(6));
            model.setPaperID(cursor.getString(7));
            models.add(model);
        }
        cursor.close();
        // Re-sorts by day only, newest first; rows from the same day keep their query order, and an
        // unparsable date sorts the first argument after the second.
        Collections.sort(models, new Comparator() {
            @SuppressLint("SimpleDateFormat")
            public int compareByDate(ScoreInfo key, ScoreInfo anotherKey) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date time1 = sdf.parse(key.getCreateTime());
                    Date time2 = sdf.parse(anotherKey.getCreateTime());
                    // The arguments are compared in swapped order, so later days sort first.
                    return Long.valueOf(time2.getTime()).compareTo(Long.valueOf(time1.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 1;
            }

            @Override
            public int compare(Object o, Object anotherO) {
                return compareByDate((ScoreInfo) o, (ScoreInfo) anotherO);
            }
        });

        return models;
    }

    /**
     * 读取给定课程下已开放的中心
     */
    public static ArrayList<Center> getCentersByCourse(String siteCourseID, String userID) {
        ArrayList<Center> centers = new ArrayList<Center>();
        // Lists only open centers (openstatus = 1) with an empty provideUser for this course and
        // user, in sequence order. The siteCourseID argument is matched against the courseid
        // column.
        String sql = "select centerid,centername,siteCourseId,sitecwid from qz_center  where openstatus = 1 and courseid = ? and provideUser ='' and userID = ? order by sequence";
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, new String[] { "" + siteCourseID, "" + userID });
        try {
            while (cursor.moveToNext()) {
                Center c = new Center();
                c.setCenterID(cursor.getString(0));
                c.setCenterName(cursor.getString(1));
                c.setSiteCourseId(cursor.getString(2));
                c.setSiteCwID(cursor.getString(3));
                // Runs further queries for each row while this cursor is still open. isDownload is
                // only ever set to "1" here; otherwise it keeps the Center default.
                boolean downloaded = isCenterDownloaded(c.getCenterID());
                if (downloaded) {
                    c.setIsDownload("1");
                }
                centers.add(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return centers;
    }

    /**
     * 更新给定试卷的已做次数
     */
    public static void updateDoneTimes(final int centerID, final int paperID, final int doneTimes) {
        // Changes an existing row only. When the pair has no row nothing is written, so a row must
        // first exist from insertDoneTimes.
        String updateSQL = "update QZ_PAPER_DONETIMES set doneTimes = ? where paperID = ? and centerID = ?";
        Object[] bindArgs = new Object[] { doneTimes, paperID, centerID };
        ExamDatabaseManager.getInstance().execSql(updateSQL, bindArgs);
    }

    /**
     * 将考试记录(和题目无关的信息)通过分数id和userID为条件保存进数据库
     */
    public static void saveExamRecord(ExamRecordEntity ere) {
        String whereClause = "paperScoreID = ? and userID = ?";
        String[] whereArgs = { ere.getPaperScoreID(), ere.getUserID() };
        ContentValues values = new ContentValues();
        values.put("quesAnswerNum", ere.getQuesAnswerNum());
        values.put("quesRightNum", ere.getQuesRightNum());
        values.put("quesTotalNum", ere.getQuesTotalNum());
        values.put("totalScore", ere.getTotalScore());
        values.put("totalTime", ere.getTotalTime());
        values.put("userID", ere.getUserID());
        values.put("paperScoreID", ere.getPaperScoreID());
        // Update-then-insert: the row keyed by paperScoreID and userID is overwritten if present,
        // otherwise a new one is inserted. Both key columns are also in values, so the inserted
        // row matches the same key later.
        int i = ExamDatabaseManager.getInstance().update("exam_record", values, whereClause, whereArgs);
        if (i <= 0) {
            ExamDatabaseManager.getInstance().insert("exam_record", null, values);
        }
    }

    /**
     * 更新试卷总分和耗时
     */
    public static void updatePaperScore(final String totalScore, final int totalTime, final String paperScoreID) {
        // The paperScoreID argument is bound to the synstatus column, the same column
        // getScoreInfos reads into the paper score ID.
        String sql = "update QZ_MEMBER_PAPER_SCORE set totalScore = ?, spendTime = ? where synstatus = ?";
        Object[] args = new Object[] { totalScore, totalTime, paperScoreID };
        ExamDatabaseManager.getInstance().execSql(sql, args);
    }

    /**
     * 给定中心的试卷是否全部已下载
     */
    public static boolean isCenterDownloaded(String cid)   {
        boolean result = false;
        Cursor cursor = null;
        // A center with no paper that has parts is reported as not downloaded. Otherwise the
        // result is true only when no paper of the center has isDownload = 0, and a query failure
        // leaves it false.
        if (hasPaperParts(cid, UserSession.getUserId())) {
            try {
                String querySQL = "select paperID from QZ_PAPER where centerID = ? and isDownload = 0";
                String[] selectionArgs = new String[] { cid };
                cursor = ExamDatabaseManager.getInstance().query(querySQL, selectionArgs);
                result = !cursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return result;
    }

    /**
     * Lists scores from files under external storage, the downloadpath property,
     * exam_temp/_<userId>/<moduleType>, including subfolders. They are sorted by day, oldest
     * first, the reverse of getScoreInfos. Unmounted storage, a missing folder or any exception
     * while scanning yields whatever was collected, possibly an empty list.
     */
    public static ArrayList<ScoreInfo> getLocalScores(String moduleType) {
        localScores = new ArrayList<ScoreInfo>();
        try {
            if (StorageUtils.isExternalStorageMounted()) {
                String downloadpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AssetConfig.getInstance().getProperties().getProperty("downloadpath")
                        + "/exam_temp/_" + UserSession.getUserId() + "/" + moduleType;// exam_temp下当前用户的模块目录
                File f = new File(downloadpath);
                if (f.exists() && f.isDirectory()) {
                    loadLocalScoreFiles(downloadpath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(localScores, new Comparator() {
            @SuppressLint("SimpleDateFormat")
            public int compareByDate(ScoreInfo key, ScoreInfo anotherKey) {
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date time1 = sdf.parse(key.getCreateTime());
                    Date time2 = sdf.parse(anotherKey.getCreateTime());
                    Long timeOut1 = Long.valueOf(time1.getTime());
                    Long timeOut2 = Long.valueOf(time2.getTime());
                    // Ascending order puts earlier days first. An unparsable date makes compare
                    // return 1.
                    return timeOut1.compareTo(timeOut2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 1;
            }

            @Override
            public int compare(Object o, Object anotherO) {
                return compareByDate((ScoreInfo) o, (ScoreInfo) anotherO);
            }
        });

        return localScores;

    }

    /**
     * 给定试卷的已做次数是否存在
     *
     * @param paperID 试卷的ID
     * @param centerID 试卷所属中心的ID
     * @return 存在或不存在已做次数
     */
    public static boolean hasDoneTimes(final int paperID, final int centerID) {
        boolean result = false;
        String querySQL = "select * from QZ_PAPER_DONETIMES where paperID = ? and centerID = ?";
        String[] selectionArgs = new String[] { paperID + "", centerID + "" };
        Cursor cursor = ExamDatabaseManager.getInstance().query(querySQL, selectionArgs);
        // Checks existence only. It pairs with insertDoneTimes and updateDoneTimes, because the
        // update writes nothing when the pair has no row.
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * 是否有试卷下面的问题
     */
    public static boolean hasPaperQuestions(String pid, String cid) {
        boolean result = false;
        // Any qz_paper_question row for the paper within the center counts as downloaded
        // questions. getPapers and ExamDbSaver.savePaper derive the isDownload flag from this.
        String querySQL = "select paperID from qz_paper_question where paperID = ? and centerid = ?";
        String[] selectionArgs = new String[] { pid, cid };
        Cursor cursor = ExamDatabaseManager.getInstance().query(querySQL, selectionArgs);
        try {
            if (cursor.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 向数据库中插入已做次数，初始以0次为已做
     *
     * @param paperID 试卷的ID
     * @param centerID 试卷所属中心的ID
     */
    public static void insertDoneTimes(final int paperID, final int centerID) {
        // Starts the count at 0 without looking for an existing row; hasDoneTimes answers whether
        // one is there.
        String insertSQL = "insert into QZ_PAPER_DONETIMES(paperID, centerID, doneTimes) values (?,?,0)";
        String[] bindArgs = new String[] { paperID + "", centerID + "" };
        ExamDatabaseManager.getInstance().execSql(insertSQL, bindArgs);
    }

    /**
     * 标示中心下的一张试卷已下载
     */
    public static void markPaperDownloaded(String p_id, String c_id) {
        // Only sets the flag to 1; ExamDbSaver.clearCenterDownloads sets it back to 0 for a whole
        // center.
        String whereClause = "update QZ_PAPER set isDownload = 1 where paperID = ? and centerID = ?";
        String[] whereArgs = new String[] { p_id, c_id };
        ExamDatabaseManager.getInstance().execSql(whereClause, whereArgs);
    }

    /**
     * 给定PaperViewID的PaperScore是否已经存在
     */
    public static boolean hasScoreForPaperView(String paperViewID) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String querySQL = "select paperviewID from qz_member_paper_score where paperviewID = ?";
            cursor = ExamDatabaseManager.getInstance().query(querySQL, new String[] { "" + paperViewID });
            if (cursor != null)
                while (cursor.moveToNext()) {
                    result = true;
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 从数据库读取给定中心的试卷
     */
    public static ArrayList<Paper> getPapers(String c_id, String userID) {
        ArrayList<Paper> papers = new ArrayList<Paper>();
        String querySQL = "select paperid,papername,paperviewid,paperviewname,quesnum,contesttimes,isDownload,totalScore,isFree from qz_paper where centerid = ? order by sequence";
        String[] sltArgs = new String[] { c_id };
        Cursor cursor = ExamDatabaseManager.getInstance().query(querySQL, sltArgs);
        while (cursor.moveToNext()) {
            Paper paper = new Paper();
            paper.setPaperID(cursor.getInt(0));
            paper.setPaperName(cursor.getString(1));
            String pvId = cursor.getString(2);
            paper.setPaperViewID(pvId);
            paper.setPaperViewName(cursor.getString(3));
            int qNum = cursor.getInt(4);
            paper.setQuesNum(qNum);
            // The undone count is quesNum minus the distinct done questions for this user and
            // paper view. For example, 50 questions with 12 done gives 38.
            int undoNum = qNum - countDoneQuestions(userID, pvId);
            paper.setUndoNum(undoNum);
            int errorNum = countErrorQuestions(userID, pvId);
            paper.setErrorNum(errorNum);
            int favNum = countFavoriteQuestions(userID, pvId);
            paper.setFavoriteNum(favNum);
            paper.setContestTimes(cursor.getInt(5));

            paper.setIsDownload(cursor.getString(6));

            paper.setTotalScore(cursor.getString(7));
            paper.setIsFree(cursor.getString(8));
            papers.add(paper);
            // A paper whose stored flag is not "1" but which already has question rows is marked
            // downloaded, both in the database and in the returned object. This keeps the flag in
            // step with the question table.
            if (!"1".equals(paper.getIsDownload())) {
                boolean downloaded = hasPaperQuestions(paper.getPaperID() + "", c_id);
                if (downloaded) {
                    markPaperDownloaded(paper.getPaperID() + "", c_id);
                    paper.setIsDownload("1");
                }
            }
        }
        cursor.close();
        return papers;
    }

    /**
     * 加载本地试卷文件的信息
     *
     * @param localFolderPath 本地试卷文件所在文件夹的路径
     */
    private static void loadLocalScoreFiles(String localFolderPath) {
        File root = new File(localFolderPath);
        if (!root.exists() || !root.isDirectory()) {
            return;
        }
        File[] files = root.listFiles();

        // An empty folder adds nothing.
        if (files.length == 0) {
            return;
        }

        for (File f : files) {
            if (f.isDirectory()) {
                // 如果是文件夹的话递归
                loadLocalScoreFiles(f.getAbsolutePath());
            } else {
                String[] splits = f.getName().split("_");
                // Files whose name gives fewer than six "_"-separated parts are skipped; parts
                // after the sixth are ignored.
                if (splits.length < 6) {
                    continue;
                }
                // 名称不同部分：试卷名、发布视图id、试卷id、中心名、中心id、siteCourseID
                File scoreFile = new File(root.getPath() + "/" + splits[0] + "_" + splits[1] + "_" + splits[2] + "_" + splits[3] + "_" + splits[4] + "_" + splits[5]);
                ScoreInfo score = new ScoreInfo();
                // The creation time is the last-modified day of the path rebuilt from the first
                // six parts. That path is the file itself when its name has exactly six parts.
                score.setCreateTime(getFileDate(scoreFile));
                score.setPaperName(splits[0]);
                score.setPaperViewID(splits[1]);
                score.setPaperID(splits[2]);
                score.setCenterName(splits[3]);
                score.setCenterID(splits[4]);
                score.setSiteCourseID(splits[5]);
                localScores.add(score);
            }
        }
    }

    /**
     * 给定中心下是否存在带有大题的试卷
     */
    public static boolean hasPaperParts(String cid, String userID) {
        String sql = "select a._id from qz_paper as a inner join qz_paper_part as b on a.paperid = b.paperid" + " where a.centerid = ?" + " order by a.sequence";
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, new String[] { "" + cid });
        // Decided by the joined row count: true when at least one paper of the center has a row in
        // qz_paper_part.
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    /**
     * 统计给定试卷已做题个数
     *
     * @param Pvid 试卷发布ID
     * @return 已做题个数
     */
    public static int countDoneQuestions(String userID, String Pvid) {
        int result = 0;
        Cursor cursor = null;
        try {
            // Counts distinct question IDs, so repeated answers to one question count once. A
            // query failure returns 0.
            cursor = ExamDatabaseManager.getInstance().query(
                    "select count(distinct(questionid)) from qz_member_done_question where paperviewid = ? and userid = ?",
                    new String[] { "" + Pvid, userID });
            if (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * 统计给定试卷未解决错题个数
     *
     * @return 未解决错题个数
     */
    public static int countErrorQuestions(String userID, String paperviewID) {
        int result = 0;
        // Only unresolved errors (resolved = 0) count, each question once.
        Cursor cursor = ExamDatabaseManager.getInstance().query(
                "select count(distinct(questionid)) from qz_member_question_error where resolved = 0 and paperviewid = ? and userid = ?",
                new String[] { "" + paperviewID, userID });
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 统计给定试卷收藏夹题个数
     *
     * @param paperviewID 试卷发布视图ID
     * @return 收藏夹题个数
     */
    public static int countFavoriteQuestions(String userID, String paperviewID) {
        int result = 0;
        // Each favorited question counts once for the user and paper view.
        Cursor cursor = ExamDatabaseManager.getInstance().query("select count(distinct(questionid)) from qz_member_fav_ques where paperviewid = ? and userid = ?",
                new String[] { "" + paperviewID, userID });
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 获取保存在本地的考试信息
     */
    public static ExamRecordEntity getExamRecord(String paperScoreID, String userID) {
        // Returns null when no record exists for the pair, so callers must check before use. The
        // key fields are set from the arguments rather than read from the row.
        ExamRecordEntity exr = null;
        String sql = "select quesAnswerNum,quesRightNum,quesTotalNum,totalScore,totalTime from exam_record where paperScoreID = ? and userID = ?";
        Cursor cursor = ExamDatabaseManager.getInstance().query(sql, new String[] { paperScoreID, userID });
        if (cursor.moveToNext()) {
            exr = new ExamRecordEntity();
            exr.setQuesAnswerNum(cursor.getInt(0));
            exr.setQuesRightNum(cursor.getInt(1));
            exr.setQuesTotalNum(cursor.getInt(2));
            exr.setTotalScore(cursor.getString(3));
            exr.setTotalTime(cursor.getInt(4));
            exr.setPaperScoreID(paperScoreID);
            exr.setUserID(userID);
        }
        cursor.close();
        return exr;
    }
}
