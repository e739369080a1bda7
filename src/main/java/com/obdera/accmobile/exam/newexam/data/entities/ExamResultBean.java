/*
 * Carries an exam's outcome between Android components as a Parcelable: counts of correct, wrong,
 * answered and unanswered questions, the score, the time used, the total count and the paper's
 * identity. The Parcel constructor and writeToParcel must handle fields in exactly the same order
 * and with the same types, and CREATOR is the entry point Android uses to rebuild instances.
 * fullScore is not written to the parcel, and getFullScore falls back to "100" whenever it is
 * empty.
 */
package com.obdera.accmobile.exam.newexam.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdera.framework.util.StringUtil2;

/**
 * 试卷的结果
 *
 */
public class ExamResultBean implements Parcelable {

    private int correctCount;//正确数
    private int wrongCount;//错误数
    private int unansweredCount;//未答题数
    private int answeredCount;//已答题数
    private float score;//分数
    private double usedTime;//用时
    private int totalCount;//总题数
    private String paperId;//试卷id
    private String paperName;//试卷名字
    private String fullScore;

    public ExamResultBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: four ints, a float, a double, an int, then two
     * strings. Reordering either side shifts every later field.
     */
    protected ExamResultBean(Parcel in) {
        correctCount = in.readInt();
        wrongCount = in.readInt();
        unansweredCount = in.readInt();
        answeredCount = in.readInt();
        score = in.readFloat();
        usedTime = in.readDouble();
        totalCount = in.readInt();
        paperId = in.readString();
        paperName = in.readString();
    }

    /**
     * Android's Parcelable machinery calls this to rebuild a result from a Parcel or to allocate
     * arrays of results.
     */
    public static final Creator<ExamResultBean> CREATOR = new Creator<ExamResultBean>() {
        @Override
        public ExamResultBean createFromParcel(Parcel in) {
            return new ExamResultBean(in);
        }

        @Override
        public ExamResultBean[] newArray(int size) {
            return new ExamResultBean[size];
        }
    };

    /**
     * Fills in the default lazily. When StringUtil2 reports fullScore as empty, the field is set
     * to "100" and kept, so later calls return the stored value directly.
     */
    public String getFullScore() {
        if (StringUtil2.isEmpty(fullScore)) {
            fullScore = "100";
        }
        return fullScore;
    }

    public void setUsedTime(double usedTime) {
        this.usedTime = usedTime;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setFullScore(String fullScore) {
        this.fullScore = fullScore;
    }

    public float getScore() {
        return score;
    }

    public void setUnansweredCount(int unansweredCount) {
        this.unansweredCount = unansweredCount;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getUnansweredCount() {
        return unansweredCount;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getUsedTime() {
        return usedTime;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    /**
     * No special objects such as file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(correctCount);
        dest.writeInt(wrongCount);
        dest.writeInt(unansweredCount);
        dest.writeInt(answeredCount);
        dest.writeFloat(score);
        dest.writeDouble(usedTime);
        dest.writeInt(totalCount);
        dest.writeString(paperId);
        dest.writeString(paperName);
    }
}
