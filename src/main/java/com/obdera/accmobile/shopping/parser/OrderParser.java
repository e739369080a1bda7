/*
 * Dispatches order-module responses by OrderUrlKey to OrderJsonParser, then marks buildResult as
 * successful exactly when a non-empty list came back. It logs the outcome with the request's
 * description and name.
 */
package com.obdera.accmobile.shopping.parser;

import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.List;

/**
 * @描述： 订单模块 JSON解析器配置
 * @类名：OrderParser.java
 */
public class OrderParser<S> extends ResponseParser<S> {

    private static final String TAG = "c";

    private OrderJsonParser jsonParser = new OrderJsonParser();

    @Override
    public List<S> parse(BuildResult<S> buildResult, String result) {
        List<S> list = null;
        OrderUrlKey param = (OrderUrlKey) params;// 获取具体的URL的标识
        // Keys other than the two handled leave list null, which the check below reports as a
        // failure.
        switch (param) {
            case MY_ORDER_LIST:
                list = jsonParser.parseAllOrders(result);
                break;
            case DELETE_ORDER:
                list = jsonParser.parseOrderCode(result);
                break;
        }
        // Success means only that something was parsed. For DELETE_ORDER the single element is the
        // code string, whatever its value.
        if (null != list && list.size() > 0) {
            buildResult.setSuccess(true);
            Logger.log(TAG, "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：成功");
        } else {
            buildResult.setSuccess(false);
            Logger.log(TAG, "请求：" + params.getDesc() + ", Name: " + params.name() + ", 结果：失败");
        }
        return list;
    }

}
