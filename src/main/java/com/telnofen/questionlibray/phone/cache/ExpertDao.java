/*
 * Caches expert user IDs in the expert table of the shared question database, through the
 * QuestionDbManager singleton. addExperts writes rows, getExperts rebuilds NewExpert objects
 * holding only the user ID, and clearExperts deletes every row.
 */
package com.telnofen.questionlibray.phone.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;

import java.util.ArrayList;
import java.util.List;

public class ExpertDao {
    /**
     * Null or empty input does nothing, and null entries are skipped. The id column is unique, so
     * an ID already stored is refused by the table rather than duplicated.
     */
    public static void addExperts(List<NewQuestionAndExpert.NewExpert> experts) {
        if (experts != null && experts.size() > 0) {
            for (int i = 0; i < experts.size(); i++) {
                NewQuestionAndExpert.NewExpert expert = experts.get(i);
                if (expert != null) {
                    ContentValues value = new ContentValues();
                    value.put("id", expert.getUserID());
                    QuestionDbManager.getInstance().insert(
                            "expert", null, value);
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when there is no cursor or no rows, so callers must check
     * for null.
     */
    public static List<NewQuestionAndExpert.NewExpert> getExperts() {
        List<NewQuestionAndExpert.NewExpert> experts = null;
        Cursor cursor = QuestionDbManager.getInstance().query(
                "select * from expert", null);
        if (cursor != null && cursor.getCount() > 0) {
            experts = new ArrayList<>();
            while (cursor.moveToNext()) {
                NewQuestionAndExpert.NewExpert expert = new NewQuestionAndExpert.NewExpert();
                expert.setUserID(cursor.getString(cursor
                        .getColumnIndex("id")));
                experts.add(expert);
            }
            cursor.close();

        }
        return experts;
    }

    public static void clearExperts() {
        QuestionDbManager.getInstance().execSql(
                "delete from expert");
    }
}
