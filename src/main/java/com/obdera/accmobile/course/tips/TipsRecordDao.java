/*
 * Saves course tips per eduSubjectID in course_tips_record through TipsDatabaseManager.
 * saveOrUpdate rewrites every row of a subject, or falls back to insert when none exist;
 * findByEduSubjectId builds a bean from the stored rows; deleteByEduSubjectId removes them all.
 * Values go in as text, and the display and close times are parsed back into double and long on
 * read.
 */
package com.obdera.accmobile.course.tips;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.framework.util.StringUtil2;

public class TipsRecordDao {

	/**
	 * 批量删除
	 * 
	 * @param eduSubjectId 学科唯一标识
	 */
	public static void deleteByEduSubjectId(String eduSubjectId) {
		String[] builder = new String[]{eduSubjectId};
		TipsDatabaseManager.getInstance().execSql("delete from course_tips_record where eduSubjectID = ?",builder);
	}

	/**
	 * 保存提示信息
	 * 
	 * @param tips 学科下的课程提示
	 * @return boolean 是否操作成功
	 */
	public static boolean insert(String eduSubjectId,EdusubjectPrompt.PromptMapBean tips) {
		if(eduSubjectId == null || tips == null){
			return false;
		}
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			// String concatenation turns numbers into decimal text and a null getter value into
			// the text "null".
			cv.put("eduSubjectID", ""+eduSubjectId);
			cv.put("msgID", ""+tips.getID());
			cv.put("againDisplayTime", ""+tips.getAgainDisplayTime());
			cv.put("content", ""+tips.getContent());
			cv.put("img", ""+tips.getImg());
			cv.put("level", ""+tips.getLevel());
			cv.put("url", ""+tips.getUrl());
			cv.put("lastCloseTime", ""+tips.getCloseTime());
			TipsDatabaseManager.getInstance().insert("course_tips_record", null,cv);
			// True means only that no exception was thrown; the value returned by insert is not
			// checked.
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * 根据eduSubjectID查询本地已关闭的课程提示信息
	 * 
	 * @param eduSubjectId 学科唯一标识
	 * @return 提示信息
	 */
	public static EdusubjectPrompt.PromptMapBean findByEduSubjectId(String eduSubjectId) {
		// Ids that StringUtil2 reports as empty return null without a query.
		if (!StringUtil2.isNotEmpty(eduSubjectId))
			return null;
		EdusubjectPrompt.PromptMapBean tips = null;

		String[] selectionArgs = new String[] { eduSubjectId };
		String sql = "select * from course_tips_record where eduSubjectID = ? ";
		Cursor cursor = TipsDatabaseManager.getInstance().query(sql,	selectionArgs);
		if (cursor != null) {
			try {
				if(cursor.getCount() <= 0){
					cursor.close();
					return null;
				}
				// Each row replaces tips, so with several rows the last one read is returned.
				while (cursor.moveToNext()) {
					tips = new EdusubjectPrompt.PromptMapBean();
					tips.setEduSubjectID(eduSubjectId);
					tips.setID(cursor.getString(cursor.getColumnIndex("msgID")));
					String againDisplayTime = cursor.getString(cursor.getColumnIndex("againDisplayTime"));
					// A null column leaves the field at its default; otherwise the text is parsed,
					// e.g. "2.5" gives 2.5.
					if(againDisplayTime != null)
						tips.setAgainDisplayTime(Double.parseDouble(againDisplayTime));
					tips.setContent(cursor.getString(cursor.getColumnIndex("content")));
					tips.setLevel(cursor.getString(cursor.getColumnIndex("level")));
					tips.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					tips.setImg(cursor.getString(cursor.getColumnIndex("img")));
					String lastCloseTime = cursor.getString(cursor.getColumnIndex("lastCloseTime"));
					if(lastCloseTime !=null)
						tips.setCloseTime(Long.parseLong(lastCloseTime));
				}
				cursor.close();
			} catch (Exception e) {
			}

		}

		return tips;
	}

	/**
	 * 更新或者保存本地课程提示信息
	 * 
	 * @param eduSubjectId 学科唯一标识
	 * @param tips 本地课程提示
	 */
	public static void saveOrUpdate(String eduSubjectId,EdusubjectPrompt.PromptMapBean tips) {
		if(eduSubjectId == null || tips == null){
			return;
		}
		try {
			String args[] = { eduSubjectId };
			ContentValues cv = new ContentValues();
			cv.put("eduSubjectID", eduSubjectId);
			cv.put("msgID ",tips.getID());
			cv.put("againDisplayTime", tips.getAgainDisplayTime());
			cv.put("content",tips.getContent());
			cv.put("img", tips.getImg());
			cv.put("level", tips.getLevel());
			cv.put("url", tips.getUrl());
			cv.put("lastCloseTime", tips.getCloseTime());
			
			// Matches every row of the subject; when none match (0 rows), the tips are inserted as
			// a new row.
			int i = TipsDatabaseManager.getInstance().update("course_tips_record", cv, "eduSubjectID= ?", args);
			if (i <= 0) {
				insert(eduSubjectId, tips);
			}
		} catch (Exception e) {
		}
	}

}
