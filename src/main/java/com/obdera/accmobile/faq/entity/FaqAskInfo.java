/*
 * Carries one question from screen to screen: setters fill it, writeToParcel flattens it into a
 * Parcel, and CREATOR rebuilds it through the Parcel constructor on the receiving side. Plain
 * values travel as an int and strings, the image paths as a string list, and the four context
 * objects (chapter, exam, lecture, scan) as Java-serialized values. The constructor and
 * writeToParcel must read and write exactly the same fields in exactly the same order, because a
 * Parcel has no field names. One swapped or missing line shifts every later value.
 */
package com.obdera.accmobile.faq.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A question being asked: its type (0 course, 1 free, 4 exam ...), board, category, title, text,
 * images and voice file, and the chapter, exam question, lecture or scan it is about. Handed
 * between the ask screens as the "askinfo" extra.
 */
public class FaqAskInfo implements Parcelable {

    /**
     * Stays 0 when never set, so an unset instance reads as type 0.
     */
    private int askType;
    private String askTitle;
    private String content;
    private String userName;
    private String categoryType;
    private String boardID;
    private String categoryID;
    private String topicID;
    private String majorID;
    private String armPath;
    private String isVioce;
    private String floorNumber;
    /**
     * May be null. writeStringList writes null as a marker and createStringArrayList gives back
     * null, so receivers must check for null as well as for an empty list.
     */
    private ArrayList<String> imagePath;
    private FaqAskChapter faqChapter;
    private FaqExam faqExam;
    private FaqJy faqJy;
    private FaqScan faqScan;

    /**
     * Used by the sending side, which then fills fields through the setters; the Parcel
     * constructor is the receiving side's path.
     */
    public FaqAskInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: the int first, then eleven strings, the image
     * list, and the four serialized objects. Any context object written as null comes back as
     * null.
     */
    protected FaqAskInfo(Parcel in) {
        askType = in.readInt();
        askTitle = in.readString();
        content = in.readString();
        userName = in.readString();
        categoryType = in.readString();
        boardID = in.readString();
        categoryID = in.readString();
        topicID = in.readString();
        majorID = in.readString();
        armPath = in.readString();
        isVioce = in.readString();
        floorNumber = in.readString();
        imagePath = in.createStringArrayList();
        // Each cast must match the type written at the same position; a reordering would surface
        // here as a ClassCastException.
        faqChapter = (FaqAskChapter) in.readSerializable();
        faqExam = (FaqExam) in.readSerializable();
        faqJy = (FaqJy) in.readSerializable();
        faqScan = (FaqScan) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(askType);
        dest.writeString(askTitle);
        dest.writeString(content);
        dest.writeString(userName);
        dest.writeString(categoryType);
        dest.writeString(boardID);
        dest.writeString(categoryID);
        dest.writeString(topicID);
        dest.writeString(majorID);
        dest.writeString(armPath);
        dest.writeString(isVioce);
        dest.writeString(floorNumber);
        dest.writeStringList(imagePath);
        // writeSerializable needs each object, and everything it holds, to be Serializable;
        // otherwise Android throws a RuntimeException while the extra is being written.
        dest.writeSerializable(faqChapter);
        dest.writeSerializable(faqExam);
        dest.writeSerializable(faqJy);
        dest.writeSerializable(faqScan);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Required by Parcelable: without this static field named CREATOR, the object cannot be read
     * back from an Intent extra.
     */
    public static final Creator<FaqAskInfo> CREATOR = new Creator<FaqAskInfo>() {
        @Override
        public FaqAskInfo createFromParcel(Parcel in) {
            return new FaqAskInfo(in);
        }

        @Override
        public FaqAskInfo[] newArray(int size) {
            return new FaqAskInfo[size];
        }
    };

    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public void setAskTitle(String askTitle) {
        this.askTitle = askTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getArmPath() {
        return armPath;
    }

    public void setArmPath(String armPath) {
        this.armPath = armPath;
    }

    public String getIsVioce() {
        return isVioce;
    }

    public void setIsVioce(String isVioce) {
        this.isVioce = isVioce;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public ArrayList<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(ArrayList<String> imagePath) {
        this.imagePath = imagePath;
    }

    public FaqAskChapter getFaqChapter() {
        return faqChapter;
    }

    public void setFaqChapter(FaqAskChapter faqChapter) {
        this.faqChapter = faqChapter;
    }

    public FaqExam getFaqExam() {
        return faqExam;
    }

    public void setFaqExam(FaqExam faqExam) {
        this.faqExam = faqExam;
    }

    public FaqJy getFaqJy() {
        return faqJy;
    }

    public void setFaqJy(FaqJy faqJy) {
        this.faqJy = faqJy;
    }

    public FaqScan getFaqScan() {
        return faqScan;
    }

    public void setFaqScan(FaqScan faqScan) {
        this.faqScan = faqScan;
    }
}
