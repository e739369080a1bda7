/*
 * Read-only reply made of an integer code and an order list. When unset, the code reads 0 and the
 * list null.
 */
package com.obdera.accmobile.shopping.bean.myorder;

import java.util.List;

public class AllOrderEntity {
    private int code;

    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public int getCode() {
        return code;
    }
}
