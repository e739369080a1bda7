// Stand-in for TDialog's com.timmy.tdialog.listener.OnBindViewListener.
package com.timmy.tdialog.listener;

import com.timmy.tdialog.base.BindViewHolder;

/** Fills the dialog's views once its layout is inflated. */
public interface OnBindViewListener {
    void bindView(BindViewHolder holder);
}
