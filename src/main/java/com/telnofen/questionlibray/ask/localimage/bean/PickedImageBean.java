/*
 * Records an image the user has picked: its id, its path and a position index that can be changed
 * later. All three are parcelled in the order int, string, int.
 */
package com.telnofen.questionlibray.ask.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PickedImageBean implements Parcelable {
    int imageId;
    String path;
    /**
     * The only field with a setter, so the index can be updated without building a new object.
     */
    int position;

    public PickedImageBean(int id, String path, int position) {
        this.imageId = id;
        this.path = path;
        this.position = position;
    }
    /**
     * Must mirror writeToParcel exactly (imageId, path, position), or each field reads the wrong
     * bytes.
     */
    protected PickedImageBean(Parcel in) {
        imageId = in.readInt();
        path = in.readString();
        position = in.readInt();
    }

    public static final Creator<PickedImageBean> CREATOR = new Creator<PickedImageBean>() {
        @Override
        public PickedImageBean createFromParcel(Parcel in) {
            return new PickedImageBean(in);
        }

        @Override
        public PickedImageBean[] newArray(int size) {
            return new PickedImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PickerCallback builds its returned path lists from this value.
     */
    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(imageId);
        parcel.writeString(path);
        parcel.writeInt(position);
    }
}
