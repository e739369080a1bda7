package com.obdera.accmobile.mall.malldetails.entity;

/**
 * 详情页数据取到后通知页面
 */
public class NetDataGetSuccess {
}
