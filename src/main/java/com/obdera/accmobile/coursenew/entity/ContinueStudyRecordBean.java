/*
 * Models a response whose result is a list of records. Each record has an applyId, an applyTime,
 * an operateStatus and a title, all strings, with getters only, so records are read as parsed.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudyRecordBean as the server sends it and the screens read it.
 */
public class ContinueStudyRecordBean implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        /**
         * The fields are declared between accessors, but each getter returns only its own field.
         */
        private String applyId;

        public String getApplyId() {
            return applyId;
        }

        private String applyTime;
        private String operateStatus;
        private String title;

        public String getApplyTime() {
            return applyTime;
        }

        public String getOperateStatus() {
            return operateStatus;
        }

        public String getTitle() {
            return title;
        }

    }

}
