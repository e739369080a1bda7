/*
 * Holds one province with id, position, title, code, and exam and simulation flags as strings,
 * plus the list of its Region entries. The regions list is held by reference, so edits through
 * getRegions reach every holder of the same list.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {


    private String id;
    /**
     * position is a string, so ordering provinces by it compares text unless the caller parses it.
     */
    private String position;
    private String title;
    private String code;
    private String isExam;
    private String isSimulation;
    private List<Region> regions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public String getIsSimulation() {
        return isSimulation;
    }

    public void setIsSimulation(String isSimulation) {
        this.isSimulation = isSimulation;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }
    public List<Region> getRegions() {
        return regions;
    }
}
