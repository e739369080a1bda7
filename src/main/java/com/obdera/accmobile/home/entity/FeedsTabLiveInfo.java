/*
 * Getter-only response shape for a list of live items. Every field is read-only, so data enters
 * only through parsing.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The live classes of a home tab (Gson). */
public class FeedsTabLiveInfo {
    private List<FeedsTabLiveInfoItem> result;

    public List<FeedsTabLiveInfoItem> getResult() {
        return result;
    }

    /** One live class. */
    public static class FeedsTabLiveInfoItem {
        private int id;
        private String title;
        private String teacherName;
        /**
         * starttime, endtime and time are independent Strings. Nothing here derives time from the
         * other two or checks that endtime comes after starttime.
         */
        private String starttime;
        private String endtime;
        private String time;
        private String imageUrl;
        private String mobileVideoUrl;
        /**
         * roomNum, selcourseId and tutorId are kept as Strings, so they must be compared with
         * equals.
         */
        private String roomNum;
        private String selcourseId;
        private String tutorId;
        /**
         * type and price are ints, so an absent price reads 0 and can't be told apart from a real
         * price of 0.
         */
        private int type;
        private int price;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTime() {
            return time;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMobileVideoUrl() {
            return mobileVideoUrl;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public String getSelcourseId() {
            return selcourseId;
        }

        public String getTutorId() {
            return tutorId;
        }

        public int getType() {
            return type;
        }

        public int getPrice() {
            return price;
        }
    }
}
