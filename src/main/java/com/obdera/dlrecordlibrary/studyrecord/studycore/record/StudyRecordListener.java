/*
 * Implemented by record objects registered through StudyRecordFlags.addListener.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore.record;

/**
 * 学习记录需要刷新：endOfRecord 为 true 时一段播放结束（提交/上传），否则只是定时保存
 */
public interface StudyRecordListener {

    void onRefreshRequested(boolean endOfRecord);
}
