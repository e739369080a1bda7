/*
 * Describes one part of a paper, linked to it by paperId, as a serializable bean of strings with
 * no logic.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 试卷的大题
 */
public class PaperPart implements Serializable {
    private String partId;
    /**
     * Ties the part to its paper; it is not checked against any paper here.
     */
    private String paperId;
    private String partName;
    /**
     * A string, so ordering parts by it as text puts "10" before "2".
     */
    private String sequence;
    /**
     * No date format is enforced.
     */
    private String createTime;
    private String creator;
    /**
     * Free text; its values are not checked here.
     */
    private String quesViewType;
    /**
     * A number kept as a string; parsing it fails on null or non-numeric text.
     */
    private String randomNum;

    public String getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getQuesViewType() {
        return quesViewType;
    }

    public void setQuesViewType(String quesViewType) {
        this.quesViewType = quesViewType;
    }
}
