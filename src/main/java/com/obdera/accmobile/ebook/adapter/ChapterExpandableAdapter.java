/*
 * Shows Chapter entities as groups and their sections as children in an expandable list. Labels
 * come straight from the entity fields. readMode and readLimit decide which sections of the first
 * chapter show a read tag. Rows are reused, but their views are looked up again on every bind.
 */
package com.obdera.accmobile.ebook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.xmlparser.Chapter;

import java.util.ArrayList;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;

	public final int viewTypeItem = 0;
	public final int viewTypeFooter = 1;

	private ArrayList<Chapter> chapters;
	private int readMode;
	private String readLimit;

	public ChapterExpandableAdapter(Context context,
			ArrayList<Chapter> chapters, int readMode, String readLimit) {
		this.context = context;
		this.chapters = chapters;
		this.readMode = readMode;
		this.readLimit = readLimit;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapters.get(groupPosition).sections.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.expan_list_child_item, null);
		}

		TextView childtv = (TextView) convertView.findViewById(R.id.child_tv);
		TextView childtvRead = (TextView) convertView
				.findViewById(R.id.child_tv_read);

		// Applies only when readMode is 0 and this is the first chapter. readLimit is parsed on
		// every bind, and sections whose index is below it show the tag; for example, "3" shows it
		// on sections 0 to 2. A non-numeric limit throws NumberFormatException.
		if (readMode == 0 && groupPosition == 0) {
			int readInt = Integer.parseInt(readLimit);
			childtvRead.setVisibility(childPosition < readInt ? View.VISIBLE : View.GONE);
		}

		childtv.setText(chapters.get(groupPosition).sections.get(childPosition).text);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from the chapter's sections list, which must not be null.
		return chapters.get(groupPosition).sections.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapters.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return chapters.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.expan_list_group_item, null);
		}

		TextView grouptv = (TextView) convertView.findViewById(R.id.group_tv);
		ImageView expangv = (ImageView) convertView
				.findViewById(R.id.expan_group_iv);

		grouptv.setText(chapters.get(groupPosition).name);
		// The condition reduces to isExpanded or no sections. So the collapse image shows for
		// expanded chapters and for empty ones, and the expand image shows only for a collapsed
		// chapter that has sections.
		expangv.setImageDrawable(isExpanded
				&& chapters.get(groupPosition).sections.size() > 0 || 
				isExpanded
				|| chapters.get(groupPosition).sections.size() <= 0 ? context
				.getResources().getDrawable(R.drawable.dzs_xq_list_btn_shouqi) : context.getResources().getDrawable(	R.drawable.dzs_xq_list_btn_zhankai));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
