package com.obdera.accmobile.taxrule.callback;

/**
 * 标记接口，没有方法
 */
public interface Marker {
}
