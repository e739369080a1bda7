/*
 * Holds a teacher's id and name. The two-argument constructor takes the name first and then the
 * id, the reverse of the field order.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Teacher as the server sends it and the screens read it.
 */
public class Teacher implements Serializable {

    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }


    private String id;
    private String name;

    /**
     * Leaves both fields null, for code that fills them through the setters or by reflection.
     */
    public Teacher() {
    }

    public Teacher(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
