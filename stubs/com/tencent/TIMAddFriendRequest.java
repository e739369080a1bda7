// Stand-in for the Tencent IM SDK (com.tencent.TIMAddFriendRequest): a friend request for one account.
package com.tencent;

public class TIMAddFriendRequest {
    private String identifier;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
