/*
 * Feeds a list one row per ProgressVO, in the order of the list it was given, which it keeps
 * rather than copies; each row, built from result_single_radio, shows the option's name, its share
 * text and a bar set to its value.
 */
package com.obdera.webcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.webcast.R;
import com.obdera.webcast.vo.ProgressVO;

import java.util.ArrayList;

/**
 * The rows of a question result: each option with its share as a bar and as text.
 */
public class MyResultAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ProgressVO> data;

	public MyResultAdapter(Context context, ArrayList<ProgressVO> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, so every field is set again on each call; a field left unset
		// would show another option's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.result_single_radio, parent, false);
		}
		ProgressVO vo = data.get(position);
		((TextView) convertView.findViewById(R.id.singleOptionName)).setText(vo.getOptionName());
		((TextView) convertView.findViewById(R.id.singleOptionTxt)).setText(vo.getOptionPecent());
		((ProgressBar) convertView.findViewById(R.id.progress_horizontal)).setProgress(vo.getOptionValue());
		return convertView;
	}
}
