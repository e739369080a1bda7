/*
 * Carries a face image URL and a message as read-only strings; no constructor or setter here
 * assigns either field.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class FaceImageBean implements Serializable {

    private String faceImgUrl;
    private String msg;

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public String getMsg() {
        return msg;
    }
}
