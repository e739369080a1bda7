/*
 * Describes one send type: its id, name and description, four price Strings and a boolean select
 * flag. Prices stay as text, so totals or comparisons need parsing by the caller.
 */
package com.obdera.accmobile.shopping.bean;

public class MailType {
    private String basePrice;
    private String favorablePrice;
    private String graduatedPrice;
    /**
     * select starts false on a new instance and changes only through setSelect, so in a list of
     * these the caller must clear the other entries when one is chosen.
     */
    private boolean select;
    private String sendTypeDesc;
    private String sendTypeId;
    private String sendTypeName;
    private String totalPrice;

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getGraduatedPrice() {
        return graduatedPrice;
    }

    public void setGraduatedPrice(String graduatedPrice) {
        this.graduatedPrice = graduatedPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }

    public String getSendTypeId() {
        return sendTypeId;
    }

    public void setSendTypeId(String sendTypeId) {
        this.sendTypeId = sendTypeId;
    }

    public String getSendTypeName() {
        return sendTypeName;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
