package com.obdera.accmobile.course.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ErrataListEntity as the server sends it and the screens read it.
 */
public class ErrataListEntity implements Serializable {


    public static class ErrataListBean implements Serializable {
        private String corrigendumID;
        private String corrigendumName;
        private String lastTime;
        private String num;

        public String getCorrigendumID() {
            return corrigendumID;
        }

        public String getCorrigendumName() {
            return corrigendumName;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getNum() {
            return num;
        }

    }

}
