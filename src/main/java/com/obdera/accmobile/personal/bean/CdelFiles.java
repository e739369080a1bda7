/*
 * One file-list entry: name, path, modification time as text, a numeric type and a folder flag.
 */
package com.obdera.accmobile.personal.bean;

public class CdelFiles {
    /**
     * The modification time is kept as a string and is never parsed here.
     */
    private String fileModifytime;
    private String fileName;
    private String filePath;
    /**
     * Type code as a bare int. This class gives its values no meaning, and it defaults to 0.
     */
    private int filetype;
    private boolean isFolder;

    public String getFileModifytime() {
        return fileModifytime;
    }

    public void setFileModifytime(String fileModifytime) {
        this.fileModifytime = fileModifytime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    /**
     * Pairs with setIsFolder; the flag is false until it is set.
     */
    public boolean getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }
}
