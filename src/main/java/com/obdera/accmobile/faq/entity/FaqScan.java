/*
 * Groups the scan objects behind a question so FaqAskInfo can carry them as one serialized value.
 * Writing it to a parcel serializes the four scan entities too, so ScanResult, ScanPoint,
 * ScanQuestion and ScanFaq must all be Serializable or the write fails at runtime.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The scanned page a question is about: the scan result, the point, question or answer picked, and whether it is a first or a further question.
 */
public class FaqScan implements Serializable {

    /**
     * Any of the four scan objects may be null. Java serialization writes and restores null fields
     * as null, so readers should check before use.
     */
    private com.obdera.accmobile.scan.entity.ScanResult scanResult;
    private com.obdera.accmobile.scan.entity.ScanPoint scanPoint;
    private com.obdera.accmobile.scan.entity.ScanQuestion scanQuestion;
    private com.obdera.accmobile.scan.entity.ScanFaq scanFaq;
    private String askScanPoint;
    /**
     * Kept as a String, so callers compare text values rather than numbers; an unset field is
     * null, not empty.
     */
    private String askOrAgainAsk;

    public com.obdera.accmobile.scan.entity.ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(com.obdera.accmobile.scan.entity.ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public com.obdera.accmobile.scan.entity.ScanPoint getScanPoint() {
        return scanPoint;
    }

    public void setScanPoint(com.obdera.accmobile.scan.entity.ScanPoint scanPoint) {
        this.scanPoint = scanPoint;
    }

    public com.obdera.accmobile.scan.entity.ScanQuestion getScanQuestion() {
        return scanQuestion;
    }

    public void setScanQuestion(com.obdera.accmobile.scan.entity.ScanQuestion scanQuestion) {
        this.scanQuestion = scanQuestion;
    }

    public com.obdera.accmobile.scan.entity.ScanFaq getScanFaq() {
        return scanFaq;
    }

    public void setScanFaq(com.obdera.accmobile.scan.entity.ScanFaq scanFaq) {
        this.scanFaq = scanFaq;
    }

    public String getAskScanPoint() {
        return askScanPoint;
    }

    public void setAskScanPoint(String askScanPoint) {
        this.askScanPoint = askScanPoint;
    }

    public String getAskOrAgainAsk() {
        return askOrAgainAsk;
    }

    public void setAskOrAgainAsk(String askOrAgainAsk) {
        this.askOrAgainAsk = askOrAgainAsk;
    }
}
