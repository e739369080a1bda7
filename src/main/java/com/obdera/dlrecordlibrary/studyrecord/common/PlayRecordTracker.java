/*
 * Tracks one video's playback to produce two kinds of record: watched segments, held in a
 * RecordTimeBean as start and end positions in seconds plus wall-clock times, and a resume-point
 * key, held in a PlayRecordKeyItem. Callers fill the package-private fields, then call
 * initRecordInfo to build the video bean and initRecordTime to open a segment. updateRecordTime
 * extends the segment while playback moves forward; a backward move pads, stores and replaces it.
 * refreshRecord, also reached through the StudyRecordFlags listener registered in the constructor,
 * saves the key locally and may upload it, and reset clears all three pieces of state.
 */
package com.obdera.dlrecordlibrary.studyrecord.common;

import android.annotation.SuppressLint;

import com.obdera.framework.util.StringUtils;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.PlayRecordKeyItem;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.RecordTimeBean;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.RecordVideoInfoBean;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.record.StudyRecordListener;
import com.obdera.dlrecordlibrary.studyrecord.studycore.record.StudyRecordFlags;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlayRecordTracker implements StudyRecordListener {

    /**
     * Current watched segment: p1 and p2 are playback positions in whole seconds, and timeStart
     * and timeEnd are wall-clock milliseconds as text. It stays null until initRecordTime or
     * resetRecordTime creates it.
     */
    private RecordTimeBean timeBean;

    /**
     * Resume-point key built by createPlayRecordKey; savePlayRecord does nothing while it is null.
     */
    private PlayRecordKeyItem playRecordKey;

    /**
     * Built by initRecordInfo from the fields below, and most steps return early while it is null.
     * Volatile, so a write by one thread is seen by the others without locking.
     */
    private volatile RecordVideoInfoBean videoInfoBean = null;

    /**
     * initRecordInfo and createPlayRecordKey copy these fields, so set them before calling either;
     * later changes do not reach beans already built.
     */
    String uid;

    String videoId;

    String cwareId;

    String deviceId;

    String cwareUrl;

    String eduSubjectId;

    String cwId;

    /**
     * Passed into the video bean, where configCurrentRecordTime caps the padded p2 at it and
     * submitRecord skips storage when it is 0.
     */
    long rangeEnd;

    /**
     * When true, refreshRecord returns without saving anything.
     */
    boolean ignoreRecord;

    String videoName;

    String cwareName;


    private static String currentMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Integer division truncates, so 15999 ms gives 15 seconds.
     */
    public static long toSeconds(long timeStamp) {
        return timeStamp / 1000;
    }

    public static String formatDate(Date date) {
        return formatDateWithPattern(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A new formatter per call uses the default locale and time zone; any exception is printed and
     * yields an empty string instead of propagating.
     */
    private static String formatDateWithPattern(Date date, String pattern) {
        String formattedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            formattedDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Registering here lets StudyRecordFlags call onRefreshRequested on this tracker.
     */
    public PlayRecordTracker() {
        StudyRecordFlags.addListener(this);
    }

    void initRecordInfo() {
        StudyLog.i("DLRecord", String.format("initRecordInfoBean: uid : %s,videoID : %s, cwareID : %s, deviceID : %s, rangeEnd : %s", uid, videoId, cwareId, deviceId, rangeEnd));
        this.videoInfoBean = new RecordVideoInfoBean(uid, videoId, cwareId, deviceId, rangeEnd);
    }


    /**
     * Closes the current segment before opening a new one: it pads the segment, stores it through
     * submitRecord, then starts a zero-length segment at curTimeMillis with the given speed.
     * curTimeMillis is a playback position in milliseconds, as updateRecordTime passes it.
     */
    protected void resetRecordTime(long curTimeMillis, float speed) {
        configCurrentRecordTime();
        submitRecord();
        timeBean = new RecordTimeBean();
        //p1 p2为播放的当前时间，精确到秒
        long seconds = toSeconds(curTimeMillis);
        timeBean.setP1(seconds);
        timeBean.setP2(seconds);
        timeBean.setSp(speed);
        //start end 都设为现在的时间，精确到毫秒
        String timeMillis = currentMillisString();
        timeBean.setTimeStart(timeMillis);
        timeBean.setTimeEnd(timeMillis);
    }

    void updateCurrentPosition(long currentPosition) {
        if (videoInfoBean != null) {
            videoInfoBean.setCurrentPosition(currentPosition);
        }
    }

    /**
     * Starts the first segment at currentPosition and returns false without creating one when
     * initRecordInfo has not run. p1 and p2 get the same second, so 42500 ms gives p1 = p2 = 42.
     */
    @SuppressLint("DefaultLocale")
    boolean initRecordTime(long currentPosition, float speed) {
        StudyLog.i("DLRecord", String.format("initRecordTime: p1-->%d  sp-->%s", currentPosition, speed));
        if (null == videoInfoBean) {
            StudyLog.w("DLRecord", "initRecordTime mCurrentVideoInfoBean is null, return !");
            return false;
        }

        timeBean = new RecordTimeBean();

        //p1 p2为播放的当前时间，精确到秒
        long seconds = toSeconds(currentPosition);
        timeBean.setP1(seconds);
        timeBean.setP2(seconds);

        //start end 都设为现在的时间，精确到毫秒
        String timeMillis = currentMillisString();
        timeBean.setTimeStart(timeMillis);
        timeBean.setTimeEnd(timeMillis);

        //sp 播放速度
        timeBean.setSp(speed);
        return true;
    }

    /**
     * 自动增加前后的时间
     */
    private void configCurrentRecordTime() {
        // Both beans are needed: timeBean for the positions and videoInfoBean for the rangeEnd
        // cap.
        if (timeBean == null || videoInfoBean == null) {
            StudyLog.w("DLRecord", "configCurrentRecordTimeBean: mCurrentRecordTimeBean == null || mCurrentVideoInfoBean == null");
            return;
        }
        long p1 = timeBean.getP1();
        long p2 = timeBean.getP2();
        /** p1 前移 3秒 **/
        if (p2 > p1) {
            // Only segments with p2 > p1 are padded. With p1 = 10, p2 = 20 and rangeEnd = 600 the
            // result is p1 = 7 and p2 = 23. A p1 of 3 or less stays as it is, and p2 stays when p2
            // + 3 would pass rangeEnd.
            p1 = p1 > 3 ? p1 - 3 : p1;
            timeBean.setP1(p1);
            //p2 后移 3 秒
            long rangeEnd = videoInfoBean.getRangeEnd();
            p2 = p2 + 3 <= rangeEnd ? p2 + 3 : p2;
            timeBean.setP2(p2);
        }
    }

    /**
     * 新的播放位置不小于 p1 和 p2 时更新 p2 与 end 时间，否则重新开始一段记录
     */
    boolean updateRecordTime(long currentPosition, float speed) {
        //新的播放时间， 大于已经保存的 p2， 更新 p2 时间
        StudyLog.i("DLRecord", "updateRecordTime: p2-->" + currentPosition);
        // Without a segment nothing can be extended; initRecordTime must run first.
        if (null == timeBean) {
            StudyLog.i("DLRecord", "updateRecordTime: mCurrentRecordTimeBean null");
            return false;
        }
        // timeEnd moves to now even when the check below resets the segment, so a closed segment
        // ends at the current wall-clock time.
        String timeMillis = currentMillisString();
        timeBean.setTimeEnd(timeMillis);
        long seconds = toSeconds(currentPosition);
        // A position behind the stored end means playback went back. With p1 = 10, p2 = 20 and
        // currentPosition 15000 ms, 15 < 20, so the 10 to 20 segment is padded and stored, a new
        // one starts at 15, and the method returns false.
        if (seconds < timeBean.getP1() || seconds < timeBean.getP2()) {
            StudyLog.i("DLRecord", "updateRecordTime : p2 error " + " p1-->" + timeBean.getP1() + "   old p2-->" + timeBean.getP2());
            resetRecordTime(currentPosition, speed);
            return false;
        }
        timeBean.setP2(seconds);
        StudyLog.i("DLRecord", "updateRecordTime: success");
        return true;
    }

    /**
     * Entry point for the listener callback; the flag is forwarded to savePlayRecord as its upload
     * switch.
     */
    void refreshRecord(boolean updateVideoId) {
        StudyLog.i("DLRecord", "refreshRecord: start");
        if (ignoreRecord) {
            StudyLog.w("DLRecord", "refreshRecord: isIgnoreRecord == true");
            return;
        }
        savePlayRecord(updateVideoId);
        StudyLog.i("DLRecord", "refreshRecord: end");
    }

    /**
     * Stores the current segment with the video identity and the current wall-clock time. Returns
     * true when it skips because there is no video bean or its rangeEnd is 0, and false after an
     * insert attempt, including one that threw and was logged.
     */
    protected boolean submitRecord() {
        try {
            if (videoInfoBean == null) {
                StudyLog.w("DLRecord", "refreshRecord: mCurrentVideoInfoBean == null");
                return true;
            }
            if (videoInfoBean.getRangeEnd() == 0) {
                StudyLog.w("DLRecord", "mCurrentVideoInfoBean.getRangeEnd() == 0");
                return true;
            }
            RecordDBManager.getInstance().insertStudyRecord(videoInfoBean.getUid(),
                    videoInfoBean.getCwareID(),
                    videoInfoBean.getVideoID(),
                    videoInfoBean.getDeviceID(),
                    videoInfoBean.getRangeStart(),
                    videoInfoBean.getRangeEnd(),
                    timeBean, currentMillisString());
        } catch (Exception e) {
            e.printStackTrace();
            StudyLog.e("DLRecord", "refreshRecord: " + e.toString());
        }
        return false;
    }

    /**
     * The new key takes the current date and time as updateTime, currentPosition as nextBeginTime
     * and "0" as synStatus, and it replaces any earlier key.
     */
    public void createPlayRecordKey(long currentPosition) {
        if (null != this.playRecordKey) {
            this.playRecordKey = null;
        }
        this.playRecordKey = new PlayRecordKeyItem(uid, videoId, cwareId, formatDate(new Date()), String.valueOf(currentPosition), cwareUrl, "0", eduSubjectId, videoName, cwareName, cwId);
    }

    /**
     * Synchronized, so concurrent refreshes cannot interleave their saves. It skips when there is
     * no key, no user id, no video bean, a position of 0 or a position past rangeEnd. Otherwise it
     * writes the key locally; only when that write succeeds and save is true does it fill the
     * JSON, upload the key asynchronously and mark it synced.
     */
    private synchronized void savePlayRecord(boolean save) {
        try {
            StudyLog.i("DLRecord", "savePlayRecord: begin");
            if (null == this.playRecordKey) {
                StudyLog.w("DLRecord", "savePlayRecord: mCurrentPlayRecordKey is null");
                return;
            }
            if (StringUtils.isEmpty(this.playRecordKey.getUid())) {
                StudyLog.w("DLRecord", "savePlayRecord: user no login");
                return;
            }
            if (this.videoInfoBean == null || (this.videoInfoBean.getCurrentPosition() == 0) || this.videoInfoBean.getRangeEnd() < this.videoInfoBean.getCurrentPosition()) {
                return;
            }

            //保存播放记录到本地
            boolean success = RecordDBManager.getInstance().insertOrUpdatePlayRecord(this.playRecordKey);
            //本地保存成功且需要提交时，上传播放记录
            if (success && save) {
                this.playRecordKey = RecordDBManager.getInstance().fillPlayRecordJson(this.playRecordKey);
                // Upload failures and false results are only logged; the local copy stays as
                // written.
                RecordClientManager.getInstance().savePlayRecordAsync(this.playRecordKey).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean saveSucess) {
                        if (saveSucess) {
                            // The stored key is marked synced only after the server reports
                            // success, and the result of that update is what gets logged.
                            saveSucess = RecordDBManager.getInstance().updatePlayRecordSynced(PlayRecordTracker.this.playRecordKey);
                        }
                        StudyLog.i("DLRecord", "savePlayRecord: end " + ",savePlayRecordTmp update is : " + saveSucess);
                    }

                    @Override
                    public void onError(Throwable err) {
                        StudyLog.i("DLRecord", "savePlayRecord: end " + ",savePlayRecordTmp update is fail: " + err.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception from the checks, the storage or the subscription is logged and
            // swallowed.
            StudyLog.e("DLRecord", e.toString());
        }
    }

    /**
     * Later calls return early until initRecordInfo, initRecordTime and createPlayRecordKey run
     * again.
     */
    public void reset() {
        this.videoInfoBean = null;
        this.timeBean = null;
        this.playRecordKey = null;
    }

    void updateNextBeginTime(long nextBeginTime) {
        // The field is read once, so the null check and the setter act on the same object.
        PlayRecordKeyItem playRecordKey = this.playRecordKey;
        if (playRecordKey == null) {
            return;
        }
        playRecordKey.setNextBeginTime(String.valueOf(nextBeginTime));
    }

    /**
     * Called through StudyRecordFlags, to which the constructor added this tracker.
     */
    @Override
    public void onRefreshRequested(boolean updateVideoId) {
        refreshRecord(updateVideoId);
    }
}
