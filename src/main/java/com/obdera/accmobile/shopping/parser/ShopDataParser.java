/*
 * Routes shop-module responses by OrderUrlKey to the matching ListJsonParser method and returns
 * its list unchanged; it never sets success on buildResult.
 */
package com.obdera.accmobile.shopping.parser;

import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * @描述： 购物模块 JSON解析器配置
 * @类名：ShopDataParser.java
 */
public class ShopDataParser<S> extends ResponseParser<S> {

    public static final String TAG = "a";

    private ListJsonParser listParser = new ListJsonParser();

    @Override
    public List<S> parse(BuildResult buildResult, String result) {
        List<S> list = null;
        OrderUrlKey param = (OrderUrlKey) params;// 获取具体的URL的标识
        switch (param) {
            // MEMPOSTINFO and SHOP_GETLOCATION both pass false, so both read the disMessageList
            // array into InforBean items.
            case MEMPOSTINFO:
                list = listParser.parseInfoList(result, false);
                break;
            case SHOP_GETLOCATION:
                list = listParser.parseInfoList(result, false);
                break;
            // Coupons read the lowercase resultlist key, while vouchers, handled by a later case,
            // read resultList; both produce CouponBean lists.
            case getCoupo:
                list = listParser.parseCouponList(result);
                break;
            case GETUSERALLADDRESS:
                list = listParser.parseAddresses(result);
                break;
            case GETSHIPPINGMETHOD:
                list = listParser.parseMailTypes(result);
                break;
            case dealVoucherDetail:
                list = listParser.parseVoucherList(result);
                break;
        }
        // Keys without a case leave the result null, the same result an empty or failed response
        // gives.
        return list;
    }
}
