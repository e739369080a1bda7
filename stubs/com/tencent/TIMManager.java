// Stand-in for the Tencent IM SDK (com.tencent.TIMManager): no IM service, so nobody is signed in.
package com.tencent;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The signed-in IM user; empty while nobody is signed in.
     */
    public String getLoginUser() {
        return loginUser;
    }
}
