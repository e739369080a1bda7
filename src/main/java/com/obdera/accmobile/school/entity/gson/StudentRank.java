package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class StudentRank implements Serializable {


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
}
