/*
 * Exposes only getters. code is the numeric status of the answer. paramBean stays null until
 * filled and carries the upload url plus the time, origin and securecode values, all kept as
 * strings.
 */
package com.obdera.dluploadfile;

/**
 * Answer of getUploadParam: where to upload and the signed fields the file server checks.
 */
public class UploadParamBean {
    private int code;
    private ParamBean paramBean;

    public int getCode() {
        return code;
    }

    public ParamBean getParamBean() {
        return paramBean;
    }

    public static class ParamBean {
        private String fileServerUrl;
        private String time;
        private String origin;
        private String securecode;

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public String getTime() {
            return time;
        }

        public String getOrigin() {
            return origin;
        }

        public String getSecurecode() {
            return securecode;
        }
    }
}
