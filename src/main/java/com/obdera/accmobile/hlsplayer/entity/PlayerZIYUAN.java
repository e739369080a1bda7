package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PlayerZIYUAN as the server sends it and the screens read it.
 */
public class PlayerZIYUAN implements Serializable {

    private String smallListName;
    private int smallOrder;
    private List ziyuanItems;

    public String getSmallListName() {
        return smallListName;
    }

    public void setSmallListName(String smallListName) {
        this.smallListName = smallListName;
    }

    public void setSmallOrder(int smallOrder) {
        this.smallOrder = smallOrder;
    }

    public List getZiyuanItems() {
        return ziyuanItems;
    }

    public void setZiyuanItems(List ziyuanItems) {
        this.ziyuanItems = ziyuanItems;
    }

}
