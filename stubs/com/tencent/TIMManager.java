// Stand-in for Tencent IM SDK (imsdk): the IM manager; there is no IM service, so nobody is logged in.
package com.tencent;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    /** The identifier of the logged-in IM user; empty while nobody is logged in. */
    public String getLoginUser() {
        return "";
    }

    /** Without the IM service a login always fails. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(6014, "IM service not available");
        }
    }
}
