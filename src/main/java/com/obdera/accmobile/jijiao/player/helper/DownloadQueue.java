/*
 * Starts EduPlayerActivity at once with the course, its video list, the id of the video to open
 * and the free flag. Nothing is stored by this class between calls.
 */
package com.obdera.accmobile.jijiao.player.helper;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.newplayer.view.impl.EduPlayerActivity;

import java.util.ArrayList;

/**
 * 打开继续教育播放页：课件、视频列表、起始视频和是否免费试听
 */
public class DownloadQueue {

    public static void enqueue(Context context, boolean tagFree, Cware cware, ArrayList<Video> videos, String videoId) {
        Intent intent = new Intent(context, EduPlayerActivity.class);
        // The receiving activity must read these four extras under exactly these keys. Note that
        // the video id travels under "videoindex".
        intent.putExtra("video_list", videos);
        intent.putExtra("cware", cware);
        intent.putExtra("tag_free", tagFree);
        intent.putExtra("videoindex", videoId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
