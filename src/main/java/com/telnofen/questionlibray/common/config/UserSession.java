/*
 * Holds the current user's id and role flags in static fields shared by the whole app, and mirrors
 * the flags in the "FirstTimeFile" preferences. Login state depends only on userId being
 * non-empty. saveUserFlags and loadUserFlags copy the three flags to and from storage, and logout
 * clears both the stored keys and the fields.
 */
package com.telnofen.questionlibray.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obdera.framework.BaseVolleyApplication;

import org.simple.eventbus.EventBus;

/**
 * 用户会话信息，存储一些用户相关的数据。
 */
public class UserSession {

    // 当前用户id
    public static String userId;

    // 当前用户是否为vip
    public static boolean isVip;

    // 当前用户资料是否完善
    public static boolean isComplete;

    // 当前用户是否是认证的专家老师
    public static boolean isProfessor;

    /**
     * 是否处于登录状态
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(userId);
    }

    public static void postLoginEvent() {
        // Posts the string "login" under the tag EVENT_BUS_TAG_LOGIN, so only subscribers
        // registered for that tag receive it.
        EventBus.getDefault().post("login", "EVENT_BUS_TAG_LOGIN");
    }

    public static boolean requireLogin() {
        // A null or empty id posts the login event and returns false, so callers can stop at once;
        // any other id returns true.
        if (userId == null || TextUtils.isEmpty(userId)) {
            postLoginEvent();
            return false;
        }
        return true;
    }

    /**
     * 登出，清除uid
     */
    public static void logout() {
        clearFirstTimePrefs();
        userId = null;
        isVip = false;
        isComplete = false;
        isProfessor = false;
    }

    public static void clearFirstTimePrefs() {
        SharedPreferences sp = BaseVolleyApplication.getInstance().getSharedPreferences("FirstTimeFile", Context.MODE_PRIVATE);
        // Each removal is committed in its own edit, so four synchronous writes run on the calling
        // thread. The "uid" key is removed as well, though saveUserFlags never writes it.
        sp.edit().remove("uid").commit();
        sp.edit().remove("isVIP").commit();
        sp.edit().remove("isComplete").commit();
        sp.edit().remove("isProfessor").commit();
    }

    // 离线存储用户相关数据

    public static void saveUserFlags(boolean isVip, boolean isComplete, boolean isProfessor) {
        SharedPreferences sp = BaseVolleyApplication.getInstance().getSharedPreferences("FirstTimeFile", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isVIP", isVip).commit();
        sp.edit().putBoolean("isComplete", isComplete).commit();
        sp.edit().putBoolean("isProfessor", isProfessor).commit();
    }

    public static void loadUserFlags() {
        SharedPreferences sp = BaseVolleyApplication.getInstance().getSharedPreferences("FirstTimeFile", Context.MODE_PRIVATE);
        isVip = sp.getBoolean("isVIP", false);
        isComplete = sp.getBoolean("isComplete", false);
        isProfessor = sp.getBoolean("isProfessor", false);
    }
}
