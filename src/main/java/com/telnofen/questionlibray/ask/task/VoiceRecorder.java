/*
 * Records a short voice answer to an AMR file, shows its length on a panel and plays it back.
 * startRecord clears earlier state, writes to a new timestamped file and shows the panel's root
 * view. stopRecord measures the elapsed time, releases the recorder and keeps the recording only
 * if it lasted at least MIN_DURATION. This object owns recorder and player and releases each
 * before replacing it; reset drops both and clears hasRecord.
 */
package com.telnofen.questionlibray.ask.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;

import com.telnofen.questionlibray.faqcontent.widget.FaqViewHolder;

import java.io.File;
import java.io.IOException;

/**
 * 回答时录音：按住开始录（录音面板可见），松开停止；不足 1 秒的录音不保留。
 * 录好的声音可以播放，reset 后可重新录。
 */
public class VoiceRecorder {

    /**
     * Milliseconds, compared against differences of elapsedRealtime.
     */
    private static final long MIN_DURATION = 1000;

    /** 是否有一段保留下来的录音 */
    public boolean hasRecord;

    private final Context context;
    private final FaqViewHolder panel;
    /**
     * Non-null only while recording; stopRecord treats null as nothing in progress.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String recordPath;
    private long startTime;

    public VoiceRecorder(Context context, FaqViewHolder panel) {
        this.context = context;
        this.panel = panel;
    }

    public void startRecord() {
        // Releases any earlier recorder or player first, so a second startRecord never leaves one
        // running.
        reset();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        recordPath = new File(dir, "answer_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds; a failed setup leaves recorder
            // null, so stopRecord returns at once.
            startTime = SystemClock.elapsedRealtime();
            if (panel != null && panel.rootView != null) {
                panel.rootView.setVisibility(View.VISIBLE);
            }
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
        }
    }

    /**
     * Points at the newest file even when that recording was too short to keep, so check hasRecord
     * before using it.
     */
    public String getRecordPath() {
        return recordPath;
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            // stop throws when no valid audio was captured, as when released right after pressing;
            // that case is forced to duration 0 so nothing is kept.
            recorder.stop();
        } catch (RuntimeException e) {
            duration = 0;
        }
        releaseRecorder();
        // 1500 ms keeps the record and shows 1" (whole seconds, rounded down); 900 ms discards it
        // and leaves the text untouched.
        hasRecord = duration >= MIN_DURATION;
        if (hasRecord && panel != null && panel.contentView != null) {
            panel.contentView.setText((duration / 1000) + "\"");
        }
    }

    public void play() {
        // Stops any earlier playback so only one player exists.
        stopPlay();
        player = new MediaPlayer();
        try {
            player.setDataSource(recordPath);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // A failed source or prepare releases the player, so nothing plays and no error is
            // reported.
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Leaves the file at recordPath on disk.
     */
    public void reset() {
        stopPlay();
        releaseRecorder();
        hasRecord = false;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
