/*
 * A thin adapter that maps player calls onto RecordDisposeListener. It keeps no state of its own,
 * so any rules about call order belong to the wrapped handler. The constructor is package-private,
 * so callers outside the package obtain instances through StudyRecordBuilder.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore;

import com.obdera.dlrecordlibrary.studyrecord.studycore.entity.RecordItem;

/**
 * 把播放器的事件交给学习记录处理者
 */
public class StudyRecorder {

    private final RecordDisposeListener listener;

    StudyRecorder(RecordDisposeListener listener) {
        this.listener = listener;
    }

    public void startRecord(RecordItem recordItem, int position, int duration, float speed) {
        listener.onDisposeVideoStart(recordItem, position, duration, speed);
    }

    public void updateRecordPosition(int position, float speed) {
        // The int position is widened to long for onDisposePositionUpdate.
        listener.onDisposePositionUpdate(position, speed);
    }

    /**
     * 倍速改变：从当前位置起按新速度记一段
     */
    public void updateSpeed(int position, float speed) {
        listener.onDisposeSeeking(position, speed);
    }

    /**
     * 跳转完成
     */
    public void setPlayState(int position, float speed) {
        listener.onDisposeSeekComplete(position, speed);
    }

    public void pauseRecord() {
        listener.onDisposeEnd();
    }

    public void stopRecord() {
        listener.onDisposeStop();
    }
}
