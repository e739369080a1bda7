/*
 * Callback with one argument-free hook signalling that a refresh is wanted.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface RefreshCallback {
    void onRefresh();
}
