package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of RecordTips as the server sends it and the screens read it.
 */
public class RecordTips implements Serializable {

    private String idPri;
    private String p1;
    private String p2;
    private String sp;
    private String timeEnd;
    private String timeStart;

    public String getIdPri() {
        return idPri;
    }

    public void setIdPri(String idPri) {
        this.idPri = idPri;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

}
