/*
 * Caches exam-module data in a local SQL database behind NewExamDbManager: function lists, "all
 * function" entries, expert papers (centre rows), followed subjects and raw JSON for the
 * more-question-bank screens. Each save method pairs with a delete or existence check that keys
 * rows by eduSubjectID, userID and a module, item or typeFlag value. The query methods rebuild the
 * same bean classes the saves read from, parsing text columns back to ints. Callers should save
 * under the same key they later query and delete with, or the rows will not line up. Database
 * errors are printed and swallowed, so callers see empty, false or null results rather than
 * exceptions.
 */
package com.obdera.accmobile.newexam.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.newexam.entity.CapacityBean;
import com.obdera.accmobile.newexam.entity.FullExeBean;
import com.obdera.accmobile.newexam.entity.QBCourseDeatailBean;
import com.obdera.accmobile.newexam.entity.QBankAttentionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static methods; all persistence goes through the NewExamDbManager singleton,
 * so every method shares that one database.
 */
public class NewExamDao {


    /**
     * 插入全部功能列表
     *
     * @param eduSubjectID
     * @param functionListBean
     */
    private static void insertFunctionExe(String eduSubjectID, CapacityBean.FunctionListBean functionListBean) {
        // The owning user is taken from the session rather than a parameter, so a guest and a
        // logged-in user never read each other's rows.
        String userID;
        if (UserSession.isLogin()) {
            userID = UserSession.getUserID();
        } else {
            // Guests are stored under the fixed id "-1", which is the value a caller must pass as
            // userID to queryFunctionExe or deleteFunctionExe for guest data.
            userID = "-1";
        }
        // Values must stay in the same order as the column list in the insert below. The
        // eduSubjectID parameter goes in the itemID slot, while the bean's own eduSubjectID fills
        // the eduSubjectID column.
        Object[] objects = new Object[]{
                userID,
                functionListBean.getBoardID(), functionListBean.getEduSubjectID(), eduSubjectID,
                functionListBean.getColumnType(), functionListBean.getDescription(), functionListBean.getDisplay(),
                functionListBean.getFunctionFlag(), functionListBean.getFunctionID(), functionListBean.getFunctionName(),
                functionListBean.getGoldCnt(), functionListBean.getIdenImg(), functionListBean.getImg(),
                functionListBean.getIsAllow(), functionListBean.getIsBuy(), functionListBean.getIsFree(),
                functionListBean.getUrl(), functionListBean.getSubjectID()};
        try {
            // A failed insert is only printed, so the row is silently missing and the caller is
            // not told.
            NewExamDbManager.getInstance().execSql("insert into new_exam_function_exe(userID,boardID,eduSubjectID,itemID,columnType,description,display,functionFlag,functionID,functionName,goldCnt,idenImg,img,isAllow,isBuy,isFree,url,subjectID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * 插入功能列表
     *
     * @param categoryListBean
     */
    private static void insertFunctionList(String userID, QBCourseDeatailBean.CategoryListBean categoryListBean, String module) {
        // Order matches the column list of the insert below; the module string is supplied by the
        // caller and is later the filter in queryFunctionList and deleteFunctionList.
        Object[] objects = new Object[]{
                categoryListBean.getEduSubjectID(), userID,
                module, categoryListBean.getColumnType(), categoryListBean.getDisplay(), categoryListBean.getDisplayItem(),
                categoryListBean.getItemID(), categoryListBean.getItemName(), categoryListBean.getUrl()};
        try {
            NewExamDbManager.getInstance().execSql("insert into new_exam_function_list(eduSubjectID,userID,module,columnType ,display ,displayItem ,itemID,itemName ,url ) values (?,?,?,?,?,?,?,?,?)", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询功能列表
     *
     * @param eduSubjectID
     * @param module
     * @param userID
     * @return
     */
    public static List<QBCourseDeatailBean.CategoryListBean> queryFunctionList(String eduSubjectID, String module, String userID) {
        // Starts empty and is returned as is when nothing matches, so callers get an empty list
        // rather than null.
        List<QBCourseDeatailBean.CategoryListBean> categoryList = new ArrayList<QBCourseDeatailBean.CategoryListBean>();
        String[] params = new String[]{eduSubjectID, module, userID};
        try {
            // Filter order is eduSubjectID, module, userID, matching the params array above;
            // changing one means changing the other.
            Cursor c = NewExamDbManager.getInstance().query("select * from new_exam_function_list where eduSubjectID =? and module =? and userID =?", params);
            // The count check skips the loop for a null or empty cursor; the cursor is then closed
            // separately below.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    QBCourseDeatailBean.CategoryListBean categoryListBean = new QBCourseDeatailBean.CategoryListBean();
                    categoryListBean.setColumnType(c.getString(c.getColumnIndex("columnType")));
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("eduSubjectID")))) {
                        // Spaces are stripped before parsing, so a stored " 12 " becomes 12. Text
                        // that still is not a number throws, the catch below ends the loop, and
                        // the rows built so far are returned.
                        categoryListBean.setEduSubjectID(Integer.parseInt(c.getString(c.getColumnIndex("eduSubjectID")).replaceAll(" ", "")));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("display")))) {
                        categoryListBean.setDisplay(Integer.parseInt(c.getString(c.getColumnIndex("display")).replaceAll(" ", "")));
                    }
                    categoryListBean.setDisplayItem(c.getString(c.getColumnIndex("displayItem")));
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("itemID")))) {
                        categoryListBean.setItemID(Integer.parseInt(c.getString(c.getColumnIndex("itemID")).replaceAll(" ", "")));
                    }
                    categoryListBean.setItemName(c.getString(c.getColumnIndex("itemName")));
                    categoryListBean.setUrl(c.getString(c.getColumnIndex("url")));
                    categoryList.add(categoryListBean);
                }
            }
            // Closing is done after the loop and outside the count check, so an empty cursor is
            // released too.
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception during the query or parsing lands here with the partly filled list, never
        // null.
        return categoryList;
    }

    /**
     * 查询全部功能
     *
     * @param eduSubjectID
     * @param userID
     * @return
     */
    public static List<CapacityBean> queryFunctionExe(String eduSubjectID, String categoryID, String userID) {
        // The categoryID argument is matched against the itemID column, which insertFunctionExe
        // filled from its eduSubjectID parameter.
        String[] params = new String[]{eduSubjectID, categoryID, userID};
        try {
            Cursor c = NewExamDbManager.getInstance().query("select * from new_exam_function_exe where eduSubjectID =? and itemID=? and userID=?", params);
            // A single wrapper bean is always created; with no rows it is returned with neither
            // code nor functionList set, so callers must check for code 1 before reading the list.
            CapacityBean capacityBean = new CapacityBean();
            List<CapacityBean> capacityBeanList = new ArrayList<CapacityBean>();
            if (c != null && c.getCount() > 0) {
                // Code 1 marks that cached rows were found, matching what a successful server
                // response would carry in the same bean.
                capacityBean.setCode(1);
                ArrayList<CapacityBean.FunctionListBean> functionListBeanList = new ArrayList<CapacityBean.FunctionListBean>();
                while (c.moveToNext()) {
                    CapacityBean.FunctionListBean functionListBean = new CapacityBean.FunctionListBean();
                    functionListBean.setColumnType(c.getString(c.getColumnIndex("columnType")));
                    functionListBean.setDescription(c.getString(c.getColumnIndex("description")));

                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("display")))) {
                        // Unlike queryFunctionList, these parses do not strip spaces; a value such
                        // as " 3" throws, and the whole method then returns null.
                        functionListBean.setDisplay(Integer.parseInt(c.getString(c.getColumnIndex("display"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("functionFlag")))) {
                        functionListBean.setFunctionFlag(Integer.parseInt(c.getString(c.getColumnIndex("functionFlag"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("functionID")))) {
                        functionListBean.setFunctionID(Integer.parseInt(c.getString(c.getColumnIndex("functionID"))));
                    }

                    functionListBean.setFunctionName(c.getString(c.getColumnIndex("functionName")));

                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("eduSubjectID")))) {
                        functionListBean.setEduSubjectID(Integer.parseInt(c.getString(c.getColumnIndex("eduSubjectID"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("goldCnt")))) {
                        functionListBean.setGoldCnt(Integer.parseInt(c.getString(c.getColumnIndex("goldCnt"))));
                    }

                    functionListBean.setIdenImg(c.getString(c.getColumnIndex("idenImg")));
                    functionListBean.setImg(c.getString(c.getColumnIndex("img")));
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("isAllow")))) {
                        functionListBean.setIsAllow(Integer.parseInt(c.getString(c.getColumnIndex("isAllow"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("isBuy")))) {
                        functionListBean.setIsBuy(Integer.parseInt(c.getString(c.getColumnIndex("isBuy"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("isFree")))) {
                        functionListBean.setIsFree(Integer.parseInt(c.getString(c.getColumnIndex("isFree"))));
                    }
                    functionListBean.setUrl(c.getString(c.getColumnIndex("url")));
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("subjectID")))) {
                        functionListBean.setSubjectID(Integer.parseInt(c.getString(c.getColumnIndex("subjectID"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("boardID")))) {
                        functionListBean.setBoardID(Integer.parseInt(c.getString(c.getColumnIndex("boardID"))));
                    }
                    functionListBeanList.add(functionListBean);
                }
                capacityBean.setFunctionList(functionListBeanList);

            }
            if (c != null) {
                c.close();
            }
            capacityBeanList.add(capacityBean);
            // On success the result is a one-element list holding the wrapper bean, even when no
            // rows matched.
            return capacityBeanList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so callers must handle null as well as an
        // empty wrapper.
        return null;
    }


    /**
     * 保存专家试卷
     *
     * @param centerListBean
     */
    public static void saveCentre(FullExeBean.CenterListBean centerListBean) {
        // Same guest rule as insertFunctionExe: "-1" when no user is logged in, so deleteCentre
        // and queryCentre must use that id for guest data.
        String userID;
        if (UserSession.isLogin()) {
            userID = UserSession.getUserID();
        } else {
            userID = "-1";
        }
        // Numeric getters are turned into strings with + "", while boardID and subjectID are
        // passed unchanged; the order must follow the insert's column list.
        Object[] objects = new Object[]{
                centerListBean.getBoardID(), centerListBean.getEduSubjectID() + "", userID,
                centerListBean.getColumnType(), centerListBean.getCenterID() + "", centerListBean.getCenterImg(),
                centerListBean.getCenterName(), centerListBean.getIdenImg(), centerListBean.getGoldCnt() + "",
                centerListBean.getIsAllow() + "", centerListBean.getIsBuy() + "", centerListBean.getIsFree() + "", centerListBean.getSubjectID()};
        try {
            // No existence check is made, so saving the same paper twice gives two rows; callers
            // clear old rows with deleteCentre first if they need a fresh set.
            NewExamDbManager.getInstance().execSql("insert into new_exam_centre(boardID,eduSubjectID,userID,columnType,centerID,centerImg,centerName,idenImg,goldCnt,isAllow,isBuy,isFree,subjectID) values (?,?,?,?,?,?,?,?,?,?,?,?,?)", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部功能
     *
     * @param eduSubjectId
     * @param userID
     * @param columnType
     */
    public static void deleteFunctionExe(String eduSubjectId, String userID, String columnType) {
        // The third argument is bound to itemID despite its name, so the value passed must be the
        // one stored in itemID by saveFunctionExe.
        String[] params = new String[]{eduSubjectId, userID, columnType};
        try {
            // Every matching row for that subject, user and item is removed in one statement; no
            // rows matching is not an error.
            NewExamDbManager.getInstance().execSql("delete from new_exam_function_exe where eduSubjectID =? and userID =? and itemID =?", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除功能列表
     *
     * @param eduSubjectId
     * @param module
     * @param userID
     */
    public static void deleteFunctionList(String eduSubjectId, String module, String userID) {
        // Parameters are reordered to eduSubjectId, userID, module to follow the where clause, not
        // the method's own argument order.
        String[] params = new String[]{eduSubjectId, userID, module};
        try {
            NewExamDbManager.getInstance().execSql("delete from new_exam_function_list where eduSubjectID =? and userID = ? and module =?", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除专家试卷
     *
     * @param eduSubjectId
     * @param userID
     */
    public static void deleteCentre(String eduSubjectId, String userID) {
        // Removes all of the user's expert papers for the subject, whatever their buy status,
        // while queryCentre only reads bought ones.
        String[] params = new String[]{eduSubjectId, userID};
        try {
            NewExamDbManager.getInstance().execSql("delete from new_exam_centre where eduSubjectID =? and userID =?",
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存功能列表
     *
     * @param eduSubjectID
     * @param categoryListBeanList
     */
    public static void saveFunctionList(String eduSubjectID,
                                        List<QBCourseDeatailBean.CategoryListBean> categoryListBeanList,
                                        String module, String userID) {
        try {
            // Old rows for the same subject, module and user are removed first, so the stored list
            // is replaced rather than appended to.
            if (hasFunctionList(eduSubjectID, module, userID)) {
                deleteFunctionList(eduSubjectID, module, userID);
            }
            // A null or empty list still clears the old rows above, leaving nothing cached for
            // that key.
            if (categoryListBeanList != null && categoryListBeanList.size() > 0) {
                for (int i = 0; i < categoryListBeanList.size(); i++) {
                    QBCourseDeatailBean.CategoryListBean categoryListBean = categoryListBeanList.get(i);
                    insertFunctionList(userID, categoryListBean, module);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存全部功能
     *
     * @param eduSubjectID
     * @param functionListBean
     */
    public static void saveFunctionExe(String eduSubjectID, CapacityBean.FunctionListBean functionListBean) {
        // Thin wrapper: each call adds one row and never clears old ones, so callers delete with
        // deleteFunctionExe before saving a new set.
        try {
            insertFunctionExe(eduSubjectID, functionListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询专家试卷
     *
     * @param eduSubjectID
     * @param userID
     * @return
     */
    public static List<FullExeBean> queryCentre(String eduSubjectID, String userID) {
        // Only subject and user are bound; the buy filter is fixed in the SQL below.
        String[] params = new String[]{eduSubjectID, userID};
        try {
            FullExeBean fullExeBean = new FullExeBean();
            List<FullExeBean> fullExeList = new ArrayList<FullExeBean>();
            // Only rows with isBuy equal to 1 are returned; other buy states saved by saveCentre
            // stay in the table but are never read here.
            Cursor c = NewExamDbManager.getInstance().query("select * from new_exam_centre where eduSubjectID =? and userID=? and isBuy =1", params);
            if (c != null && c.getCount() > 0) {
                // As in queryFunctionExe, code 1 marks that at least one bought paper was found;
                // otherwise the wrapper goes back empty.
                fullExeBean.setCode(1);
                ArrayList<FullExeBean.CenterListBean> centerList = new ArrayList<FullExeBean.CenterListBean>();
                while (c.moveToNext()) {
                    FullExeBean.CenterListBean centerListBean = new FullExeBean.CenterListBean();
                    centerListBean.setColumnType(c.getString(c.getColumnIndex("columnType")));
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("centerID")))) {
                        centerListBean.setCenterID(Integer.parseInt(c.getString(c.getColumnIndex("centerID"))));
                    }
                    centerListBean.setCenterImg(c.getString(c.getColumnIndex("centerImg")));
                    centerListBean.setCenterName(c.getString(c.getColumnIndex("centerName")));

                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("eduSubjectID")))) {
                        centerListBean.setEduSubjectID(Integer.parseInt(c.getString(c.getColumnIndex("eduSubjectID"))));
                    }
                    centerListBean.setIdenImg(c.getString(c.getColumnIndex("idenImg")));
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("goldCnt")))) {
                        centerListBean.setGoldCnt(Integer.parseInt(c.getString(c.getColumnIndex("goldCnt"))));
                    }

                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("isAllow")))) {
                        centerListBean.setIsAllow(Integer.parseInt(c.getString(c.getColumnIndex("isAllow"))));
                    }

                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("isBuy")))) {
                        centerListBean.setIsBuy(Integer.parseInt(c.getString(c.getColumnIndex("isBuy"))));
                    }

                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("isFree")))) {

                        centerListBean.setIsFree(Integer.parseInt(c.getString(c.getColumnIndex("isFree"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("subjectID")))) {
                        centerListBean.setSubjectID(Integer.parseInt(c.getString(c.getColumnIndex("subjectID"))));
                    }
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("boardID")))) {
                        centerListBean.setBoardID(Integer.parseInt(c.getString(c.getColumnIndex("boardID"))));
                    }
                    centerList.add(centerListBean);
                }
                fullExeBean.setCenterList(centerList);

            }

            if (c != null) {
                c.close();
            }
            fullExeList.add(fullExeBean);
            // Always a one-element list on success, so an empty result is a wrapper with no code
            // and no centerList.
            return fullExeList;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a non-numeric stored value, yields null instead of a partial
            // list.
            return null;
        }
    }

    /**
     * 保存关注科目信息
     */
    public static void saveAttention(QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean) {
        // Keeps at most five followed subjects with isBuy 2 per user by choosing one of three
        // paths: refresh, add, or overwrite the oldest.
        try {
            // A subject already stored for this user only has its details refreshed, which keeps
            // its place and leaves updatetime untouched.
            if (hasAttention(eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getUserID())) {
                updateAttentionInfo(eduSubjectInfoListBean);
            } else if (isAttentionUnderLimit(eduSubjectInfoListBean.getUserID())) {
                insertAttention(eduSubjectInfoListBean);
            } else {
                // At the limit, e.g. five rows, the new subject overwrites the isBuy 2 row with
                // the oldest updatetime instead of adding a sixth.
                updateAttention(eduSubjectInfoListBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike saveAttention there is no limit check: an existing row gets only its isBuy value
     * changed, and a missing one is always inserted.
     */
    public static void refreshAttention(QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean) {
        try {
            // Existence is checked by subject and user, the same key that updateBuyStatus uses in
            // its where clause.
            if (hasAttention(eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getUserID())) {
                updateBuyStatus(eduSubjectInfoListBean);
            } else {
                // The whole bean is inserted, including its isBuy, so this path can raise the
                // count that isAttentionUnderLimit sees.
                insertAttention(eduSubjectInfoListBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the user's rows whose isBuy is 2 and reports whether there are fewer than five; other
     * isBuy values are not counted.
     */
    public static boolean isAttentionUnderLimit(String userID) {
        String[] params = new String[]{userID};
        try {
            // Rows are fetched only to count them, so only getCount is read from this cursor.
            Cursor c = NewExamDbManager.getInstance().query("select * from new_exam_user_attention WHERE userID = ? and isBuy = 2", params);
            // A null cursor counts as not under the limit; three rows give true, five give false.
            boolean under = c != null && c.getCount() < 5;
            if (c != null) {
                c.close();
            }
            return under;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an error the answer is false, which sends saveAttention to the overwrite path instead
        // of an insert.
        return false;
    }

    /**
     * True when the user already has a row for the subject; a query error returns false, so the
     * caller then treats the subject as new.
     */
    public static boolean hasAttention(String eduSubjectID, String userID) {
        Cursor c;
        String[] params = new String[]{eduSubjectID, userID};
        try {
            c = NewExamDbManager.getInstance().query("select * from new_exam_user_attention where eduSubjectID =? and userID=?", params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Only the row count matters; the cursor is closed right after so it is not left open.
        boolean has = (c != null && c.getCount() > 0);
        c.close();
        return has;
    }


    /**
     * Adds a row with no duplicate or limit check of its own; saveAttention and refreshAttention
     * do those checks first.
     */
    public static void insertAttention(QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean) {
        // Fourteen values in the same order as the column list below, including updatetime, which
        // updateAttention later sorts on to find the oldest row.
        Object[] objects = new Object[]{
                eduSubjectInfoListBean.getUserID(), eduSubjectInfoListBean.getCourseName(),
                eduSubjectInfoListBean.getCourseID(), eduSubjectInfoListBean.getImage(),
                eduSubjectInfoListBean.getSubjectID(), eduSubjectInfoListBean.getScore(),
                eduSubjectInfoListBean.getDatediffNum(), eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getIsBuy(),
                eduSubjectInfoListBean.getDayDoQuestionCount(), eduSubjectInfoListBean.getAverageDayDoQuestionCount(),
                eduSubjectInfoListBean.getWeekDoQuestionCount(), eduSubjectInfoListBean.getUpdatetime(), eduSubjectInfoListBean.getComment()};
        try {
            NewExamDbManager.getInstance().execSql("insert into new_exam_user_attention(userID,courseName,courseID,image,subjectID,score,datediffNum,eduSubjectID,isBuy,dayDoQuestionCount," +
                    "averageDayDoQuestionCount,weekDoQuestionCount,updatetime,comment) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only isBuy for the user's row of that subject; the other columns and updatetime keep
     * their old values.
     */
    public static void updateBuyStatus(QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean) {
        try {
            Object[] objects = new Object[]{eduSubjectInfoListBean.getIsBuy(), eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getUserID()};
            NewExamDbManager.getInstance().execSql("update new_exam_user_attention set isBuy=? where eduSubjectID =? and userID=?", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwrites the user's isBuy 2 row with the oldest updatetime, picked by the subquery, with
     * all of the new subject's fields except isBuy. userID is bound twice, once for the outer
     * where and once for the subquery. If no such row exists, nothing is changed.
     */
    public static void updateAttention(QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean) {
        try {
            Object[] objects = new Object[]{
                    eduSubjectInfoListBean.getCourseID(), eduSubjectInfoListBean.getImage(),
                    eduSubjectInfoListBean.getSubjectID(), eduSubjectInfoListBean.getScore(),
                    eduSubjectInfoListBean.getCourseName(), eduSubjectInfoListBean.getDatediffNum(),
                    eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getDayDoQuestionCount(), eduSubjectInfoListBean.getAverageDayDoQuestionCount(), eduSubjectInfoListBean.getWeekDoQuestionCount(),
                    eduSubjectInfoListBean.getUpdatetime(), eduSubjectInfoListBean.getComment(), eduSubjectInfoListBean.getUserID(), eduSubjectInfoListBean.getUserID()};
            NewExamDbManager.getInstance().execSql("" +
                    "update new_exam_user_attention set courseID =?," +
                    "image =?," +
                    "subjectID =?," +
                    "score =?," +
                    "courseName =?," +
                    "datediffNum=? ," +
                    "eduSubjectID=? ," +
                    "dayDoQuestionCount=?," +
                    "averageDayDoQuestionCount=?," +
                    "weekDoQuestionCount=? ," +
                    "updatetime =? ," +
                    "comment =? " +
                    "where userID=? and " +
                    "_id = (SELECT _id from new_exam_user_attention WHERE userID=? and isBuy = 2 ORDER BY updatetime ASC limit 0,1)", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Refreshes a subject the user already follows, matched by eduSubjectID and userID.
     * courseName, isBuy and updatetime are not touched, so the row's age for the overwrite order
     * is kept.
     */
    public static void updateAttentionInfo(QBankAttentionBean.EduSubjectInfoListBean eduSubjectInfoListBean) {
        try {
            Object[] objects = new Object[]{
                    eduSubjectInfoListBean.getCourseID(), eduSubjectInfoListBean.getImage(),
                    eduSubjectInfoListBean.getSubjectID(), eduSubjectInfoListBean.getScore(),
                    eduSubjectInfoListBean.getDatediffNum(),
                    eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getDayDoQuestionCount(), eduSubjectInfoListBean.getAverageDayDoQuestionCount(), eduSubjectInfoListBean.getWeekDoQuestionCount(),
                    eduSubjectInfoListBean.getComment(), eduSubjectInfoListBean.getEduSubjectID(), eduSubjectInfoListBean.getUserID()};
            // eduSubjectID is both set and used in the where clause with the same value, so it
            // stays the same.
            NewExamDbManager.getInstance().execSql("update new_exam_user_attention set courseID = ?,image =?,subjectID =?,score =?,datediffNum=? ,eduSubjectID=? ,dayDoQuestionCount=?,averageDayDoQuestionCount=?,weekDoQuestionCount=?,comment =? where eduSubjectID =? and userID=?", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**************************************************更多题库********************************************************************/

    /**
     * 保存更多题库科目信息
     *
     * @param typeFlag
     * @param json
     */
    public static void saveMoreQbank(String typeFlag, String json) {
        // Insert-or-update keyed by typeFlag, so each flag holds at most the one JSON string
        // written last through this path.
        try {
            if (hasMoreQbank(typeFlag)) {
                updateMoreQbank(typeFlag, json);
            } else {
                insertMoreQbank(typeFlag, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入更多题库
     *
     * @param typeFlag
     * @param json
     */
    private static void insertMoreQbank(String typeFlag, String json) {
        // The JSON text is stored as given and is not parsed here.
        Object[] objects = new Object[]{typeFlag, json};
        try {
            NewExamDbManager.getInstance().execSql("insert into new_exam_more_qbank(typeFlag,json) values (?,?)", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新更多题库
     *
     * @param typeFlag
     * @param json
     */
    private static void updateMoreQbank(String typeFlag, String json) {
        try {
            // Values are bound in the order the SQL needs: the new json first, then the typeFlag
            // for the where clause.
            Object[] objects = new Object[]{json, typeFlag};
            NewExamDbManager.getInstance().execSql("update new_exam_more_qbank set json=? where typeFlag=?", objects);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询更多题库
     *
     * @param typeFlag
     * @return
     */
    private static boolean hasMoreQbank(String typeFlag) {
        // True when a row for the typeFlag exists; an error returns false, which makes
        // saveMoreQbank insert.
        Cursor c;
        String[] params = new String[]{typeFlag};
        try {
            c = NewExamDbManager.getInstance().query("select * from new_exam_more_qbank where typeFlag=? ", params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The row count alone decides the answer, after which the cursor is closed.
        boolean has = (c != null && c.getCount() > 0);
        c.close();
        return has;
    }


    /**
     * Used by saveFunctionList to decide whether old rows must be deleted; an error returns false,
     * which skips that delete.
     */
    private static boolean hasFunctionList(String eduSubjectID, String module, String userID) {
        Cursor c;
        String[] params = new String[]{eduSubjectID, module, userID};
        try {
            c = NewExamDbManager.getInstance().query("select * from new_exam_function_list where eduSubjectID=? and module =? and userID =?", params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        boolean has = (c != null && c.getCount() > 0);
        c.close();
        return has;
    }
}
