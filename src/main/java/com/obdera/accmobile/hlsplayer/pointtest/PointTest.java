/*
 * Holds the data for one point-test entry: title, URL, a one-letter type, cover, the point test's
 * name, paper ID, open type and start second, plus the board and courseware written before the
 * test. It travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor write and read the thirteen fields in one fixed order, and CREATOR rebuilds
 * instances from that stream.
 */
package com.obdera.accmobile.hlsplayer.pointtest;

import android.os.Parcel;
import android.os.Parcelable;

public class PointTest implements Parcelable {
    private String title;
    private String url;
    /**
     * 类型：d、z、t
     */
    private String type;
    private int level;
    private String tag;
    private String cover;
    /**
     * 知识点测试：知识点名称、试卷 id、开放类型、在视频中开始的秒数
     */
    private String pointName;
    private String testID;
    private String pointOpenType;
    private int pointTestStartTime;
    /**
     * 做题前写入：所属版块（即 siteCourseID）与课件
     */
    private String boardId;
    private String cwId;
    /**
     * There is no setter for this field here; it is only filled from a Parcel, so a freshly
     * constructed instance reports 0.
     */
    private int bizType;

    public PointTest() {

    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Maps the type letter to a code: d gives 1, z gives 2 and t gives 3. The literal is placed
     * first in each comparison, so a null type falls through without throwing.
     */
    public int getTypeCode() {
        if ("d".equals(type)) {
            return 1;
        }
        if ("z".equals(type)) {
            return 2;
        }
        if ("t".equals(type)) {
            return 3;
        }
        // Any other value, including null, also yields 1, so an unknown type cannot be told apart
        // from d.
        return 1;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTag() {
        return tag;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns pointName, the point test's name, not title.
     */
    public String getName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getTestID() {
        return testID;
    }

    /**
     * Returns the same value as getTestID; both spellings read testID.
     */
    public String getTestId() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getPointOpenType() {
        return pointOpenType;
    }

    public void setPointOpenType(String pointOpenType) {
        this.pointOpenType = pointOpenType;
    }

    public void setPointTestStartTime(int pointTestStartTime) {
        this.pointTestStartTime = pointTestStartTime;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    /**
     * boardId holds the siteCourseID written before the test and is exposed under that name.
     */
    public String getSiteCourseId() {
        return boardId;
    }

    public String getCwId() {
        return cwId;
    }

    /**
     * Also returns cwId, so getCwId and getCourseID are interchangeable.
     */
    public String getCourseID() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public int getBizType() {
        return bizType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeInt(level);
        dest.writeString(tag);
        dest.writeString(cover);
        dest.writeString(pointName);
        dest.writeString(testID);
        dest.writeString(pointOpenType);
        dest.writeInt(pointTestStartTime);
        dest.writeString(boardId);
        dest.writeString(cwId);
        dest.writeInt(bizType);
    }

    /**
     * Reads the fields back in exactly writeToParcel's order. Strings and ints interleave, so a
     * misaligned read would put an int where a string is expected.
     */
    protected PointTest(Parcel in) {
        title = in.readString();
        url = in.readString();
        type = in.readString();
        level = in.readInt();
        tag = in.readString();
        cover = in.readString();
        pointName = in.readString();
        testID = in.readString();
        pointOpenType = in.readString();
        pointTestStartTime = in.readInt();
        boardId = in.readString();
        cwId = in.readString();
        bizType = in.readInt();
    }

    /**
     * Parcelable needs this so the framework can rebuild PointTest objects and arrays from a
     * Parcel.
     */
    public static final Creator<PointTest> CREATOR = new Creator<PointTest>() {
        @Override
        public PointTest createFromParcel(Parcel in) {
            return new PointTest(in);
        }

        @Override
        public PointTest[] newArray(int size) {
            return new PointTest[size];
        }
    };
}
