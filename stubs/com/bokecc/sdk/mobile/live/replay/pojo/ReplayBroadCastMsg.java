// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live.replay): a replay message/page record (no replay data is served).
package com.bokecc.sdk.mobile.live.replay.pojo;

public class ReplayBroadCastMsg {
}
