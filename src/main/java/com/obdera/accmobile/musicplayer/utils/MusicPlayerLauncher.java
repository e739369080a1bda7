/*
 * Starts the app's audio screens from any caller through static methods. openMusicTab opens the
 * bottom-tab music screen. For type 2 from an Activity it first shows the storage permission
 * dialog, and the screen opens whether the request is granted or denied. The three player methods
 * each build an Intent for AudioPlayerActivity carrying a Cware under "cware", an id under
 * "subjectid", "videoID" and an "isdownload" flag. Each writes needPlayPosition into UserSession
 * before starting, so the player reads that flag from shared session state rather than from the
 * Intent. startPlayerOnline can also fill in the video and resume time from a stored LastPosition.
 */
package com.obdera.accmobile.musicplayer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.accmobile.musicplayer.activity.MusicBottomTabActivity;
import com.obdera.accmobile.newplayer.audio.AudioPlayerActivity;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;

/**
 * <pre>
 *     desc   : 用于启动音频播放模块
 * </pre>
 */
public class MusicPlayerLauncher {


    /**
     * 启动播放器打开底部导航
     * (type为2时先申请存储权限)
     */
    public static void openMusicTab(final Context context, final int type) {
        // With no context nothing can be started, so the call does nothing at all.
        if (context == null) {
            return;
        }
        // The permission dialog needs an Activity, so type 2 with a non-Activity context skips the
        // request and opens the tab straight away.
        if (type == 2 && context instanceof Activity) {
            PermissionDialogs.requestPermissions((Activity) context,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (context != null) {
                            startMusicBottomTab(context, type);
                        }
                    }

                    @Override
                    public void onDenied() {
                        // A refusal only adds a toast and the tab still opens, so the tab screen
                        // must cope without storage access.
                        if (context != null) {
                            ToastUtils.showToast(context,context.getString(R.string.request_storage_fail));
                            startMusicBottomTab(context, type);
                        }
                    }
                },context.getString(R.string.request_storage_title_hint),context.getString(R.string.request_storage_hint),storagePermissions);

        }else{
            startMusicBottomTab(context, type);
        }
    }

    /**
     * The type is passed on unchanged under the "type" extra for MusicBottomTabActivity to read.
     */
    private static void startMusicBottomTab(Context context, int type) {
        Intent intent = new Intent(context, MusicBottomTabActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    
    /**
     * Read and write external storage, the pair requested before opening the tab with type 2.
     */
    public static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 打开下载的播放界面
     */
    public static void startDownloadedPlayer(Context context, Cware cw, String chapterID,
                                             String cwID, String videoID, boolean needPlayPosition) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        // Set before startActivity so the flag is already in the session when the player starts;
        // downloaded playback is marked by isdownload true, and cwID travels as "subjectid".
        UserSession.setNeedPlayPosition(needPlayPosition);
        intent.putExtra("cware", cw);
        intent.putExtra("subjectid", cwID);
        intent.putExtra("videoID", videoID);
        intent.putExtra("isdownload", true);
        context.startActivity(intent);
    }

    /**
     * 打开音频播放界面
     */
    public static void startPlayerWithCware(Context context, String videoTitle, String eduSubjectId, String courseName, String videoID, String cwId, String cwareUrl, String cwareId, String cwareName, String cwareImg, String vId, int nextBeginTime, boolean needPlayPosition) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.putExtra("videoID", videoID);
        UserSession.setNeedPlayPosition(needPlayPosition);
        // Only the six fields set below are filled in; every other Cware field keeps its default.
        Cware cware = new Cware();
        cware.setEduSubjectID(eduSubjectId);
        cware.setCwareUrl(cwareUrl);
        // cwId must not be null, because trim() is called on it; surrounding whitespace is
        // stripped before it is stored.
        cware.setCwID(cwId.trim());
        cware.setCwareID(cwareId);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImg);
        intent.putExtra("nextbegintime", nextBeginTime);
        intent.putExtra("cware", cware);
        intent.putExtra("subjectid", vId);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }


    /**
     * 打开在线音频播放界面
     */
    public static void startPlayerOnline(Context context, String cwID, String cwareID, String cwareName, String courseID, String cwareUrl, String mobileTitle, String cwareImgUrl, String eduSubjectID, String eduSubjectName, String isSpecial, String courseRecordID, String videoID, String teacherName, boolean needPlayPosition) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        UserSession.setNeedPlayPosition(needPlayPosition);
        Cware cware = new Cware();
        cware.setCwID(cwID);
        cware.setEduSubjectID(eduSubjectID);
        cware.setEduSubjectName(eduSubjectName);
        cware.setCwareID(cwareID);
        cware.setCwareName(cwareName);
        cware.setCwareImg(cwareImgUrl);//这里存的是cwareImgUrl
        cware.setTeacherName(teacherName);
        cware.setBoardid(courseID);
        cware.setCwareUrl(cwareUrl);
        cware.setMobileTitle(mobileTitle);
        //未指定视频时取上次播放位置
        if (TextUtils.isEmpty(videoID)) {
            if (needPlayPosition) {
                LastPosition lastPosition = LastPositionDao.getPositionByCware(cwareID);
                if (lastPosition != null) {
                    videoID = lastPosition.getVideoID();
                    intent.putExtra("nextbegintime",lastPosition.getNextBegineTime());//断点
                }
            }
        }
        intent.putExtra("cware", cware);
        // Here the course record id, not cwID, is what travels as "subjectid".
        intent.putExtra("subjectid", courseRecordID);
        intent.putExtra("videoID", videoID);
        intent.putExtra("isdownload", false);
        context.startActivity(intent);
    }

}
