/*
 * Callbacks for IM friendship and group events: one changed friend or group request with a long
 * type code, refreshed cached group info, and whole lists of pending friend and group requests.
 */
package com.obdera.accmobile.timchat.mvp.view;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupPendencyItem;

import java.util.List;

/**
 * Friend requests, group join requests and group changes from the IM.
 */
public interface ImEventListener {
    void updateFriendshipMessage(TIMFriendFutureItem item, long type);

    void updateGroupPendency(TIMGroupPendencyItem item, long type);

    void updateGroupInfo(TIMGroupCacheInfo info);

    void onFriendFutureItems(List<TIMFriendFutureItem> list);

    void onGroupPendencyItems(List<TIMGroupPendencyItem> list);
}
