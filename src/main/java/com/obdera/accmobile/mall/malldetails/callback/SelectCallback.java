/*
 * Selection callback reporting either a numeric position or a String id.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface SelectCallback {
    void onSelect(int position);

    void onSelectId(String id);
}
