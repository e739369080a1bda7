/*
 * Extends BasePaper with loading course notes and time points and with study-time tracking. init
 * resets this view and its PaperBuilder and sets the ids and the local paper path. loadPaper
 * starts the builder, which reports back through the PaperCallback methods. Those callbacks store
 * the html, write downloaded notes and time points under basePath/courseCode/videoId, and fill the
 * TimePointManager. The html is shown later, once BasePaper's showPaper retry loop sees it.
 * studyTime counts up outside this class; recordStudyAction and getStudyAction turn it into
 * StudyAction records and zero it.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;

import com.obdera.agent.UserTrackingAgent;
import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class PaperForClass extends BasePaper implements PaperCallback {

    /**
     * This class only reads and zeroes this counter; conversion divides it by 60 into minutes.
     */
    public int studyTime = 0;
    // 播放id
    protected String cwareId;
    // 播放url
    protected String cwareUrl;
    // 视频节点id
    protected String videoId;
    private String basePath;
    private String cachePath;
    private String cwareDir;
    protected Properties properties;
    private PaperBuilder paperController;
    /**
     * One record per divId; recordStudyAction adds time to an existing record instead of replacing
     * it.
     */
    public Hashtable<String, StudyAction> studyActions = new Hashtable<String, StudyAction>();

    public PaperForClass(Context context) {
        super(context);
        properties = AssetConfig.getInstance().getProperties();
        paperController = new PaperBuilder(context, timelist);
        paperController.setCallback(this);
    }

    // 判断是否新讲义
    public boolean isNewPaper() {
        return paperController.isUseNewPaper();
    }

    /**
     * Both resets run before the new ids are set, so nothing from the previous video survives. For
     * example, with paperpath empty, basePath "/sd/dl", courseCode "c1" and videoid null, the path
     * becomes "/sd/dl/c1/".
     */
    public void init(String cwareid, String courseCode, String cwareurl, String videoid, String paperpath) {
        reset();
        paperController.reset();
        showLoading();
        cwareId = cwareid;
        cwareUrl = cwareurl;
        videoId = StringUtil2.nullToEmpty(videoid);
        cwareDir = courseCode;
        // The Android id serves as the cache key passed to the builder and to PaperFileUtil when
        // saving notes.
        cachePath = DeviceIdUtil.getAndroidId(context);
        basePath = DownloadPathChecker.getAvailableDownloadPath(context);
        if (StringUtil2.isEmpty(paperpath)) {//文件地址
            paperpath = basePath + File.separator + cwareDir + File.separator + videoId;
        }
        paperController.setPaperParams(cwareId, cwareUrl, videoId, paperpath, cachePath);
    }

    public String getCwareID() {
        return cwareId;
    }

    public void setCwareID(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getVideoid() {
        return videoId;
    }

    public void setVideoid(String videoid) {
        this.videoId = videoid;
    }

    public void loadPaper() {
        // Stops duplicate fetches: loading stays true until one of the two paper callbacks clears
        // it.
        if (ready || loading)
            return;
        loading = true;
        int fontsize = PlayerSettings.getInstance5().getPaperTextSize();
        String bgcolor = PlayerSettings.getInstance5().getBackgroundColor();
        paperController.loadPaper();
    }

    public void setNewUrl(String newUrl) {
        paperController.setNewPaperUrl(newUrl);
    }

    public void setOldUrl(String oldUrl) {
        paperController.setOldPaperUrl(oldUrl);
    }

    public void setOldTimeUrl(String oldTimeUrl) {
        paperController.setKcjyUrl(oldTimeUrl);
    }

    @Override
    public void onGetPaperSuccess(String paper) {
        loading = false;
        if (StringUtil2.isNotEmpty(paper)) {
            ready = true;
            if (!paperController.isFromLocal()) {
                PaperFileUtil.createPaperFile(paper, basePath + File.separator + cwareDir + File.separator + videoId, cachePath);
            }
            this.html = paper;
            setIBackgroundColor(PlayerSettings.getInstance5().getBackgroundColor());
            PlayerSettings.getInstance5().getPaperTextSize();
        }
    }

    @Override
    public void showPaper() {
        super.showPaper();
    }

    @Override
    public void onGetPaperFail() {
        Logger.error( "BasePaper", "加载讲义失败");
        ready = false;
        loading = false;
        setIBackgroundColor(PlayerSettings.getInstance5().getBackgroundColor());
        PlayerSettings.getInstance5().getPaperTextSize();
    }

    @Override
    public void onTimeListSuccess(List<TimeNode> list) {
        Logger.info("BasePaper", "加载时间点成功");
        if (!paperController.isStoreReady()) {
            String fileDir = basePath + File.separator + cwareDir + File.separator + videoId;
            FileUtil.createDir(fileDir);
            PaperFileUtil.createTimePointFile(list, fileDir);
        }
        if (timelist == null) {
            timelist = TimePointManager.getInstance(context);
        }
        timelist.setLoaded(true);
        timelist.setTimePoints(list);
    }

    @Override
    public void onTimeListFail() {
        Logger.error( "BasePaper", "加载时间点失败");
    }

    public StudyAction getStudyAction(int pos, String action, String className) {
        // Returns null without a div or action, or when no time has built up. For studyTime 150,
        // min is 2.5 and Math.rint rounds half to even, giving 2; for 90 it gives 2 as well.
        if (!StringUtil2.isNotEmpty(divId) || !StringUtil2.isNotEmpty(action)) {
            return null;
        }
        if (studyTime == 0)
            return null;
        StudyAction studyaction = new StudyAction();
        studyaction = new StudyAction();
        studyaction.cwareId = cwareId;
        studyaction.studyTime = "" + studyTime;
        studyaction.divId = divId;
        studyaction.date = DateUtil.formatDateTime(new Date());
        studyaction.action = action;
        studyaction.videoId = videoId;
        studyaction.position = "" + pos;
        // 埋点统计
        try {
            int studyTime2 = Integer.valueOf(studyaction.studyTime);
            double min = studyTime2 / 60.0;
            int rels = (int) Math.rint(min);
            UserTrackingAgent.recordVideoPosition(studyaction.action, studyaction.cwareId, studyaction.videoId, studyaction.position.toString(), rels + "",
                    className);
        } catch (Exception e) {
            Logger.error( "BasePaper", "" + e.toString());
        }

        // Zeroed after each record, so the same seconds are never reported twice.
        studyTime = 0;
        return studyaction;

    }

    public void recordStudyAction(int pos, String action, String className) {
        if (!StringUtil2.isNotEmpty(divId) || !StringUtil2.isNotEmpty(action)) {
            return;
        }
        // Adds to the div's earlier record. With a stored "120" and studyTime 45, the total
        // becomes "165", and the report is rint(2.75) = 3 minutes; the stored action stays the
        // first one recorded.
        StudyAction studyaction = studyActions.get(divId);
        int total = studyTime;
        if (studyaction != null) {
            try {
                total = studyTime + Integer.parseInt(studyaction.studyTime);
            } catch (Exception e) {
                Logger.error( "BasePaper", "" + e.toString());
            }
            studyaction.studyTime = "" + total;
            studyaction.date = DateUtil.formatDateTime(new Date());
            studyaction.position = "" + pos;
        } else {
            studyaction = new StudyAction();
            studyaction.cwareId = cwareId;
            studyaction.studyTime = "" + studyTime;
            studyaction.divId = divId;
            studyaction.date = DateUtil.formatDateTime(new Date());
            studyaction.action = action;
            studyaction.videoId = videoId;
            studyaction.position = "" + pos;
            studyActions.put(divId, studyaction);
        }

        // 埋点统计
        double min = Integer.valueOf(studyaction.studyTime) / 60.0;
        // Converts the accumulated seconds of the record, not only this interval, to whole minutes
        // for the tracking call.
        int rels = (int) Math.rint(min);
        try {
            UserTrackingAgent.recordVideoPosition(studyaction.action, studyaction.cwareId, studyaction.videoId, studyaction.position.toString(), rels + "",
                    className);
        } catch (Exception e) {
            Logger.error( "BasePaper", "" + e.toString());
        }

        studyTime = 0;

    }

    @Override
    public void syncPaper(String divID) {
        super.syncPaper(divID);
        // Same condition as the parent's switch: time not recorded before the switch is discarded,
        // so record first.
        if (isReady() && StringUtil2.isNotEmpty(divID)) {
            studyTime = 0;
        }
    }
}
