/*
 * Groups recorded year and month pairs by year: a list of DateEntity, each holding a year and its
 * list of MonthEntity. Every level has setters, so the tree can be built in code as well as
 * loaded. MonthEntity stores its own yearTime next to monthTime, and nothing keeps it equal to the
 * year of the enclosing DateEntity.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 有记录的年份及其月份
 */
public class RecordDateEntity implements Serializable {

    private List<DateEntity> date;

    public List<DateEntity> getDate() {
        return date;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getDate.
     */
    public void setDate(List<DateEntity> date) {
        this.date = date;
    }

    public static class DateEntity implements Serializable {
        private String year;
        private List<MonthEntity> month;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<MonthEntity> getMonth() {
            return month;
        }

        public void setMonth(List<MonthEntity> month) {
            this.month = month;
        }

        /**
         * Static nested, so a MonthEntity can be created without a DateEntity instance and reused
         * across years.
         */
        public static class MonthEntity implements Serializable {
            private String monthTime;
            private String yearTime;

            public String getMonthTime() {
                return monthTime;
            }

            public void setMonthTime(String monthTime) {
                this.monthTime = monthTime;
            }

            public String getYearTime() {
                return yearTime;
            }

            public void setYearTime(String yearTime) {
                this.yearTime = yearTime;
            }
        }
    }
}
