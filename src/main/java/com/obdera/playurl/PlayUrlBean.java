/*
 * Holds the inputs for resolving a video play address, all set through the single constructor.
 * Several accessors have play-url names but use other fields: getPlayUrl and setPlayUrl use
 * userId, and getOrgPlayUrl returns sessionId. The three Hls accessor pairs map to deviceId, token
 * and extra. After construction, only playUrlId, playType, userId, deviceId, token and extra can
 * be changed.
 */
package com.obdera.playurl;

public class PlayUrlBean {

    private boolean cached;

    private String userId;
    private String sessionId;
    private String deviceId;
    private String token;
    private String extra;
    private String tag;
    private String effectType;
    private String accessKey;
    private String videoId;
    private String cwareId;
    private String uid;
    private String domain;

    // 取值 1~7，对应不同的 PlayUrl 实现
    private int playType = -1;
    private int quality;
    private int priority;

    // 课程类型：common_course 或 edu_course
    private String playUrlId = "common_course";

    /**
     * Every field default is overwritten here, so a null playUrlId stays null until PlayUrlClient
     * finds it empty and stores common_course in its place.
     */
    public PlayUrlBean(String userId, String sessionId,
                       String deviceId, String token,
                       String extra, String tag,
                       int playType, int priority, int quality,
                       String effectType, String accessKey,
                       String videoId, String cwareId,
                       String uid, boolean cached,
                       String domain, String playUrlId) {

        this.userId = userId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.token = token;
        this.extra = extra;
        this.tag = tag;
        this.playType = playType;
        this.priority = priority;
        this.quality = quality;
        this.effectType = effectType;
        this.accessKey = accessKey;
        this.videoId = videoId;
        this.cwareId = cwareId;
        this.uid = uid;
        this.cached = cached;
        this.domain = domain;
        this.playUrlId = playUrlId;
    }

    /**
     * PlayUrlClient reads this to choose the endpoint and the signing scheme.
     */
    public String getPlayUrlId() {
        return playUrlId;
    }

    public void setPlayUrlId(final String playUrlId) {
        this.playUrlId = playUrlId;
    }

    public String getOrgPlayUrl() {
        return sessionId;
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

    public String getAccessKey() {
        return accessKey;
    }

    public String getPlayUrl() {
        return userId;
    }

    public void setPlayUrl(final String userId) {
        this.userId = userId;
    }

    public String getEffectType() {
        return effectType;
    }

    /**
     * PlayUrlFactory switches on this; any value outside 1 to 7 yields no strategy and an error
     * stream.
     */
    public int getPlayType() {
        return playType;
    }

    public void setPlayType(final int playType) {
        this.playType = playType;
    }

    public String getDomain() {
        return domain;
    }

    public String getHlsIpSsecPlayUrl() {
        return deviceId;
    }

    public void setHlsIpSsecPlayUrl(final String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHlsDomainPlayUrl() {
        return token;
    }

    public void setHlsDomainPlayUrl(final String token) {
        this.token = token;
    }

    public String getHlsIpSecPlayUrl() {
        return extra;
    }

    public void setHlsIpSecPlayUrl(final String extra) {
        this.extra = extra;
    }
}
