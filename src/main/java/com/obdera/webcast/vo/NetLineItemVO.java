/*
 * Holds one stream line as the parser sets it; the accessors add no checks.
 */
package com.obdera.webcast.vo;

/**
 * One line (stream server) of a network: its name, address and CDN type.
 */
public class NetLineItemVO {
    private String name;
    private String ip;
    /**
     * Boxed, so a line whose type was never set reads null, while the parser always sets one, 0
     * when the key is missing.
     */
    private Integer type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
