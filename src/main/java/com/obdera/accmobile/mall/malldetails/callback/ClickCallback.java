/*
 * Callback with one argument-free hook, fired when a click happens.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface ClickCallback {
    void onClicked();
}
