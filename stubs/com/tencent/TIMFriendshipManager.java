// Stand-in for the Tencent IM SDK (com.tencent.TIMFriendshipManager): no IM service, so friend requests fail.
package com.tencent;

import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack callBack) {
        if (callBack != null) {
            callBack.onError(6014, "IM service not available");
        }
    }
}
