/*
 * Holds code, msg and one ZipMapBean; the nested class is public and static so
 * SendMailToDatumResponse can reuse it.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The zip of the material of a tutoring course.
 */
public class ZipMsgResponse implements Serializable {

    private int code;
    private String msg;
    private ZipMapBean zipMap;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZipMapBean getZipMap() {
        return zipMap;
    }

    public static class ZipMapBean implements Serializable {

        private String courseEduName;
        private String fileName;
        private String filePath;
        /**
         * An int, unlike the double fileSize of DatumListBean, so it holds whole numbers only, up
         * to Integer.MAX_VALUE.
         */
        private int fileSize;

        public String getCourseEduName() {
            return courseEduName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getFileSize() {
            return fileSize;
        }
    }
}
