/*
 * A Serializable list of classes, each with a name, a course id and an area id plus parent and
 * child area names.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;
import java.util.List;

/**
 * The classes of the user (student side), with their area.
 */
public class GsonClassList implements Serializable {

    private List<ClassListEntity> classList;

    public List<ClassListEntity> getClassList() {
        return classList;
    }

    /**
     * Static and itself Serializable, so each entry serializes without an outer instance and the
     * whole list can be serialized.
     */
    public static class ClassListEntity implements Serializable {

        private String className;
        private String courseID;
        private String areaID;
        /**
         * parentArea and sonArea are separate strings; nothing here links them to areaID.
         */
        private String parentArea;
        private String sonArea;

        public String getClassName() {
            return className;
        }

        public String getCourseID() {
            return courseID;
        }

        public String getAreaID() {
            return areaID;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }
    }
}
