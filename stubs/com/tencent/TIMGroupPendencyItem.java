// Stand-in for the Tencent IM SDK (com.tencent.TIMGroupPendencyItem): a pending group join request.
package com.tencent;

public class TIMGroupPendencyItem {
    private final String groupId;
    private final long addTime;

    public TIMGroupPendencyItem(String groupId, long addTime) {
        this.groupId = groupId;
        this.addTime = addTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getAddTime() {
        return addTime;
    }
}
