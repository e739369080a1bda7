package com.obdera.accmobile.scan.entity;

/**
 * 扫码登录网页后的界面事件（tag "CHANGEUI"）："changeUI" 登录失败需刷新提示，"finish" 登录成功
 */
public class ScanLoginEvent {
    private String msg;

    public ScanLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
