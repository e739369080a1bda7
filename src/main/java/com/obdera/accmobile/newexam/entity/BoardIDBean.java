/*
 * Serializable holder of four String properties whose getters and setters store and return values
 * without checks or defaults, so any field that was never set reads as null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class BoardIDBean implements Serializable {
    /**
     * Kept as a String, whereas CapacityBean.FunctionListBean and ClassExerciseData.CenterListBean
     * hold boardID as an int, so matching them needs a conversion.
     */
    private String boardID;
    private String boardName;
    private String code;
    private String result;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
