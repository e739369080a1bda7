/*
 * Listener with three hooks for show, hide and reset state changes.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface StateListener {
    void onShow();

    void onHide();

    void onReset();
}
