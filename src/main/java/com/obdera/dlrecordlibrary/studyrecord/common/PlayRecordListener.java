/*
 * Turns media player callbacks into study-record tracking for one video at a time. A start
 * callback creates or reuses a PlayRecordTracker and loads it with the item's identifiers and
 * duration. Seek callbacks restart its timing at the new position and speed. Position updates feed
 * it elapsed time, the current position and the next begin point in seconds. End marks the study
 * flag and submits the record, and stop discards the tracker. All of this state lives in the
 * tracker field, the last seen position and an update counter, so start must come first; until
 * then the other callbacks leave timing untouched.
 */
package com.obdera.dlrecordlibrary.studyrecord.common;

import com.obdera.dlrecordlibrary.studyrecord.studycore.RecordDisposeListener;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.entity.RecordItem;
import com.obdera.dlrecordlibrary.studyrecord.studycore.record.StudyRecordFlags;

public class PlayRecordListener implements RecordDisposeListener {
    /**
     * Tracker for the video now playing. It is null before the first start and after stop, and
     * every callback that needs it checks for null first.
     */
    private PlayRecordTracker recordModel;
    /**
     * Last position accepted by onDisposePositionUpdate. Repeated identical positions are dropped
     * by comparing against it, and seek-complete uses it to skip a seek to 0 while already at 0.
     */
    private long currentPosition;
    /**
     * Counts position updates since the study flag was last cleared; see onDisposePositionUpdate.
     */
    private int countTimes;
    /**
     * When true, each new tracker is marked to ignore recording and its record timing is never
     * initialised.
     */
    public  boolean enabled;

    public PlayRecordListener(boolean enable) {
        this.enabled = enable;
    }


    /**
     * Keeps the current tracker when videoId, eduSubjectId and cwareId all match the incoming
     * item, so repeated starts for the same video keep their timing. Otherwise the old tracker is
     * reset and replaced. The currentPosition parameter hides the field of the same name.
     */
    @Override
    public void onDisposeVideoStart(RecordItem recordItem, final int currentPosition, int duration, final float sp2) {
        StudyLog.debug("DLRecord", "onDisposeVideoStart: recordItem-->" + recordItem + "\n duration-->" + duration + "\n"
                                + " speed-->" + sp2);
        if (recordItem == null) return;
        if (recordModel == null) {
            recordModel = new PlayRecordTracker();
        } else {
            if(recordModel.videoId.equals(recordItem.getVideoId())
                    && recordModel.eduSubjectId.equals(recordItem.getEduSubjectId())
                    && recordModel.cwareId.equals(recordItem.getCwareId()))return;//如果视频信息不变就直接返回
            recordModel.reset();//重置
            recordModel = new PlayRecordTracker();
        }

        //下面是初始化学习记录
        recordModel.uid = recordItem.getUid();
        recordModel.videoId = recordItem.getVideoId();
        recordModel.cwareId = recordItem.getCwareId();
        recordModel.cwId = recordItem.getCwId();
        recordModel.cwareUrl = recordItem.getCwareUrl();
        recordModel.deviceId = recordItem.getDeviceId();
        // The duration, converted to seconds, becomes the end of the tracked range.
        recordModel.rangeEnd = PlayRecordTracker.toSeconds(duration);
        recordModel.eduSubjectId = recordItem.getEduSubjectId();
        recordModel.videoName = recordItem.getVideoName();
        recordModel.cwareName = recordItem.getCwareName();
        // The assignment stores enabled into ignoreRecord and then tests it. With enabled true the
        // tracker keeps its identity fields, but record info, timing and key are never set up.
        if((recordModel.ignoreRecord = enabled)) return;//是否需要忽略生成播放记录
        // Order matters here: the start position and speed seed the first timing segment before
        // the play record key is created at that same position.
        recordModel.initRecordInfo();
        recordModel.initRecordTime(currentPosition, sp2);
        recordModel.createPlayRecordKey(currentPosition);
    }


    @Override
    public void onDisposeSeekComplete(int position, float sp) {
        StudyLog.debug("DLRecord","onDisposeSeekComplete: currentPosition-->" + position + "\n speed-->" + sp);
        // A seek-complete to 0 while the last accepted position is also 0 counts as no seek, so
        // timing is not restarted at the very beginning.
        if (currentPosition == position && currentPosition == 0) {
            StudyLog.debug("DLRecord", "disposeSeekComplete: mCurrentPosition == p1 && mCurrentPosition == 0");
            return;
        }
        if(recordModel != null) recordModel.resetRecordTime(position, sp);
    }

    @Override
    public void onDisposeSeeking(int p1, float sp) {
        if(recordModel != null) recordModel.resetRecordTime(p1, sp);
    }


    @Override
    public void onDisposePositionUpdate(long position, float sp) {
        StudyLog.debug("DLRecord","onDisposePositionUpdate: currentPosition-->" + position + "\n sp-->" + sp);
        // Identical positions return early, so countTimes only counts real moves.
        if (currentPosition == position) {return;//位置未变化时忽略
        }else {
            currentPosition = position;
        }
        StudyLog.debug("DLRecord", "onNext: currentPosition-->" + position + "\ncountTimes-->" + countTimes);

        if (null == recordModel){
            StudyLog.warn( "DLRecord","startUpdateRecordInfo onNext: mRecordModel == null");
            return;
        }

        // Updates one to five raise countTimes to 5. The sixth update finds 5, clears the flag,
        // resets the counter and increments it to 1. So the flag is cleared on updates 6, 11, 16
        // and so on.
        if (countTimes >= 5) {
            countTimes = 0;
            StudyRecordFlags.setFlag(false);
        }
        countTimes ++;
        recordModel.updateRecordTime(position, sp);
        // The tracker gets the position in seconds for both the current position and the next
        // begin time.
        recordModel.updateCurrentPosition(PlayRecordTracker.toSeconds(position));
        recordModel.updateNextBeginTime(toSeconds(position));
    }


    @Override
    public void onDisposeStop() {
        if(recordModel != null){
            // Reset runs before the reference is dropped, so the next start builds a fresh
            // tracker.
            recordModel.reset();
            recordModel = null;
        }
    }


    @Override
    public void onDisposeEnd() {
        StudyLog.debug("DLRecord", "disposeEnd: ");
        // The study flag is set true before the tracker submits its record.
        StudyRecordFlags.setFlag(true);
        if(recordModel != null) recordModel.submitRecord();
    }



    /**
     * Narrows to int first, then divides. For example, 65000 ms gives 65.
     */
    private  int toSeconds(long milliseconds) {
        int currentPosition = 0;
        try {
            currentPosition = (int) milliseconds / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPosition;
    }
}
