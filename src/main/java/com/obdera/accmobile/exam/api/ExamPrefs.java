/*
 * Writes string values into the app-private "exam" SharedPreferences file; saveString uses commit,
 * which writes synchronously on the calling thread.
 */
package com.obdera.accmobile.exam.api;

import android.content.Context;
import android.content.SharedPreferences;

public class ExamPrefs {
    private SharedPreferences prefs;

    public ExamPrefs(Context context) {
        prefs = context.getSharedPreferences("exam", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
