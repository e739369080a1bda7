/*
 * Chooses the record handler from a course type fixed at construction and wraps it in a
 * StudyRecorder; each build call creates a new handler.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore;

import com.obdera.dlrecordlibrary.studyrecord.common.PlayRecordListener;
import com.obdera.dlrecordlibrary.studyrecord.education.PlayRecordTracker;

/**
 * 按课程类型建学习记录器：200 为继续教育课程，其余为普通课件
 */
public class StudyRecordBuilder {

    private final int recordType;

    public StudyRecordBuilder(int recordType) {
        this.recordType = recordType;
    }

    /**
     * @param playback 回放（不生成学习记录）
     */
    public StudyRecorder build(boolean playback) {
        // Type 200 gets PlayRecordTracker; any other value, including 0, gets PlayRecordListener.
        if (recordType == 200) {
            return new StudyRecorder(new PlayRecordTracker(playback));
        }
        return new StudyRecorder(new PlayRecordListener(playback));
    }
}
