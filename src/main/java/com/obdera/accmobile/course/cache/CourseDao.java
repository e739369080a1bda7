/*
 * Reads and writes the local course cache: purchased subjects in course_buy and per-course cwares
 * in course_cware, all through the shared CourseDatabaseManager instance. The save methods upsert:
 * they update by the row's key and insert only when no row changed, and they reset deleted to 0.
 * The readers skip rows whose deleted value is 3 or more. loadCwareYearList first calls
 * loadCwareYears and then runs one query per year, while loadCwares reads every year in one query.
 * Both drop cwares whose special flag is 2 or whose end date has passed, and formatEndDate
 * rewrites Date.toString-style end dates to yyyy-MM-dd HH:mm:ss on save.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.framework.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 跟课程相关的数据库操作
 */
public class CourseDao {
    /**
     * 从数据库加载课程 分年份
     */
    public static List<CwareYearList> loadCwareYearList(String uid, String courseId) {
        // Years come back in descending cwYear order, so groups are built newest first. Each year
        // gets its own CwareYearList until a row with homeShowYear "0" is read. From then on the
        // list is no longer replaced, and the cwares of that year and of every later, older year
        // pile into one list. After the loop that list is emitted once, under the title 视频.
        // Example: years A, B, C in that order, where B holds a "0" row, give [A group, 视频 group
        // holding the visible cwares of B and C].
        List<String> cwareYears = loadCwareYears(uid, courseId);

        List<CwareYearList> cwareYearLists = new ArrayList<CwareYearList>();

        Cursor cursor = null;
        // These first objects are replaced on the first pass because isHide starts true. They
        // matter only when there are no years, in which case nothing is added to the result.
        CwareYearList cwareYearList = new CwareYearList();
        List<Cware> cwareList = new ArrayList<Cware>();

        try {
            // loadCwareYears as shown always returns a list, so no stored years means the loop
            // does not run and the result is empty.
            if (cwareYears != null) {
                //出现首页不显示的课程后，之后所有年份的课程都归入最后的“视频”分组
                boolean isHide = true;
                for (int i = 0; i < cwareYears.size(); i++) {
                    if (isHide) {
                        cwareYearList = new CwareYearList();
                        cwareList = new ArrayList<Cware>();
                    }
                    String y = cwareYears.get(i);
                    // The year is overwritten on every pass. Once grouping has switched, the
                    // shared object keeps the latest year until it is renamed after the loop.
                    cwareYearList.setYear(y);
                    // GROUP BY cwId, cwarecourseid returns one row per cware and class pair,
                    // listed by ascending _id. The numeric cursor indexes below follow this select
                    // list, so adding or reordering columns means renumbering every read.
                    String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid,siteCourseid,cwareImg,mobileopen,enddate" +
                            ",downloadopen,progress,specialflag,isMobileClass,classOrder,courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag from course_cware where courseid =? and uid=?" +
                            " and cwYear = ? and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
                    String[] data = new String[]{uid, courseId, y};
                    // The same cursor variable is reused for each year's query, so the previous
                    // cursor is closed before it is replaced.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = CourseDatabaseManager.getInstance().query(sql, data);
                    while (cursor.moveToNext()) {
                        Cware cware = new Cware();
                        // Index 1 (courseid) is selected but not read, and the uid argument is
                        // what gets stored as the eduSubjectID.
                        cware.setCwID(cursor.getString(0));
                        cware.setEduSubjectID(uid);
                        cware.setCwareID(cursor.getString(2));
                        cware.setCwareUrl(cursor.getString(3));
                        cware.setCwareName(cursor.getString(4));
                        cware.setMoblieOpen(cursor.getString(11));
                        cware.setYearName(cursor.getString(5));
                        cware.setClassName(cursor.getString(6));
                        cware.setTeacherName(cursor.getString(7));
                        cware.setBoardid(cursor.getString(8));
                        cware.setSiteCourseid(cursor.getString(9));
                        cware.setCwareImg(cursor.getString(10));
                        String cwareEndDate = cursor.getString(12);
                        cware.setEnddate(cwareEndDate);
                        cware.setDownloadOpen(cursor.getInt(13));
                        //进度读取出错时忽略
                        try {
                            Double newStudyProgress = cursor.getDouble(14);
                            cware.setProgress(newStudyProgress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int specialFlag = cursor.getInt(15);
                        int isMobileClass = cursor.getInt(16);
                        int clsOrder = cursor.getInt(17);
                        String exp = cursor.getString(18);
                        String openStatus = cursor.getString(19);
                        cware.setIsMobileClass(isMobileClass);
                        cware.setClassOrder(clsOrder);
                        cware.setCourseOpenExplain(exp);
                        cware.setCourseOpenState(openStatus);
                        cware.setSpecialFlag(specialFlag);
                        cware.setMobileTitle(cursor.getString(20));
                        cware.setOpenTime(cursor.getString(21));
                        cware.setHomeShowYear(cursor.getString(22));
                        cware.setCwTitle(cursor.getString(23));
                        cware.setZbFlag(cursor.getString(24));

                        // The check runs before the expiry filter, so an expired or flag-2 course
                        // with homeShowYear "0" still switches grouping. A null homeShowYear
                        // counts as not "0".
                        if ("0".equalsIgnoreCase(cware.getHomeShowYear()) && isHide) {//首页不显示的课程
                            isHide = false;
                        }

                        // A cware is dropped when specialFlag is 2, or when its end date is
                        // neither empty nor the literal text "null" and DateUtil.isFuture reports
                        // it is not in the future. An empty or "null" end date is therefore never
                        // treated as expired here.
                        if (specialFlag == 2
                                || (!TextUtils.isEmpty(cwareEndDate)
                                && !"null".equals(cwareEndDate)
                                && !DateUtil.isFuture(cwareEndDate))) {
                            continue; // 特殊标记为2或已过期的课程不显示
                        } else {
                            cwareList.add(cware);
                        }
                    }
                    // 为空的年份则不保存
                    if (cwareList.isEmpty()) {
                        continue;
                    }
                    // Per-year groups are added only before the switch. The year in which the
                    // switch happens is not added here; its visible cwares stay in the shared list
                    // and end up in the 视频 group.
                    if (isHide) {
                        cwareYearList.setCwares(cwareList);
                        cwareYearLists.add(cwareYearList);
                    }
                }
                // Runs once, after all years, so the 视频 group is always last. It reuses the last
                // CwareYearList object together with the accumulated list.
                if (!isHide) {//首页不显示的课程
                    cwareYearList.setYear("视频");
                    cwareYearList.setCwares(cwareList);
                    cwareYearLists.add(cwareYearList);
                }
                // Earlier cursors are closed before each year's query; the last one is closed
                // here.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwareYearLists;
    }

    /**
     * 把获取的课程下载信息保存在本地
     */
    public static void saveCware(Cware cware, String uid, String courseId, String cwareClassID) {
        // Nothing is written when cware, uid or courseId is null. cwareClassID is not checked.
        if (cware != null && uid != null && courseId != null) {
            // The key is uid, courseId, cwID and cwarecourseid. cwarecourseid is written from the
            // same cwareClassID used in the key, so a later save with the same four values updates
            // this row instead of inserting another.
            String whereClause = "uid = ? and courseId = ? and cwID = ? and cwarecourseid=?";
            String[] whereargs = new String[]{uid, courseId, cware.getCwID(), cwareClassID};
            ContentValues cv = new ContentValues();
            cv.put("cwareId", cware.getCwareID());
            cv.put("cwareName", cware.getCwareName());
            cv.put("cwID", cware.getCwID());
            cv.put("cwareUrl", cware.getCwareUrl());
            // updateTime records when this row was written locally, while studyTime takes the
            // cware's own update time.
            cv.put("updateTime", DateUtil.formatDateTime(new Date()));
            cv.put("mobileopen", cware.getMobileOpen());
            cv.put("uid", uid);
            cv.put("courseid", courseId);
            cv.put("studyTime", cware.getUpdateTime());
            // Stored in yyyy-MM-dd HH:mm:ss form when the incoming text parses, and unchanged
            // otherwise.
            cv.put("enddate", formatEndDate(cware.getEnddate()));
            cv.put("downloadopen", cware.getDownloadOpen());
            // Resetting deleted to 0 makes a previously flagged row visible again to the loaders,
            // which keep only deleted below 3 or null.
            cv.put("deleted", 0);
            cv.put("cwYear", cware.getYearName());
            cv.put("cwClassName", cware.getClassName());
            cv.put("teacherName", cware.getTeacherName());
            cv.put("boardid", cware.getBoardid());
            cv.put("siteCourseid", cware.getBoardid());
            cv.put("cwareImg", cware.getCwareImg());
            cv.put("cwareClassID", cware.getCwareClassID());
            // Progress is stored as the string form of the value returned by getProgress.
            cv.put("progress", cware.getProgress() + "");
            cv.put("specialflag", cware.getSpecialFlag());
            cv.put("cwaretitle", cware.getCwTitle());
            cv.put("isMobileClass", cware.getIsMobileClass());
            cv.put("classOrder", cware.getClassOrder());
            cv.put("courseOpenExplain", cware.getCourseOpenExplain());
            cv.put("courseOpenState", cware.getCourseOpenState());
            cv.put("openTime", cware.getOpenTime());
            cv.put("mobileTitle", cware.getMobileTitle());
            cv.put("homeShowYear", cware.getHomeShowYear());
            cv.put("cwarecourseid", cwareClassID);

            cv.put("datNum", cware.getDatNum());
            cv.put("queNum", cware.getQueNum());
            //直播现场的相关数据
            cv.put("zbflag", cware.getZbFlag());
            cv.put("zbstartTime", cware.getZbStartTime());

            //线路直播相关的字段
            cv.put("liveflag", cware.getLivingFlag());
            cv.put("zbcode", cware.getZbCode());
            cv.put("highClass", cware.getHighClass());
            cv.put("liveUrl", cware.getLiveUrl());

            int updateRows = CourseDatabaseManager.getInstance().update("course_cware", cv, whereClause, whereargs);
            if (updateRows <= 0) {
                // 当没有更新字段时，插入一条新的内容
                CourseDatabaseManager.getInstance().insert("course_cware", null, cv);
            }
        }
    }

    /**
     * 清除课程表
     */
    public static void deleteCourseBuy(String uid) {
        // Removes every course_buy row of the user outright, whatever its deleted value, rather
        // than flagging rows the way the loaders' filter expects.
        String sql = "delete from course_buy where uid=?";
        String[] data = new String[]{uid};
        CourseDatabaseManager.getInstance().execSql(sql, data);
    }

    /**
     * 保存课程
     */
    public static void saveCourseSubject(String uid, CourseSubject eduSubject) {
        // Upserts by uid and eduSubjectID, and ignores a null subject. Setting deleted to 0 lets
        // loadCourseSubjects and loadBoughtSubjectIds list the subject again. Unlike saveCware,
        // endDate is stored as given, without formatEndDate.
        if (eduSubject != null) {
            String whereClause = "uid= ? and eduSubjectID =?";
            String[] whereArgs = new String[]{uid, eduSubject.getEduSubjectID()};
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("courseEduID", eduSubject.getCourseEduID());
            cv.put("eduSubjectID", eduSubject.getEduSubjectID());
            cv.put("subjectName", eduSubject.getEduSubjectName());
            cv.put("boardId", eduSubject.getBoardID());
            cv.put("downloadOpen", eduSubject.getDownloadOpen());
            cv.put("dispOrder", eduSubject.getDispOrder());
            cv.put("deleted", 0);
            cv.put("endDate", eduSubject.getEnddate());
            int updateRows = CourseDatabaseManager.getInstance().update("course_buy", cv, whereClause, whereArgs);
            if (updateRows <= 0) {
                CourseDatabaseManager.getInstance().insert("course_buy", null, cv);
            }
        }
    }

    /**
     * 根据课程ID获取课程名称
     */
    public static String getCwareName(String cwId) {
        // Returns null when no row matches or on any error. That includes a null cwId, whose
        // trim() throws inside the try. When rows hold different names, DISTINCT may give several,
        // and the first one read is returned.
        String cwareName = null;
        String sqlImg = "select distinct cwareName from course_cware where cwID = ?";
        try {
            Cursor cursor = CourseDatabaseManager.getInstance().query(sqlImg, new String[]{cwId
                    .trim()});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    cwareName = cursor.getString(cursor
                            .getColumnIndex("cwareName"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cwareName;
    }

    /**
     * 清空数据库相关课程信息
     */
    public static void deleteCware(String uid, String courseId) {
        // Deletes every cware row of the user and course regardless of its deleted value, so a
        // following load finds nothing until saveCware runs again.
        String sql = "delete from course_cware where uid=? and courseid=?";
        String[] data = new String[]{uid, courseId};
        CourseDatabaseManager.getInstance().execSql(sql, data);
    }

    /**
     * 根据课程ID获取图片
     */
    public static String getCwareImg(String cwId) {
        // Returns "" for an empty id or a null cursor. It returns null when no row matches or the
        // query fails, and otherwise the first distinct image read.
        if (TextUtils.isEmpty(cwId)) {
            return "";
        }

        String cwareImg = null;
        String sqlImg = "select distinct cwareImg from course_cware where cwID = ?";
        try {
            Cursor cursor = CourseDatabaseManager.getInstance().query(sqlImg,
                    new String[]{cwId.trim()});
            if (cursor == null) {
                return "";
            }
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    cwareImg = cursor.getString(cursor
                            .getColumnIndex("cwareImg"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwareImg;
    }

    /**
     * 加载课程下的所有课件
     */
    public static List<Cware> loadCwares(String eduSubjectID, String courseId) {
        Cursor cursor = null;
        List<Cware> cwareList = new ArrayList<Cware>();

        // Uses the same row mapping and the same specialFlag and end-date filter as
        // loadCwareYearList, but covers all years in one flat list and also reads the live-line
        // columns at indexes 25 to 28.
        try {
            boolean isHide = true;
            String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid,siteCourseid,cwareImg,mobileopen,enddate" +
                    ",downloadopen,progress,specialflag,isMobileClass,classOrder,courseOpenExplain,courseOpenState" +
                    ",mobileTitle,openTime,homeShowYear,cwaretitle,zbflag,liveflag,zbcode,highClass,liveUrl" +
                    " from course_cware where courseid =? and uid=?" +
                    " and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
            String[] data = new String[]{eduSubjectID, courseId};
            cursor = CourseDatabaseManager.getInstance().query(sql, data);
            while (cursor.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwID(cursor.getString(0));
                cware.setEduSubjectID(eduSubjectID);
                cware.setCwareID(cursor.getString(2));
                cware.setCwareUrl(cursor.getString(3));
                cware.setCwareName(cursor.getString(4));
                cware.setMoblieOpen(cursor.getString(11));
                cware.setYearName(cursor.getString(5));
                cware.setClassName(cursor.getString(6));
                cware.setTeacherName(cursor.getString(7));
                cware.setBoardid(cursor.getString(8));
                cware.setSiteCourseid(cursor.getString(9));
                cware.setCwareImg(cursor.getString(10));
                String cwareEndDate = cursor.getString(12);
                cware.setEnddate(cwareEndDate);
                cware.setDownloadOpen(cursor.getInt(13));
                //进度读取出错时忽略
                try {
                    Double sProgress = cursor.getDouble(14);
                    cware.setProgress(sProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int subjectFlag = cursor.getInt(15);
                int isMobileClass = cursor.getInt(16);
                int clsOrder = cursor.getInt(17);
                String exp = cursor.getString(18);
                String openStatus = cursor.getString(19);
                cware.setIsMobileClass(isMobileClass);
                cware.setClassOrder(clsOrder);
                cware.setCourseOpenExplain(exp);
                cware.setCourseOpenState(openStatus);
                cware.setSpecialFlag(subjectFlag);

                cware.setMobileTitle(cursor.getString(20));
                cware.setOpenTime(cursor.getString(21));
                cware.setHomeShowYear(cursor.getString(22));
                cware.setCwTitle(cursor.getString(23));
                cware.setZbFlag(cursor.getString(24));
                //线路直播相关的字段
                cware.setLivingFlag(cursor.getString(25));
                cware.setZbCode(cursor.getString(26));
                cware.setHighClass(cursor.getString(27));
                cware.setLiveUrl(cursor.getString(28));

                if ("0".equalsIgnoreCase(cware.getHomeShowYear()) && isHide) {//首页不显示的课程
                    isHide = false;
                }

                //特殊标记为2或已过期的课程不显示
                if (subjectFlag == 2 ||
                        (!TextUtils.isEmpty(cwareEndDate)
                                && !"null".equals(cwareEndDate)
                                && !DateUtil.isFuture(cwareEndDate))) {
                    continue;
                } else {
                    cwareList.add(cware);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cwareList;
    }

    /**
     * 获取已经购买了的课程Id
     */
    public static List<String> loadBoughtSubjectIds(String uid) {
        // Returns null, not an empty list, when the user has no undeleted purchases. Otherwise ids
        // are returned in descending dispOrder.
        String sql = "select eduSubjectID from course_buy  where" +
                " (deleted<3 or deleted is null) and uid = ? order by dispOrder desc ";
        String[] data = new String[]{uid};
        Cursor cur = CourseDatabaseManager.getInstance().query(sql, data);
        List<String> result = null;
        if (cur.getCount() > 0 && cur.moveToFirst()) {
            result = new ArrayList<String>();
            do {
                result.add(cur.getString(cur
                        .getColumnIndex("eduSubjectID")));
            } while (cur.moveToNext());
        }
        cur.close();
        return result;
    }

    /**
     * 获取课程的所有年份
     */
    public static List<String> loadCwareYears(String uid, String courseId) {
        // There is no deleted filter, so a year whose rows are all flagged still appears.
        // loadCwareYearList then finds no rows for it and skips it as empty.
        List<String> list = new ArrayList<String>();
        String sql = "select distinct cwYear  from course_cware  where courseid=? and uid=? order by cwYear desc";
        String[] data = new String[]{uid, courseId};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }

    /**
     * 获取已经购买了的课程
     */
    public static List<CourseSubject> loadCourseSubjects(String uid) {
        String sql = "select eduSubjectID, subjectName,boardId,courseEduID, dispOrder" +
                " from course_buy  where (deleted<3 or deleted is null) and uid = ? order by dispOrder desc ";
        String[] data = new String[]{uid};
        Cursor cur = CourseDatabaseManager.getInstance().query(sql, data);
        // The result is null when the query finds no rows. It is an empty list when every row has
        // a blank or "null" name, because the list is created before the names are checked.
        List<CourseSubject> result = null;
        if (cur.getCount() > 0 && cur.moveToFirst()) {
            result = new ArrayList<CourseSubject>();
            do {
                CourseSubject subject = new CourseSubject();
                String subjectName = cur.getString(1);
                subject.setEduSubjectID(cur.getString(0));
                subject.setEduSubjectName(subjectName);
                subject.setBoardID(cur.getString(2));
                subject.setCourseEduID(cur.getString(3));
                subject.setDispOrder(cur.getString(4));
                // In a do-while, continue jumps to the moveToNext condition, so a skipped row
                // still advances the cursor.
                if (TextUtils.isEmpty(subjectName) || "null".equals(subjectName)) {
                    continue;
                }
                result.add(subject);
            } while (cur.moveToNext());
        }
        cur.close();
        return result;
    }

    /**
     * 从数据库里面取值依据cwID
     */
    public static String getIsMobileClass(String cwId) {
        // Starts at "0", so an unknown cwId or a null cursor yields "0". With several matching
        // rows, the value of the last row read is returned.
        String isMobileClass = "0";
        String sql = "select isMobileClass from course_cware where cwID = ?";
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[]{cwId});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                isMobileClass = cursor.getString(cursor.getColumnIndex("isMobileClass"));
            }
            cursor.close();
        }
        return isMobileClass;
    }

    /**
     * 将接口返回的日期格式转为数据库的日期格式，无法解析时原样返回
     */
    public static String formatEndDate(String endDate) {
        String dbString = "";
        try {
            // The input is expected in the form Date.toString produces, with English day and month
            // names, hence Locale.US. The zone in the text is honoured when parsing, but sdf2
            // formats in the device's default locale and time zone. Text that does not fit the
            // pattern, such as an already converted yyyy-MM-dd HH:mm:ss value, throws
            // ParseException and is returned unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(endDate);
            dbString = sdf2.format(date);
            return dbString;
        } catch (ParseException e) {
        }
        return endDate;
    }

    /**
     * 依据cwId获取boardId
     */
    public static String getBoardId(String cwId) {
        // Returns "" when no row matches, otherwise the boardid of the first row, which may itself
        // be null.
        String boardid = "";
        String sqlImg = "select boardid from course_cware where cwID = ?";
        Cursor cursor = CourseDatabaseManager.getInstance().query(sqlImg, new String[]{cwId});
        if (cursor.moveToNext()) {
            boardid = cursor.getString(0);
        }
        cursor.close();
        return boardid;
    }
}
