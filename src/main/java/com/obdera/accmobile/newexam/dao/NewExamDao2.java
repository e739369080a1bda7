/*
 * Static helpers that keep four SQLite tables through the NewExamDbManager singleton: per-user
 * search history, the chosen course and subject, records of finished papers, and a cached list of
 * class exercises. Each read runs a query with bound arguments, copies the columns into strings or
 * beans, and closes the Cursor in a finally block. Each write passes an Object[] of bind values to
 * execSql. Save methods first ask a has... method whether a matching row exists and then update or
 * insert, while replaceClassExercise deletes and then reinserts. Caught exceptions are printed,
 * not rethrown, so reads fall back to false, empty results or null.
 */
package com.obdera.accmobile.newexam.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.obdera.accmobile.newexam.entity.ClassExerciseData;
import com.obdera.accmobile.newexam.entity.FreeQbankSelectTutorshipBean;
import com.obdera.accmobile.newexam.entity.StudyRecordBean;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class NewExamDao2 {
    /**
     * Log tag passed to Logger.log by queryAccomplish and deleteAccomplishByIds.
     */
    private static final String TAG = "d";

    /**
     * 保存搜索历史
     *
     * @param searchText
     * @param userID
     */
    public static void saveSearchHistory(String searchText, String userID) {
        // The check before the insert keeps a single row per search text and user, as long as
        // every write comes through here. If hasSearchHistory hits an error it returns false, so
        // an insert is still attempted.
        if (!hasSearchHistory(searchText, userID)) {
            insertSearchHistory(searchText, userID);
        }
    }

    /**
     * 判断是否已经有搜索历史
     *
     * @param searchText
     * @param userID
     */
    public static boolean hasSearchHistory(String searchText, String userID) {
        // Only the row count matters here. Binding searchText as a parameter lets text with quotes
        // or other SQL characters be matched literally.
        String sql = "select * from new_exam_search_history where searchText = ? and userID = ?";
        Cursor cursor = null;
        boolean ret = false;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, new String[]{searchText, userID});
            // A null cursor is treated the same as no matching row, so the method returns false.
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception in the query. A
            // failure while closing is only printed.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 插入搜索历史
     *
     * @param searchText
     * @param userID
     */
    private static void insertSearchHistory(String searchText, String userID) {
        // Called only from saveSearchHistory, which has already checked for duplicates. This
        // method does no check of its own.
        String sql =
                "insert into new_exam_search_history(searchText,userID) values (?,?)";
        Object[] bindArgs = new Object[]{searchText, userID};
        // Only android.database.SQLException is caught here. Any other runtime exception from
        // execSql goes up to the caller of saveSearchHistory.
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空搜索历史
     *
     * @param userID
     */
    public static void clearSearchHistory(String userID) {
        // Removes every history row for this user and no rows of other users. An ID with no rows
        // makes this a no-op.
        String sql = "delete from new_exam_search_history where userID = ?";
        Object[] bindArgs = new Object[]{userID};
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的搜索历史
     *
     * @param searchText
     * @param userID
     */
    public static void deleteSearchHistory(String searchText, String userID) {
        // Removes only rows where both the exact text and the user match. Other entries of the
        // same user stay.
        String sql =
                "delete from new_exam_search_history where searchText =? and userID = ?";
        Object[] bindArgs = new Object[]{searchText, userID};
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索历史
     *
     * @param userID 用户id
     * @return
     */
    public static List<String> getSearchHistory(String userID) {
        // The list is created before the query, so callers get an empty list, never null, when
        // there are no rows or the query fails.
        List<String> searchHistoryList = new ArrayList<String>();
        // There is no ORDER BY clause, so the order of the returned texts is whatever order the
        // query produces.
        String sql = "select * from new_exam_search_history where userID = ?";

        Cursor cursor = null;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, new String[]{userID});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The column index is looked up by name on every row. The name must match the
                    // table's column or the read fails and the catch ends the loop.
                    String searchText = cursor.getString(cursor
                            .getColumnIndex("searchText"));
                    searchHistoryList.add(searchText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return searchHistoryList;
    }

    /**
     * 判断课程是否选择学科
     *
     * @return
     */
    public static boolean hasSelectTutorship() {
        // The table has no user filter, so any single row makes this true, whatever its contents.
        String sql = "select * from new_exam_select_tutorship";
        Cursor cursor = null;
        boolean ret = false;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }


    /**
     * 查询已选择学科
     *
     * @return
     */
    public static FreeQbankSelectTutorshipBean getSelectTutorship() {
        // A bean is always returned. When the table is empty or the query fails, its three fields
        // are simply never set.
        FreeQbankSelectTutorshipBean bean = new FreeQbankSelectTutorshipBean();
        String sql = "select * from new_exam_select_tutorship";
        Cursor cursor = null;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Each row overwrites the same bean, so if the table ever held several rows the
                // last one read wins.
                while (cursor.moveToNext()) {
                    bean.setCourseEduID(cursor.getString(cursor.getColumnIndex("courseEduID")));
                    bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                    bean.setCourseEduName(cursor.getString(cursor.getColumnIndex("courseEduName")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bean;
    }

    /**
     * 选择学科课程
     *
     * @param courseEduID
     * @param eduSubjectID
     * @param courseEduName
     */
    public static void saveSelectTutorship(String courseEduID, String eduSubjectID, String courseEduName) {
        // An upsert on the whole table. For example, a first call with no rows inserts
        // (courseEduID, eduSubjectID, courseEduName), and each later call rewrites that row
        // through updateSelectTutorship.
        if (hasSelectTutorship()) {
            updateSelectTutorship(courseEduID, eduSubjectID, courseEduName);
        } else {
            insertSelectTutorship(courseEduID, eduSubjectID, courseEduName);
        }
    }

    /**
     * 插入已选择的学科
     *
     * @param courseEduID
     * @param eduSubjectID
     * @param courseEduName
     */
    private static void insertSelectTutorship(String courseEduID, String eduSubjectID, String courseEduName) {
        // Reached only when hasSelectTutorship found no rows.
        String sql =
                "insert into new_exam_select_tutorship(courseEduID,eduSubjectID,courseEduName) values (?,?,?)";
        Object[] bindArgs = new Object[]{courseEduID, eduSubjectID, courseEduName};
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新选择的学科
     *
     * @param courseEduID
     * @param eduSubjectID
     * @param courseEduName
     */
    private static void updateSelectTutorship(String courseEduID, String eduSubjectID,
                                              String courseEduName) {
        try {
            // With no WHERE clause, every row of the table is set to the three given values.
            String sql = "update new_exam_select_tutorship set courseEduID =?,eduSubjectID =?,courseEduName = ?";
            Object[] bindArgs = new Object[]{courseEduID, eduSubjectID,courseEduName};
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断是否已经有科目课程的做题记录
     *
     * @param eduSubjectID
     * @param userID
     * @param bizID
     * @param serialID
     */
    public static boolean hasAccomplish(String eduSubjectID, String userID, String bizID, String serialID) {
        // A record counts as existing only when all four values match, so the same paper under
        // another subject, user or serialID is a separate record.
        String sql = "select * from new_exam_accomplish where eduSubjectID =? and userID = ? and bizID =? and serialID = ?";
        Cursor cursor = null;
        boolean ret = false;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, new String[]{eduSubjectID, userID, bizID, serialID});
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 存储已做试卷，已有记录则更新，否则插入
     *
     * @param eduSubjectID
     * @param userID
     * @param startIndex
     * @param endIndex
     * @param papersBean
     */
    public static void saveAccomplish(String eduSubjectID, String userID, String startIndex,
                                      String endIndex, StudyRecordBean.PapersBean papersBean) {
        // The whole check-and-write is inside one try, so a failure anywhere, including a null
        // papersBean, is printed and the method returns without saving.
        try {

            // bizID is converted to a string for the lookup, and serialID is part of the match.
            // updateAccomplish matches on the same subject, user, bizID and serialID, so rows that
            // carry a different serialID are left alone.
            if (hasAccomplish(eduSubjectID, userID, String.valueOf(papersBean.getBizID()), papersBean.getSerialID())) {
                updateAccomplish(eduSubjectID, userID, startIndex, endIndex, papersBean);
            } else {
                insertAccomplish(eduSubjectID, userID, startIndex, endIndex, papersBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 插入已做试卷记录
     *
     * @param eduSubjectID
     * @param userID
     * @param startIndex
     * @param endIndex
     * @param papersBean
     */
    private static void insertAccomplish(final String eduSubjectID, final String userID, final String startIndex, final String endIndex, final StudyRecordBean.PapersBean papersBean) {
        // The fifteen column names and fifteen placeholders must stay in the same order as the
        // bindArgs below. Adding a column means changing both.
        String sql = "insert into new_exam_accomplish(eduSubjectID,userID,startIndex,endIndex,bizID,correctNum,errorNum,notToDoNum,paperName,spendTime,time,toDoNum,totalNum,totalScore,serialID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // bizID is bound as the value getBizID returns, while hasAccomplish and updateAccomplish
        // bind its String.valueOf form.
        Object[] bindArgs = new Object[]{eduSubjectID, userID, startIndex, endIndex, papersBean.getBizID(), papersBean.getCorrectNum(), papersBean.getErrorNum(), papersBean.getNotToDoNum(),
                papersBean.getPaperName(), papersBean.getSpendTime(), papersBean.getTime(), papersBean.getToDoNum(), papersBean.getTotalNum(), papersBean.getTotalScore(), papersBean.getSerialID()
        };
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * 更新存储的已做试卷信息
     *
     * @param eduSubjectID
     * @param userID
     * @param startIndex
     * @param endIndex
     * @param papersBean
     */
    private static void updateAccomplish(String eduSubjectID, String userID,
                                         String startIndex, String endIndex, StudyRecordBean.PapersBean papersBean) {
        try {
            // The update matches serialID in its WHERE clause as well, so only rows with the same
            // subject, user, bizID and serialID are rewritten with the new results and index
            // range.
            String sql = "update new_exam_accomplish set correctNum =?,errorNum =?,notToDoNum =?,paperName =?,spendTime =?,time =?,toDoNum =?,totalNum =?,totalScore =? ,startIndex =? ,endIndex =? ,serialID =? where eduSubjectID =? and userID =? and bizID =? and serialID =?";
            // The first twelve values fill the SET list in order, and the last four fill the WHERE
            // clause. serialID appears in both, so it is written back with the same value it was
            // matched on.
            Object[] bindArgs = new Object[]{papersBean.getCorrectNum(), papersBean.getErrorNum(), papersBean.getNotToDoNum(), papersBean.getPaperName(), papersBean.getSpendTime(),
                    papersBean.getTime(), papersBean.getToDoNum(), papersBean.getTotalNum(), papersBean.getTotalScore(), startIndex, endIndex, papersBean.getSerialID(),
                    eduSubjectID, userID, String.valueOf(papersBean.getBizID()), papersBean.getSerialID()
            };
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询某一个学科下，某个人，做过的所有试卷；查询出错时返回null
     *
     * @param eduSubjectID
     * @param userID
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static List<StudyRecordBean> queryAccomplish(String eduSubjectID, String userID, String startIndex, String endIndex) {
        // Rows must also match the stored startIndex and endIndex strings, so a paper saved under
        // a different index range is not returned for this range. Newest time comes first.
        String sql = "select * from new_exam_accomplish where eduSubjectID =? and userID = ? and startIndex =? and endIndex =? order by time desc";
        Cursor cursor = null;
        List<StudyRecordBean> list = new ArrayList<>();
        // One StudyRecordBean is shared by all rows. Its subject, user and index fields are
        // overwritten on each row, with values that the WHERE clause already makes equal.
        StudyRecordBean bean = new StudyRecordBean();
        List<StudyRecordBean.PapersBean> papersBeen = new ArrayList<>();
        StudyRecordBean.PapersBean papersBean;
        // Collects the _id of each duplicate row, to be deleted only after the cursor is closed.
        ArrayList<Integer> deleteList = new ArrayList<>();
        Logger.log(TAG, "selectAccomplishData eduSubjectID: " + eduSubjectID + " userID： " + userID + " startIndex：" + startIndex + " endIndex：" + endIndex);
        try {
            cursor = NewExamDbManager.getInstance().query(sql, new String[]{eduSubjectID, userID, startIndex, endIndex});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bean.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                    bean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));

                    // TextUtils.isEmpty covers both null and "", which leave the field unset. A
                    // non-numeric value makes Integer.parseInt throw, and the catch below then
                    // returns null.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("startIndex")))) {
                        bean.setStartIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex("startIndex"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("endIndex")))) {
                        bean.setEndIndex(Integer.parseInt(cursor.getString(cursor.getColumnIndex("endIndex"))));
                    }
                    // A new PapersBean is made for each row, unlike the shared outer bean, so
                    // every paper keeps its own values.
                    papersBean = new StudyRecordBean.PapersBean();
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("bizID")))) {
                        papersBean.setBizID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("bizID"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("correctNum")))) {
                        papersBean.setCorrectNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("correctNum"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("errorNum")))) {
                        papersBean.setErrorNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("errorNum"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("notToDoNum")))) {
                        papersBean.setNotToDoNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("notToDoNum"))));
                    }
                    papersBean.setPaperName(cursor.getString(cursor.getColumnIndex("paperName")));
                    papersBean.setSerialID(cursor.getString(cursor.getColumnIndex("serialID")));
                    papersBean.setSpendTime(cursor.getString(cursor.getColumnIndex("spendTime")));
                    papersBean.setTime(cursor.getString(cursor.getColumnIndex("time")));

                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("toDoNum")))) {
                        papersBean.setToDoNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("toDoNum"))));
                    }
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("totalNum")))) {
                        papersBean.setTotalNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalNum"))));
                    }
                    papersBean.setTotalScore(cursor.getString(cursor.getColumnIndex("totalScore")));
                    // contains compares with PapersBean.equals. Because rows come newest first,
                    // the first of any equal pair is kept. For example, if two rows with _id 7
                    // (newer) and 3 (older) are judged equal, 7 stays in the list and 3 goes into
                    // deleteList.
                    if (!papersBeen.contains(papersBean)) {
                        papersBeen.add(papersBean);
                    } else {
                        //有重复数据，删除id
                        deleteList.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    }
                }

            }
            // The bean is added even when no rows matched, so a successful call always returns a
            // list of size one whose papers may be empty.
            bean.setPapers(papersBeen);
            list.add(bean);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null here skips deleteAccomplishByIds, so duplicates found before the
            // error stay in the table. The finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the finally block has closed the cursor, so the table is not changed while it
        // is still being read.
        deleteAccomplishByIds(deleteList);
        return list;
    }

    /**
     * 删除重复的做题数据
     *
     * @param deleteList
     */
    private static void deleteAccomplishByIds(ArrayList<Integer> deleteList) {
        // Nothing is done when ListUtil reports the list as empty.
        if (!ListUtil.isEmpty(deleteList)) {
            for (Integer id : deleteList) {
                String sql = "delete from new_exam_accomplish where _id = ?";
                // The id is bound in its decimal string form, for example 3 becomes "3".
                Object[] bindArgs = new Object[]{String.valueOf(id.intValue())};
                try {
                    // Each id is deleted in its own statement. If one delete fails it is printed
                    // and the loop goes on with the remaining ids.
                    NewExamDbManager.getInstance().execSql(sql, bindArgs);
                    Logger.log(TAG, "deleteRepeatAccomplish id: " + id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 判断是否存有历史班级练习
     *
     * @param eduSubjectID
     * @param userID
     */
    public static boolean hasClassExercise(String eduSubjectID, String userID) {
        // True when at least one cached exercise row exists for this subject and user. Errors give
        // false.
        String sql = "select * from class_exercise where eduSubjectID =? and userID =?";
        Cursor cursor = null;
        boolean ret = false;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, new String[]{eduSubjectID, userID});
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 查询缓存的班级练习；查询出错时返回null
     *
     * @param eduSubjectID
     * @param userID
     * @return
     */
    public static List<ClassExerciseData.CenterListBean> getClassExercises(String eduSubjectID, String userID) {
        String sql = "select * from class_exercise where eduSubjectID =? and userID = ? ";
        Cursor cursor = null;
        // A new CenterListBean is made for each row, so each list entry holds the columns of
        // exactly one stored row.
        List<ClassExerciseData.CenterListBean> list = new ArrayList<>();
        ClassExerciseData.CenterListBean bean;
        try {
            cursor = NewExamDbManager.getInstance().query(sql, new String[]{eduSubjectID, userID});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bean = new ClassExerciseData.CenterListBean();
                    bean.setCenterYear(cursor.getString(cursor.getColumnIndex("centerYear")));
                    bean.setCenterID(cursor.getString(cursor.getColumnIndex("centerID")));
                    bean.setCenterName(cursor.getString(cursor.getColumnIndex("centerName")));
                    bean.setCenterParam(cursor.getString(cursor.getColumnIndex("centerParam")));
                    bean.setCenterType(cursor.getString(cursor.getColumnIndex("centerType")));
                    bean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    bean.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
                    bean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    bean.setOpenStatus(cursor.getString(cursor.getColumnIndex("openStatus")));
                    bean.setSequence(cursor.getString(cursor.getColumnIndex("sequence")));
                    bean.setSiteCourseID(cursor.getString(cursor.getColumnIndex("siteCourseID")));
                    list.add(bean);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null on error, but an empty list when nothing matched, lets callers tell a
            // failed read from an empty cache.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 替换班级练习
     *
     * @param cenCenterList
     * @param eduSubjectID
     * @param userID
     */
    public static void replaceClassExercise(List<ClassExerciseData.CenterListBean> cenCenterList, String eduSubjectID, String userID) {
        // A null or empty list returns at once and leaves the existing cache for this subject and
        // user untouched.
        if (cenCenterList == null || cenCenterList.size() == 0) {
            return;
        }
        // Old rows are removed first, so the table holds only the new list and not a mix of old
        // and new entries.
        if (hasClassExercise(eduSubjectID, userID)) {
            deleteClassExercise(eduSubjectID, userID);
        }
        // Rows are inserted one at a time in list order. A failed insert is printed inside
        // insertClassExercise and the loop continues, so the cache may end up holding only part of
        // the list.
        for (int i = 0; i < cenCenterList.size(); i++) {
            insertClassExercise(cenCenterList.get(i), eduSubjectID, userID);
        }
    }

    /**
     * 删除班级练习缓存数据
     *
     * @param eduSubjectID
     * @param userID
     */
    private static void deleteClassExercise(String eduSubjectID, String userID) {
        // Deletes only the rows of this subject and user. Cached exercises of other subjects or
        // users are kept.
        String sql = "delete from class_exercise where eduSubjectID =? and userID = ?";
        Object[] bindArgs = new Object[]{eduSubjectID, userID};
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入班级练习数据
     *
     * @param centerListBean
     * @param eduSubjectID
     * @param userID
     */
    private static void insertClassExercise(ClassExerciseData.CenterListBean centerListBean,
                                            final String eduSubjectID, final String userID) {

        // The thirteen columns match the thirteen placeholders. eduSubjectID and userID come from
        // the arguments, and the other eleven values come from the bean in the same order as the
        // bindArgs.
        String sql = "insert into class_exercise(eduSubjectID,userID,centerYear ,centerID ,centerName ,centerParam ,centerType ,createTime ,creator ,description ,openStatus ,sequence ,siteCourseID ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        Object[] bindArgs = new Object[]{eduSubjectID, userID, centerListBean.getCenterYear(), centerListBean.getCenterID(), centerListBean.getCenterName(),
                centerListBean.getCenterParam(), centerListBean.getCenterType(), centerListBean.getCreateTime(), centerListBean.getCreator(),
                centerListBean.getDescription(), centerListBean.getOpenStatus(), centerListBean.getSequence(), centerListBean.getSiteCourseID()
        };
        // Only SQLException is caught here. Any other runtime exception stops replaceClassExercise
        // partway through its loop.
        try {
            NewExamDbManager.getInstance().execSql(sql, bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }


}
