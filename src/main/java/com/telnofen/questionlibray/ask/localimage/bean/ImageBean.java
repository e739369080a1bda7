/*
 * Carries one picker grid entry: an image id, its file path and a selected flag. The entry is
 * written to a Parcel and read back in a fixed order.
 */
package com.telnofen.questionlibray.ask.localimage.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
    int imageId;
    String path;
    /**
     * Starts unselected; only setSelected or unparcelling changes it.
     */
    boolean selected = false;
    public ImageBean(int id, String path) {
        this.imageId = id;
        this.path = path;
    }
    protected ImageBean(Parcel in) {
        imageId = in.readInt();
        path = in.readString();
        // readValue returns an Object, so the cast unboxes it back to boolean. It pairs with
        // writeValue(selected) in writeToParcel, and the read order int, string, value must match
        // that method's write order.
        selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPath() {
        return path;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(imageId);
        parcel.writeString(path);
        // Written with writeValue rather than as an int, so the Parcel constructor must read it
        // back with readValue.
        parcel.writeValue(selected);
    }
}
