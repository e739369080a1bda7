/*
 * Immutable record of a file entry, built once through the constructor and read through getters.
 * fileLength and fileLastModified are stored as text, so any numeric comparison or sort on them
 * needs parsing first.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A downloaded free-data file. */
public class DataFreeHistoryBean implements Serializable {
    private String fileName;
    private String filePath;
    private String fileType;
    private String fileLength;
    private String fileLastModified;

    /**
     * All five values are stored as given, with no null checks.
     */
    public DataFreeHistoryBean(String fileName, String filePath, String fileType, String fileLength, String fileLastModified) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileType = fileType;
        this.fileLength = fileLength;
        this.fileLastModified = fileLastModified;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileLength() {
        return fileLength;
    }

    public String getFileLastModified() {
        return fileLastModified;
    }
}
