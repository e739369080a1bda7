// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live.replay): the local (downloaded) replay service; plays the replay file (the video in a replay folder) through the replay player.
package com.bokecc.sdk.mobile.live.replay;

import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;

public class DWLiveLocalReplay {

    private static final DWLiveLocalReplay INSTANCE = new DWLiveLocalReplay();

    private DWLiveLocalReplayListener listener;
    private DWReplayPlayer player;
    private String fileName;

    public static DWLiveLocalReplay getInstance() {
        return INSTANCE;
    }

    public void setReplayParams(DWLiveLocalReplayListener listener, DWReplayPlayer player, DocView docView, String fileName) {
        this.listener = listener;
        this.player = player;
        this.fileName = fileName;
    }

    /** Plays the file on the surface; a missing file reaches the listener as an exception. */
    public void start(Surface surface) {
        if (player == null) {
            return;
        }
        if (fileName == null || !new File(fileName).exists()) {
            if (listener != null) {
                listener.onException(new DWLiveException(ErrorCode.INVALID_REQUEST, "replay file not found: " + fileName));
            }
            return;
        }
        // a downloaded replay is a folder: its video and the document images
        String video = fileName;
        File[] files = new File(fileName).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".mp4")) {
                video = files[i].getPath();
            }
        }
        try {
            player.setSurface(surface);
            player.setDataSource(video);
            player.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.onException(new DWLiveException(ErrorCode.INVALID_REQUEST, e.toString()));
            }
            return;
        }
        if (listener != null) {
            listener.onInitFinished();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public void onDestroy() {
        listener = null;
        player = null;
        fileName = null;
    }
}
