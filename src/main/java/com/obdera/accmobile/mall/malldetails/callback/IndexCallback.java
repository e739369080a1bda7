/*
 * Callback reporting the newly chosen tab as an int index.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface IndexCallback {
    void onTabChanged(int index);
}
