/*
 * A mutable pair of strings; both start as null until they are set.
 */
package com.telnofen.questionlibray.ask.model;

public class KeyValue {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
