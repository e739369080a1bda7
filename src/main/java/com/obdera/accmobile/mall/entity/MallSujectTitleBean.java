/*
 * Holds a list of title entries, each pairing a sale product kind with a description, both kept as
 * strings.
 */
package com.obdera.accmobile.mall.entity;

import java.util.List;

public class MallSujectTitleBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as a string, so any check of a kind must be a string comparison with equals.
         */
        private String saleProductKind;

        private String typeDescription;

        public String getTypeDescription() {
            return typeDescription;
        }

        public String getSaleProductKind() {
            return saleProductKind;
        }
}
}
