/*
 * Maps the marked-papers answer into a list of entries, each with the student's name and ID, the
 * paper name, the subject name and the score, all as read-only strings.
 */
package com.obdera.accmobile.home.entity.gson;

import java.util.List;

/** A teacher's marked papers (Gson). */
public class PaperInfo {
    private List<PaperInforEntity> paperInfor;

    public List<PaperInforEntity> getPaperInfor() {
        return paperInfor;
    }

    /** One student's paper and score. */
    public static class PaperInforEntity {
        private String name;
        private String userID;
        private String paperName;
        /**
         * Spelled sunjectName, as is getSunjectName; renaming the field changes which key Gson
         * fills it from.
         */
        private String sunjectName;
        private String userScore;

        public String getName() {
            return name;
        }

        public String getUserID() {
            return userID;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getSunjectName() {
            return sunjectName;
        }

        public String getUserScore() {
            return userScore;
        }
    }
}
