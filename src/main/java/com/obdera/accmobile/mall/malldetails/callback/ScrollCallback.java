/*
 * Callback asking the listener to scroll to a given item position.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface ScrollCallback {
    void onScrollTo(int position);
}
