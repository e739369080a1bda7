/*
 * Groups a list of Topic entries under one id, name and seqence value.
 */
package com.obdera.accmobile.course.entity;

import java.util.ArrayList;
import java.io.Serializable;
import java.util.List;

/**
 * Data of Major as the server sends it and the screens read it.
 */
public class Major implements Serializable {

    public ArrayList<Topic> getTopics() {
        return topics;
    }


    private String id;
    private String name;
    private int seqence;
    /**
     * getTopics and setTopics hand over the same ArrayList reference with no copy, so a caller
     * that adds to or clears the returned list changes this Major. The list is null until it is
     * set.
     */
    private ArrayList<Topic> topics;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeqence() {
        return seqence;
    }

    public void setSeqence(int seqence) {
        this.seqence = seqence;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }

}
