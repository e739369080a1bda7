/*
 * Set-only holder for a delivery address record: address, phone, the record id and a name. Nothing
 * in this class reads them back.
 */
package com.obdera.accmobile.shopping.bean.myorder;

public class RetPostHisEntity {
    private String address;
    private String phone;
    private String postHisID;
    private String useName;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostHisID(String postHisID) {
        this.postHisID = postHisID;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }
}
