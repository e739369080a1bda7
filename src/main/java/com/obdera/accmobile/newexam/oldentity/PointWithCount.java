package com.obdera.accmobile.newexam.oldentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knowledge point with the number of stored (wrong or favourite) questions under it.
 */
public class PointWithCount implements Parcelable {
    private String pointID;
    private String pointName;
    private String pointErrorQuesCnt;

    public PointWithCount() {
    }

    protected PointWithCount(Parcel in) {
        pointID = in.readString();
        pointName = in.readString();
        pointErrorQuesCnt = in.readString();
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pointID);
        dest.writeString(pointName);
        dest.writeString(pointErrorQuesCnt);
    }
}
