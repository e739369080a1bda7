/*
 * Supplies rows for a title picker dialog from a list of strings. The row at selectedIndex is
 * drawn in the main colour, the others in black, and full-width characters are converted to
 * half-width. A null list yields one row, drawn as a selector image instead of text. Every getView
 * call inflates a fresh row, and setSelectedIndex only changes the stored index.
 */
package com.obdera.accmobile.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;

import java.util.List;

/**
 * 标题选择框Adapter
 */
public class TitleIndicatorAdapter extends BaseAdapter {

	private List<String> titles;
	private Context context;

	private int selectedIndex;

	public TitleIndicatorAdapter(List<String> titles, Context context,
			int selectedIndex) {
		this.titles = titles;
		this.context = context;
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Turns U+3000 into a space and shifts U+FF01 to U+FF5E down by 65248 to ASCII, so full-width
	 * '１' (U+FF11) becomes '1'.
	 */
	private String toHalfWidth(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		String returnString = new String(c);
		return returnString;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		// Reporting 1 for a null list is what makes getView draw the image row.
		return titles == null ? 1 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.indicator_title_dialog_item,
				null);
		// Only an index inside the list gets a text title; otherwise the row's children are
		// replaced by one selector image with 20dp side margins and 15dp vertical margins.
		if (titles != null && position < titles.size()) {
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			if (position == selectedIndex) {
				tv_title.setTextColor(context.getResources().getColor(
						R.color.main_color));
			} else {
				tv_title.setTextColor(context.getResources().getColor(
						R.color.text_black1_color));
			}
			tv_title.setText(toHalfWidth(titles.get(position)));
		} else {
			LinearLayout ll_root = (LinearLayout) view
					.findViewById(R.id.ll_root);
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.titile_switch_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(AppStatus.dp2px(20), AppStatus.dp2px(15),
					AppStatus.dp2px(20), AppStatus.dp2px(15));
			iv.setLayoutParams(params);
			ll_root.removeAllViews();
			ll_root.addView(iv);

		}
		return view;
	}

}
