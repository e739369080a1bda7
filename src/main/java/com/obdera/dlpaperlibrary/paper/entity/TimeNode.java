/*
 * Holds one lecture-note node: its id and the start and end of its span in the video, which
 * PaperUtil compares against playback seconds. PaperUtil treats an end of 0 as an open-ended last
 * node.
 */
package com.obdera.dlpaperlibrary.paper.entity;

/**
 * 时间节点bean
 */
public class TimeNode {

    private String id;
    private int start;
    private int end;

    public TimeNode() {
    }

    public TimeNode(String id, int start, int end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

}
