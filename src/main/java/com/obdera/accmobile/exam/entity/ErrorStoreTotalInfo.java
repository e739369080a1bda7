/*
 * Holds the error-store totals, which are a question count, a related point count and a list of
 * PointWithCount, and carries them between Android components as a Parcelable. The count getters
 * turn null or empty into "0" and keep that value. writeToParcel and the Parcel constructor use
 * the same field order, so a round trip restores each field.
 */
package com.obdera.accmobile.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;

/**
 * 错题库返回的总题量和所有的知识点
 */
public class ErrorStoreTotalInfo implements Parcelable {
	private String totalQuesCount;
	private String relatePointCount;
	private ArrayList<PointWithCount> allPoint;

	public ArrayList<PointWithCount> getAllPoint() {
		return allPoint;
	}

	public String getRelatePointCount() {
		// 处理特殊情况 字符串可能为null或者为空
		if (StringUtil2.isEmpty(relatePointCount)) {
			// The default is written back to the field, so once this getter has been called, a
			// later writeToParcel sends "0" instead of null. getTotalQuesCount behaves the same
			// way.
			relatePointCount = "0";
		}
		return relatePointCount;
	}

	public String getTotalQuesCount() {
		// 处理特殊情况 字符串可能为null或者为空
		if (StringUtil2.isEmpty(totalQuesCount)) {
			totalQuesCount = "0";
		}
		return totalQuesCount;
	}

	public void setAllPoint(ArrayList<PointWithCount> allPoint) {
		this.allPoint = allPoint;
	}

	public void setRelatePointCount(String relatePointCount) {
		this.relatePointCount = relatePointCount;
	}

	public void setTotalQuesCount(String totalQuesCount) {
		this.totalQuesCount = totalQuesCount;
	}

	// -----------------------------------parcel----------------
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: two strings, then the typed list.
		dest.writeString(totalQuesCount);
		dest.writeString(relatePointCount);
		dest.writeTypedList(allPoint);
	}

	public ErrorStoreTotalInfo() {
		super();
	}

	protected ErrorStoreTotalInfo(Parcel in) {
		totalQuesCount = in.readString();
		relatePointCount = in.readString();
		// PointWithCount.CREATOR rebuilds each element of the list.
		allPoint = in.createTypedArrayList(PointWithCount.CREATOR);
	}

	public static final Creator<ErrorStoreTotalInfo> CREATOR = new Creator<ErrorStoreTotalInfo>() {
		public ErrorStoreTotalInfo createFromParcel(Parcel source) {
			return new ErrorStoreTotalInfo(source);
		}

		public ErrorStoreTotalInfo[] newArray(int size) {
			return new ErrorStoreTotalInfo[size];
		}
	};
}
