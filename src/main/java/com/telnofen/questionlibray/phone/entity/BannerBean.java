/*
 * Holds the banner-image response: a status code and message plus a list of pictures, each
 * carrying image, link and course identifiers. Gson fills it in ResultParser.parseBannerList by
 * matching JSON keys to these field names, so renaming a field changes which key it reads, and
 * keys missing from the JSON leave fields at null or 0. It is Serializable, as is the nested
 * picture type, so Java serialization can write out a whole instance including its pictures.
 */
package com.telnofen.questionlibray.phone.entity;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {

    /**
     * msg : 展示图片列表
     * code : 200
     */

    private String msg;
    private int code;
    /**
     * Stays null when the JSON has no pictureList key, so code that iterates it must check for
     * null first.
     */
    private List<PictureListBean> pictureList;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PictureListBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureListBean> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * One picture entry. The identifier fields are strings, so Gson can store a JSON null for
     * courseEduID, courseID and cwareID as in the sample below. The id and sort fields are ints,
     * so a missing value leaves them at 0 rather than null.
     */
    public static class PictureListBean implements Serializable {
        /**
         * courseEduID : null
         * imgname : 测试
         * eduSubjectID : 1
         * id : 1111
         * sort : 1
         * courseID : null
         * imgstate : 0
         * cwareID : null
         * typeFlag : mokao
         */

        private String imgurl;
        private String courseEduID;
        private String imgname;
        private String eduSubjectID;
        private int id;
        private String linkurl;
        /**
         * Ordering value taken as sent; nothing in these classes sorts pictureList by it, so the
         * list keeps the JSON order unless other code reorders it.
         */
        private int sort;
        private String courseID;
        private String imgstate;
        private String cwareID;
        private String typeFlag;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(String courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getImgname() {
            return imgname;
        }

        public void setImgname(String imgname) {
            this.imgname = imgname;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public void setLinkurl(String linkurl) {
            this.linkurl = linkurl;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getImgstate() {
            return imgstate;
        }

        public void setImgstate(String imgstate) {
            this.imgstate = imgstate;
        }

        public String getCwareID() {
            return cwareID;
        }

        public void setCwareID(String cwareID) {
            this.cwareID = cwareID;
        }

        public String getTypeFlag() {
            return typeFlag;
        }

        public void setTypeFlag(String typeFlag) {
            this.typeFlag = typeFlag;
        }
    }
}
