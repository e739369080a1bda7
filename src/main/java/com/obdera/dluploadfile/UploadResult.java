/*
 * Mutable state that one upload updates as it goes. It records byte counts and progress while
 * sending, then fileUrl on success, or the error flag and message on failure. Tag, the lengths and
 * progress have setters only, so readers here rely on isFinished, isError and the message.
 */
package com.obdera.dluploadfile;

/**
 * State of one file upload: progress while it is sent, the file url once the server has taken it,
 * or the error.
 */
public class UploadResult {
    private String tag;
    private long contentLength;
    private long uploadedLength;
    /**
     * Stored exactly as given; nothing here derives it from the two lengths.
     */
    private double progress;
    private String fileUrl;
    private boolean error;
    private String errorMsg;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setUploadedLength(long uploadedLength) {
        this.uploadedLength = uploadedLength;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Done once the server has answered the file url.
     */
    public boolean isFinished() {
        // An upload that has error set and no url therefore does not count as finished.
        return fileUrl != null;
    }
}
