/*
 * Wraps the cart item list under one field; the list is stored as passed, not copied, so later
 * changes to it show here.
 */
package com.obdera.accmobile.ebook.entity.join_shopping_car;

import java.util.List;

/**
 * 加入购物车的商品列表（Gson 写成 {"productList":[...]}）
 */
public class ProductListBean {
    private List<JsonBean> productList;

    public ProductListBean(List<JsonBean> productList) {
        this.productList = productList;
    }

    public List<JsonBean> getProductList() {
        return productList;
    }
}
