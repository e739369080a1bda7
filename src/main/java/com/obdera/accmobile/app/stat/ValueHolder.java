/*
 * Mutable holder for one string; setValue returns this so calls can chain.
 */
package com.obdera.accmobile.app.stat;

public class ValueHolder{
    private String value;

    public ValueHolder setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }
}
