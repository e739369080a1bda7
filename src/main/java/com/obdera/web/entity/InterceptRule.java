/*
 * Plain bean of two strings, both null until set; it does no matching itself, so any check of
 * typeUrl against an address happens in the code that uses it.
 */
package com.obdera.web.entity;

/**
 * A URL intercept rule: pages whose address contains typeUrl open the native screen named by type (login, register, shopCart, Online ...).
 */
public class InterceptRule {
    private String type;
    private String typeUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }
}
