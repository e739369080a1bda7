/*
 * Wraps a list of icon entries, each with an id, status, name and image URL as strings. All fields
 * are read-only. Both classes are Serializable, so the list serializes along with its wrapper.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class IndexIcon implements Serializable {

    private List<IconListEntity> iconList;

    public List<IconListEntity> getIconList() {
        return iconList;
    }

    public static class IconListEntity implements Serializable {
        private String iD;

        /**
         * status is returned as stored; interpreting its value is left to callers.
         */
        private String status;
        private String name;
        private String imgUrl;

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getID() {
            return iD;
        }
    }
}
