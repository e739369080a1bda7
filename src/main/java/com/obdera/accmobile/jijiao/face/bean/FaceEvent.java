/*
 * Describes a face step with an exam id, an origin tag and a state, all strings. examId can be set
 * but not read back through this class.
 */
package com.obdera.accmobile.jijiao.face.bean;

import java.io.Serializable;

public class FaceEvent implements Serializable {

    private String examId;
    private String fromTag;
    private String state;

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getFromTag() {
        return fromTag;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
