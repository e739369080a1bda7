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

    /** Without the IM service a login always fails. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        // Always fails in this stub, where the real SDK signs in with the IM server.
        if (callBack != null) {
            callBack.onError(6014, "IM service not available");
        }
    }
}
