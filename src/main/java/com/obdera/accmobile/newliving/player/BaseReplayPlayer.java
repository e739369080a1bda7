/*
 * Replay player that records study time and supports playing a chosen time segment. Playback runs
 * in spans that start at startSysTime and startPosition: saveHistory closes the current span into
 * a RecordDao record, and play, seek and speed changes open a new one, so each record covers
 * continuous playback. A segment string "start-end" seeks to its start, and the progress callback
 * onIndexChanged ends it once the reported position reaches the end, then shows the upload dialog.
 * saveNextBeginTime stores the resume position. Subclasses supply start, pause, stop, speed and
 * document reload for a local or an online replay.
 */
package com.obdera.accmobile.newliving.player;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.stat.AppLogger;
import com.obdera.accmobile.app.ui.widget.dialog.ConfirmDialog;
import com.obdera.accmobile.coursenew.entity.HistoryEntity;
import com.obdera.accmobile.coursenew.entity.NextBeginTimeEntity;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.newliving.entity.RePlayRecordDataInfo;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.callback.IndexCallback;
import com.obdera.accmobile.newliving.callback.StringCallback;
import com.obdera.accmobile.newliving.record.dao.RecordDao;
import com.obdera.accmobile.newliving.replay.ReplayUtil;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.accmobile.report.sdk.util.TimeUtil;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;

