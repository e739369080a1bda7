/*
 * Declares no state of its own and only scopes the nested WareListEntity, which holds a ware's
 * URL, id and name as read-only strings.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class MakeUpWare implements Serializable {


    public static class WareListEntity implements Serializable {
        private String cwUrl;
        private String cwID;
        private String cwName;

        public String getCwUrl() {
            return cwUrl;
        }

        public String getCwID() {
            return cwID;
        }

        public String getCwName() {
            return cwName;
        }

    }
}
