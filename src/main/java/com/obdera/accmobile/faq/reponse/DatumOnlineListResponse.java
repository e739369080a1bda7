/*
 * Three nested levels: the response holds a list of preview kinds, and each kind holds its files.
 * No class has setters, so every field is filled by reflection from the JSON or keeps its default:
 * 0 for numbers and null for strings and lists.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * The free material that can be previewed online, by kind.
 */
public class DatumOnlineListResponse implements Serializable {

    private int code;
    private String msg;
    private List<DatumOnlineListBean> datumOnlineList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DatumOnlineListBean> getDatumOnlineList() {
        return datumOnlineList;
    }

    public static class DatumOnlineListBean implements Serializable {

        private String previewName;
        /**
         * An int flag rather than a boolean, so callers compare it to a number.
         */
        private int isTypeNew;
        private List<DatumListBean> datumList;

        public String getPreviewName() {
            return previewName;
        }

        public int getIsTypeNew() {
            return isTypeNew;
        }

        public List<DatumListBean> getDatumList() {
            return datumList;
        }

        public static class DatumListBean implements Serializable {

            private String fileName;
            private String filePath;
            /**
             * A double here, while ZipMsgResponse.ZipMapBean keeps fileSize as an int, so sizes
             * from the two answers need separate handling.
             */
            private double fileSize;
            private String updateDate;

            public String getFileName() {
                return fileName;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public double getFileSize() {
                return fileSize;
            }
        }
    }
}
