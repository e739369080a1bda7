/*
 * Response telling whether face detection is switched on, with the flag kept as a string.
 */
package com.obdera.accmobile.facedetect.bean;

/**
 * 是否开启人脸识别（faceSwitch）。
 */
public class JudgeEnableBean extends FaceBaseBean {

    private String faceSwitch;

    public String getFaceSwitch() {
        return faceSwitch;
    }

    public void setFaceSwitch(String faceSwitch) {
        this.faceSwitch = faceSwitch;
    }
}
