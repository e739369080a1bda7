package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudyBean as the server sends it and the screens read it.
 */
public class ContinueStudyBean implements Serializable {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String courseEduName;

        public String getCourseEduName() {
        return courseEduName;
    }

    }

}
