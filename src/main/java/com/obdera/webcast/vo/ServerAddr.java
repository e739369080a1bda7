/*
 * Holds one host and port with plain accessors; port is 0 and addr null until set.
 */
package com.obdera.webcast.vo;

/**
 * A socket server of the live room.
 */
public class ServerAddr {
    private String addr;
    private int port;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
