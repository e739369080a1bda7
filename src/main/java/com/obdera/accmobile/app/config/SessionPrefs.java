/*
 * A single shared wrapper over the private "session_prefs" file, which holds the token, avatar,
 * nickname, phone and current course-education id and name. The first getInstance call needs
 * BaseVolleyApplication.appContext to be set. The open id and bdp uuid bypass this file and go to
 * AppPreferences.
 */
package com.obdera.accmobile.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 播放器等模块使用的会话信息（token、头像、昵称、手机、当前课程辅导）。
 */
public class SessionPrefs {

    private static SessionPrefs instance;

    private final SharedPreferences prefs;

    private SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SessionPrefs getInstance() {
        if (instance == null) {
            instance = new SessionPrefs(BaseVolleyApplication.appContext);
        }
        return instance;
    }

    private void put(String key, String value) {
        // apply commits to disk in the background, but the in-memory value is visible to getString
        // at once.
        prefs.edit().putString(key, value).apply();
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setAvatarUrl(String avatarUrl) {
        put("avatarUrl", avatarUrl);
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setCourseEduId(String courseEduId) {
        put("courseEduId", courseEduId);
    }

    public String getCourseEduId() {
        // Returns "" when the value was never written, not null. UserSession.getCourseEduId and
        // getMajorId read it through this method.
        return prefs.getString("courseEduId", "");
    }

    public void setCourseEduName(String courseEduName) {
        put("courseEduName", courseEduName);
    }

    public String getCourseEduName() {
        return prefs.getString("courseEduName", "");
    }

    public void setOpenId(String openId) {
        // This value is not kept in session_prefs, so no getter of this class returns it.
        AppPreferences.getInstance2().setOpenId(openId);
    }

    public void setBdpUuid(String bdpUuid) {
        AppPreferences.getInstance2().setBdpUuid(bdpUuid);
    }
}
