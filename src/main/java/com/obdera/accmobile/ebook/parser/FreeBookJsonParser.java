/*
 * Static helpers that turn three free-book JSON layouts into entity lists: the category list, the
 * books in a category, and a book's details together with a second list of other books. Each
 * public method builds one wrapper bean, stores the top-level code in it and fills its nested list
 * or lists. It returns that bean inside a one-element list, or null when JSON parsing throws. The
 * two classify methods read freeShopList with getJSONArray, so a missing array counts as a parse
 * failure; the details method uses optJSONArray and falls back to empty lists. FreeBookParser
 * picks which method to call from the request type.
 */
package com.obdera.accmobile.ebook.parser;

import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassify;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import com.obdera.accmobile.ebook.entity.freebook.FreeBookDetailsAndCommend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeBookJsonParser<S> {

    /**
     * Returns a one-element list holding a FreeBookClassify with its code and category entries. It
     * returns null when the text is not valid JSON or lacks freeShopList.
     */
    public static List<FreeBookClassify> parseFreeBookClassify(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            FreeBookClassify freeBookClassify = new FreeBookClassify();
            // The code is stored but not checked, so an error response still yields a bean as long
            // as freeShopList is present.
            int code = jsonObject.optInt("code");
            freeBookClassify.setCode(code);
            // getJSONArray throws JSONException when the key is missing or is not an array. That
            // drops to the catch, and the method returns null.
            JSONArray jsonArray = jsonObject.getJSONArray("freeShopList");
            List<FreeBookClassify.FreeShopListBean> freeShopList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.optJSONObject(i);
                    FreeBookClassify.FreeShopListBean freeShopListBean = new FreeBookClassify.FreeShopListBean();
                    // Each entry contributes only its typeID and typeName; missing keys give 0 and
                    // an empty string.
                    freeShopListBean.setTypeID(jObj.optInt("typeID"));
                    freeShopListBean.setTypeName(jObj.optString("typeName"));
                    freeShopList.add(freeShopListBean);
                }
            }
            freeBookClassify.setFreeShopList(freeShopList);

            List<FreeBookClassify> freeBookClassifies = new ArrayList<>();
            freeBookClassifies.add(freeBookClassify);

            return freeBookClassifies;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as parseFreeBookClassify, but each entry carries a full product record. Returns
     * null for invalid JSON or a missing freeShopList.
     */
    public static List<FreeBookClassifyDetails> parseFreeBookClassifyDetails(String result) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            FreeBookClassifyDetails freeBookClassifyDetails = new FreeBookClassifyDetails();
            int code = jsonObject.optInt("code");
            freeBookClassifyDetails.setCode(code);
            JSONArray jsonArray = jsonObject.getJSONArray("freeShopList");
            List<FreeBookClassifyDetails.FreeShopListBean> freeShopList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.optJSONObject(i);
                    FreeBookClassifyDetails.FreeShopListBean freeShopListBean = new FreeBookClassifyDetails.FreeShopListBean();
                    freeShopListBean.setForeignDisplay(jObj.optInt("foreignDisplay"));
                    freeShopListBean.setProductName(jObj.optString("productName"));
                    // price is kept as a string here, so a numeric 0.5 is stored as "0.5" and a
                    // missing one as "".
                    freeShopListBean.setPrice(jObj.optString("price"));
                    freeShopListBean.setProductID(jObj.optInt("productID"));
                    freeShopListBean.setProductUrl(jObj.optString("productUrl"));
                    freeShopListBean.setDescribe(jObj.optString("describe"));
                    freeShopListBean.setTypeID(jObj.optInt("typeID"));
                    // oos is read as an int in the free-book entities, unlike the boolean oos in
                    // the paid-book parsers.
                    freeShopListBean.setOos(jObj.optInt("oos"));
                    freeShopListBean.setReadNum(jObj.optInt("readNum"));
                    // auditStatus is an int in this entity but a string in
                    // FreeBookDetailsAndCommend.
                    freeShopListBean.setAuditStatus(jObj.optInt("auditStatus"));
                    freeShopListBean.setStatus(jObj.optInt("status"));
                    freeShopListBean.setProductImage(jObj.optString("productImage"));
                    freeShopList.add(freeShopListBean);
                }
            }
            freeBookClassifyDetails.setFreeShopList(freeShopList);
            List<FreeBookClassifyDetails> freeBookClassifyDetailsList = new ArrayList<>();
            freeBookClassifyDetailsList.add(freeBookClassifyDetails);

            return freeBookClassifyDetailsList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the two methods above, an absent freeShopList or freeShopOtherBookList does not fail
     * the parse. optJSONArray returns null and the helpers return empty lists, so this method
     * returns null only for text that is not valid JSON.
     */
    public static List<FreeBookDetailsAndCommend> parseFreeBookDetailsAndCommend(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            FreeBookDetailsAndCommend freeBookDetailsAndCommend = new FreeBookDetailsAndCommend();
            int code = jsonObject.optInt("code");
            freeBookDetailsAndCommend.setCode(code);
            JSONArray freeShopList = jsonObject.optJSONArray("freeShopList");
            JSONArray freeShopOtherBookList = jsonObject.optJSONArray("freeShopOtherBookList");
            // Both helpers catch their own per-entry errors, so a bad entry never reaches this
            // method's catch.
            ArrayList<FreeBookDetailsAndCommend.FreeShopListBean> freeShopLists = parseFreeShopList(freeShopList);
            ArrayList<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> freeShopOtherBookLists = parseFreeShopOtherBooks(
                    freeShopOtherBookList);
            freeBookDetailsAndCommend.setFreeShopList(freeShopLists);
            freeBookDetailsAndCommend.setFreeShopOtherBookList(freeShopOtherBookLists);

            List<FreeBookDetailsAndCommend> freeBookDetailsAndCommendList = new ArrayList<>();
            freeBookDetailsAndCommendList.add(freeBookDetailsAndCommend);
            return freeBookDetailsAndCommendList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls getJSONObject inside a per-entry try, so an entry that is not an object is printed and
     * skipped while the loop goes on. For example, [{...}, 5, {...}] yields two beans.
     */
    private static ArrayList<FreeBookDetailsAndCommend.FreeShopListBean> parseFreeShopList(JSONArray freeShopList) {
        ArrayList<FreeBookDetailsAndCommend.FreeShopListBean> freeShopLists = new ArrayList<>();
        JSONObject jObj;
        if (freeShopList != null && freeShopList.length() > 0) {
            for (int i = 0; i < freeShopList.length(); i++) {
                FreeBookDetailsAndCommend.FreeShopListBean freeShopListBean = new FreeBookDetailsAndCommend.FreeShopListBean();
                try {
                    jObj = freeShopList.getJSONObject(i);
                    // auditStatus is read as a string for this entity.
                    freeShopListBean.setAuditStatus(jObj.optString("auditStatus"));
                    freeShopListBean.setForeignDisplay(jObj.optInt("foreignDisplay"));
                    freeShopListBean.setProductName(jObj.optString("productName"));
                    freeShopListBean.setPrice(jObj.optString("price"));
                    freeShopListBean.setProductID(jObj.optInt("productID"));
                    freeShopListBean.setProductUrl(jObj.optString("productUrl"));
                    freeShopListBean.setDescribe(jObj.optString("describe"));
                    freeShopListBean.setTypeID(jObj.optInt("typeID"));
                    freeShopListBean.setOos(jObj.optInt("oos"));
                    freeShopListBean.setReadNum(jObj.optInt("readNum"));
                    freeShopListBean.setStatus(jObj.optInt("status"));
                    freeShopListBean.setProductImage(jObj.optString("productImage"));
                    freeShopLists.add(freeShopListBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return freeShopLists;
    }

    /**
     * Same skip-on-bad-entry loop as parseFreeShopList, applied to the second list. readNum is not
     * read for these entries.
     */
    private static ArrayList<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> parseFreeShopOtherBooks(JSONArray freeShopOtherBookList) {
        ArrayList<FreeBookDetailsAndCommend.FreeShopOtherBookListBean> freeShopOtherBookLists = new ArrayList<>();
        JSONObject jObj;
        if (freeShopOtherBookList != null && freeShopOtherBookList.length() > 0) {
            for (int i = 0; i < freeShopOtherBookList.length(); i++) {
                FreeBookDetailsAndCommend.FreeShopOtherBookListBean freeShopOtherBookListBean =
                        new FreeBookDetailsAndCommend.FreeShopOtherBookListBean();
                try {
                    jObj = freeShopOtherBookList.getJSONObject(i);
                    freeShopOtherBookListBean.setAuditStatus(jObj.optString("auditStatus"));
                    freeShopOtherBookListBean.setForeignDisplay(jObj.optInt("foreignDisplay"));
                    freeShopOtherBookListBean.setProductName(jObj.optString("productName"));
                    freeShopOtherBookListBean.setPrice(jObj.optString("price"));
                    freeShopOtherBookListBean.setProductID(jObj.optInt("productID"));
                    freeShopOtherBookListBean.setProductUrl(jObj.optString("productUrl"));
                    freeShopOtherBookListBean.setDescribe(jObj.optString("describe"));
                    freeShopOtherBookListBean.setTypeID(jObj.optInt("typeID"));
                    freeShopOtherBookListBean.setOos(jObj.optInt("oos"));
                    freeShopOtherBookListBean.setStatus(jObj.optInt("status"));
                    freeShopOtherBookListBean.setProductImage(jObj.optString("productImage"));
                    freeShopOtherBookLists.add(freeShopOtherBookListBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return freeShopOtherBookLists;
    }
}
