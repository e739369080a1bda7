/*
 * Holds one coupon from the shop: identifiers, names, dates, amounts, and validity and usage
 * flags, all as Strings, plus a boolean select flag that callers set and read themselves. Setters
 * store values unchanged, and nothing is checked or derived.
 */
package com.obdera.accmobile.shopping.bean;

public class CouponBean {
    private String canGiveOther;
    private String canUseCard;
    private String detail;
    private String detailID;
    private String enjoyVIP;
    private String excludetype;
    /**
     * expirationDate, issueDate and useTime are unparsed text; no date ordering or expiry check
     * happens in this class.
     */
    private String expirationDate;
    /**
     * getTime is a field name, not a method; setGetTime writes it.
     */
    private String getTime;
    private String imageURL;
    private String isSingle;
    private String isUsed;
    /**
     * isValid, isUsed and isSingle are text flags, so code testing them must compare Strings, and
     * null means the value was never set.
     */
    private String isValid;
    private String issueDate;
    private String mobileVoucherName;
    /**
     * reachMoney and voucherDiscount are Strings, so comparing reachMoney with another amount
     * needs both parsed first; "100" and "100.00" are different values here.
     */
    private String reachMoney;
    /**
     * select is the only boolean field and starts false; it changes only through setSelect, so
     * toggling a coupon means calling setSelect(!isSelect()).
     */
    private boolean select;
    private String useDesc;
    private String useTime;
    private String userID;
    private String voucherDiscount;
    private String voucherId;
    private String voucherName;
    private String voucherSN;
    private String voucherType;

    public void setCanGiveOther(String canGiveOther) {
        this.canGiveOther = canGiveOther;
    }

    public void setCanUseCard(String canUseCard) {
        this.canUseCard = canUseCard;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public void setEnjoyVIP(String enjoyVIP) {
        this.enjoyVIP = enjoyVIP;
    }

    public void setExcludetype(String excludetype) {
        this.excludetype = excludetype;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsSingle(String isSingle) {
        this.isSingle = isSingle;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setMobileVoucherName(String mobileVoucherName) {
        this.mobileVoucherName = mobileVoucherName;
    }

    public void setReachMoney(String reachMoney) {
        this.reachMoney = reachMoney;
    }

    public boolean isSelect() {
        return select;
    }

    public void setUseDesc(String useDesc) {
        this.useDesc = useDesc;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVoucherDiscount(String voucherDiscount) {
        this.voucherDiscount = voucherDiscount;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public void setVoucherSN(String voucherSN) {
        this.voucherSN = voucherSN;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
