/*
 * Parcelable holder for a course's name, its id and its list of PointWithCount entries, so the
 * whole group can be passed between Android components in an Intent or Bundle.
 */
package com.obdera.accmobile.newexam.oldentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.accmobile.exam.entity.PointWithCount;
import java.util.ArrayList;

public class ErrorStoreTotalInfo implements Parcelable {
    private String courseName;
    private String courseId;
    private ArrayList<PointWithCount> pointList;

    public ErrorStoreTotalInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: name, id, then the typed
     * list. A change on one side needs the same change on the other.
     */
    protected ErrorStoreTotalInfo(Parcel in) {
        courseName = in.readString();
        courseId = in.readString();
        pointList = in.createTypedArrayList(PointWithCount.CREATOR);
    }

    public static final Creator<ErrorStoreTotalInfo> CREATOR = new Creator<ErrorStoreTotalInfo>() {
        @Override
        public ErrorStoreTotalInfo createFromParcel(Parcel in) {
            return new ErrorStoreTotalInfo(in);
        }

        @Override
        public ErrorStoreTotalInfo[] newArray(int size) {
            return new ErrorStoreTotalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(courseId);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(pointList);
    }
}
