/*
 * Four callbacks, each returning a boolean, for speed, aspect ratio, retry and next actions.
 */
package com.obdera.dlplayer.base.video;

public interface VideoActionListener {
    boolean onSpeedSelected(float rate);

    boolean onAspectRatioSelected(int type);

    boolean onRetryClick();

    boolean onNextClick();
}
