/*
 * Gives one shared object that asks TIMManager for the login user on every call, so the answer
 * follows sign-in and sign-out and nothing is cached here.
 */
package com.obdera.accmobile.timchat.model;

import com.tencent.TIMManager;

/**
 * The signed-in IM user.
 */
public class UserInfoManager {
    private static final UserInfoManager instance = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return instance;
    }

    /** The IM id of the signed-in user; empty while nobody is signed in to IM. */
    public String getId() {
        return TIMManager.getInstance().getLoginUser();
    }
}
