// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live): the live room.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {

    private String id;
    private String name;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
