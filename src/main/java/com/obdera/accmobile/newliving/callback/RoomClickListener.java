/*
 * Listener base class with empty close and room-selection hooks, so a subclass overrides only the
 * hooks it needs.
 */
package com.obdera.accmobile.newliving.callback;

import com.obdera.accmobile.newliving.entity.NewLiveClassInfo;

public class RoomClickListener {
    public void onClose() {

    }

    public void onRoomSelected(String roomType, NewLiveClassInfo.RoomBean roomInfo) {
    }
}
