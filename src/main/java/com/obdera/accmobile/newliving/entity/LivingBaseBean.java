/*
 * Holds a server answer of the form {"result":{...}}, whose data is a list of MobileCartBean items
 * with a message, a status and a success flag. The class has getters only, so its fields can be
 * set only by reflection, as a JSON parser does.
 */
package com.obdera.accmobile.newliving.entity;

import com.obdera.accmobile.shopping.bean.MobileCartBean;
import java.io.Serializable;
import java.util.List;

/**
 * Data of LivingBaseBean as the server sends it and the screens read it.
 */
public class LivingBaseBean implements Serializable {

    private Bean result;

    public Bean getResult() {
        return result;
    }

    public static class Bean implements Serializable {
        private List<MobileCartBean> data;
        private String msg;
        private String status;
        private boolean success;

        public List<MobileCartBean> getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }

        /**
         * success is a primitive, so a missing value reads as false.
         */
        public boolean getSuccess() {
            return success;
        }

    }

}
