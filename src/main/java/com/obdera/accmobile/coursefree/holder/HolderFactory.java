/*
 * Contract for building a ColumnViewHolder from a parent ViewGroup, an integer view type and a
 * column-type string.
 */
package com.obdera.accmobile.coursefree.holder;

import android.view.ViewGroup;

import com.obdera.accmobile.coursefree.banner.ColumnViewHolder;

public interface HolderFactory {

    ColumnViewHolder createViewHolder(ViewGroup parent, int type, String columnType);

}
