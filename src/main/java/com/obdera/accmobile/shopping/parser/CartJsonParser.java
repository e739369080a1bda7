/*
 * Turns JSON response strings from the shopping cart requests into bean objects, and each method
 * wraps its single result in a list so that all of them share the List return shape. The small
 * parsers copy code and msg into one bean, and some also copy one extra field: orderID, content or
 * postHisId. parseMobileCart also walks data.selectProducts.productList and builds one
 * SelectCourse per product. Failures are caught inside each method and come back as a null or
 * empty list, not as an exception.
 */
package com.obdera.accmobile.shopping.parser;

import com.obdera.accmobile.shopping.bean.GenerelCommonBean;
import com.obdera.accmobile.shopping.bean.MobileCartBean;
import com.obdera.accmobile.shopping.bean.SaveResultBean;
import com.obdera.accmobile.shopping.bean.SelectCourse;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述： 购物车相关模块实体类 JSON解析
 * @类名：CartJsonParser.java
 */
public class CartJsonParser<S> {

    /**
     * Log tag, used only by the error path of parseSaveResult; the other methods print stack
     * traces instead.
     */
    private String tag = CartJsonParser.class.getSimpleName();

    /**
     * Delegates unchanged to parseMobileCart; CartParser calls this entry for the cart request.
     */
    public List<S> parseCart(String result) {
        return parseMobileCart(result);
    }

