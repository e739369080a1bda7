/*
 * Wraps a server reply made of a return-code string and a list of strings. The list has only a
 * getter, so only the code can be changed from here.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of WechatUserBean as the server sends it and the screens read it.
 */
public class WechatUserBean implements Serializable {

    private List<String> data;
    private String retCode;

    public List<String> getData() {
        return data;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

}
