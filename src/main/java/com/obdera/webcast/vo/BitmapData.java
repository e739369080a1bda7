/*
 * Pairs a picture with its target view in public fields; writeToParcel writes the bitmap alone,
 * and CREATOR rebuilds the pair with imageView null.
 */
package com.obdera.webcast.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * A loaded document picture and the view to show it in, handed to the UI thread in a message.
 * Only the bitmap crosses a parcel; the view stays in this process.
 */
public class BitmapData implements Parcelable {
	public Bitmap bitmap;
	public ImageView imageView;

	public BitmapData(Bitmap bitmap, ImageView imageView) {
		this.bitmap = bitmap;
		this.imageView = imageView;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(bitmap, flags);
	}

	public static final Creator<BitmapData> CREATOR = new Creator<BitmapData>() {
		public BitmapData createFromParcel(Parcel in) {
			// Bitmap's class loader is needed to read the bitmap back.
			return new BitmapData((Bitmap) in.readParcelable(Bitmap.class.getClassLoader()), null);
		}

		public BitmapData[] newArray(int size) {
			return new BitmapData[size];
		}
	};
}
