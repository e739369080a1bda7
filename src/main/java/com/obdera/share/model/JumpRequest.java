/*
 * Immutable request to open a mini program: the three values are fixed in the constructor and only
 * read afterwards. type is a plain int, so callers must pass exactly the value the receiving side
 * expects.
 */
package com.obdera.share.model;

/**
 * A request to open a WeChat mini program: its type (release, test or preview), the original id
 * of the mini program and the page path in it.
 */
public class JumpRequest {
    private int type;
    private String originalId;
    private String path;

    public JumpRequest(int type, String originalId, String path) {
        this.type = type;
        this.originalId = originalId;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getPath() {
        return path;
    }
}
