/*
 * User record that merges data from login, registration and binding. Account, uid, sid and phone
 * are stored through LoginUserInfo's setters, and the rest live in this class as plain fields.
 * loginUser fills both groups from a LoginUser.User; every other field is set one at a time
 * through its setter.
 */
package com.obdera.accmobile.login.model.entity;

import com.obdera.basemodule.login.LoginUserInfo;

/**
 * 登录用户（登录、注册、绑定接口解析出的用户信息）；账号、uid、sid、密码等由 LoginUserInfo 保存。
 */
public class User extends LoginUserInfo {

    private String code;
    private String msg;
    private String nickName;
    private String sex;
    private String bindCode;
    private String protalUserName;
    private String fullName;
    private String imgurl;
    private String schoolID;
    private String email;
    private String notify;
    /**
     * Defaults to false and changes only through setRegisterFlag; loginUser never touches it.
     */
    private boolean registerFlag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    public String getProtalUserName() {
        return protalUserName;
    }

    public void setProtalUserName(String protalUserName) {
        this.protalUserName = protalUserName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public boolean isRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(boolean registerFlag) {
        this.registerFlag = registerFlag;
    }

    /** 用登录接口返回的用户信息填充 */
    public void loginUser(LoginUser.User user) {
        // user must be non-null. Every copied field is overwritten, with null when the response
        // lacks that key.
        code = user.getCode();
        msg = user.getMsg();
        // uid, sid, user name and mobile phone go through the inherited setters because their
        // storage belongs to LoginUserInfo.
        setUid(user.getUid());
        setSid(user.getSid());
        setUserName(user.getUserName());
        nickName = user.getNickName();
        sex = user.getSex();
        fullName = user.getFullName();
        imgurl = user.getImgurl();
        setMobilePhone(user.getMobilePhone());
        protalUserName = user.getProtalUserName();
        // schoolID, email, notify and registerFlag are left as they were, so a reused User keeps
        // its old values in them.
        bindCode = user.getBindCode();
    }
}
