/*
 * Flat record of four strings (code, flag, msg, url), each with a getter and setter and no logic.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of AgreementBean as the server sends it and the screens read it.
 */
public class AgreementBean implements Serializable {

    /**
     * All values stay as text. Nothing here parses or checks them, so callers compare code and
     * flag as strings.
     */
    private String code;
    private String flag;
    private String msg;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
