/*
 * Shows the record dates in a full-width popup whose height wraps its list, and passes the list
 * adapter's filter-change event on to one listener set by the caller. The constructor inflates the
 * layout, finds the RecyclerView, builds the adapter on it, then applies the window settings. The
 * adapter callback reads the listener field only when the event fires, so
 * setOnFilterSelectedListener can be called after construction.
 */
package com.obdera.accmobile.school.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.adapter.SchoolRecordAdapter;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;

public class SchoolFilterPopup extends PopupWindow {
	private View contentView;
	private Context context;
	private RecyclerView recyclerView;
	/**
	 * The list passed to the constructor is handed to the adapter by reference in setupAdapter.
	 */
	List<RecordDateEntity.DateEntity> recordDates;
	private SchoolRecordAdapter adapter;
	private LinearLayoutManager layoutManager;


	/**
	 * The order matters: initViews must find recyclerView and layoutManager must exist before
	 * setupAdapter attaches both.
	 */
	public SchoolFilterPopup(Context context,List<RecordDateEntity.DateEntity> recordDates) {
		super(context);
		this.recordDates = recordDates;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater
				.inflate(R.layout.school_filter_new_layout, null);
		layoutManager = new DLLinearLayoutManager(this.context);
		initViews();
		setupAdapter();
		setupListeners();

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With the background drawable set below, a focusable, outside-touchable popup is
		// dismissed by a touch outside it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// Colour 0 is fully transparent, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
	}

	private void initViews() {
		recyclerView=(RecyclerView)contentView.findViewById(R.id.rv_root_list);
	}
	private void setupAdapter(){
		// On the first call the adapter is built and attached; a later call only refreshes the
		// existing adapter.
		if (adapter==null){
			adapter=new SchoolRecordAdapter();
			adapter.setYears(recordDates);
			adapter.setOnFilterChangedListener(new SchoolRecordAdapter.FilterChangedListener() {
				@Override
				public void onFilterChanged() {
					// With no listener set, the filter change is ignored.
					if (listener!=null)listener.onFilterSelected();
				}
			});
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	private void setupListeners() {

	}

	private OnFilterSelectedListener listener;

	public void setOnFilterSelectedListener(OnFilterSelectedListener listener){
		this.listener=listener;
	}

	public interface OnFilterSelectedListener{
		void onFilterSelected();
	}
}
