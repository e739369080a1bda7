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
        private String isTypeNew;
        private List<DatumListBean> datumList;

        public String getPreviewName() {
            return previewName;
        }

        public String getIsTypeNew() {
            return isTypeNew;
        }

        public List<DatumListBean> getDatumList() {
            return datumList;
        }

        public static class DatumListBean implements Serializable {

            private String fileName;
            private String filePath;
            private String fileSize;

            public String getFileName() {
                return fileName;
            }

            public String getFilePath() {
                return filePath;
            }

            public String getFileSize() {
                return fileSize;
            }
        }
    }
}
