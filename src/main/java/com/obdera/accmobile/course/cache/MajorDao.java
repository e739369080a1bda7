/*
 * Stores majors in the major table keyed by majorid, upserting on save, and records on a major the
 * ID of its second-level column.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;

import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.home.entity.LevelBean;

/**
 * 课程领域相关
 */
public class MajorDao {
    /**
     * 保存major
     */
    public static void saveMajor(Major major) {
        // majorid is the only key, so saving the same id again overwrites seqence and majorname
        // instead of adding a row.
        String[] whereClause = new String[]{major.getId()};
        ContentValues cv = new ContentValues();

        cv.put("majorid", major.getId());
        cv.put("seqence", major.getSeqence());
        cv.put("majorname", major.getName());
        int updateRowNums = CourseDatabaseManager.getInstance().update("major", cv, "majorid = ?", whereClause);
        if (updateRowNums <= 0) {
            CourseDatabaseManager.getInstance().insert("major", null, cv);
        }
    }

    /**
     * 为major更新二级栏目ID
     */
    public static void updateMajorSecondColumn(LevelBean level) {
        // The level's courseEduID is matched as majorid, and its levelID, as held in the bean,
        // becomes secondColumnID. No row changes when nothing matches.
        String sql = "update major set secondColumnID = ? where majorid = ?";
        String[] data = new String[]{level.getLevelID(), level.getCourseEduID()};
        CourseDatabaseManager.getInstance().execSql(sql, data);
    }
}
