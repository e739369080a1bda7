/*
 * Enum of order-module endpoints, each with a Chinese description, where every constant also acts
 * as its own RequestParams holder. Parameters added to a constant are kept in a lazily created map
 * on that constant.
 */
package com.obdera.accmobile.shopping.order.config;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单模块接口枚举
 */
public enum OrderUrlKey implements RequestParams {

    SaveOrderSendType("保存邮寄方式"),

    dealVoucherDetail("优惠券互斥"),

    useVoucherMoney("使用优惠券"),

    GETUSERALLADDRESS("订单收货地址列表接口"),

    getCoupo("购物车打折优惠"),

    orderNewPay("选择支付方式H5"),

    SHOP_GETLOCATION("订单新收获地址所在地区列表"),

    MEMPOSTINFO("添加新收货地址接口"),

    GETSHIPPINGMETHOD("邮寄方式列表接口"),

    ChooseClassCenter("选课中心"),

    HasSelected("已选课程"),

    HasSelectedEditor("编辑已选课程"),

    OrderInfo("订单信息"),

    AilPay("支付宝签名"),

    UnionPay("银联流水"),

    CMB_PAY_REQUEST("招行直联签名获取"),

    UnionNotifyNew("新版银联校验"),

    UnionNotify("银联校验"),

    DeleteCourse("删除已选课程"),

    AccountPay("开课"),

    CoursePromot("温馨提示"),

    StudyCardPay("学习卡支付"),

    FQpay("分期付款"),

    AliFQPayUrl("花呗分期付款"),

    MY_ORDER_LIST("我的订单列表"),

    DELETE_ORDER("删除订单"),

    MAKE_SURE_ORDER_H5("确认订单h5"),

    FINISHED_ORDER_H5("查看已完成订单H5"),

    CONFIRM_ORDER_H5("未完订单（待付款）"),

    CHECK_LOGISTICS("查看物流"),

    NEW_SELECT_BC("新的换班次H5"),

    NEW_SELECT_CLASS("新选班次H5"),

    NEW_SELECT_CLASS_TUOZHAN("小网拓展选课中心"),

    NEW_SELECT_CLASS_TUOZHAN_SECOND("小网拓展选课中心二级页面"),

    APPLICATION_INVOICES("申请发票页面"),

    BC_UPGRADE("班次升级支付"),

    SIGN_IN_WEB("签到");

    // 描述
    private String desc;

    /**
     * Each enum constant is a single shared instance, so this map and its values outlive one
     * request and are seen by every caller that uses the same constant.
     */
    private Map<String, String> map;

    // 临时URL
    private String tempUrl = "";

    private OrderUrlKey(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // Removing before putting keeps one entry per key, so a repeated key takes the latest
            // value; any exception is printed, not thrown.
            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // With no params yet, this returns a new empty map that is not stored on the constant, so
        // writes to it are lost; use addParam to keep values.
        return map == null ? new HashMap<>() : map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    /**
     * Like the map, tempUrl is shared by every user of this constant.
     */
    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
