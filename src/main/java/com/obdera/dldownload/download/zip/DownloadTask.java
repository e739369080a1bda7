/*
 * Holds one package's entry in the batch import list: a name, a status code and a message.
 */
package com.obdera.dldownload.download.zip;

/**
 * One import package in the batch import list: its name, import status and message.
 */
public class DownloadTask {
    private String name;
    /**
     * An int that starts at 0 until setStatus is called.
     */
    private int status;
    /**
     * Has a getter but no setter, so it stays null unless code in this class assigns it.
     */
    private String info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }
}
