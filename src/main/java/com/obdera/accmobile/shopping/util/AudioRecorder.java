/*
 * Records microphone audio as AMR narrowband into a file path through an Android MediaRecorder.
 * The constructor configures and prepares a recorder at once. stop releases it and nulls the
 * field, after which start rebuilds an identical recorder from the saved path. One instance can
 * therefore record several times into the same file, as long as calls go start, then stop.
 */
package com.obdera.accmobile.shopping.util;

import android.media.MediaRecorder;

import com.obdera.framework.log.Logger;

import java.io.IOException;

public class AudioRecorder {
    private MediaRecorder recorder = new MediaRecorder();
    String outputPath;

    public AudioRecorder(String path) {
        outputPath = path;
        // MediaRecorder needs this order: source, then output format, then encoder and file, and
        // prepare last. Calls out of order throw IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            // Prepare errors are logged and not rethrown, so the caller only notices them when
            // start fails.
            recorder.prepare();
        } catch (IllegalStateException e) {
            Logger.error("MyRecorder", e.toString());
        } catch (IOException e) {
            Logger.error("MyRecorder", e.toString());
        }
    }

    public void start() {
        // 录音器为空时重新创建
        if (null == recorder) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
            } catch (IllegalStateException e) {
                Logger.error("MyRecorder", e.toString());
            } catch (IOException e) {
                Logger.error("MyRecorder", e.toString());
            }
        }
        recorder.start();
    }

    public void stop() {
        if (null == recorder) {
            return;
        }

        // 若未开启就关闭  IllegalStateException
        try {
            // If stop throws, the error is only logged and the recorder is still released.
            recorder.stop();
        }  catch (Exception e) {
            Logger.error("MyRecorder", e.toString());
        } finally {
            recorder.release();
            // Nulling the field is what lets start detect a released recorder and build a new one.
            recorder = null;
        }
    }
}