    /**
     * Declares its own type variable S, which hides the class's S, so the caller's assignment
     * picks the element type even though the list holds one GenerelCommonBean. If result is not a
     * JSON object, the constructor throws before the list exists, so null is returned. A missing
     * code or msg becomes an empty string through optString.
     */
    public <S> List<S> parseCommonResult(String result) {
        List list = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            list = new ArrayList();
            GenerelCommonBean commonBean = new GenerelCommonBean();
            commonBean.setCode(object.optString("code"));
            commonBean.setMsg(object.optString("msg"));
            list.add(commonBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one MobileCartBean for each successful parse and returns it as the only element of
     * the list.
     */
    public List<S> parseMobileCart(String result) {
        List<S> list = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            MobileCartBean mobileCartBean = new MobileCartBean();
            mobileCartBean.setCode(object.optString("code"));
            mobileCartBean.setMsg(object.optString("msg"));

            // Created only after the top-level object has parsed. This is why bad JSON returns
            // null, while an exception thrown later, while reading products, returns an empty
            // list: the bean is added only at the very end.
            list = new ArrayList<S>();
            mobileCartBean.setUid(object.optString("uid"));
            mobileCartBean.setDupFlag(object.optString("dupFlag"));
            mobileCartBean.setVipMsg(object.optString("vipMsg"));
            mobileCartBean.setRandBuy(object.optString("randBuy"));
            mobileCartBean.setProductCnt(object.optString("productCnt"));

            // With no data object the bean gets no course list at all, as opposed to the empty
            // list that is set below.
            JSONObject dataObject = object.optJSONObject("data");

            // Shared across iterations; each product overwrites it in one of the two branches
            // before it is stored, so no title carries over from an earlier product.
            String coursename = null;
            /* 处理课程 */
            if (dataObject != null) {
                JSONObject productObject = dataObject
                        .optJSONObject("selectProducts");
                // A missing "selectProducts" makes productObject null; it is then treated as an
                // empty product list.
                JSONArray productArray = productObject == null ? null : productObject
                        .optJSONArray("productList");

                // Set on the bean even when productList is absent or empty, so a response with a
                // data object always yields a list, possibly empty.
                List<SelectCourse> selectCourseList = new ArrayList<SelectCourse>();
                if (productArray != null && productArray.length() > 0) {
                    for (int i = 0; i < productArray.length(); i++) {
                        // getJSONObject throws when an element is not an object, which ends the
                        // whole parse through the outer catch.
                        JSONObject productEntity = productArray.getJSONObject(i);
                        JSONObject course = productEntity
                                .optJSONObject("saleProductBook");
                        SelectCourse selectCourse = new SelectCourse();
                        // A product carrying saleProductBook takes its title from that object,
                        // e.g. smallClassName "A" and productName "B" give "【A】 B". course then
                        // refers to that book object, so the shared fields below are read from it.
                        if (course != null) {
                            coursename = "【" + course.optString("smallClassName") +
                                    "】 " + course.optString("productName");
                        } else {
                            // Otherwise the product's course object supplies both the branch-only
                            // fields and the shared ones, e.g. eduSubjectName "A" and
                            // selCourseTitle "B" give "【A】 B".
                            course = productEntity.optJSONObject("course");
                            selectCourse.setCourseEduName(course
                                    .optString("courseEduName"));
                            selectCourse
                                    .setCourseID(course.optString("courseId")
                                            .trim());
                            selectCourse.setPayType(productEntity.optString("payType"));
                            selectCourse.setFrontMoney(productEntity.optString("frontMoney"));
                            // The start time is copied only for sale product kind "2"; for other
                            // kinds the bean's start time is left unset.
                            if ("2".equals(course.optString("saleProductKind"))) {
                                selectCourse.setStartTime(course.optString("skuCourseTime"));
                            }
                            coursename = "【" + course.optString("eduSubjectName") +
                                    "】" + " " + course.optString("selCourseTitle");
                        }
                        selectCourse.setSelCourseTitle(coursename);
                        // From here on, these keys are read from whichever object the branch
                        // chose; productNum, shopPromotionFlag and productType come from the
                        // product entry itself.
                        selectCourse.setSaleProductKind(course.optString("saleProductKind"));
                        selectCourse.setProductNum(productEntity.optInt("productNum"));
                        selectCourse.setShopPromotionFlag(productEntity.optString("shopPromotionFlag"));
                        selectCourse.setProductID(course.optString("productId"));
                        selectCourse.setCoursePrice(course.optString("price"));
                        selectCourse.setCourseInitPrice(course
                                .optString("initPrice"));
                        selectCourse.setProductType(productEntity.optString("productType"));
                        /* 获取附加信息 */
                        JSONArray atachArray = productEntity.optJSONArray("attatchList");
                        // The attachment list is set only when the array has entries. Elements
                        // that are not objects are skipped, and each kept element contributes only
                        // its productName.
                        if (atachArray != null && atachArray.length() > 0) {
                            List<String> attachList = new ArrayList<String>();
                            for (int j = 0; j < atachArray.length(); j++) {
                                JSONObject atachEntity = atachArray.optJSONObject(j);
                                if (atachEntity != null) {
                                    attachList.add(atachEntity.optString("productName"));
                                }
                            }
                            selectCourse.setAttatchList(attachList);
                        }
                        /* 获取限制 */
                        JSONArray ruleArray = productEntity.optJSONArray("ruleName");
                        // Rule names are copied as strings in array order; the bean's rule list is
                        // set only when the array is non-empty.
                        if (ruleArray != null && ruleArray.length() > 0) {
                            List<String> ruleList = new ArrayList<String>();
                            for (int m = 0; m < ruleArray.length(); m++) {
                                ruleList.add(ruleArray.optString(m));
                            }
                            selectCourse.setRuleNames(ruleList);
                        }
                        selectCourseList.add(selectCourse);
                    }
                }
                mobileCartBean.setSelectCourseList(selectCourseList);
            }
            // Unchecked cast: the element type is whatever S the caller bound, but the object is a
            // MobileCartBean.
            list.add((S) mobileCartBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 接口：初始化订单信息
     */
    public <S> List<S> parseOrderResult(String result) {
        // Same flow as parseCommonResult, plus orderID, which is an empty string when the response
        // lacks it.
        List list = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            list = new ArrayList();
            GenerelCommonBean commonBean = new GenerelCommonBean();
            commonBean.setCode(object.optString("code"));
            commonBean.setMsg(object.optString("msg"));
            commonBean.setOrderID(object.optString("orderID"));
            list.add(commonBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 接口:服务协议
     */
    public <S> List<S> parseContentResult(String result) {
        // Same flow as parseCommonResult, plus the content string; a result that is not a JSON
        // object yields null.
        List list = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            list = new ArrayList();
            String code = object.optString("code");
            String msg = object.optString("msg");
            GenerelCommonBean commonBean = new GenerelCommonBean();
            commonBean.setCode(code);
            commonBean.setMsg(msg);
            commonBean.setContent(object.optString("content"));
            list.add(commonBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 接口:保存提货点
     */
    public <S> List<S> parseSaveResult(String result) {
        // Unlike the other methods, this one creates the list only after every field has been
        // read. It catches any Exception, not just JSONException, and logs it through Logger, so a
        // failure yields null.
        List list = null;
        JSONObject object;
        try {
            object = new JSONObject(result);
            String code = object.optString("code");
            String msg = object.optString("msg");
            String postHisId = object.optString("postHisId");
            SaveResultBean commonBean = new SaveResultBean();
            commonBean.setCode(code);
            commonBean.setMsg(msg);
            commonBean.setPostHisId(postHisId);
            list = new ArrayList(1);
            list.add(commonBean);
        } catch (Exception e) {
            Logger.log(tag, e.toString());
        }
        return list;
    }
}
