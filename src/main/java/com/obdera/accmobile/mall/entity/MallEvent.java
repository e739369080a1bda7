/*
 * Event object whose only content is a tag string set by the sender.
 */
package com.obdera.accmobile.mall.entity;

public class MallEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
