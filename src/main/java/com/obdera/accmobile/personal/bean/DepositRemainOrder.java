/*
 * Read-only response for a remaining-balance order check: a code, a message and a tail-money flag,
 * all held as strings.
 */
package com.obdera.accmobile.personal.bean;

public class DepositRemainOrder {
    private String code;
    private String msg;
    private String tailMoneyFlag;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTailMoneyFlag() {
        return tailMoneyFlag;
    }
}
