/*
 * Holds a list of papers; each PaperEntity has an id, a name, an update time and an isRelease
 * string. All values are read-only text, so release state and time order must be worked out by
 * callers.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class TeacherPaper implements Serializable {
    private List<PaperEntity> paper;



    public static class PaperEntity implements Serializable {
        private String updateTime;
        private String isRelease;
        private String paperID;
        private String paperName;

        public String getUpdateTime() {
            return updateTime;
        }

        public String getIsRelease() {
            return isRelease;
        }

        public String getPaperID() {
            return paperID;
        }

        public String getPaperName() {
            return paperName;
        }

    }
    public List<PaperEntity> getPaper() {
        return paper;
    }
}
