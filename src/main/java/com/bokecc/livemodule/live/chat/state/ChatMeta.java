/*
 * Holds a chat group's id, name and type as strings; only groupId has a getter, so name and type
 * can be set but not read back through this class.
 */
package com.bokecc.livemodule.live.chat.state;

public class ChatMeta {
    private String groupId;
    private String groupName;
    private String groupType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
