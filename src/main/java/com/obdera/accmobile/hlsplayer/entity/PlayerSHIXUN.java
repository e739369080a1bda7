package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PlayerSHIXUN as the server sends it and the screens read it.
 */
public class PlayerSHIXUN implements Serializable {

    private int paperID;
    private String paperName;
    private List playerSHIXUNExams;

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public List getPlayerSHIXUNExams() {
        return playerSHIXUNExams;
    }

    public void setPlayerSHIXUNExams(List playerSHIXUNExams) {
        this.playerSHIXUNExams = playerSHIXUNExams;
    }

}
