/*
 * A linear layout holding an item view and a category adapter; setData hands a new list to the
 * adapter, and does nothing while no adapter is set.
 */
package com.obdera.accmobile.taxrule.utils;

import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.taxrule.adapter.CategoryAdapter;

import java.util.List;

public class ClassifyItemView extends LinearLayout {
	private View itemView;
	private CategoryAdapter adapter;

	protected ClassifyItemView() {
		super(null);
	}

	public View getItemView() {
		return itemView;
	}

	public void setData(List list) {
		if (null != this.adapter) {
			this.adapter.replaceAll(list);
		}

	}
}
