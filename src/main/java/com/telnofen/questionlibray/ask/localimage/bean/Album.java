/*
 * Holds one media bucket's id, display name and item count. It flattens them into a Parcel and
 * rebuilds them from one, so an album can be passed between Android components.
 */
package com.telnofen.questionlibray.ask.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    public long bucketId;
    public String name;
    public int count;
    public Album(long id, String name, int count) {
        this.bucketId = id;
        this.name = name;
        this.count = count;
    }
    /**
     * Reads fields in the order writeToParcel writes them (long, string, int). Changing one order
     * without the other shifts every later field.
     */
    protected Album(Parcel in) {
        bucketId = in.readLong();
        name = in.readString();
        count = in.readInt();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(bucketId);
        parcel.writeString(name);
        parcel.writeInt(count);
    }
}
