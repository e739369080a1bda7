/*
 * Stores the latest topic string and question string in the private "topic" preferences file, each
 * with a save timestamp under its own key, and reads them back.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存话题与问题数据
 *
 */
public class TopicCache {

    /**
     * 保存话题数据及保存时间
     */
    public static void saveTopic(String topicString, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("topic", Context.MODE_PRIVATE);
        // Two separate edits each commit synchronously, so the text and its timestamp are written
        // one after the other rather than together.
        sharedPreferences.edit().putString("topicString", topicString).commit();
        sharedPreferences.edit().putLong("topicStringTime", System.currentTimeMillis()).commit();
    }

    /**
     * 获取话题数据
     */
    public static String getTopic(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("topic", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet.
        return sharedPreferences.getString("topicString", "");
    }

    /**
     * 保存问题数据及保存时间
     */
    public static void saveQuestion(String topicString, Context context) {
        // Any exception during the save is swallowed, so a failed write is silent to the caller.
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("topic", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("QuestionString", topicString).commit();
            sharedPreferences.edit().putLong("QuestionStringTime", System.currentTimeMillis()).commit();
        } catch (Exception e) {
        }
    }

    /**
     * 获取问题数据，出错时返回 null
     */
    public static String getQuestion(Context context) {
        try {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences("topic", Context.MODE_PRIVATE);
            // Returns an empty string when nothing is stored and null only when reading throws, so
            // callers must handle both.
            return sharedPreferences.getString("QuestionString", "");
        } catch (Exception e) {
            return null;
        }
    }

}
