/*
 * Holds one exam question as a serializable record: its text, options, correct answer, the user's
 * answer, scoring values and paper, course and parent-question links. Almost every member is a
 * plain getter or setter over a private field. getCommitPaperState turns the stored answers into
 * one of the four state constants. getViewTypeName fills the type name on first use from
 * ExamCacheUtil, keyed by quesTypeID, and keeps the result in the field.
 */
package com.obdera.accmobile.exam.entity;

import com.obdera.accmobile.newexam.entity.Option;

import android.text.TextUtils;

import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: Question
 * @Description: Question实体类
 */
public class Question implements Serializable {
    /**
     * 未做答过 已做答无选项 已做答正确 已做答错误
     */
    public static final int NO_ANSWER = 0, HAVE_ANSWER = 2, CORRECT_ANSWER = 3, ERROR_ANSWER = 4;
    /**
     * Fixed so that serialized Question objects still read back after the class changes; a
     * different value makes Java reject earlier serialized copies with InvalidClassException.
     */
    private static final long serialVersionUID = -6098328648593236487L;
    /**
     * 题目Id
     */
    private String Id;

    /**
     * 题型名称
     */
    private String viewTypeName;
    /**
     * 考试ID
     */
    private String practiceID;
    /**
     * 题目状态
     */
    private String status;
    /**
     * 题目序号
     */
    private int rowNum;
    /**
     * 题目正确率
     */
    private String rightPercent = "0";
    /**
     * 题型id
     */
    private int quesTypeID;
    /**
     * 出现此题的次数
     */
    private String totalCount = "0";
    /**
     * 配置选项总数
     */
    private String optNum;
    /**
     * 复合题的父题id
     */
    private String parentID;
    /**
     * 出现时间
     */
    private String practiceDate;

    /**
     * 课程ID
     */
    private String siteCourseID;

    private String lastTime;
    /**
     * 定义父亲内容
     */
    private String parentContent;
    /**
     * 定义创建者
     */
    private String creator;
    /**
     * 定义score
     */
    private float score;
    /**
     * 定义创建时间
     */
    private String createTime;
    /**
     * 定义qeustionview类型
     */
    private String quesViewType;
    /**
     * 问题修改状态
     */
    private String modifyStatus;
    /**
     * 定义拆项得分
     */
    private float splitScore;
    /**
     * 题目内容
     */
    private String content;
    /**
     * 定义是否做题
     */
    private boolean isDone;
    /**
     * 定义limitminute
     */
    private String limitMinute;
    /**
     * 定义知识点
     */
    private List<AboutPoint> points;
    /**
     * Correct answer string; getCommitPaperState compares it with userAnswer by exact equality.
     */
    private String answer;
    /**
     * 定义选项内容
     */
    private List<Option> Options;
    /**
     * 解析
     */
    private String analysis;
    private boolean isNoData;
    /**
     * 用户答案
     */
    private String userAnswer;
    private String lecture;
    private String paperId;

    /**
     * 获取解析
     *
     * @return analysis 解析
     */
    public String getAnalysis() {
        return analysis;
    }

    /**
     * 获取答案
     *
     * @return answer 答案
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * Options must be set before this is called with a non-empty user answer, because its size is
     * read in that branch.
     */
    public int getCommitPaperState() {
        String ua = getUserAnswer();
        // TextUtils.isEmpty treats both null and "" as unanswered, so either one gives NO_ANSWER
        // (0).
        if (TextUtils.isEmpty(ua)) {
            return NO_ANSWER;
        } else {
            // A question with an empty option list is counted as answered but not graded
            // (HAVE_ANSWER, 2), whatever the text says.
            if (Options.size() == 0) {
                return HAVE_ANSWER;
            } else {
                // The match is exact and case-sensitive: with answer "AB", a user answer of "AB"
                // gives CORRECT_ANSWER (3), while "BA" or "ab" gives ERROR_ANSWER (4).
                if (ua.equals(answer)) {
                    return CORRECT_ANSWER;
                } else {
                    return ERROR_ANSWER;
                }

            }
        }
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getId() {
        return Id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public String getModifyStatus() {
        return modifyStatus;
    }

    public String getOptNum() {
        return optNum;
    }

    public List<Option> getOptions() {
        return Options;
    }

    public String getParentContent() {
        return parentContent;
    }

    public String getParentID() {
        return parentID;
    }

    public List<AboutPoint> getPoints() {
        return points;
    }

    public String getPracticeDate() {
        return practiceDate;
    }

    public String getPracticeID() {
        return practiceID;
    }

    public int getQuesTypeID() {
        return quesTypeID;
    }

    public String getQuesViewType() {
        return quesViewType;
    }

    public String getRightPercent() {
        return rightPercent;
    }

    public int getRowNum() {
        return rowNum;
    }

    public float getScore() {
        return score;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public float getSplitScore() {
        return splitScore;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * 获取用户答案
     *
     * @return userAnswer 用户答案
     */
    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * 未设置时按题型id取名称
     *
     * @return viewTypeName 题型名称
     */
    public String getViewTypeName() {
        // When the field is empty, quesTypeID is turned into text (7 becomes "7") and used as the
        // lookup key. A non-empty label is stored, so later calls skip the lookup. If the lookup
        // returns empty, it runs again on the next call.
        if (StringUtil2.isEmpty(viewTypeName)) {
            viewTypeName = ExamCacheUtil.getPartLabel("" + quesTypeID);
        }
        return viewTypeName;
    }

    public boolean isDone() {
        return isDone;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    /**
     * Writes the capitalised field Id; getId reads the same field.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public void setModifyStatus(String modifyStatus) {
        this.modifyStatus = modifyStatus;
    }

    public void setNoData(boolean isNoData) {
        this.isNoData = isNoData;
    }

    public void setOptNum(String optNum) {
        this.optNum = optNum;
    }

    /**
     * Keeps the given list reference as it is; getCommitPaperState later reads its size.
     */
    public void setOptions(List<Option> options) {
        Options = options;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setPoints(List<AboutPoint> points) {
        this.points = points;
    }

    public void setPracticeDate(String practiceDate) {
        this.practiceDate = practiceDate;
    }

    public void setPracticeID(String practiceID) {
        this.practiceID = practiceID;
    }

    public void setQuesTypeID(int quesTypeID) {
        this.quesTypeID = quesTypeID;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }

    /**
     * Replaces the default of "0" that the field starts with.
     */
    public void setRightPercent(String rightPercent) {
        this.rightPercent = rightPercent;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setSplitScore(float splitScore) {
        this.splitScore = splitScore;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Replaces the default of "0" that the field starts with.
     */
    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * The value given here decides the result of getCommitPaperState.
     */
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * A non-empty value set here stops getViewTypeName from looking up the cached label.
     */
    public void setViewTypeName(String viewTypeName) {
        this.viewTypeName = viewTypeName;
    }

    public String getLecture() {
        return lecture;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
