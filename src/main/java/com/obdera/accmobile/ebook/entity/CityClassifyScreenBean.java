/*
 * Serializable filter data for bookstore categories: a String code and a list of titled groups,
 * each holding named options with String ids.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 书城分类的筛选条件
 */
public class CityClassifyScreenBean implements Serializable {
    /**
     * code is a String here, while SubjectBooks and TutorShipBean keep code as an int.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String title;
        /**
         * types is null until set, so a group may hold no options at all.
         */
        private List<TypesBean> types;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        public static class TypesBean implements Serializable {
            private String ID;
            private String name;

            /**
             * With two leading capitals, getID maps under JavaBeans rules to a property named ID,
             * matching the field.
             */
            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
