/*
 * Value holder with no setters: both strings are fixed by the constructor, read back through
 * getters and printed together by toString.
 */
package com.obdera.baseui.entity;

/**
 * The outcome of a share that a web page started, posted under the tag "JS_SHARE" and handed back
 * to the page as JSON: the share type and its result ("1" shared, "0" not).
 */
public class ShareEntity {
    private String type;
    private String result;

    public ShareEntity(String type, String result) {
        this.type = type;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ShareEntity{type=" + type + ", result=" + result + "}";
    }
}
