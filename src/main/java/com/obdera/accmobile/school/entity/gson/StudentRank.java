/*
 * Holds a score list; each ScoreListEntity pairs a paper name with a score and rank, all read-only
 * strings, so numeric sorting or comparison needs parsing by the caller.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class StudentRank implements Serializable {
    private List<ScoreListEntity> scoreList;



    public static class ScoreListEntity implements Serializable {
        private String userScore;
        private String rank;
        private String paperName;

        public String getUserScore() {
            return userScore;
        }

        public String getRank() {
            return rank;
        }

        public String getPaperName() {
            return paperName;
        }

    }
    public List<ScoreListEntity> getScoreList() {
        return scoreList;
    }
}
