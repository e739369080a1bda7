/*
 * A plain holder for one user's profile: thirteen private fields, each read or written through its
 * own getter or setter. No method checks, trims or converts anything, so whatever a caller passes,
 * null included, is stored and returned exactly as given.
 */
package com.obdera.accmobile.personal.bean;

public class UserData {
    private String address;
    private String birthday;
    private String city;
    private String email;
    private String iconUrl;
    private String name;
    private String nickName;
    /**
     * The only primitive field, so it reads 0 until setPercent is called, while every String field
     * reads null until it is set.
     */
    private int percent;
    private String phone;
    private String pid;
    private String province;
    private String sex;
    private String sign;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Any int is kept as given. Negative values and values over 100 pass through, because no range
     * is enforced here.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPid() {
        return pid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
