/*
 * Holds one mailing address with its owner, region ids and names, contact numbers, send type and
 * flags, all as Strings. It implements Serializable so that a whole address can travel as an
 * Intent extra; AddressEditActivity reads such an extra and takes its postHisID for the page URL.
 */
package com.obdera.accmobile.shopping.bean;

/**
 * Every field is a String, which keeps the class serializable; a new field must also be
 * Serializable, or writing the object out fails with NotSerializableException.
 */
public class MailAddress implements java.io.Serializable {
    private String address;
    private String areaID;
    private String areaName;
    private String cityID;
    private String cityName;
    private String currentSelect;
    private String email;
    /**
     * fullAddress is stored on its own; nothing here rebuilds it from provinceName, cityName,
     * areaName and address, so changing one of those pieces leaves fullAddress as it was.
     */
    private String fullAddress;
    private String fullName;
    /**
     * isDefault and currentSelect are text flags, so checks on them compare Strings, and null
     * means the flag was never set.
     */
    private String isDefault;
    private String mobile;
    private String phone;
    /**
     * AddressEditActivity sends postHisID as the postHisID query parameter, with an empty value
     * when it is null.
     */
    private String postHisID;
    private String postInfoStr;
    private String postTime;
    private String provinceID;
    private String provinceName;
    private String sendTypeID;
    private String sendTypeName;
    /**
     * tagUrl is a plain String carried with the address; no URL format is checked.
     */
    private String tagUrl;
    private String updatetime;
    private String useful;
    private String userID;
    private String zipcode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(String currentSelect) {
        this.currentSelect = currentSelect;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostHisID() {
        return postHisID;
    }

    public void setPostHisID(String postHisID) {
        this.postHisID = postHisID;
    }

    public void setPostInfoStr(String postInfoStr) {
        this.postInfoStr = postInfoStr;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSendTypeID(String sendTypeID) {
        this.sendTypeID = sendTypeID;
    }

    public void setSendTypeName(String sendTypeName) {
        this.sendTypeName = sendTypeName;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
