/*
 * A static hub. Nothing here removes listeners, so they stay registered for the life of the
 * process. setFlag calls them in registration order on the caller's thread.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore.record;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 学习记录的全局刷新开关：注册的记录对象在 setFlag 时刷新；暂停期间不做定时保存
 */
public class StudyRecordFlags {

    private static final CopyOnWriteArrayList<StudyRecordListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean paused;

    public static void addListener(StudyRecordListener listener) {
        // The contains check keeps one registration per listener, so repeated adds never cause
        // repeated refreshes.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    /**
     * @param endOfRecord true：一段播放结束，总会刷新；false：定时保存，暂停时跳过
     */
    public static void setFlag(boolean endOfRecord) {
        // For example, while paused, setFlag(false) returns at once but setFlag(true) still
        // reaches every listener.
        if (!endOfRecord && paused) {
            return;
        }
        for (StudyRecordListener listener : listeners) {
            listener.onRefreshRequested(endOfRecord);
        }
    }
}
