/*
 * Probes microphone access by opening an 8 kHz mono 16-bit AudioRecord, starting it and reading
 * one buffer. A positive byte count means allowed; any exception or empty read means not. The
 * recorder is always released in finally.
 */
package com.obdera.media.permission.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Whether the app may record: a short mono recording must deliver audio data (a denied permission
 * gives none, even where the runtime grant reports success).
 */
public class AudioPermissionUtil {

    public static boolean isRecordAllowed() {
        int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the device does not support this
        // format; in that case no recorder is tried.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            byte[] buffer = new byte[bufferSize];
            // Both a negative error code and 0 bytes count as not allowed.
            return record.read(buffer, 0, bufferSize) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
