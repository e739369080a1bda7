/*
 * Lists the supported device payment platforms, each paired with a display name and the two-digit
 * code used as its piType.
 */
package com.obdera.pay.se;

public class SePayTypes {
    /**
     * <strong><code>SePayType</code></strong><br/>
     * 各个平台的piType
     *
     */
    public enum SePayType {
        NonePay("不支持", "00"), SamsungPay("三星支付", "02"), HuaweiPay("华为支付",
                "04"), ZTEPay("中兴支付", "21"), MiPay("小米支付", "25"), MeizuPay(
                "魅族支付", "27"), LePay("乐支付", "30"), SmartisanPay("坚果支付",
                "32"), VivoPay("VIVO支付", "33");
        private String seType;
        private String seName;

        /**
         * The name comes first and the code second. NonePay is the entry with code "00".
         */
        SePayType(String seName, String seType) {
            this.seName = seName;
            this.seType = seType;
        }

        public String getSeType() {
            return seType;
        }

        public String getSeName() {
            return seName;
        }
    }
}
