/*
 * A single shared instance holds one pending jump: a flag, a port number, a path and a query. Each
 * value stays as last set until someone sets it again; nothing in this class resets it.
 */
package com.obdera.accmobile.webjumpapp.entity;

/**
 * 通过网页链接唤起应用时记下的跳转目标：端口表示功能，path 与 query 为参数；处理后清除标记。
 */
public class WebJumpAppType {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * sees the same fields.
     */
    private static final WebJumpAppType instance = new WebJumpAppType();

    /**
     * false until it is set. Until their setters run, jumpPort is 0 and the path and query are
     * null.
     */
    private boolean jumpFlag;

    private int jumpPort;

    private String jumpPath;

    private String jumpQuery;

    public static WebJumpAppType getInstance() {
        return instance;
    }

    public boolean isJumpFlag() {
        return jumpFlag;
    }

    public void setJumpFlag(boolean jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    public int getJumpPort() {
        return jumpPort;
    }

    public void setJumpPort(int jumpPort) {
        this.jumpPort = jumpPort;
    }

    public String getJumpPath() {
        return jumpPath;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public String getJumpQuery() {
        return jumpQuery;
    }

    public void setJumpQuery(String jumpQuery) {
        this.jumpQuery = jumpQuery;
    }
}