import java.util.Date;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseReplayPlayer extends DWReplayPlayer implements StringCallback, IndexCallback, IMediaPlayer.OnErrorListener {

    /**
     * Supplies the seek bar, the segment line dialog, the upload dialog and the play-button state,
     * and reports progress back through onIndexChanged and onResult.
     */
    private ReplayUtil recordManager;
    private FragmentActivity activity;
    /**
     * Last index from onIndexChanged, used to skip repeated reports of the same position.
     */
    private int currentProgress;
    /**
     * When true, the next seekToPosition clears the flag instead of cancelling the active segment.
     */
    private boolean seeking;
    private final int recordThresholdMs = 5000; // 距结尾在该毫秒数内时，拖动位置回到开头
    private String[] timeSegments;
    private boolean recordActive = false;
    /**
     * End of the active segment in milliseconds. A value of 0 means no segment is active.
     */
    private int recordEndMillis;
    private String separator = "-";
    /**
     * Position in seconds used when the player reports 0, taken from the seek bar on error.
     */
    private int fallbackPosition = 0;
    private int startPosition;//开始播放的时间
    private long startSysTime;//开始播放的系统时间
    private ConfirmDialog errorDialog;
    private ConfirmDialog docErrorDialog;
    private String cwareId;
    private String videoId;

    public BaseReplayPlayer(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // The player registers itself for both progress and segment callbacks, and also as its own
        // error listener.
        recordManager = new ReplayUtil(activity);
        recordManager.setProgressListener(this);
        setOnErrorListener(this);
        // The IDs are copied now, so saveHistory can still use them if the shared record info is
        // empty later.
        cwareId = RePlayRecordDataInfo.getInstances().getCwareID();
        videoId = RePlayRecordDataInfo.getInstances().getVideoID();
    }

    public ReplayUtil getRecordManager() {
        return recordManager;
    }

    @Override
    public void onIndexChanged(int index) {
        try {
            if (currentProgress == index) {
                return;
            }
            pauseRecordAt(index);
            currentProgress = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String record) {
        try {
            if (TextUtil.isEmpty(record)) {
                return;
            }
            if (recordManager != null) {
                if (recordManager.lineDialog != null) {
                    if (recordManager.lineDialog != null) {
                        recordManager.lineDialog.dismiss();
                    }
                }
            }
            startRecordSegment(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playSegment(String record) {
        try {
            if (TextUtil.isEmpty(record)) {
                return;
            }
            startRecordSegment(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the speed and applies it through the subclass. When playing, the current span is
     * saved and a new one starts at the current position, so no record mixes two speeds.
     */
    public void applyPlaybackSpeed(float v) {
        RePlayRecordDataInfo.getInstances().setSpeed(v);
        applySpeed(v);
        if (isPlaying()) {
            AppLogger.getInstance().info("accmobile_dlplayer", "设置倍速");
            saveHistory();
            startSysTime = System.currentTimeMillis() / 1000;
            startPosition = (int) (getCurrentPosition() / 1000L);
        }
    }

    public abstract void applySpeed(float v);

    /**
     * Same span handling as applyPlaybackSpeed, but the speed always goes to DWLiveLocalReplay,
     * whatever the subclass.
     */
    public void applySpeedQuietly(float v) {
        RePlayRecordDataInfo.getInstances().setSpeed(v);
        if (isPlaying()) {
            AppLogger.getInstance().info("accmobile_dlplayer", "设置倍速");
            saveHistory();
            startSysTime = System.currentTimeMillis() / 1000;
            startPosition = (int) (getCurrentPosition() / 1000L);
        }
        DWLiveLocalReplay.getInstance().setSpeed(v);
    }

    public void setFallbackPosition(int fallbackPosition) {
        this.fallbackPosition = fallbackPosition;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    /**
     * Maps a seek target within 5000 ms of the duration, on either side, to 0. For example, with a
     * duration of 600000, a target of 597000 gives 0 and 590000 is kept.
     */
    public long clampSeekPosition(long progress) {
        long duration = getDuration();
        if (Math.abs(duration - progress) <= recordThresholdMs) {
            return 0L;
        }
        return progress;
    }

    public abstract void startPlayback();

    public abstract void pausePlayback();

    public abstract void stopPlayback();

    public abstract void reloadDoc();

    /**
     * Seeks to progress, in milliseconds. The span is saved first, only when playing, then a new
     * span starts at the position the player reports after the seek, and the resume point is
     * stored.
     */
    public void seekToPosition(long progress) {
        try {
            if (isPlaying()) {
                AppLogger.getInstance().info("accmobile_dlplayer", "用户拖动过\t拖动前 : " + getPositionSeconds() + "\t拖动后 : \t" + (progress / 1000));
                saveHistory();
            }
            seekTo(progress);
            startSysTime = System.currentTimeMillis() / 1000;
            startPosition = (int) (getCurrentPosition() / 1000L);
            saveNextBeginTime();
            // A seek made while the seeking flag is set keeps any active segment, and any other
            // seek ends it.
            if (seeking) {
                seeking = false;
                return;
            }
            recordActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits "start-end" on the separator and seeks to the start. recordActive is set only after
     * seekToPosition, because that seek would otherwise clear it. A string without the separator
     * throws on the second part after the seek has already happened.
     */
    private void startRecordSegment(String record) {
        timeSegments = record.split(separator);
        recordManager.updatePlayButton(true,this);
        // TimeUtil.toSeconds gives seconds, and the multiplication gives milliseconds, for example
        // 90 seconds gives 90000.
        int startSeconds = TimeUtil.toSeconds(timeSegments[0]) * 1000;
        seekToPosition(startSeconds);
        recordEndMillis = TimeUtil.toSeconds(timeSegments[1]) * 1000;
        recordActive = true;
    }

    /**
     * Ends an active segment once the position reaches recordEndMillis: it resets the play button,
     * clears the segment and shows the upload dialog.
     */
    private void pauseRecordAt(int currentPositionMs) {
        if (!isRecordActive()) {
            return;
        }
        if (currentPositionMs >= recordEndMillis) {
            if (recordManager != null) {
                recordManager.updatePlayButton(false,this);
                recordActive = false;
                recordManager.showUploadDialog();
                recordEndMillis = 0;
            }
        }
    }

    /**
     * A segment counts as active only with both the flag set and a non-zero end.
     */
    private boolean isRecordActive() {
        return recordActive && (recordEndMillis != 0);
    }

    /**
     * Only when the player reports position 0 is the seek bar's progress (milliseconds) stored as
     * the fallback in seconds, for example 125400 gives 125.
     */
    public void onSeekBarChanged(SeekBar seekBar) {
        if (seekBar != null) {
            if (getPositionSeconds() == 0) {
                int progress = seekBar.getProgress();
                int seconds = progress / 1000;
                setFallbackPosition(seconds);
                AppLogger.getInstance().info("accmobile_dlplayer", "配置进度 : " + seconds);
            }
        }
    }

    public void onPlayClicked() {
        // The span starts before playback begins. The state value 2 is set even if startPlayback
        // throws.
        startSysTime = System.currentTimeMillis() / 1000;
        startPosition = (int) (getCurrentPosition() / 1000L);
        try {
            AppLogger.getInstance().info("accmobile_dlplayer", "播放,不保存记录");
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordManager.setState(2);
    }

    /**
     * History is saved before pausing so the span ends at the paused position, and the resume
     * point is stored after the pause.
     */
    public void onPauseClicked() {
        try {
            recordManager.setState(3);
            AppLogger.getInstance().info("accmobile_dlplayer", "暂停");
            saveHistory();
            pausePlayback();
            saveNextBeginTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStopClicked() {
        try {
            recordManager.setState(3);
            AppLogger.getInstance().info("accmobile_dlplayer", "停止");
            saveHistory();
            stopPlayback();
            saveNextBeginTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player position in seconds, or fallbackPosition when the player reports 0 and a fallback is
     * set.
     */
    private int getPlaybackSeconds() {
        int playerSeconds = getPositionSeconds();
        if (playerSeconds == 0 && fallbackPosition > 0) {
            playerSeconds = fallbackPosition;
        }
        return playerSeconds;
    }

    /**
     * Saves the span from startSysTime and startPosition to now as a HistoryEntity, only while
     * RePlayRecordDataInfo allows recording. Spans with a negative start, an end of 0 or below, or
     * no system time are dropped.
     */
    public void saveHistory() {
        try {
            if (RePlayRecordDataInfo.getInstances().isRecord()) {
                HistoryEntity historyEntity = new HistoryEntity();
                historyEntity.startSysTime = startSysTime;
                historyEntity.endSysTime = System.currentTimeMillis() / 1000;
                historyEntity.startTime = startPosition;
                historyEntity.endTime = getPlaybackSeconds();
                historyEntity.difinition = 2;
                historyEntity.speed = RePlayRecordDataInfo.getInstances().getSpeed();
                historyEntity.videoLenth = RePlayRecordDataInfo.getInstances().getVideoLenth();
                if (historyEntity.startTime < 0 || historyEntity.endTime <= 0 || historyEntity.endSysTime <= 0) {
                    AppLogger.getInstance().info("accmobile_dlplayer", "不满足保存条件");
                    return;
                }
                // Empty IDs in the shared record info fall back to those captured in the
                // constructor.
                String replayCwareID = RePlayRecordDataInfo.getInstances().getCwareID();
                if (TextUtil.isEmpty(replayCwareID)) {
                    replayCwareID = cwareId;
                }
                String videoID = RePlayRecordDataInfo.getInstances().getVideoID();
                if (TextUtil.isEmpty(videoID)) {
                    videoID = videoId;
                }
                RecordDao.saveRecord(replayCwareID, videoID, historyEntity, "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current position as the next start time, only when AppConfig allows saving study
     * records. The position must be above 0 and at most the duration, or any positive value while
     * the duration is still 0: with a duration of 0, a position of 30 is saved.
     */
    public void saveNextBeginTime() {
        int state = getPlaybackSeconds();
        String updateTime = DateUtil.formatDateTime(new Date());
        NextBeginTimeEntity nextBeginTimeEntity = new NextBeginTimeEntity();
        nextBeginTimeEntity.setNextBeginTime(state);
        nextBeginTimeEntity.setUpdateTime(updateTime);
        Log.e("initRecord", state + "");
        if (((state > 0 && state <= getDurationSeconds()) || ((getDurationSeconds() == 0) && (state > 0))) && AppConfig.canSaveStudyRecord()) {
            //查看视频，更新最近学习记录
            LearnHistoryUtil.saveLastPosition(nextBeginTimeEntity,
                    RePlayStudyRecordInfo.getInstence().getCware(), RePlayStudyRecordInfo.getInstence().getVideo(),
                    RePlayStudyRecordInfo.getInstence().getEduSubjectID());
        }
    }

    /**
     * Duration in whole seconds, truncated, or 0 if the player throws.
     */
    public int getDurationSeconds() {
        try {
            long duration = getDuration() / 1000l;
            return (int) duration;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Position in whole seconds, truncated, or 0 if the player throws.
     */
    public int getPositionSeconds() {
        try {
            long position = getCurrentPosition() / 1000l;
            return (int) position;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The dialog is created once and reused. Its confirm button restarts playback through
     * onPlayClicked, which also opens a new span.
     */
    private void showPlayError() {
        if (errorDialog == null && activity != null) {
            errorDialog = new ConfirmDialog("IMediaPlayerError");
            errorDialog.setFragmentManager(activity.getSupportFragmentManager());
            errorDialog.setTitleAndCloseVisible(false, false);
            errorDialog.setMessage(activity.getString(R.string.live_error_content));
            errorDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    errorDialog.dismiss();
                    Logger.info("accmobile_dlplayer", "用户点击重试播放视屏");
                    onPlayClicked();
                }
            });

        }
        errorDialog.show();
    }

    /**
     * Same reuse pattern as showPlayError, with the confirm button calling the subclass's
     * reloadDoc.
     */
    public void showDocError() {
        if (docErrorDialog == null && activity != null) {
            docErrorDialog = new ConfirmDialog("IMediaPlayerDocError");
            docErrorDialog.setFragmentManager(activity.getSupportFragmentManager());
            docErrorDialog.setTitleAndCloseVisible(false, false);
            docErrorDialog.setMessage(activity.getString(R.string.live__doc_error_content));
            docErrorDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    docErrorDialog.dismiss();
                    Logger.info("accmobile_dlplayer", "用户点击重新加载文档");
                    reloadDoc();
                }
            });
        }
        docErrorDialog.show();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Logger.error("accmobile_dlplayer", "播放错误 IMediaPlayer onError:" + i + "  i1:" + i1);
        recordManager.setState(-1);
        AppLogger.getInstance().error("accmobile_dlplayer", "播放失败");
        if (recordManager != null) {
            onSeekBarChanged(recordManager.getSeekBar());
        }
        saveHistory();
        saveNextBeginTime();
        setFallbackPosition(0);
        showPlayError();
        return false;
    }
}
