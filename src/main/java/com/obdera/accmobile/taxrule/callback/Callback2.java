/*
 * Single callback that receives one result, typed only as Object.
 */
package com.obdera.accmobile.taxrule.callback;

/**
 * 回调接口
 */
public interface Callback2 {
    void onResult(Object result);
}
