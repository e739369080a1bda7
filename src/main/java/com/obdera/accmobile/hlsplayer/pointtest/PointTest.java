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
     * Maps type to a code: "d" gives 1, "z" gives 2 and "t" gives 3. Null or any other value also
     * gives 1.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Reordering
        // either side shifts every later field.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeInt(level);
        dest.writeString(tag);
        dest.writeString(cover);
    }

    /**
     * Reads fields in the same order that writeToParcel writes them.
     */
    protected PointTest(Parcel in) {
        title = in.readString();
        url = in.readString();
        type = in.readString();
        level = in.readInt();
        tag = in.readString();
        cover = in.readString();
    }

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
