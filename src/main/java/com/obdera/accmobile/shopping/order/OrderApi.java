/*
 * Static entry points for two order calls: each builds a request builder keyed by an OrderUrlKey
 * constant, adds that call's one parameter to the builder's params, then starts it, and the result
 * goes to the given callback.
 */
package com.obdera.accmobile.shopping.order;

import com.obdera.accmobile.shopping.order.config.OrderUrlKey;
import com.obdera.accmobile.shopping.order.request.DeleteOrderRequest;
import com.obdera.accmobile.shopping.order.request.OrderListRequest;
import com.obdera.framework.builder.BuildCallback;

/***
 * 订单相关api
 */
public class OrderApi {
    /**
     * 我的订单列表
     */
    public static void getOrderList(String startIndex, BuildCallback callback) {
        //我的订单列表
        OrderListRequest request = new OrderListRequest<>(OrderUrlKey.MY_ORDER_LIST, callback);
        request.getRequest().addParam("startIndex", startIndex);
        request.start();
    }

    public static void deleteOrder(String deleteOrderId, BuildCallback callback) {
        //删除订单
        DeleteOrderRequest request = new DeleteOrderRequest<>(OrderUrlKey.DELETE_ORDER, callback);
        // The server-side parameter name is deleteOrderID, which differs in case from the Java
        // argument.
        request.getRequest().addParam("deleteOrderID", deleteOrderId);
        request.start();
    }

}
