/*
 * Routes a cart-module response to the matching CartJsonParser method, chosen by the
 * ShoppingUrlKey held in the inherited params field, and returns that method's list unchanged.
 */
package com.obdera.accmobile.shopping.parser;

import com.obdera.accmobile.shopping.order.config.ShoppingUrlKey;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * @描述： 购物车相关模块实体类 JSON解析器配置
 * @类名：CartParser.java
 */
public class CartParser<S> extends ResponseParser<S> {

    private CartJsonParser jsonParser = new CartJsonParser();

    @Override
    public List parse(BuildResult buildResult, String result) {
        List list = null;
        // The cast is unchecked, so this parser works only when params is a ShoppingUrlKey; any
        // other key type throws a ClassCastException here.
        ShoppingUrlKey param = (ShoppingUrlKey) params;// 获取具体的URL的标识
        // Keys without a case leave list null. Unlike OrderParser, this method never sets success
        // on buildResult.
        switch (param) {
            case SHOPPING_GET_MOBILE_CART:// 购物车
                list = jsonParser.parseCart(result);
                break;
            case SHOPPING_DELETE_SELECT_COURSE:// 购物车 删除选课
                list = jsonParser.parseCommonResult(result);
                break;
            case SHOPPING_GET_ORDER_INIT:// 购物初始化
                list = jsonParser.parseOrderResult(result);
                break;
            case GET_COURSE_PROMOT_URL:// 产品服务协议
                list = jsonParser.parseContentResult(result);
                break;
            case SAVE_CURSTERMER_PICKUP:// 保存提货信息
                list = jsonParser.parseSaveResult(result);
                break;
        }
        return list;
    }

}
