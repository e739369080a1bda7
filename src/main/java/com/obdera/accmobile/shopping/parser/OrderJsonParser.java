/*
 * Parses order-module responses. Gson maps a full order listing onto AllOrderEntity, and a delete
 * response is reduced to its code string; each result is wrapped in a list for OrderParser.
 */
package com.obdera.accmobile.shopping.parser;

import com.obdera.accmobile.shopping.bean.myorder.AllOrderEntity;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @类名：OrderJsonParser.java
 */
public class OrderJsonParser<S> {

    /**
     * 接口：我的订单，全部订单
     */
    public List<S> parseAllOrders(String result) {
        // Created up front, so a Gson failure returns an empty list, which OrderParser reports as
        // a failure.
        List<S> list = new ArrayList<S>();
        AllOrderEntity allOrderEntity = null;
        try {
            Gson son = new Gson();
            // Gson fills AllOrderEntity by matching JSON keys to its field names; keys with no
            // matching field are ignored.
            allOrderEntity = son.fromJson(result, AllOrderEntity.class);
            list.add((S) allOrderEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("OrderParseUtils", "解析异常");
        }
        return list;
    }

    /**
     * 接口：手机版本APP删除我的订单
     */
    public List<S> parseOrderCode(String result) {
        List<S> list = new ArrayList<S>();
        String code = "";
        JSONObject all;
        try {
            all = new JSONObject(result);
            // A missing code is stored as an empty string, which still makes the list non-empty.
            code = all.optString("code");
            list.add((S) code);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("OrderParseUtils", "解析异常");
        }
        return list;
    }
}
