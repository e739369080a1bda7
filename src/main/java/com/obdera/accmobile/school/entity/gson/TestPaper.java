/*
 * Carries one read-only paperID string, null until populated.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class TestPaper implements Serializable {
    private String paperID;


    public String getPaperID() {
        return paperID;
    }
}
