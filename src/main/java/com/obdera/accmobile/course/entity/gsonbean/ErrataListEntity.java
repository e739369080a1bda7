/*
 * Wraps a list of ErrataListBean entries and returns that list from the overridden getList. Each
 * entry holds an errata id, name, last time and num value as read-only strings.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ErrataListEntity as the server sends it and the screens read it.
 */
public class ErrataListEntity extends BaseListGsonBean<ErrataListEntity.ErrataListBean> implements Serializable {

    private List<ErrataListBean> errataList;

    /**
     * Hands back the errataList field itself, with no copy, so the result is null when nothing was
     * filled.
     */
    @Override
    public List<ErrataListBean> getList() {
        return errataList;
    }


    public static class ErrataListBean implements Serializable {
        /**
         * lastTime and num are kept as text, so sorting by them orders by characters, and "10"
         * comes before "9".
         */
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
