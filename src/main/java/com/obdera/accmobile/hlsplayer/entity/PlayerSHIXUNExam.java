package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PlayerSHIXUNExam as the server sends it and the screens read it.
 */
public class PlayerSHIXUNExam implements Serializable {

    private String content;
    private String exModuleID;
    private String exPaperID;
    private String exQuestionID;
    private String operationID;
    private int questionID;
    private String type;
    private String url;

    public void setContent(String content) {
        this.content = content;
    }

    public void setExModuleID(String exModuleID) {
        this.exModuleID = exModuleID;
    }

    public void setExPaperID(String exPaperID) {
        this.exPaperID = exPaperID;
    }

    public void setExQuestionID(String exQuestionID) {
        this.exQuestionID = exQuestionID;
    }

    public void setOperationID(String operationID) {
        this.operationID = operationID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
