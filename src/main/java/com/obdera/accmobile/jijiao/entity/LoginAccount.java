/*
 * Holds an account's state. This covers a result code and message, ids for user, uid, member,
 * agent, area and province, and flags for exam, pay, simulation and open course. It also covers
 * face-check statuses, lock-screen seconds, a bound phone, an update string and a removeState
 * flag. Every accessor reads or writes its field directly. Flag-like values are ints or strings,
 * never booleans, except removeState.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class LoginAccount implements Serializable {
    /**
     * removeState is the only boolean and is declared apart from the other fields. It defaults to
     * false until set.
     */
    private boolean removeState;


    /**
     * code is an int here, while CheckFaceUploadBean and FaceLeftTimesBean keep code as a String,
     * so the values cannot be compared across them without conversion.
     */
    private int code;
    private int agentId;
    private int areaId;
    private int isExam;
    private int isPay;
    /**
     * isOpenAllFuncs is a String while isExam, isPay and isSimulation are ints, so the two kinds
     * of flag must be checked differently: by text versus by number.
     */
    private String isOpenAllFuncs;
    private int isSimulation;
    private String memberId;
    private String message;
    private int openCourse;
    private String title;
    /**
     * uid and userId are separate int fields, and setting one leaves the other unchanged.
     */
    private int uid;
    private int userId;
    private String userBindingPhone;
    private int provinceId;
    /**
     * lockScreenSecond is text. A value like "300" has to be parsed to an int before it can be
     * used as a count of seconds.
     */
    private String lockScreenSecond;
    private String provinceName;
    private String faceLoginStatus;
    private String faceStatus;
    /**
     * update is a plain string, and nothing in this class interprets it.
     */
    private String update;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getIsExam() {
        return isExam;
    }

    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public String getIsOpenAllFuncs() {
        return isOpenAllFuncs;
    }

    public void setIsOpenAllFuncs(String isOpenAllFuncs) {
        this.isOpenAllFuncs = isOpenAllFuncs;
    }

    public int getIsSimulation() {
        return isSimulation;
    }

    public void setIsSimulation(int isSimulation) {
        this.isSimulation = isSimulation;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOpenCourse() {
        return openCourse;
    }

    public void setOpenCourse(int openCourse) {
        this.openCourse = openCourse;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserBindingPhone() {
        return userBindingPhone;
    }

    public void setUserBindingPhone(String userBindingPhone) {
        this.userBindingPhone = userBindingPhone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getLockScreenSecond() {
        return lockScreenSecond;
    }

    public void setLockScreenSecond(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getFaceLoginStatus() {
        return faceLoginStatus;
    }

    public void setFaceLoginStatus(String faceLoginStatus) {
        this.faceLoginStatus = faceLoginStatus;
    }

    public String getFaceStatus() {
        return faceStatus;
    }

    public void setFaceStatus(String faceStatus) {
        this.faceStatus = faceStatus;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
    /**
     * The is prefix lets JavaBeans introspection expose removeState as a boolean property.
     */
    public boolean isRemoveState() {
        return removeState;
    }

    public void setRemoveState(boolean removeState) {
        this.removeState = removeState;
    }
}
