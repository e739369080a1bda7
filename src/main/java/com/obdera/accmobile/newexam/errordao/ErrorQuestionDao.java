/*
 * Finds which site course an error-book question belongs to by querying QZ_MEMBER_QUESTION_ERROR
 * through the shared ExamDatabaseManager, and wraps the first matching row in an ErrorQuestionRef.
 */
package com.obdera.accmobile.newexam.errordao;

import android.database.Cursor;

import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.newexam.oldentity.ErrorQuestionRef;

public class ErrorQuestionDao {

	public static ErrorQuestionRef findByQuestionId(String questionId) {
		String sql = "select siteCourseID from QZ_MEMBER_QUESTION_ERROR where questionID = ?";
		Cursor cursor = null;
		ErrorQuestionRef errorQuestionRef = null;
		try {
			cursor = ExamDatabaseManager.getInstance().query(sql, new String[] { questionId });
			// Only the first row is used. When nothing matches, or the query throws (the exception
			// is printed and swallowed), the method returns null.
			if (cursor.moveToNext()) {
				errorQuestionRef = new ErrorQuestionRef();
				String siteCourseId = cursor.getString(0);
				errorQuestionRef.setSiteCourseId(siteCourseId);
				errorQuestionRef.setQuestionId(questionId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The null check covers a query that threw before a cursor was assigned.
			if (cursor != null) {
				cursor.close();
			}
		}

		return errorQuestionRef;

	}
}
