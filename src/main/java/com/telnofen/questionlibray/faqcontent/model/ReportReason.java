/*
 * Serializable bean for one report reason: an int sequence, a type ID string and the reason text.
 */
package com.telnofen.questionlibray.faqcontent.model;

import java.io.Serializable;

public class ReportReason implements Serializable {

    /**
     * sequence defaults to 0 when unset. Nothing here sorts entries by it or checks it for
     * duplicates.
     */
    private int sequence;
    private String reasonTypeID;
    private String reasonContent;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getReasonTypeID() {
        return reasonTypeID;
    }

    public void setReasonTypeID(String reasonTypeID) {
        this.reasonTypeID = reasonTypeID;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }
}
