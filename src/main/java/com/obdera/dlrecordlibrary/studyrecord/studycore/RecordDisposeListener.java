/*
 * The handler contract behind StudyRecorder: each recorder call is forwarded to one of these
 * methods. Positions and duration are ints, except for the position update, which takes a long.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore;

import com.obdera.dlrecordlibrary.studyrecord.studycore.entity.RecordItem;

/**
 * 播放事件到学习记录的处理：开始一个视频、跳转中、跳转完成、位置更新、暂停（一段结束）、停止
 */
public interface RecordDisposeListener {

    void onDisposeVideoStart(RecordItem recordItem, int currentPosition, int duration, float speed);

    void onDisposeSeeking(int position, float speed);

    void onDisposeSeekComplete(int position, float speed);

    void onDisposePositionUpdate(long position, float speed);

    void onDisposeEnd();

    void onDisposeStop();
}
