package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class RecordDateEntity implements Serializable {

    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    public static class DateEntity implements Serializable {
        private String year;
        private String month;
        private String monthTime;
        private String yearTime;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMonthTime() {
            return monthTime;
        }

        public String getYearTime() {
            return yearTime;
        }

    }
}
