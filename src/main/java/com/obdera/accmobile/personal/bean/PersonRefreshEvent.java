package com.obdera.accmobile.personal.bean;

/**
 * 个人资料修改后通知刷新
 */
public class PersonRefreshEvent {
}
