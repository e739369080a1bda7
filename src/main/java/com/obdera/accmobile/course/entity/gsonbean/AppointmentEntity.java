/*
 * Wraps a list of ReCallListBean entries and exposes it through the getList that BaseListGsonBean
 * declares. Each entry holds a call status, call type, reply content, reserve remark, reserved
 * date and reserved time as read-only fields.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of AppointmentEntity as the server sends it and the screens read it.
 */
public class AppointmentEntity extends BaseListGsonBean<AppointmentEntity.ReCallListBean> implements Serializable {

    private List<ReCallListBean> reCallList;

    /**
     * Returns the reCallList field itself, with no copy, so the result is null when no list was
     * filled and changes to it change this object.
     */
    @Override
    public List<ReCallListBean> getList() {
        return reCallList;
    }


    public static class ReCallListBean implements Serializable {
        /**
         * These fields have no setters and no constructor, so only reflection such as
         * deserialization fills them. callType is an int and reads 0 when absent.
         */
        private String callStatus;
        private int callType;
        private String replyContent;
        private String reserveRemark;
        private String reservedDate;
        private String reservedTimeStr;

        public String getCallStatus() {
            return callStatus;
        }

        public int getCallType() {
            return callType;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReserveRemark() {
            return reserveRemark;
        }

        public String getReservedDate() {
            return reservedDate;
        }

        public String getReservedTimeStr() {
            return reservedTimeStr;
        }

    }

}
