/*
 * Wraps one message string for the scan-login screen; the message is fixed at construction and has
 * no setter.
 */
package com.obdera.accmobile.scan.entity;

/**
 * 扫码登录页的界面事件（"changeUI" 刷新提示，"finish" 关闭），经 EventBus 的 "CHANGEUI" 发送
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
