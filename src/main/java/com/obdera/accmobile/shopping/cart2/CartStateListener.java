/*
 * Callback contract for a cart item's checked state changing or being reset.
 */
package com.obdera.accmobile.shopping.cart2;

public interface CartStateListener {
    void onCheckChanged(boolean isChecked);

    void onReset();
}
