package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class TeacherClassList implements Serializable {

    private String classList;

    public String getClassList() {
        return classList;
    }

    public static class ClassListEntity implements Serializable {

    }
}
