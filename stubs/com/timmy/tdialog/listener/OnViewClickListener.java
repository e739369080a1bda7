// Stand-in for TDialog's com.timmy.tdialog.listener.OnViewClickListener.
package com.timmy.tdialog.listener;

import android.view.View;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;

/** A click on one of the views registered with Builder.addOnClickListener(int...). */
public interface OnViewClickListener {
    void onViewClick(BindViewHolder holder, View view, TDialog dialog);
}
