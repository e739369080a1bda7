// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live.replay): replay login data.
package com.bokecc.sdk.mobile.live.replay.pojo;

/**
 * Viewer name and token have no getters here; login reads only room, user and record ids.
 */
public class ReplayLoginInfo {
    private String userId, roomId, liveId, recordId, viewerName, viewerToken;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public void setViewerName(String viewerName) { this.viewerName = viewerName; }
    public void setViewerToken(String viewerToken) { this.viewerToken = viewerToken; }
}
