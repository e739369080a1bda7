/*
 * Groups courseware items under a class id, a name and an order number. The item list is held by
 * reference, so changes made through the list that getCwares returns are seen by every holder of
 * that list.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class CwareGroup implements Serializable {


    private String classID;
    private String className;
    private int classOrder;
    /**
     * Declared as ArrayList rather than List, so setCwares only accepts that concrete type. The
     * field stays null until it is set.
     */
    private ArrayList<Cware> cwares;

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public void setCwares(ArrayList<Cware> cwares) {
        this.cwares = cwares;
    }
    public ArrayList<Cware> getCwares() {
        return cwares;
    }
}
