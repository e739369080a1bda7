/*
 * Holds a live class's state as plain fields filled through setters: an answer code and message, a
 * type, the room number, a VID and plagFlag. Only VID and plagFlag can be read back through
 * getters.
 */
package com.obdera.accmobile.home.entity;

/** The state of a live class (code, type, room, replay vid). */
public class LiveState {
    private String code;
    private String type;
    private String roomNum;
    private String VID;
    private String msg;
    private String plagFlag;

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getVID() {
        return VID;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPlagFlag() {
        return plagFlag;
    }

    public void setPlagFlag(String plagFlag) {
        this.plagFlag = plagFlag;
    }
}
