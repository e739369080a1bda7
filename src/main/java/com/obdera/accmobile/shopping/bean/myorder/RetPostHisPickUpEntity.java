/*
 * Set-only details for a pick-up record: address type, name, mobile, invoice flag and record id.
 * tagUrl is the one field with a getter, so it is the only value other code can read back through
 * this class.
 */
package com.obdera.accmobile.shopping.bean.myorder;

public class RetPostHisPickUpEntity {
    private String addressType;
    private String fullName;
    private String mobile;
    private String payedOrderApplyInvoice;
    private String postHisId;
    private String tagUrl;

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPayedOrderApplyInvoice(String payedOrderApplyInvoice) {
        this.payedOrderApplyInvoice = payedOrderApplyInvoice;
    }

    public void setPostHisId(String postHisId) {
        this.postHisId = postHisId;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
