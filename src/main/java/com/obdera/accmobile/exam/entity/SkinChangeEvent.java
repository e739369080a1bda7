/*
 * Carries one int flag, isChange, which is 0 until its setter is called.
 */
package com.obdera.accmobile.exam.entity;

/**
 * 切换皮肤的事件（EventBus 标签 skin_change_event_tag）
 */
public class SkinChangeEvent {
    private int isChange;

    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }
}
