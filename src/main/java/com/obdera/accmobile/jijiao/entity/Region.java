/*
 * Holds one region's settings, all as strings. These are ids (areaId, id, pid), title and code,
 * and feature flags such as isExam, isSimulation, isOpenAllFuncs, isFree and isShowReg. They also
 * cover phone binding and face-check settings, lock-screen seconds, memo texts for success, error,
 * login, exam and timeout, and exam tuning values. Each accessor stores or returns its field
 * directly, so numeric settings like faceMaxCount or examNumMin arrive as text and must be parsed
 * before any arithmetic.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Region implements Serializable {

    /**
     * areaId, id and pid are three independent identifiers, and nothing here relates one to
     * another.
     */
    private String areaId;
    private String isExam;
    private String isSimulation;
    private String title;
    private String code;
    private String id;
    private String isOpenAllFuncs;
    /**
     * bindingPhone is a string like the other flags here, so callers compare its text rather than
     * test it as a boolean.
     */
    private String bindingPhone;
    private String faceStatus;
    private String faceLocation;
    /**
     * faceMaxCount and faceMaxSecond are text. "3" must become the int 3 by parsing before it can
     * bound a count, and a null or non-numeric value makes Integer.parseInt throw.
     */
    private String faceMaxCount;
    private String isFree;
    private String isShowReg;
    /**
     * This lockScreenSecond is separate from the ones on LoginAccount and LoginType. The copies
     * are independent, and setting one does not change the others.
     */
    private String lockScreenSecond;
    private String successMemo;
    private String errorMemo;
    private String loginMemo;
    private String examMemo;
    /**
     * examShowInterval is text with no unit stated in this class, so parse it before using it as a
     * number.
     */
    private String examShowInterval;
    private String faceMaxSecond;
    /**
     * examNumMin and examNumMax are separate strings. Nothing checks that the minimum is at most
     * the maximum, so a caller using both as a range should handle a minimum above the maximum.
     */
    private String examNumMin;
    private String examNumMax;
    /**
     * examFloatFace is a string flag stored as given, with no check of its value.
     */
    private String examFloatFace;
    private String outLine;
    /**
     * timeoutMemo, like the other memo strings, is returned exactly as stored, with no default
     * text when null.
     */
    private String timeoutMemo;
    /**
     * pid is stored as text and is not checked against any other region's id.
     */
    private String pid;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public String getIsSimulation() {
        return isSimulation;
    }

    public void setIsSimulation(String isSimulation) {
        this.isSimulation = isSimulation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsOpenAllFuncs() {
        return isOpenAllFuncs;
    }

    public void setIsOpenAllFuncs(String isOpenAllFuncs) {
        this.isOpenAllFuncs = isOpenAllFuncs;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    public String getFaceLocation() {
        return faceLocation;
    }

    public void setFaceLocation(String faceLocation) {
        this.faceLocation = faceLocation;
    }

    public String getFaceMaxCount() {
        return faceMaxCount;
    }

    public void setFaceMaxCount(String faceMaxCount) {
        this.faceMaxCount = faceMaxCount;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsShowReg() {
        return isShowReg;
    }

    public void setIsShowReg(String isShowReg) {
        this.isShowReg = isShowReg;
    }

    public String getLockScreenSecond() {
        return lockScreenSecond;
    }

    public void setLockScreenSecond(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public String getSuccessMemo() {
        return successMemo;
    }

    public void setSuccessMemo(String successMemo) {
        this.successMemo = successMemo;
    }

    public String getErrorMemo() {
        return errorMemo;
    }

    public void setErrorMemo(String errorMemo) {
        this.errorMemo = errorMemo;
    }

    public String getLoginMemo() {
        return loginMemo;
    }

    public void setLoginMemo(String loginMemo) {
        this.loginMemo = loginMemo;
    }

    public String getExamMemo() {
        return examMemo;
    }

    public void setExamMemo(String examMemo) {
        this.examMemo = examMemo;
    }

    public String getExamShowInterval() {
        return examShowInterval;
    }

    public void setExamShowInterval(String examShowInterval) {
        this.examShowInterval = examShowInterval;
    }

    public String getFaceMaxSecond() {
        return faceMaxSecond;
    }

    public void setFaceMaxSecond(String faceMaxSecond) {
        this.faceMaxSecond = faceMaxSecond;
    }

    public String getExamNumMin() {
        return examNumMin;
    }

    public void setExamNumMin(String examNumMin) {
        this.examNumMin = examNumMin;
    }

    public String getExamNumMax() {
        return examNumMax;
    }

    public void setExamNumMax(String examNumMax) {
        this.examNumMax = examNumMax;
    }

    public String getExamFloatFace() {
        return examFloatFace;
    }

    public void setExamFloatFace(String examFloatFace) {
        this.examFloatFace = examFloatFace;
    }

    public String getOutLine() {
        return outLine;
    }

    public void setOutLine(String outLine) {
        this.outLine = outLine;
    }

    public String getTimeoutMemo() {
        return timeoutMemo;
    }

    public void setTimeoutMemo(String timeoutMemo) {
        this.timeoutMemo = timeoutMemo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
