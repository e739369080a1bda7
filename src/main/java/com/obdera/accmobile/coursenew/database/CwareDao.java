/*
 * Reads courseware rows from the course_cware table through CourseDatabaseManager and turns them
 * into Cware objects for a course and user. getCwares, getSpecialCwares and getCwaresBySpecialFlag
 * each run one grouped query and copy its columns by position. getCwareYearLists runs one such
 * query per year from getCwYears and groups the results. Each list builder keeps a row only when
 * its specialflag is not 2 and its enddate is empty, the text "null", or a date that
 * DateUtil.isFuture accepts. getCwareName looks up a single name by cwId.
 */
package com.obdera.accmobile.coursenew.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.coursenew.entity.CwareYearList;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CwareDao {
    public static String getCwareName(String cwareId) {
        // An empty or null id returns "" at once, while an id with no matching row or a failed
        // query returns null, so callers can see two different empty results.
        if (TextUtils.isEmpty(cwareId)) {
            return "";
        }
        String cwareName = null;
        try {
            String sql = "select distinct cwarename from course_cware where cwId = ?";
            // The id is trimmed before binding, so " 12 " matches cwId "12".
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[]{cwareId.trim()});
            // Only the first distinct name is read; if one cwId carries several names, SQLite
            // decides which comes first.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                cwareName = cursor.getString(cursor.getColumnIndex("cwarename"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwareName;
    }

    /**
     * 加载所有视频
     */
    public static List<Cware> getCwares(String courseId, String uid) {
        boolean allworkable = true;
        List<Cware> cwares = new ArrayList<Cware>();
        try {
            // The select list fixes positions 0 to 28 for the getters below, so adding or moving a
            // column means renumbering every index. The group by keeps one row per cwId and
            // cwarecourseid pair, in _id order.
            String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid," +
                    "siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder," +
                    "courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag,liveflag,zbcode,highClass,liveUrl from course_cware " +
                    "where courseid =? and uid=? and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
            String[] args = new String[]{courseId, uid};
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, args);
            // A fresh cursor sits before the first row, so moveToNext visits every row, the first
            // included.
            while (cursor.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwID(cursor.getString(0));
                cware.setEduSubjectID(cursor.getString(1));
                cware.setCwareID(cursor.getString(2));
                cware.setCwareUrl(cursor.getString(3));
                cware.setCwareName(cursor.getString(4));
                // Position 11 is mobileopen; it is read out of order here, but the index decides
                // the column, not the order of these calls.
                cware.setMoblieOpen(cursor.getString(11));
                cware.setYearName(cursor.getString(5));
                cware.setClassName(cursor.getString(6));
                cware.setTeacherName(cursor.getString(7));
                cware.setBoardid(cursor.getString(8));
                cware.setSiteCourseid(cursor.getString(9));
                cware.setCwareImg(cursor.getString(10));
                String endDate = cursor.getString(12);
                cware.setEnddate(endDate);
                cware.setDownloadOpen(cursor.getInt(13));
                // A failure reading progress is printed and skipped, so one bad value leaves only
                // that field unset instead of aborting the list.
                try {
                    cware.setProgress(cursor.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // specialflag is kept in a local because it feeds both setSpecialFlag and the keep
                // check below.
                int flag = cursor.getInt(15);
                cware.setIsMobileClass(cursor.getInt(16));
                cware.setClassOrder(cursor.getInt(17));
                cware.setCourseOpenExplain(cursor.getString(18));
                cware.setCourseOpenState(cursor.getString(19));
                cware.setSpecialFlag(flag);
                cware.setMobileTitle(cursor.getString(20));
                cware.setOpenTime(cursor.getString(21));
                cware.setHomeShowYear(cursor.getString(22));
                cware.setCwTitle(cursor.getString(23));
                cware.setZbFlag(cursor.getString(24));
                cware.setLivingFlag(cursor.getString(25));
                cware.setZbCode(cursor.getString(26));
                cware.setHighClass(cursor.getString(27));
                // liveflag, zbcode, highClass and liveUrl are selected only by this method, so
                // Cware objects from the other list builders leave them unset.
                cware.setLiveUrl(cursor.getString(28));
                // allworkable is never read afterwards in this method. A null homeShowYear counts
                // as not "0".
                if ("0".equalsIgnoreCase(cware.getHomeShowYear())) {
                    if (allworkable)
                        allworkable = false;
                }
                if (flag != 2) {
                    // Empty and the literal "null" are tested before DateUtil.isFuture, so missing
                    // end dates never reach the date check and always count as open.
                    if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isFuture(endDate)) {
                        cwares.add(cware);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception is printed, and the rows added before it are still returned.
            e.printStackTrace();
        }
        return cwares;

    }

    /**
     * Reads the same first 25 columns as getCwares and applies the same keep rules, but narrows
     * the rows by specialflag.
     */
    public static List<Cware> getSpecialCwares(String courseId, String uid, String showspecial) {
        boolean allworkable = true;
        List<Cware> cwares = new ArrayList<>();
        try {
            String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid," +
                    "siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder," +
                    "courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag from course_cware " +
                    "where courseid =? and uid=? and (specialflag = ? or specialflag = ? or specialflag = ?) and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
            // The three bound specialflag values are the caller's showspecial plus the fixed 4 and
            // 7, so showspecial "5" returns rows flagged 5, 4 or 7. Passing "2" matches rows that
            // the flag check below then drops.
            String[] args = new String[]{courseId, uid, showspecial, "4", "7"};
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, args);
            while (cursor.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwID(cursor.getString(0));
                cware.setEduSubjectID(cursor.getString(1));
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
                String endDate = cursor.getString(12);
                cware.setEnddate(endDate);
                cware.setDownloadOpen(cursor.getInt(13));
                try {
                    cware.setProgress(cursor.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int flag = cursor.getInt(15);
                cware.setIsMobileClass(cursor.getInt(16));
                cware.setClassOrder(cursor.getInt(17));
                cware.setCourseOpenExplain(cursor.getString(18));
                cware.setCourseOpenState(cursor.getString(19));
                cware.setSpecialFlag(flag);
                cware.setMobileTitle(cursor.getString(20));
                cware.setOpenTime(cursor.getString(21));
                cware.setHomeShowYear(cursor.getString(22));
                cware.setCwTitle(cursor.getString(23));
                cware.setZbFlag(cursor.getString(24));
                if ("0".equalsIgnoreCase(cware.getHomeShowYear())) {
                    if (allworkable)
                        allworkable = false;
                }
                if (flag != 2) {
                    if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isFuture(endDate)) {
                        cwares.add(cware);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwares;
    }


    /**
     * Builds one CwareYearList per year from getCwYears in that order and skips years whose
     * filtered list is empty. Once any row's homeShowYear is "0", allworkable turns false for the
     * rest of the call. From then on no new group is started and later years append to the same
     * cwares list. After the loop that single group is added under the fixed label set below
     * instead of a year.
     */
    public static List<CwareYearList> getCwareYearLists(String couresId, String uid) {
        boolean allworkable = true;
        List<String> years = getCwYears(couresId, uid);
        List<CwareYearList> cwareYearLists = new ArrayList<>();
        CwareYearList cwareYearList = new CwareYearList();
        List<Cware> cwares = new ArrayList<>();
        if (null != years) {
            Cursor cursor = null;
            try {
                for (int i = 0; i < years.size(); i++) {
                    // While allworkable is true each year gets a fresh group and list. After it
                    // turns false the current group and list are reused, and setYear below keeps
                    // overwriting the year until the label replaces it.
                    if (allworkable) {
                        cwareYearList = new CwareYearList();
                        cwares = new ArrayList<>();
                    }
                    String year = years.get(i);
                    cwareYearList.setYear(year);
                    String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid," +
                            "siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder," +
                            "courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag from course_cware " +
                            "where courseid =? and uid=? and cwYear = ? and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
                    String[] args = new String[]{couresId, uid, year};
                    // Each loop closes the previous cursor before reassigning it; the last
                    // is closed below.
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Each year needs its own query because cwYear is bound as the third argument.
                    cursor = CourseDatabaseManager.getInstance().query(sql, args);
                    while (cursor.moveToNext()) {
                        Cware cware = new Cware();
                        cware.setCwID(cursor.getString(0));
                        cware.setEduSubjectID(cursor.getString(1));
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
                        String endDate = cursor.getString(12);
                        cware.setEnddate(endDate);
                        cware.setDownloadOpen(cursor.getInt(13));
                        try {
                            cware.setProgress(cursor.getDouble(14));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int flag = cursor.getInt(15);
                        cware.setIsMobileClass(cursor.getInt(16));
                        cware.setClassOrder(cursor.getInt(17));
                        cware.setCourseOpenExplain(cursor.getString(18));
                        cware.setCourseOpenState(cursor.getString(19));
                        cware.setSpecialFlag(flag);
                        cware.setMobileTitle(cursor.getString(20));
                        cware.setOpenTime(cursor.getString(21));
                        cware.setHomeShowYear(cursor.getString(22));
                        cware.setCwTitle(cursor.getString(23));
                        cware.setZbFlag(cursor.getString(24));
                        if ("0".equalsIgnoreCase(cware.getHomeShowYear())) {
                            if (allworkable)
                                allworkable = false;
                        }
                        if (flag != 2) {
                            if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isFuture(endDate)) {
                                cwares.add(cware);
                            }
                        }
                    }
                    // While allworkable holds, only years with at least one kept row are added;
                    // the year in which it flips is not added here and ends up in the final group.
                    // Example: years 2021, 2020 and 2019, where only 2020 has a row with
                    // homeShowYear "0", give a group for 2021 followed by one labelled group
                    // holding the kept rows of 2020 and 2019.
                    if (!cwares.isEmpty()) {
                        if (allworkable) {
                            cwareYearList.setCwares(cwares);
                            cwareYearLists.add(cwareYearList);
                        }
                    }
                }
                // The labelled group is added even when its list is empty, for example when the
                // rows with homeShowYear "0" and every later row were dropped by the flag or end
                // date check.
                if (!allworkable) {
                    cwareYearList.setYear("视频");
                    cwareYearList.setCwares(cwares);
                    cwareYearLists.add(cwareYearList);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // An exception is printed, and the groups already added are returned. A failure
                // inside getCwYears happens before this try and reaches the caller.
                e.printStackTrace();
            }
        }
        return cwareYearLists;
    }

    /**
     * 加载分类课程包
     */
    public static List<Cware> getCwaresBySpecialFlag(String courseId, String uid, String showspecial) {
        boolean allworkable = true;
        List<Cware> cwares = new ArrayList<>();
        try {
            // Unlike getSpecialCwares, only the exact showspecial value is matched, with no extra
            // 4 or 7; the same 25 columns are read.
            String sql = "select cwId,courseid,cwareId,cwareUrl,cwarename,cwYear,cwClassName,teacherName,boardid," +
                    "siteCourseid,cwareImg,mobileopen,enddate,downloadopen,progress,specialflag,isMobileClass,classOrder," +
                    "courseOpenExplain,courseOpenState,mobileTitle,openTime,homeShowYear,cwaretitle,zbflag from course_cware " +
                    "where courseid =? and uid=? and specialflag = ? and  (deleted<3 or deleted is null) group by cwId , cwarecourseid order by _id asc";
            String[] args = new String[]{courseId, uid, showspecial};
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, args);
            while (cursor.moveToNext()) {
                Cware cware = new Cware();
                cware.setCwID(cursor.getString(0));
                cware.setEduSubjectID(cursor.getString(1));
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
                String endDate = cursor.getString(12);
                cware.setEnddate(endDate);
                cware.setDownloadOpen(cursor.getInt(13));
                try {
                    cware.setProgress(cursor.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int flag = cursor.getInt(15);
                cware.setIsMobileClass(cursor.getInt(16));
                cware.setClassOrder(cursor.getInt(17));
                cware.setCourseOpenExplain(cursor.getString(18));
                cware.setCourseOpenState(cursor.getString(19));
                cware.setSpecialFlag(flag);
                cware.setMobileTitle(cursor.getString(20));
                cware.setOpenTime(cursor.getString(21));
                cware.setHomeShowYear(cursor.getString(22));
                cware.setCwTitle(cursor.getString(23));
                cware.setZbFlag(cursor.getString(24));
                if ("0".equalsIgnoreCase(cware.getHomeShowYear())) {
                    if (allworkable)
                        allworkable = false;
                }
                if (flag != 2) {
                    if (TextUtils.isEmpty(endDate) || "null".equals(endDate) || DateUtil.isFuture(endDate)) {
                        cwares.add(cware);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwares;
    }


    /**
     * 获取课程包的学年列表
     */
    public static List<String> getCwYears(String eduSubjectID, String userID) {
        List<String> years = new ArrayList<String>();
        // The first argument is matched against courseid. There is no deleted filter here, so a
        // year whose rows all have deleted of 3 or more still appears and getCwareYearLists finds
        // no kept rows for it. The descending order sets the order of its groups.
        String sql = "select distinct cwYear "
                + " from course_cware "
                + " where courseid=? and uid=?"
                + " order by cwYear desc";
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[]{eduSubjectID,
                userID});
        while (cursor.moveToNext()) {
            years.add(cursor.getString(0));
        }

        cursor.close();
        return years;
    }


}
