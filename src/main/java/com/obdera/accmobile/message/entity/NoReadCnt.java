/*
 * Two unread counters with getters and setters.
 */
package com.obdera.accmobile.message.entity;

/**
 * The user's unread praise and comment counts.
 */
public class NoReadCnt {

    /**
     * Primitive ints start at 0, so a count never set reads as nothing unread; nothing stops a
     * negative value being stored.
     */
    private int noReadGoodCnt;
    private int noReadNewsCnt;

    public int getNoReadGoodCnt() {
        return noReadGoodCnt;
    }

    public void setNoReadGoodCnt(int noReadGoodCnt) {
        this.noReadGoodCnt = noReadGoodCnt;
    }

    public int getNoReadNewsCnt() {
        return noReadNewsCnt;
    }

    public void setNoReadNewsCnt(int noReadNewsCnt) {
        this.noReadNewsCnt = noReadNewsCnt;
    }
}
