/*
 * An immutable description of the video being studied, handed to a handler when recording starts.
 * Every value is fixed at construction except the device id, which is read again on each call.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore.entity;

import com.obdera.app.AppContext;
import com.obdera.framework.util.PhoneUtil;

/**
 * 一次学习记录所属的视频：用户、视频、课件、科目与网络类型
 */
public class RecordItem {

    private final String uid;
    private final String videoId;
    private final String cwareId;
    private final String cwId;
    private final String cwareUrl;
    private final String netWorkType;
    private final String eduSubjectId;
    private final String videoName;
    private final String cwareName;

    /**
     * Arguments are stored as given, with no null or empty checks.
     */
    public RecordItem(String uid, String videoId, String cwareId, String cwId, String cwareUrl, String netWorkType,
                      String eduSubjectId, String videoName, String cwareName) {
        this.uid = uid;
        this.videoId = videoId;
        this.cwareId = cwareId;
        this.cwId = cwId;
        this.cwareUrl = cwareUrl;
        this.netWorkType = netWorkType;
        this.eduSubjectId = eduSubjectId;
        this.videoName = videoName;
        this.cwareName = cwareName;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getCwId() {
        return cwId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getNetWorkType() {
        return netWorkType;
    }

    public String getEduSubjectId() {
        return eduSubjectId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getCwareName() {
        return cwareName;
    }

    /**
     * 本机的设备标识（Android ID）
     */
    public String getDeviceId() {
        // Not cached: each call asks PhoneUtil again with the application context, so the value
        // comes from the device rather than from the constructor.
        return PhoneUtil.getAndroidId(AppContext.getContext());
    }
}
