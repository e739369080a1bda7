package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class IndexIcon implements Serializable {

    private String iconList;

    public String getIconList() {
        return iconList;
    }

    public static class IconListEntity implements Serializable {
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

    }
}
