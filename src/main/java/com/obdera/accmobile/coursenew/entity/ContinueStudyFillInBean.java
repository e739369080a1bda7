/*
 * Models a response whose result holds three lists of the same entry type, plus a refund text.
 * Each entry has display strings, a key, flags kept as strings and a list of values. Each value
 * can hold its own list of the same type, so the values form a tree of any depth. A few setters
 * let screens overwrite shown or entered text after parsing; everything else is read-only.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudyFillInBean as the server sends it and the screens read it.
 */
public class ContinueStudyFillInBean implements Serializable {

    /**
     * Null unless the parsed data sets it; the three lists inside it can each be null
     * independently.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Three lists share the FillInbean type, so one piece of code can render any of them. They are
     * referred to by the fully qualified name FillInbean.
     */
    public static class ResultBean implements Serializable {
        private List<com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean.ResultBean.FillInbean> applyCourseScoreList;
        private List<com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean.ResultBean.FillInbean> applyInfoList;
        private List<com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean.ResultBean.FillInbean> bankApplyInfoList;
        /**
         * Plain text with a getter only; it is not tied to any of the three lists.
         */
        private String refundInfoStr;

        public List<com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean.ResultBean.FillInbean> getApplyCourseScoreList() {
            return applyCourseScoreList;
        }

        public List<com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean.ResultBean.FillInbean> getApplyInfoList() {
            return applyInfoList;
        }

        public List<com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean.ResultBean.FillInbean> getBankApplyInfoList() {
            return bankApplyInfoList;
        }

        public String getRefundInfoStr() {
            return refundInfoStr;
        }

        /**
         * One entry. ifModify and ifRequired are strings rather than booleans, so callers must
         * compare their text. inputKey is the key that names the entry.
         */
        public static class FillInbean implements Serializable {
            private String courseName;
            private String id;
            private String ifModify;
            private String ifRequired;
            private String inputHintValue;
            private String inputKey;
            private String otherValue;
            private String serviceMessage;
            private String showName;
            private String showType;
            private String showValue;
            /**
             * Choices for the entry. It may be null or empty, and each element can nest further
             * choices.
             */
            private List<ShowValueListBean> showValueList;

            public String getCourseName() {
                return courseName;
            }

            public String getId() {
                return id;
            }

            public String getIfModify() {
                return ifModify;
            }

            public String getIfRequired() {
                return ifRequired;
            }

            public String getInputHintValue() {
                return inputHintValue;
            }

            /**
             * inputHintValue, otherValue, showType and showValue are the entry's only writable
             * fields. A change stays in this object and does not update showValueList.
             */
            public void setInputHintValue(String inputHintValue) {
                this.inputHintValue = inputHintValue;
            }

            public String getInputKey() {
                return inputKey;
            }

            public String getOtherValue() {
                return otherValue;
            }

            public void setOtherValue(String otherValue) {
                this.otherValue = otherValue;
            }

            public String getServiceMessage() {
                return serviceMessage;
            }

            public String getShowName() {
                return showName;
            }

            public String getShowType() {
                return showType;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }

            public String getShowValue() {
                return showValue;
            }

            public void setShowValue(String showValue) {
                this.showValue = showValue;
            }

            public List<ShowValueListBean> getShowValueList() {
                return showValueList;
            }

            /**
             * A value of an entry that repeats most entry fields. Its own showValueList has this
             * same type, so code walking it must recurse and stop on null or empty lists.
             */
            public static class ShowValueListBean implements Serializable {

        /**
         * value is a separate field from showValue; each is read through its own getter.
         */
        private String value;

        public String getValue() {
            return value;
        }

                private String id;
                private String ifRequired;
                private String inputHintValue;
                private String inputKey;
                private String otherValue;
                private String showName;
                private String showValue;
                private List<ShowValueListBean> showValueList;

                public String getId() {
                    return id;
                }

                public String getIfRequired() {
                    return ifRequired;
                }

                public String getInputHintValue() {
                    return inputHintValue;
                }

                public String getInputKey() {
                    return inputKey;
                }

                public String getOtherValue() {
                    return otherValue;
                }

                /**
                 * The only setter on a value. It changes just this node and none of its parent's
                 * or children's fields.
                 */
                public void setOtherValue(String otherValue) {
                    this.otherValue = otherValue;
                }

                public String getShowName() {
                    return showName;
                }

                public String getShowValue() {
                    return showValue;
                }

                public List<ShowValueListBean> getShowValueList() {
                    return showValueList;
                }

            }

        }

    }

}
