/*
 * Plain bean with a getter and setter per field and no validation, so any field is null until set.
 */
package com.obdera.datamanager.data;

/**
 * One piece of study data waiting to be uploaded: its type ("qz", "cware", "cwareNew"), payload,
 * guid and user.
 */
public class UploadRecord {
    /**
     * Held as free text; nothing in this class limits it to the listed values.
     */
    private String type;
    private String data;
    private String guid;
    private String userID;
    /**
     * Carried like the other fields, though the data_manager table has no column for it.
     */
    private String online;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
