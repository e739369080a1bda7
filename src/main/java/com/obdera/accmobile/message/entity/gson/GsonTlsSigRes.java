/*
 * Holds the IM login signature; code and message come from GsonCommonRes, and ImLoginHelper
 * accepts the answer only when the code is 1.
 */
package com.obdera.accmobile.message.entity.gson;

/**
 * The IM signature answer: code, message and the user's signature for the IM login.
 */
public class GsonTlsSigRes extends GsonCommonRes {

    private String userSig;

    public String getUserSig() {
        return userSig;
    }
}
