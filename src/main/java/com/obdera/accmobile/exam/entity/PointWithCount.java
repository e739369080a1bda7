/*
 * Carries a point and its question count between components as a Parcelable. writeToParcel writes
 * the six strings in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.obdera.accmobile.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识点及其下错题（或收藏题）的数量
 */
public class PointWithCount implements Parcelable {
    private String pointID;
    private String pointName;
    /**
     * The count is a string, so parse it before arithmetic; shown with setText, it appears as
     * text.
     */
    private String pointErrorQuesCnt;
    private String pointYear;
    private String rowNum;
    private String siteCourseID;

    /**
     * A no-argument constructor for building an instance and then filling it with setters.
     */
    public PointWithCount() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly, because swapping two lines would put
     * one field's value into the other. A string written as null reads back as null.
     */
    protected PointWithCount(Parcel in) {
        pointID = in.readString();
        pointName = in.readString();
        pointErrorQuesCnt = in.readString();
        pointYear = in.readString();
        rowNum = in.readString();
        siteCourseID = in.readString();
    }

    /**
     * Android finds the creator through this public static field named CREATOR when unparcelling.
     */
    public static final Creator<PointWithCount> CREATOR = new Creator<PointWithCount>() {
        @Override
        public PointWithCount createFromParcel(Parcel in) {
            return new PointWithCount(in);
        }

        @Override
        public PointWithCount[] newArray(int size) {
            return new PointWithCount[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it in the constructor at the same position.
        dest.writeString(pointID);
        dest.writeString(pointName);
        dest.writeString(pointErrorQuesCnt);
        dest.writeString(pointYear);
        dest.writeString(rowNum);
        dest.writeString(siteCourseID);
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointErrorQuesCnt() {
        return pointErrorQuesCnt;
    }

    public void setPointErrorQuesCnt(String pointErrorQuesCnt) {
        this.pointErrorQuesCnt = pointErrorQuesCnt;
    }

    public String getPointYear() {
        return pointYear;
    }

    public void setPointYear(String pointYear) {
        this.pointYear = pointYear;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }
}
