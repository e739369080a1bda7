/*
 * Holds a trace query answer: a success flag and one result. The result carries only the section
 * start times, as one unparsed string.
 */
package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;

/**
 * Data of QueryTraceResult as the server sends it and the screens read it.
 */
public class QueryTraceResult implements Serializable {

    /**
     * Nothing in this class assigns it, so it stays null unless the object is filled from outside.
     */
    private ResultBean result;
    private boolean success;

    public ResultBean getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean implements Serializable {
        /** The section start times, comma separated. */
        private String seationTime;

        public String getSeationTime() {
            return seationTime;
        }
    }

}
