/*
 * Two callbacks, each returning a boolean; the video player view implements both.
 */
package com.obdera.dlplayer.base.video;

public interface ProgressListener {
    boolean onProgressUpdate();

    boolean onPlayPauseClick();
}
