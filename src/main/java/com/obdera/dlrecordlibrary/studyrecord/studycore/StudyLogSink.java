/*
 * A pluggable output for StudyLog, used only while isEnabled returns true.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore;

/**
 * Receives the priority as an android.util.Log constant together with the "callSite|message" text.
 */
public interface StudyLogSink {

    void log(int priority, String message);

    boolean isEnabled();
}
