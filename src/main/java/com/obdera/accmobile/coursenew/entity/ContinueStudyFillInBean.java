package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudyFillInBean as the server sends it and the screens read it.
 */
public class ContinueStudyFillInBean implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

    }

}
