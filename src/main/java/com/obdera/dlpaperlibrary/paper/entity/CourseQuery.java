/*
 * Carries everything one handout request needs, fixed at construction: request type, course ware
 * and video ids, the address, the local directory and the decrypt key. Only requestType can change
 * afterwards, through its setter; the other fields have getters only.
 */
package com.obdera.dlpaperlibrary.paper.entity;

/**
 * 讲义请求：课件、视频、讲义地址、本地存储目录与解密秘钥
 */
public class CourseQuery {

    private int requestType;
    private String cwareId;
    private String pathUrl;
    private String videoId;
    private String savePath;
    private String decryptKey;
    /** 讲义文件所在的子目录，空串即 savePath 本身 */
    private String fileName = "";

    public CourseQuery(int requestType, String cwareId, String pathUrl, String videoId, String savePath, String decryptKey) {
        this.requestType = requestType;
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.videoId = videoId;
        this.savePath = savePath;
        this.decryptKey = decryptKey;
    }

    public int getRequestType() {
        return requestType;
    }

    /**
     * The only setter, so the same query can be reused for another request type while its address,
     * ids, paths and key stay fixed.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    public String getFileName() {
        return fileName;
    }
}
