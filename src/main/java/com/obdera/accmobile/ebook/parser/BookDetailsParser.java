/*
 * Turns a book-detail JSON response into one BookDetailsBean, wrapped in a list for the
 * response-parser framework. parse hands the raw text to parseBookDetails, which checks the
 * top-level code and copies the scalar fields. It then calls one helper per nested section: course
 * wares, the other-product object, reviews, liked books and products. Each helper returns an empty
 * list or a default bean when its section is absent, so the caller gets null only when the code is
 * not 1 or the text is not valid JSON. Missing scalar keys fall back to org.json defaults: 0,
 * empty string, false, or NaN for doubles.
 */
package com.obdera.accmobile.ebook.parser;

import android.util.Log;

import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.entity.BookDetailsBean;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailsParser<S> extends ResponseParser<S> {

    /**
     * 解析json
     */
    @Override
    public List<S> parse(BuildResult<S> result, String json) {
        // The result is either a one-element list or null, and callers must handle both.
        return parseBookDetails(json);
    }

    /**
     * 解析BookDetails
     */
    private List<S> parseBookDetails(String bookDetail) {
        // Built up front but only handed out once the code check below passes.
        BookDetailsBean bookDetails = new BookDetailsBean();
        List<S> lists = new ArrayList<>();
        try {
            // Logs the full raw response both to logcat and to standard output before parsing.
            Log.d("--->log数据", bookDetail);
            System.out.print("--->打印数据"+bookDetail);
            JSONObject jsonObject = new JSONObject(bookDetail);
            // optInt gives 0 when code is missing or not numeric, and that fails the check below
            // just like an error code does. Example: {"code":"1"} is coerced to 1 and passes,
            // while {"msg":"x"} gives 0 and the method returns null.
            int code = jsonObject.optInt("code");
            if (code == 1) {
                int flag = jsonObject.optInt("flag");
                String returnedUrl = jsonObject.optString("returnedUrl");
                int reviewCnt = jsonObject.optInt("reviewCnt");
                String shippingUrl = jsonObject.optString("shippingUrl");
                bookDetails.setCode(code);
                bookDetails.setFlag(flag);
                bookDetails.setReturnedUrl(returnedUrl);
                bookDetails.setReviewCnt(reviewCnt);
                bookDetails.setShippingUrl(shippingUrl);
                // Each nested section is parsed on its own. An absent key makes the opt* getter
                // return null, which the helpers turn into an empty list or a default bean instead
                // of failing the whole parse.
                bookDetails.setCwList(parseCwList(jsonObject.optJSONArray("cwList")));
                bookDetails.setOtherProductMap(parseOtherProduct(jsonObject.optJSONObject("otherProductMap")));
                bookDetails.setReviewList(parseReviewList(jsonObject.optJSONArray("reviewList")));
                bookDetails.setLikeBookList(parseLikeBookList(jsonObject.optJSONArray("likeBookList")));
                bookDetails.setProductList(parseProductList(jsonObject.optJSONArray("productList")));

                // The cast is unchecked under erasure, so it succeeds here for any S. A caller
                // whose S is not a supertype of BookDetailsBean gets a ClassCastException only
                // when it reads the element.
                lists.add((S) bookDetails);
                return lists;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for any code other than 1 and for malformed JSON, whose exception is printed and
        // then swallowed.
        return null;
    }

    /**
     * Maps each object in cwList to a Cware. Entries that are not JSON objects are skipped, so the
     * output can be shorter than the input array.
     */
    private ArrayList<Cware> parseCwList(JSONArray jsonArrays) {
        ArrayList<Cware> lists = new ArrayList<>();
        // A null or empty array gives an empty, non-null list.
        if (jsonArrays != null && jsonArrays.length() > 0) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject jsonObject = jsonArrays.optJSONObject(i);
                if (jsonObject != null) {
                    Cware CwListBean = new Cware();

                    int yearOrder = jsonObject.optInt("yearOrder");

                    // Numeric ids are read as ints and then turned into strings. A missing or
                    // non-numeric boardID becomes "0", and a numeric string such as "12" becomes
                    // "12".
                    CwListBean.setBoardid(String.valueOf(jsonObject.optInt("boardID")));
                    CwListBean.setYearName(jsonObject.optString("cYearName"));
                    CwListBean.setClassOrder(jsonObject.optInt("classOrder"));
                    CwListBean.setEduSubjectID(jsonObject.optString("eduSubjectID"));
                    CwListBean.setCourseOpenExplain(jsonObject.optString("courseOpenExplain"));
                    CwListBean.setCwID(jsonObject.optString("cwID"));
                    CwListBean.setCwareID(String.valueOf(jsonObject.optInt("cwareID")));
                    CwListBean.setCwareClassID(String.valueOf(jsonObject.optInt("cwareClassID")));
                    CwListBean.setClassName(jsonObject.optString("cwareClassName"));
                    CwListBean.setCwareImg(jsonObject.optString("cwareImg"));
                    CwListBean.setCwareName(jsonObject.optString("cwareName"));
                    CwListBean.setCwTitle(jsonObject.optString("cwareTitle"));
                    CwListBean.setCwareUrl(jsonObject.optString("cwareUrl"));
                    // This second setClassOrder call replaces the classOrder value set above. With
                    // classOrder 3 and eduOrder 7 the Cware keeps 7, and with eduOrder absent it
                    // keeps 0.
                    CwListBean.setClassOrder(jsonObject.optInt("eduOrder"));
                    CwListBean.setMajorId(jsonObject.optString("majorID"));
                    CwListBean.setHomeShowYear(String.valueOf(jsonObject.optInt("homeShowYear")));
                    CwListBean.setIsMobileClass(jsonObject.optInt("isMobileClass"));
                    // mobileCourseOpen goes through optInt first, so a missing flag becomes "0"
                    // rather than an empty string.
                    CwListBean.setMoblieOpen(String.valueOf(jsonObject.optInt("mobileCourseOpen")));
                    CwListBean.setMobileTitle(jsonObject.optString("mobileTitle"));
                    CwListBean.setOpenTime(jsonObject.optString("openTime"));
                    CwListBean.setRownum(jsonObject.optInt("rownum"));
                    CwListBean.setSpecialFlag(jsonObject.optInt("specialFlag"));
                    CwListBean.setTeacherName(jsonObject.optString("teacherName"));
                    CwListBean.setUpdateTime(jsonObject.optString("updateTime"));


                    lists.add(CwListBean);
                }
            }
        }
        return lists;
    }

    /**
     * Maps each review object to a ReviewListBean. Non-object entries are skipped, and a missing
     * array gives an empty list.
     */
    private ArrayList<BookDetailsBean.ReviewListBean> parseReviewList(JSONArray jsonArrays) {
        ArrayList<BookDetailsBean.ReviewListBean> lists = new ArrayList<>();
        if (jsonArrays != null && jsonArrays.length() > 0) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject jsonObject = jsonArrays.optJSONObject(i);
                if (jsonObject != null) {
                    BookDetailsBean.ReviewListBean reviewListBean = new BookDetailsBean.ReviewListBean();
                    reviewListBean.setContext(jsonObject.optString("context"));
                    reviewListBean.setMemberid(jsonObject.optString("memberid"));
                    reviewListBean.setProductID(jsonObject.optInt("productID"));
                    reviewListBean.setTitle(jsonObject.optString("title"));
                    lists.add(reviewListBean);
                }
            }
        }
        return lists;
    }

    /**
     * Same shape as the review helper, for the liked-books section. The key here is the
     * capitalised "CourseEduID", unlike "courseEduID" in the product list, and JSON keys are
     * case-sensitive.
     */
    private ArrayList<BookDetailsBean.LikeBookListBean> parseLikeBookList(JSONArray jsonArrays) {
        ArrayList<BookDetailsBean.LikeBookListBean> lists = new ArrayList<>();
        if (jsonArrays != null && jsonArrays.length() > 0) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject jsonObject = jsonArrays.optJSONObject(i);
                if (jsonObject != null) {
                    BookDetailsBean.LikeBookListBean likeBookListBean = new BookDetailsBean.LikeBookListBean();
                    likeBookListBean.setCourseEduID(jsonObject.optInt("CourseEduID"));
                    likeBookListBean.setAccountDeg(jsonObject.optString("accountDeg"));
                    likeBookListBean.setAccountRat(jsonObject.optInt("accountRat"));
                    // optBoolean is false when the key is missing, and it also accepts the strings
                    // "true" and "false".
                    likeBookListBean.setCanUseCard(jsonObject.optBoolean("canUseCard"));
                    likeBookListBean.setContent(jsonObject.optString("content"));
                    likeBookListBean.setDestine(jsonObject.optInt("destine"));
                    likeBookListBean.setListNum(jsonObject.optInt("listNum"));
                    likeBookListBean.setOrderNum(jsonObject.optInt("orderNum"));
                    likeBookListBean.setPicPath(jsonObject.optString("picPath"));
                    likeBookListBean.setSaleCnt(jsonObject.optInt("saleCnt"));
                    likeBookListBean.setShortName(jsonObject.optString("shortName"));
                    likeBookListBean.setInitPrice(jsonObject.optInt("initPrice"));
                    likeBookListBean.setIsEbook(jsonObject.optInt("isEbook"));
                    // A missing price becomes NaN, not 0, so any arithmetic or formatting on it
                    // has to check Double.isNaN.
                    likeBookListBean.setPrice(jsonObject.optDouble("price"));
                    likeBookListBean.setProductID(jsonObject.optInt("productID"));
                    likeBookListBean.setProductName(jsonObject.optString("productName"));
                    likeBookListBean.setReviewCnt(jsonObject.optInt("reviewCnt"));
                    lists.add(likeBookListBean);
                }
            }
        }
        return lists;
    }

    /**
     * Always returns a bean, so the caller never stores null. When the object is absent no setter
     * runs, and the bean keeps whatever its constructor gave it.
     */
    private BookDetailsBean.OtherProductMapBean parseOtherProduct(JSONObject otherProductMap) {
        BookDetailsBean.OtherProductMapBean otherProductMapBean = new BookDetailsBean.OtherProductMapBean();
        if (otherProductMap != null) {
            otherProductMapBean.setInitPrice(otherProductMap.optInt("initPrice"));
            otherProductMapBean.setIsEbook(otherProductMap.optInt("isEbook"));
            // If the object is present but has no price, the price is set to NaN.
            otherProductMapBean.setPrice(otherProductMap.optDouble("price"));
            otherProductMapBean.setProductID(otherProductMap.optInt("productID"));
        }
        return otherProductMapBean;
    }

    /**
     * Builds one ProductListBean per array slot from productList. Here oos and canUseCard are read
     * as booleans.
     */
    private ArrayList<BookDetailsBean.ProductListBean> parseProductList(JSONArray jsonArrays) {
        ArrayList<BookDetailsBean.ProductListBean> lists = new ArrayList<>();
        if (jsonArrays != null && jsonArrays.length() > 0) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject jsonObject = jsonArrays.optJSONObject(i);
                BookDetailsBean.ProductListBean productListBean = new BookDetailsBean.ProductListBean();
                productListBean.setAccountDeg(jsonObject.optString("accountDeg"));
                productListBean.setAccountRat(jsonObject.optInt("accountRat"));
                productListBean.setActName(jsonObject.optString("actName"));
                productListBean.setAuthor(jsonObject.optString("author"));
                productListBean.setCanUseCard(jsonObject.optBoolean("canUseCard"));
                productListBean.setContent(jsonObject.optString("content"));
                productListBean.setCourseEduID(jsonObject.optInt("courseEduID"));
                productListBean.setDestine(jsonObject.optInt("destine"));
                productListBean.setEduSubjectID(jsonObject.optInt("eduSubjectID"));
                productListBean.setInitPrice(jsonObject.optInt("initPrice"));
                productListBean.setIsEbook(jsonObject.optInt("isEbook"));
                productListBean.setListNum(jsonObject.optInt("listNum"));
                productListBean.setOos(jsonObject.optBoolean("oos"));
                productListBean.setOrderNum(jsonObject.optInt("orderNum"));
                productListBean.setPicPath(jsonObject.optString("picPath"));
                productListBean.setPrice(jsonObject.optDouble("price"));
                productListBean.setPrintName(jsonObject.optString("printName"));
                productListBean.setProductID(jsonObject.optInt("productID"));
                productListBean.setProductName(jsonObject.optString("productName"));
                productListBean.setRecomMsg(jsonObject.optString("recomMsg"));
                productListBean.setRecommend(jsonObject.optInt("recommend"));
                productListBean.setRowNum(jsonObject.optInt("rowNum"));
                productListBean.setSaleCnt(jsonObject.optInt("saleCnt"));
                productListBean.setShortName(jsonObject.optString("shortName"));
                lists.add(productListBean);
            }
        }
        return lists;
    }


}
