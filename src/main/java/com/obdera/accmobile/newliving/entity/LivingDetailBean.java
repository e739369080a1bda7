/*
 * Wraps a WebCastBean two levels deep. Callers reach it through getResult().getInfo(), and either
 * level may be null.
 */
package com.obdera.accmobile.newliving.entity;

import com.obdera.accmobile.home.entity.WebCastBean;

import java.io.Serializable;

/**
 * Data of LivingDetailBean as the server sends it and the screens read it: {"result":{"info":{...}}}.
 */
public class LivingDetailBean implements Serializable {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {

        private WebCastBean info;

        public WebCastBean getInfo() {
            return info;
        }
    }

}
