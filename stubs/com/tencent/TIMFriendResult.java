// Stand-in for the Tencent IM SDK (com.tencent.TIMFriendResult): the outcome for one friend request.
package com.tencent;

public class TIMFriendResult {
    private final String identifer;
    private final int status;

    public TIMFriendResult(String identifer, int status) {
        this.identifer = identifer;
        this.status = status;
    }

    public String getIdentifer() {
        return identifer;
    }

    public int getStatus() {
        return status;
    }
}
