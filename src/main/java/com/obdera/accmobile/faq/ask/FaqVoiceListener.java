/*
 * Callbacks the voice recorder helper fires when recording starts and stops.
 */
package com.obdera.accmobile.faq.ask;

public interface FaqVoiceListener {
    void onRecordStart();
    void onRecordStop();
}
