/*
 * Holds one function entry with the strings id, image, orderNo, name, type and url. Setters store
 * values as given, and getters exist only for id and name.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Funcs implements Serializable {

    private String id;
    private String image;
    /**
     * orderNo is text, so comparing two values as strings puts "10" before "2". Parse them to get
     * numeric order.
     */
    private String orderNo;
    private String name;
    private String type;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
