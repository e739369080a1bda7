/*
 * Keeps one playing item's study time and position and acts on refresh requests broadcast through
 * StudyRecordFlags. A normal refresh writes the current values to both local tables. An
 * end-of-record refresh uploads the user's stored records as XML and deletes them once the server
 * accepts the upload. PlayRecordTracker fills in the ids and keeps time and position current, then
 * calls release when the item changes or playback stops.
 */
package com.obdera.dlrecordlibrary.studyrecord.education;

import com.obdera.dlrecordlibrary.studyrecord.common.PlayRecordTracker;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.record.StudyRecordFlags;
import com.obdera.dlrecordlibrary.studyrecord.studycore.record.StudyRecordListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;

public class EducationRecordModel implements StudyRecordListener {

    private final String TAG = "EducationRecordModel";

    /**
     * Tick count pushed in by PlayRecordTracker, stored as the record's time.
     */
    private int studyTime;

    private String position;

    /**
     * Volatile because refresh callbacks may arrive on a different thread from the one that calls
     * release.
     */
    private volatile boolean released;

    String userId;
    String videoId;
    String cwId;
    String cwareTitle;
    String videoTitle;
    String subjectId;

    public EducationRecordModel() {
        // Registers itself globally on construction and nothing here removes it; once released, an
        // instance ignores the refresh requests it still receives.
        StudyRecordFlags.addListener(this);
    }

    public void setTime(int time) {
        studyTime = time;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public void onRefreshRequested(boolean endOfRecord) {
        if (released) {
            return;
        }
        refreshRecord(endOfRecord);
    }

    private void refreshRecord(final boolean isEnd) {
        EduRecordDBManager dbManager = EduRecordDBManager.getInstance();
        // While the shared manager reports an upload in progress, both saving and uploading are
        // skipped for this refresh.
        if (dbManager.isUploading()) {
            return;
        }
        if (isEnd) {

            // The courseware id comes from the shared manager, not from this model's cwId. The XML
            // covers every stored record of userId.
            EduRecordClientManager.getInstance().uploadEduStudyRecord(dbManager.
                    getEduStudyRecordToXml(subjectId, dbManager.getCwId(), userId))
                    .subscribe(new Observer() {

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable s) {

                        }

                        @Override
                        public void onNext(Object object) {
                            handleResult((Boolean) object);
                        }

                        public void handleResult(Boolean isSuccess) {
                            // A false result keeps the local records, so a later end-of-record
                            // refresh sends them again.
                            if (isSuccess) {
                                if (dbManager != null) {
                                    dbManager.deleteStudyRecordByUid(userId);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            StudyLog.e(TAG, "refreshRecord: end ,fail: " + e.toString());
                        }

                    });
        } else {
            // Saves a study row and a play-position row, both stamped with the current time.
            // Because the save overwrites, repeated refreshes keep the latest total for the video.
            String studyTimeString = studyTime + "";
            String presentTimeString = PlayRecordTracker.formatDate(new Date());

            dbManager.saveEduStudyRecord(videoId, cwId, userId, studyTimeString, presentTimeString, position);
            dbManager.saveEduPlayRecord(position, videoId, cwId, userId);
        }
    }

    public void release() {
        released = true;
    }
}
