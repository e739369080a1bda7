/*
 * Wraps a single string result that has a getter and no setter, so it is only read after parsing.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudyEntryBean as the server sends it and the screens read it.
 */
public class ContinueStudyEntryBean implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

}
