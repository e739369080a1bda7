/*
 * Holds a purchase-check answer as three strings, code, msg and payed, filled by deserialization
 * and only read here.
 */
package com.obdera.accmobile.home.entity;

/** Which of the asked products are paid (payed). */
public class ProductIsBuy {
    private String code;
    private String msg;
    private String payed;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayed() {
        return payed;
    }
}
