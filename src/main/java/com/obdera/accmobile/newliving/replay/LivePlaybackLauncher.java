/*
 * Static entry points that start each kind of replay playback: a replay fetched by video id, a
 * downloaded local file, a courseware player, and resumption from a saved position. Each of these
 * launchers first calls resume and then stopAudioService on the shared DLAudioManager before
 * handing off, so the audio service is stopped before the new playback starts. saveReplayRecord
 * only fills the shared RePlayRecordDataInfo singleton and starts nothing.
 */
package com.obdera.accmobile.newliving.replay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.newliving.activity.localreplay.NewLiveLocalReplayActivity;
import com.obdera.accmobile.newliving.entity.RePlayRecordDataInfo;
import com.obdera.dlplayer.base.audio.DLAudioManager;

/**
 * 回放相关的点播逻辑处理
 *
 */

public class LivePlaybackLauncher {

    /**
     * 播放回放视频
     */
    public static void playVideo(Activity activity, Video video) {
        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(activity);

        String videoId = video.getvID();
        ReplayUtil util = new ReplayUtil(activity);
        // Only the id leaves this method; ReplayUtil, bound to this activity, fetches the replay
        // details and starts playback.
        util.requestReplayInfo(videoId);
    }

    /**
     * 播放本地回放
     *
     * @param video
     * @param context
     */
    public static void openLocalReplay(Context context, Video video) {
        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(context);

        Intent intent = new Intent(context, NewLiveLocalReplayActivity.class);
        // The local replay activity receives the downloaded file path under the key fileName, so
        // both sides must use that same key.
        intent.putExtra("fileName", video.getDownloadPath());
        context.startActivity(intent);
    }


    public static void playCware(Context context, Cware cware, Video video) {

        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(context);

        // Every argument comes from the Cware except the video id, with an empty string and a true
        // flag passed in fixed positions.
        PlayerLauncher.startCourseWareFromPosition(context,
                cware.getCwID(), cware.getCwareID(), cware.getCwareName(),
                cware.getBoardid(),
                cware.getCwareUrl(),
                cware.getMobileTitle(),
                cware.getCwareImg(),
                cware.getEduSubjectID(),
                cware.getEduSubjectName(),
                cware.getSiteCourseid(),
                "",
                video.getVideoID(), true);
    }

    /**
     * 从上次播放位置继续播放
     */
    public static void resumePlayback(Context context, LastPosition position) {
        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(context);

        // Playback starts at the saved getNextBegineTime, and the purchase state comes from isBuy
        // on the saved position.
        PlayerLauncher.startCourseWareWithNextTime(context,
                position.getEduSubjectID(),
                "",
                "",
                position.getVideoID(),
                position.getCwID(),
                position.getCwareUrl(),
                position.getCwareID(),
                position.getCwareName(),
                position.getCwareImg(),
                "",
                position.getNextBegineTime(),
                position.isBuy());
    }

    /**
     * 准备记录播放进度
     */
    public static void saveReplayRecord(String videoId, String cwareId) {
        // The record is a singleton, so these values overwrite whatever earlier playback stored,
        // and speed is reset to 1.0f each time.
        RePlayRecordDataInfo.getInstances().setVideoID(videoId);
        RePlayRecordDataInfo.getInstances().setCwareID(cwareId);
        RePlayRecordDataInfo.getInstances().setSpeed(1.0f);
    }

}
