/*
 * Converts shopping list responses into typed bean lists: mail addresses, news or discount
 * messages, shipping methods, and coupons or vouchers. Each method follows the same steps: skip
 * empty input, parse the top-level object, require code 1, read one named array, and map each
 * element to a new bean with optString, so absent keys become empty strings. A list is created
 * only when the array has at least one element, so empty input, a code other than 1 and an empty
 * array all give null. parseInfoList also reads AppPreferences to mark items already read.
 */
package com.obdera.accmobile.shopping.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.shopping.bean.CouponBean;
import com.obdera.accmobile.shopping.bean.MailAddress;
import com.obdera.accmobile.shopping.bean.MailType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：获取列表的JSON
 * @类名：ListJsonParser.java
 */
public class ListJsonParser<S> {
    /**
     * Each element of addressList becomes one MailAddress, in the order the server sent them.
     */
    public List<S> parseAddresses(String result) {
        List<S> listdata = null;
        JSONObject all;
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the JSON
            // constructor and both give null.
            if (!(TextUtils.isEmpty(result))) {
                all = new JSONObject(result);
                // optInt gives 0 for a missing or non-numeric code, which fails the check below
                // just as an error code would; a string "1" is coerced to 1 and passes.
                int code = all.optInt("code");
                if (code == 1) {
                    JSONArray addressList = all.optJSONArray("addressList");
                    // length() is called directly on the result of optJSONArray; when the key is
                    // absent this throws, and the outer catch turns it into a null result.
                    int size = addressList.length();
                    if (size > 0) {
                        // Allocated before the loop, so an exception on element i returns a
                        // partial list holding elements 0 to i-1 rather than null.
                        listdata = new ArrayList<S>();
                        for (int i = 0; i < size; i++) {
                            MailAddress mailAddress = new MailAddress();
                            // getJSONObject throws for an element that is not an object, which
                            // stops the loop at that point.
                            JSONObject temp = addressList.getJSONObject(i);
                            mailAddress.setAddress(temp.optString("address"));
                            mailAddress.setAreaID(temp.optString("areaID"));
                            mailAddress.setAreaName(temp.optString("areaName"));
                            mailAddress.setCityID(temp.optString("cityID"));
                            mailAddress.setCityName(temp.optString("cityName"));
                            mailAddress.setEmail(temp.optString("email"));
                            mailAddress.setFullAddress(temp
                                    .optString("fullAddress"));
                            mailAddress.setFullName(temp.optString("fullName"));
                            // Flags such as isDefault, useful and currentSelect are kept as raw
                            // strings; no interpretation happens here.
                            mailAddress.setIsDefault(temp.optString("isDefault"));
                            mailAddress.setMobile(temp.optString("mobile"));
                            mailAddress.setPhone(temp.optString("phone"));
                            mailAddress.setPostHisID(temp.optString("postHisID"));
                            mailAddress
                                    .setPostInfoStr(temp.optString("postInfoStr"));
                            mailAddress.setPostTime(temp.optString("postTime"));
                            mailAddress
                                    .setProvinceID(temp.optString("provinceID"));
                            mailAddress.setProvinceName(temp
                                    .optString("provinceName"));
                            mailAddress
                                    .setSendTypeID(temp.optString("sendTypeID"));
                            mailAddress.setSendTypeName(temp
                                    .optString("sendTypeName"));
                            mailAddress.setUpdatetime(temp.optString("updatetime"));
                            mailAddress.setUseful(temp.optString("useful"));
                            mailAddress.setUserID(temp.optString("userID"));
                            mailAddress.setZipcode(temp.optString("zipcode"));
                            mailAddress.setCurrentSelect(temp.optString("currentSelect"));
                            listdata.add((S) mailAddress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every Exception is caught, so malformed JSON, a missing array and a failing setter
            // all end with a printed stack trace and listdata returned in whatever state it had
            // reached.
            e.printStackTrace();

        }
        return listdata;
    }

    /**
     * type chooses the array: true reads newsContentList and false reads disMessageList. Both are
     * mapped to InforBean with the same keys.
     */
    public List<S> parseInfoList(String result, boolean type) {
        List<S> listdata = null;
        JSONObject all;
        try {
            if (!(TextUtils.isEmpty(result))) {
                all = new JSONObject(result);
                // The key is fixed before the code check, so both modes share the same gate:
                // non-empty input, code 1 and a non-empty array.
                String key = type ? "newsContentList" : "disMessageList";
                int code = all.optInt("code");
                if (code == 1) {
                    JSONArray addressList = all.optJSONArray(key);
                    int size = addressList.length();
                    if (size > 0) {
                        listdata = new ArrayList<S>();
                        for (int i = 0; i < size; i++) {
                            InforBean inforBean = new InforBean();
                            JSONObject temp = addressList.getJSONObject(i);
                            inforBean.setNewsID(temp.optString("newsID"));
                            inforBean.setNewsTitle(temp.optString("newsTitle"));
                            inforBean.setNewsUser(temp.optString("newsUser"));
                            inforBean.setNewsUptime(temp
                                    .optString("newsUptime"));
                            inforBean.setImgType(temp.optString("imgType"));
                            inforBean.setImgUrl(temp.optString("imgUrl"));
                            inforBean.setNewsFilepath(temp.optString("newsFilepath"));
                            inforBean.setNewsClassname(temp.optString("newsClassname"));
                            // The bean's flag comes from the messageFlag key.
                            inforBean.setFlag(temp.optString("messageFlag"));
                            // Read state is looked up in app preferences by newsID for each item.
                            // Only a hit sets isRead; otherwise the bean keeps its default. An
                            // item with no newsID is looked up with an empty string.
                            boolean exist = AppPreferences.getInstance2().isNewsRead(inforBean.getNewsID());
                            if (exist) {
                                inforBean.setIsRead(true);
                            }
                            listdata.add((S) inforBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return listdata;
    }

    /**
     * Same gate as parseAddresses, but it reads the resultList array and maps each element to a
     * MailType.
     */
    public List<S> parseMailTypes(String result) {
        List<S> listdata = null;
        JSONObject all;
        try {
            if (!(TextUtils.isEmpty(result))) {
                all = new JSONObject(result);
                int code = all.optInt("code");
                if (code == 1) {
                    JSONArray resultList = all.optJSONArray("resultList");
                    int size = resultList.length();
                    if (size > 0) {
                        listdata = new ArrayList<S>();
                        for (int i = 0; i < size; i++) {
                            MailType type = new MailType();
                            JSONObject temp = resultList.getJSONObject(i);
                            // Prices stay as strings and are not parsed as numbers, so a malformed
                            // amount passes through unchanged as text.
                            type.setBasePrice(temp.optString("basePrice"));
                            type.setFavorablePrice(temp
                                    .optString("favorablePrice"));
                            type.setGraduatedPrice(temp
                                    .optString("graduatedPrice"));
                            type.setSendTypeDesc(temp.optString("sendTypeDesc"));
                            type.setSendTypeId(temp.optString("sendTypeId"));
                            type.setSendTypeName(temp.optString("sendTypeName"));
                            type.setTotalPrice(temp.optString("totalPrice"));
                            listdata.add((S) type);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // As elsewhere, a failure mid-loop returns the shipping methods read so far; a failure
            // before the loop returns null.
            e.printStackTrace();

        }
        return listdata;
    }

    /**
     * Reads the lowercase key resultlist, while parseVoucherList reads resultList. Both build
     * identical CouponBean objects, so the two methods differ only in that key.
     */
    public List<S> parseCouponList(String result) {
        List<S> listdata = null;
        JSONObject all;
        try {
            if (!(TextUtils.isEmpty(result))) {
                all = new JSONObject(result);
                // The same code rule applies: anything other than 1 returns null without reading
                // the array.
                int code = all.optInt("code");
                if (code == 1) {
                    JSONArray resultList = all.optJSONArray("resultlist");
                    int size = resultList.length();
                    if (size > 0) {
                        listdata = new ArrayList<S>();
                        for (int i = 0; i < size; i++) {
                            CouponBean bean = new CouponBean();
                            JSONObject temp = resultList.getJSONObject(i);
                            // Every coupon field, including amounts, dates and the yes/no style
                            // flags, is copied as a raw string with no conversion or validation.
                            bean.setCanGiveOther(temp.optString("canGiveOther"));
                            bean.setCanUseCard(temp.optString("canUseCard"));
                            bean.setDetail(temp.optString("detail"));
                            bean.setDetailID(temp.optString("detailID"));
                            bean.setEnjoyVIP(temp.optString("enjoyVIP"));
                            bean.setExcludetype(temp.optString("excludetype"));
                            bean.setExpirationDate(temp
                                    .optString("expirationDate"));
                            bean.setGetTime(temp.optString("getTime"));
                            bean.setImageURL(temp.optString("imageURL"));
                            bean.setIsSingle(temp.optString("isSingle"));
                            bean.setIsUsed(temp.optString("isUsed"));
                            bean.setIsValid(temp.optString("isValid"));
                            bean.setIssueDate(temp.optString("issueDate"));
                            bean.setMobileVoucherName(temp
                                    .optString("mobileVoucherName"));
                            bean.setReachMoney(temp.optString("reachMoney"));
                            bean.setUseDesc(temp.optString("useDesc"));
                            bean.setUseTime(temp.optString("useTime"));
                            bean.setUserID(temp.optString("userID"));
                            bean.setVoucherDiscount(temp
                                    .optString("voucherDiscount"));
                            bean.setVoucherId(temp.optString("voucherId"));
                            bean.setVoucherName(temp.optString("voucherName"));
                            bean.setVoucherSN(temp.optString("voucherSN"));
                            bean.setVoucherType(temp.optString("voucherType"));
                            // Elements keep the server's order; no filtering by validity, use or
                            // expiry happens here, even though those fields are read.
                            listdata.add((S) bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing resultlist key throws on length() and is caught here, giving null just as
            // an empty array does.
            e.printStackTrace();

        }
        return listdata;
    }

    /**
     * Mirrors parseCouponList field for field and reads resultList. A change to the CouponBean
     * mapping has to be made in both methods to keep coupons and vouchers alike.
     */
    public List<S> parseVoucherList(String result) {
        List<S> listdata = null;
        JSONObject all;
        try {
            if (!(TextUtils.isEmpty(result))) {
                all = new JSONObject(result);
                int code = all.optInt("code");
                if (code == 1) {
                    // The case of this key matters: org.json lookups are case-sensitive, so
                    // resultList and resultlist are different keys.
                    JSONArray resultList = all.optJSONArray("resultList");
                    int size = resultList.length();
                    if (size > 0) {
                        listdata = new ArrayList<S>();
                        for (int i = 0; i < size; i++) {
                            CouponBean bean = new CouponBean();
                            JSONObject temp = resultList.getJSONObject(i);
                            bean.setCanGiveOther(temp.optString("canGiveOther"));
                            bean.setCanUseCard(temp.optString("canUseCard"));
                            bean.setDetail(temp.optString("detail"));
                            bean.setDetailID(temp.optString("detailID"));
                            bean.setEnjoyVIP(temp.optString("enjoyVIP"));
                            bean.setExcludetype(temp.optString("excludetype"));
                            bean.setExpirationDate(temp
                                    .optString("expirationDate"));
                            bean.setGetTime(temp.optString("getTime"));
                            bean.setImageURL(temp.optString("imageURL"));
                            bean.setIsSingle(temp.optString("isSingle"));
                            bean.setIsUsed(temp.optString("isUsed"));
                            bean.setIsValid(temp.optString("isValid"));
                            bean.setIssueDate(temp.optString("issueDate"));
                            bean.setMobileVoucherName(temp
                                    .optString("mobileVoucherName"));
                            bean.setReachMoney(temp.optString("reachMoney"));
                            bean.setUseDesc(temp.optString("useDesc"));
                            bean.setUseTime(temp.optString("useTime"));
                            bean.setUserID(temp.optString("userID"));
                            bean.setVoucherDiscount(temp
                                    .optString("voucherDiscount"));
                            bean.setVoucherId(temp.optString("voucherId"));
                            bean.setVoucherName(temp.optString("voucherName"));
                            bean.setVoucherSN(temp.optString("voucherSN"));
                            bean.setVoucherType(temp.optString("voucherType"));
                            listdata.add((S) bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception after some vouchers have been added returns the partial list, as in the
            // other methods.
            e.printStackTrace();

        }
        return listdata;
    }
}
