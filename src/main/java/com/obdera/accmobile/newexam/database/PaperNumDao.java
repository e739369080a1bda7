/*
 * Caches the question counts shown for a paper view (total, not done, favourite, error) in
 * new_exam_paper_num, one row per user and paper view. savePaperNumCount updates that row or
 * inserts it when no row matched, and queryPaperNumCounts reads the counts back as text into
 * PeperCenterChapterCountBean objects.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.PeperCenterChapterCountBean;

import java.util.ArrayList;
import java.util.List;

public class PaperNumDao {

    /**
     * Each matching row becomes one bean, and an empty list means nothing is cached. The counts
     * stay strings, so callers must parse them before doing any arithmetic.
     */
    public static List<PeperCenterChapterCountBean> queryPaperNumCounts(String userId, String paperViewId) {
        List<PeperCenterChapterCountBean> list = new ArrayList<>();
        String sql = "select totalCount,notDoCount,favCount,errorCount from new_exam_paper_num where userID = ? and paperViewID = ?";
        String[] args = new String[]{userId, paperViewId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);

        while(cursor.moveToNext()) {
            PeperCenterChapterCountBean bean = new PeperCenterChapterCountBean();
            String totalCount = cursor.getString(cursor.getColumnIndex("totalCount"));
            String notDoCount = cursor.getString(cursor.getColumnIndex("notDoCount"));
            String favCount = cursor.getString(cursor.getColumnIndex("favCount"));
            String errorCount = cursor.getString(cursor.getColumnIndex("errorCount"));
            bean.setTotalCount(totalCount);
            bean.setNotDoCount(notDoCount);
            bean.setFavCount(favCount);
            bean.setErrorCount(errorCount);
            list.add(bean);
        }

        cursor.close();
        return list;
    }

    /**
     * The bean must not be null; its four counts replace the stored ones for this user and paper
     * view, or form a new row when the update matched nothing.
     */
    public static void savePaperNumCount(String userId, String paperViewId, PeperCenterChapterCountBean bean) {
        String whereClause = " userID = ? and paperViewID = ?  ";
        String[] whereArgs = new String[]{userId, paperViewId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("paperViewID", paperViewId);
        values.put("totalCount", bean.getTotalCount());
        values.put("notDoCount", bean.getNotDoCount());
        values.put("favCount", bean.getFavCount());
        values.put("errorCount", bean.getErrorCount());
        int updated = NewExamDbManager.getInstance().update("new_exam_paper_num", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_paper_num", null, values);
        }

    }
}
