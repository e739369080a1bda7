/*
 * Models a QR code result: a code, the QR's parameter map and a detail block with class id, date
 * and time range. The three parts are independent objects, so either nested one can be null while
 * code is present; callers check each before reading it.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class QRData implements Serializable {

    private String code;
    private QrcodeDateMap qrcodeDateMap;
    private DetailEntity detail;

    public String getCode() {
        return code;
    }

    public QrcodeDateMap getQrcodeDateMap() {
        return qrcodeDateMap;
    }

    public DetailEntity getDetail() {
        return detail;
    }

    /** The QR code's parameters: {"courseID":..,"dl":..}. */
    public static class QrcodeDateMap implements Serializable {
        private String courseID;
        private String dl;

        public String getCourseID() {
            return courseID;
        }

        public String getDl() {
            return dl;
        }
    }

    /**
     * Holds class id, date and time range only as strings; nothing ties its classID to the
     * courseID in QrcodeDateMap.
     */
    public static class DetailEntity implements Serializable {
        private String classID;
        private String classDate;
        private String beginTime;
        private String endTime;

        public String getClassID() {
            return classID;
        }

        public String getClassDate() {
            return classDate;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

    }
}
