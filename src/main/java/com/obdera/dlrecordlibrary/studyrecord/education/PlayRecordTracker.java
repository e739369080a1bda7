/*
 * Turns player callbacks into study records for one playing item at a time. Each distinct position
 * update counts one tick, clears the paused flag and passes the tick count and position in seconds
 * to the current EducationRecordModel. A video start creates a new model unless the same video and
 * courseware are already tracked. End marks playback paused, and stop releases the model.
 */
package com.obdera.dlrecordlibrary.studyrecord.education;

import android.text.TextUtils;


import com.obdera.dlrecordlibrary.studyrecord.studycore.RecordDisposeListener;
import com.obdera.dlrecordlibrary.studyrecord.studycore.entity.RecordItem;
import com.obdera.dlrecordlibrary.studyrecord.studycore.record.StudyRecordFlags;

public class PlayRecordTracker implements RecordDisposeListener {

    private long lastTime;

    private int elapsedTicks;

    private boolean localOnly;

    private EducationRecordModel model;

    public PlayRecordTracker(boolean localOnly) {
        this.localOnly = localOnly;
    }

    @Override
    public void onDisposeSeeking(int mtpPlayId, float timeOffset) {

    }

    @Override
    public void onDisposeSeekComplete(int mtpPlayId, float timeOffsetSeconds) {
    }

    @Override
    public void onDisposePositionUpdate(long position, float timeOffsetSeconds) {
        // Repeated reports of the same position do not count as playing time.
        if (lastTime == position) {
            return;
        }
        lastTime = position;
        StudyRecordFlags.setPaused(false);
        // The time given to the model is this number of distinct updates, not milliseconds.
        elapsedTicks++;

        if (model != null) {
            // The counter is reset when the item changes, so a new model starts from zero.
            model.setTime(elapsedTicks);
            // The common-package tracker is named in full because it has the same simple name as
            // this class.
            model.setPosition(String.valueOf(com.obdera.dlrecordlibrary.studyrecord.common.PlayRecordTracker.toSeconds(lastTime)));
        }
    }

    @Override
    public void onDisposeEnd() {
        StudyRecordFlags.setPaused(true);
    }

    @Override
    public void onDisposeVideoStart(RecordItem recordItem, int position, int total, float timeOffset) {
        if (recordItem == null) {
            return;
        }
        if (model == null) {
            model = new EducationRecordModel();
        } else {
            // Restarting the same video within the same courseware keeps the current model and its
            // tick count. Any other item releases the old model so it stops acting on refreshes.
            if (!TextUtils.isEmpty(model.videoId) && !TextUtils.isEmpty(model.cwId)
                    && model.videoId.equals(recordItem.getVideoId()) && model.cwId.equals(recordItem.getCwId())) {
                return;
            }
            model.release();
            model = new EducationRecordModel();
        }
        // The counter starts from zero for each new model.
        elapsedTicks = 0;
        model.userId = recordItem.getUid();
        model.videoId = recordItem.getVideoId();
        model.cwId = recordItem.getCwId();
        model.subjectId = recordItem.getEduSubjectId();
        model.videoTitle = recordItem.getVideoName();
        model.cwareTitle = recordItem.getCwareName();
    }

    @Override
    public void onDisposeStop() {
        if (model != null) {
            // The model stays registered with StudyRecordFlags; once released it ignores refreshes.
            model.release();
            model = null;
        }
    }

}
