package com.obdera.accmobile.faq.ask;

import android.media.MediaRecorder;

import com.obdera.framework.log.Logger;

import java.io.IOException;

/**
 * Wraps MediaRecorder for AMR narrow-band microphone recording to one output file.
 */
public class FaqMediaRecorder {
    private MediaRecorder recorder;
    /**
     * This field is assigned by the constructor, so any rebuild in start() uses the same
     * output file.
     */
    String outputPath;

    public FaqMediaRecorder(String outputPath) {
        this.outputPath = outputPath;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);
        // Prepare failures are only logged, and start() will then throw from the unprepared
        // recorder.
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            Logger.error("MyRecorder", e.toString());
        } catch (IOException e) {
            Logger.error("MyRecorder", e.toString());
        }
    }

    public void start() {
        if (recorder == null) {

            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputPath);
            try {
                recorder.prepare();
            } catch (IllegalStateException e1) {
                Logger.error("MyRecorder", e1.toString());
            } catch (IOException e1) {
                Logger.error("MyRecorder", e1.toString());
            }

        }
        // Recorder was prepared in the constructor; after stop() released it, it is null, so
        // calling start again rebuilds it.
        recorder.start();
    }

    public void stop() {

        if (recorder == null) {
            return;
        }

        try {
            recorder.stop();
            // A stop right after start can throw; the exception is only logged.
        } catch (Exception e) {
            Logger.error("MyRecorder", e.toString());
        } finally {
            recorder.release();
            recorder = null;
        }

    }

    public double getAmplitude() {

        if (recorder!= null) {
            // Returns the peak since the previous call, from 0 to 32767, so each call covers one
            // timer interval.
            return (recorder.getMaxAmplitude());
        } else {
            return 0;
        }

    }
}
