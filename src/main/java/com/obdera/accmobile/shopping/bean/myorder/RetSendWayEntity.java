/*
 * Set-only description of one send way: its id, its name and its money, all kept as strings.
 */
package com.obdera.accmobile.shopping.bean.myorder;

public class RetSendWayEntity {
    private String money;
    private String sendTypeID;
    private String sendTypeName;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setSendTypeID(String sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }
}
