/*
 * LiveManager forwards every SDK play status and stream end to each registered listener, in the
 * order they were added.
 */
package com.bokecc.livemodule.live;

import com.bokecc.sdk.mobile.live.DWLive;

/**
 * 直播状态回调
 */
public interface LiveStatusListener {

    void onStatusChanged(DWLive.PlayStatus playStatus);

    void onStreamEnd(boolean substream);
}
