/*
 * Holds a single read-only face URL string, null until populated.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class NoFaceCourseData implements Serializable {

    private String faceUrl;

    public String getFaceUrl() {
        return faceUrl;
    }
}
