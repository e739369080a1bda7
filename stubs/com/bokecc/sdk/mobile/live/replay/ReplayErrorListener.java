// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live.replay): replay playback error callback.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.ErrorCode;

public interface ReplayErrorListener {
    void onError(ErrorCode errorCode, String message);
}
