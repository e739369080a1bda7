/*
 * Holds on/off switches for a player screen: which buttons and panels to show, whether playback
 * starts by itself, and whether it opens full screen. Callers either use the no-argument
 * constructor and set flags one by one, or pass the seven most common flags at once and set the
 * rest through setters. The object has no logic and no links to other types, and it is
 * Serializable so it can travel as a single value.
 */
package com.obdera.dlplayer.domain;

import java.io.Serializable;

/**
 * Uses default Java serialization with no declared serialVersionUID, so the runtime derives one
 * from the class shape. Adding, removing or renaming a field changes that value, and copies
 * serialized earlier will no longer read back.
 */
public class PlayerDisplayOptions implements Serializable{
    //是否显示分享按钮
    private boolean isShowShare = false;
    //是否显示购买按钮
    private boolean isShowBuy = false;
    //是否显示切换音频按钮
    private boolean isShowChangeAudio = false;
    //是否显示评论按钮
    private boolean isShowEvaluate = false;
    //是否显示目录
    private boolean isShowChapter = false;
    //是否显示笔记
    private boolean isShowNote = false;
    //自动播放
    private boolean isAutoPlay = false;
    //笔记设置
    private boolean showNoteSetting = false;
    //清晰度
    private boolean isShowDefinition = false;
    //视频截图
    private boolean isShowCapture = false;
    //是否显示下一个
    private boolean isShowNext = false;
    //更多设置
    private boolean isShowMoreSettings = false;
    /**是否显示锁屏,默认不显示**/
    private boolean isShowLock = false;
    /**是否全屏播放，默认全屏**/
    private boolean isFullScreen = true;

    /**
     * Leaves every flag at its field default: all display and autoplay flags are false and
     * isFullScreen is true.
     */
    public PlayerDisplayOptions() {
    }

    /**
     * Sets only these seven flags. showNoteSetting, isShowDefinition, isShowCapture, isShowNext,
     * isShowMoreSettings and isShowLock stay false, and isFullScreen stays true, until their
     * setters are called.
     */
    public PlayerDisplayOptions(boolean isShowShare, boolean isShowBuy, boolean isShowChangeAudio,
                                boolean isShowEvaluate, boolean isShowChapter, boolean isShowNote,
                                boolean isAutoPlay) {
        this.isShowShare = isShowShare;
        this.isShowBuy = isShowBuy;
        this.isShowChangeAudio = isShowChangeAudio;
        this.isShowEvaluate = isShowEvaluate;
        this.isShowChapter = isShowChapter;
        this.isShowNote = isShowNote;
        this.isAutoPlay = isAutoPlay;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean isShowNext() {
        return isShowNext;
    }

    public void setShowNext(boolean showNext) {
        isShowNext = showNext;
    }

    public boolean isShowMoreSettings() {
        return isShowMoreSettings;
    }

    public void setShowMoreSettings(boolean showMoreSettings) {
        isShowMoreSettings = showMoreSettings;
    }

    public boolean isShowLock() {
        return isShowLock;
    }

    public void setShowLock(boolean showLock) {
        isShowLock = showLock;
    }

    public boolean isShowCapture() {
        return isShowCapture;
    }

    public void setShowCapture(boolean showCapture) {
        isShowCapture = showCapture;
    }

    public boolean isShowChangeAudio() {
        return isShowChangeAudio;
    }

    public void setShowChangeAudio(boolean showChangeAudio) {
        isShowChangeAudio = showChangeAudio;
    }

    public boolean isShowEvaluate() {
        return isShowEvaluate;
    }

    public void setShowEvaluate(boolean showEvaluate) {
        isShowEvaluate = showEvaluate;
    }

    public boolean isShowBuy() {
        return isShowBuy;
    }

    public void setShowBuy(boolean showBuy) {
        isShowBuy = showBuy;
    }

    public boolean isShowChapter() {
        return isShowChapter;
    }

    public void setShowChapter(boolean showChapter) {
        isShowChapter = showChapter;
    }

    public boolean isShowNote() {
        return isShowNote;
    }

    public void setShowNote(boolean showNote) {
        isShowNote = showNote;
    }

    public boolean isShowShare() {
        return isShowShare;
    }

    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public boolean isShowNoteSetting() {
        return showNoteSetting;
    }

    /**
     * This field alone is named without the is prefix, but its accessors still follow the
     * isShowX/setShowX pattern used by the other flags.
     */
    public void setShowNoteSetting(boolean showNoteSetting) {
        this.showNoteSetting = showNoteSetting;
    }

    public boolean isShowDefinition() {
        return isShowDefinition;
    }

    public void setShowDefinition(boolean showDefinition) {
        isShowDefinition = showDefinition;
    }
}
