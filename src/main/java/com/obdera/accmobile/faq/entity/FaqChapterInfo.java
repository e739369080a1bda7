/*
 * Built by GenericParser with Gson from the whole chapter-form answer, then passed between screens
 * as a Parcelable. With no setters, its lists come only from Gson or from CREATOR.
 */
package com.obdera.accmobile.faq.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The chapter form of a category: its fields and the chapters to pick from.
 */
public class FaqChapterInfo implements Parcelable {

    private java.util.List<FaqInfo> faqInfos;
    private java.util.List<FaqChapterMsg> faqChapterMsgs;

    public java.util.List<FaqInfo> getFaqInfos() {
        return faqInfos;
    }

    public java.util.List<FaqChapterMsg> getFaqChapterMsgs() {
        return faqChapterMsgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element as a generic value. FaqInfo and FaqChapterMsg are
        // Serializable, so they go through Java serialization, and the read side must take the two
        // lists in this same order.
        dest.writeList(faqInfos);
        dest.writeList(faqChapterMsgs);
    }

    public static final Creator<FaqChapterInfo> CREATOR = new Creator<FaqChapterInfo>() {
        @Override
        public FaqChapterInfo createFromParcel(Parcel in) {
            FaqChapterInfo info = new FaqChapterInfo();
            info.faqInfos = in.readArrayList(FaqInfo.class.getClassLoader());
            info.faqChapterMsgs = in.readArrayList(FaqChapterMsg.class.getClassLoader());
            return info;
        }

        @Override
        public FaqChapterInfo[] newArray(int size) {
            return new FaqChapterInfo[size];
        }
    };
}
