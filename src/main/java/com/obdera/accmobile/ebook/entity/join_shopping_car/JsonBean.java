/*
 * Immutable pair of quantity and product id for one cart item; both are set once by the
 * constructor, with no setters and no checks on the values.
 */
package com.obdera.accmobile.ebook.entity.join_shopping_car;

/**
 * 加入购物车的一件商品（Gson 写成 {"num":1,"productID":12}）
 */
public class JsonBean {
    private int num;
    private int productID;

    public JsonBean(int num, int productID) {
        this.num = num;
        this.productID = productID;
    }

    public int getNum() {
        return num;
    }

    public int getProductID() {
        return productID;
    }
}
