/*
 * Caches topic IDs in the topic table in the same way ExpertDao caches experts. addTopics inserts
 * rows, getTopics rebuilds NewTopic objects holding only the topic ID, and clearTopics removes
 * every row.
 */
package com.telnofen.questionlibray.phone.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.telnofen.questionlibray.phone.entity.NewQuestionAndExpert;

import java.util.ArrayList;
import java.util.List;

public class TopicDao {
    /**
     * Null or empty lists do nothing, and null entries are skipped. Because id is unique, an ID
     * already stored does not get a second row.
     */
    public static void addTopics(List<NewQuestionAndExpert.NewTopic> topics) {
        if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                NewQuestionAndExpert.NewTopic topic = topics.get(i);
                if (topic != null) {
                    ContentValues value = new ContentValues();
                    value.put("id", topic.getTopicID());
                    QuestionDbManager.getInstance().insert(
                            "topic", null, value);
                }
            }
        }
    }

    /**
     * Yields null, not an empty list, when there is no cursor or it has no rows, so callers must
     * check for null.
     */
    public static List<NewQuestionAndExpert.NewTopic> getTopics() {
        List<NewQuestionAndExpert.NewTopic> topics = null;

        Cursor cursor = QuestionDbManager.getInstance().query(
                "select * from topic ", null);
        if (cursor != null && cursor.getCount() > 0) {
            topics = new ArrayList<>();
            while (cursor.moveToNext()) {
                NewQuestionAndExpert.NewTopic topic = new NewQuestionAndExpert.NewTopic();
                topic.setTopicID((cursor.getString(cursor
                        .getColumnIndex("id"))));
                topics.add(topic);
            }
            cursor.close();
        }
        return topics;
    }

    public static void clearTopics() {
        QuestionDbManager.getInstance().execSql(
                "delete from topic");
    }
}
