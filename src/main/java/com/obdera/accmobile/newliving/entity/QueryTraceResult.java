package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of QueryTraceResult as the server sends it and the screens read it.
 */
public class QueryTraceResult implements Serializable {

    private List<String> result;
    private boolean success;

    public List<String> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

}
