/*
 * Hands the view two new empty lists, one of pending friend requests and one of pending group
 * requests, so every call to update reports none of either; it can be called any number of times.
 */
package com.obdera.accmobile.timchat.mvp.presenter;

import com.obdera.accmobile.timchat.mvp.view.ImEventListener;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMGroupPendencyItem;

import java.util.ArrayList;

/**
 * Hands the pending friend and group requests to its view. Without the IM service there are none.
 */
public class SystemMessageHandler {
    private final ImEventListener view;

    public SystemMessageHandler(ImEventListener view) {
        this.view = view;
    }

    public void update() {
        view.onFriendFutureItems(new ArrayList<TIMFriendFutureItem>());
        view.onGroupPendencyItems(new ArrayList<TIMGroupPendencyItem>());
    }
}
