package com.obdera.accmobile.mall.api.constants;

/**
 * 商城接口参数常量
 */
public class MallApiConstants {
    /**
     * 商品列表包含课程、图书、题库时传的标志
     */
    public static final String PRODUCT_FLAG = "1";
}
