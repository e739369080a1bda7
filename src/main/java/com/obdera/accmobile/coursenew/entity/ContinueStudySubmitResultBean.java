package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudySubmitResultBean as the server sends it and the screens read it.
 */
public class ContinueStudySubmitResultBean implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

}
