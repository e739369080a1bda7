/*
 * Runs FreePlaybackLauncher.startPlayback on a background thread, passing the first Boolean handed
 * to execute, and returns null as its result.
 */
package com.obdera.accmobile.hlsplayer.player;

import android.os.AsyncTask;

/**
 * 异步启动播放
 */

public class BooleanAsyncTask extends AsyncTask<Boolean,String,String> {
    @Override
    protected String doInBackground(Boolean... booleen) {
        FreePlaybackLauncher.startPlayback(booleen[0]);
        return null;
    }
}
