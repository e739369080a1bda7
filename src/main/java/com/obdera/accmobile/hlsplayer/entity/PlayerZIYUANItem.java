package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PlayerZIYUANItem as the server sends it and the screens read it.
 */
public class PlayerZIYUANItem implements Serializable {

    private int datumID;
    private String datumName;
    private String datumType;
    private String datumUrl;
    private int smallListID;
    private String smallListName;

    public void setDatumID(int datumID) {
        this.datumID = datumID;
    }

    public void setDatumName(String datumName) {
        this.datumName = datumName;
    }

    public void setDatumType(String datumType) {
        this.datumType = datumType;
    }

    public void setDatumUrl(String datumUrl) {
        this.datumUrl = datumUrl;
    }

    public void setSmallListID(int smallListID) {
        this.smallListID = smallListID;
    }

    public void setSmallListName(String smallListName) {
        this.smallListName = smallListName;
    }

}
