/*
 * Stores chat-area display settings as plain mutable fields: title and subtitle, logo and cover
 * image URLs, welcome and notice text, and an enabled flag, each with a getter and setter and none
 * validated.
 */
package com.bokecc.livemodule.live.chat.state;

/**
 * 聊天区配置状态
 */
public class ChatSettings {
    private String title;
    private String subtitle;
    /**
     * Only holds the URL string; nothing here loads or checks it.
     */
    private String logoUrl;
    private String coverUrl;
    private String welcomeText;
    private String noticeText;
    /**
     * Defaults to false, so the area reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }
}
