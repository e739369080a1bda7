/*
 * Binds a book catalog to an expandable list. Group rows are volumes (type 1) or chapters (type
 * 2), and child rows are sections. The rows come from two lists that run in parallel:
 * children.get(i) holds the sections under groups.get(i), and setData replaces both lists. Text
 * and line colors come from fields that refreshTheme rewrites from the night-mode flag and a theme
 * index; until it runs, the defaults below apply. Both row builders compare item links with the
 * section at ReadView.getHtmlIndex() in BookCatalog, so the part being read is highlighted.
 */
package com.obdera.accmobile.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.date.ReadSettings;
import com.obdera.accmobile.ebook.entity.BookCatalog;
import com.obdera.accmobile.ebook.entity.CatalogItemTwo;
import com.obdera.accmobile.ebook.widget.ReadView;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

public class CatalogAdapter2 extends BaseExpandableListAdapter {
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private List<CatalogItemTwo> groups;
	private List<List<CatalogItemTwo>> children;
	private ExamRecordDao helper;
	private String bookId;

	/**
	 * Default colors, used until refreshTheme overwrites them. Every bind passes these strings to
	 * Color.parseColor, so each must stay a valid color string.
	 */
	private String normalTextColor = "#555555";
	private String groupTextColor = "#222222";
	private String lineColor = "#f0f0f0";
	/**
	 * Read only once, in the constructor. refreshTheme indexes ThemeAdapter's color arrays with
	 * this stored value and never reads the setting again.
	 */
	private int themeIndex;
	private boolean nightMode;

	public CatalogAdapter2(Context context, List<CatalogItemTwo> groups,
			List<List<CatalogItemTwo>> children, String bookId) {
		super();
		this.context = context;
		// The cast throws ClassCastException unless the adapter is built with an Activity context.
		this.activity = (Activity) context;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(this.context);
		this.themeIndex = ReadSettings.getInstance().getReadTheme();
		this.bookId = bookId;
		this.helper = new ExamRecordDao();
	}

	public CatalogItemTwo getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	public CatalogItemTwo getChildItem(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * In night mode both text colors become the same gray and lines use a dark gray. Otherwise
	 * both text colors take the theme's text color and lines take its border color. This method
	 * does not call notifyDataSetChanged, so the new colors appear only when rows are next bound.
	 */
	public void refreshTheme() {
		nightMode = ReadSettings.getInstance().isNightModel();
		if (nightMode) {
			normalTextColor = "#959595";
		} else {
			normalTextColor = ThemeAdapter.themeTextColors[themeIndex];
		}
		if (nightMode) {
			groupTextColor = "#959595";
		} else {
			groupTextColor = ThemeAdapter.themeTextColors[themeIndex];
		}
		lineColor = nightMode ? "#464849"
				: ThemeAdapter.themeBorderColors[themeIndex];
	}

	/**
	 * The two lists must stay parallel: each group index is used directly as an index into
	 * children. notifyDataSetChanged makes the list rebind every visible row from the new lists.
	 */
	public void setData(List<CatalogItemTwo> groups,
			List<List<CatalogItemTwo>> children) {
		this.groups = groups;
		this.children = children;
		this.notifyDataSetChanged();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CatalogChild2Holder holder;
		// A recycled row already carries its holder as a tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_read_catalog_two_child, null);
			holder = new CatalogChild2Holder();
			holder.typeThreeText = (TextView) convertView
					.findViewById(R.id.tv_catalog_three);
			holder.freeTag = (TextView) convertView
					.findViewById(R.id.tv_chapter_free);
			holder.chapterLine = convertView.findViewById(R.id.section_line);
			convertView.setTag(holder);
		} else {
			holder = (CatalogChild2Holder) convertView.getTag();
		}

		// Text color is written several times in turn and the last write wins: the theme color,
		// then the free or not-bought color, then the bought color, then white for the section
		// being read.
		holder.typeThreeText.setText(children.get(groupPosition)
				.get(childPosition).getName());
		// The background is reset on every bind because a recycled row may still carry the teal
		// highlight from a previous position.
		holder.typeThreeText.setBackgroundColor(Color.TRANSPARENT);
		holder.typeThreeText.setTextColor(Color.parseColor(normalTextColor));
		holder.chapterLine.setVisibility(View.VISIBLE);
		holder.chapterLine.setBackgroundColor(Color.parseColor(lineColor));
		if (children.get(groupPosition).get(childPosition).isShowFree()) { // 是免费章节
			holder.typeThreeText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_buy_2_3));
			holder.freeTag.setVisibility(View.VISIBLE);
		} else {
			holder.typeThreeText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_text_nobuy));
			holder.freeTag.setVisibility(View.GONE);
		}
		if (children.get(groupPosition).get(childPosition).isBuy()) {
			holder.typeThreeText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_buy_2_3));
		}

		// The bounds check guards the get() below. An index of -1, or one past the end of all
		// sections, simply leaves no highlight.
		if (ReadView.getHtmlIndex() >= 0
				&& ReadView.getHtmlIndex() < BookCatalog.getInstance()
						.getAllSection().size()) {
			if (children
					.get(groupPosition)
					.get(childPosition)
					.getLink()
					.equals(BookCatalog.getInstance()
							.getAllSection().get(ReadView.getHtmlIndex()).link)) {
				holder.typeThreeText.setBackgroundColor(Color
						.parseColor("#55AABB"));
				holder.typeThreeText.setTextColor(Color.WHITE);
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list counts as zero children.
		return children.get(groupPosition) == null ? 0 : children.get(
				groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CatalogGroup2Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_read_catalog_two, null);
			holder = new CatalogGroup2Holder();
			holder.typeOneText = (TextView) convertView
					.findViewById(R.id.type_one);
			holder.typeTwoText = (TextView) convertView
					.findViewById(R.id.type_two);
			holder.typeTwoLayout = (LinearLayout) convertView
					.findViewById(R.id.type_two_layout);
			holder.typeThreeText = (TextView) convertView
					.findViewById(R.id.type_three);
			holder.volumeLine = convertView.findViewById(R.id.volume_line);
			holder.chapterLine = convertView.findViewById(R.id.chapter_line);
			holder.groupIcon = (ImageView) convertView
					.findViewById(R.id.group_icon);
			holder.freeTag = (TextView) convertView
					.findViewById(R.id.chapter_free);
			convertView.setTag(holder);
		}else {
			holder = (CatalogGroup2Holder) convertView.getTag();
		}
		// Both divider colors are set on every bind, whatever the row type, so they follow the
		// current theme.
		holder.volumeLine.setBackgroundColor(Color.parseColor(lineColor));
		holder.chapterLine.setBackgroundColor(Color.parseColor(lineColor));
		// A type 1 row shows only the volume title and the volume divider. A type 2 row shows the
		// chapter layout with its icon and the chapter divider.
		if (groups.get(groupPosition).getType() == 1) {
			holder.typeTwoLayout.setVisibility(View.GONE);
			holder.typeThreeText.setVisibility(View.GONE);
			holder.typeOneText.setVisibility(View.VISIBLE);
			holder.typeOneText.setText(groups.get(groupPosition).getName());
			holder.typeOneText.setTextColor(Color.parseColor(groupTextColor));
			holder.volumeLine.setVisibility(View.VISIBLE);
			holder.chapterLine.setVisibility(View.GONE);
		}
		if (groups.get(groupPosition).getType() == 2) {
			holder.typeOneText.setVisibility(View.GONE);
			holder.typeThreeText.setVisibility(View.GONE);
			holder.typeTwoLayout.setVisibility(View.VISIBLE);
			holder.typeTwoText.setText(groups.get(groupPosition).getName());
			holder.typeTwoText.setTextColor(Color.parseColor(normalTextColor));
			holder.chapterLine.setVisibility(View.VISIBLE);
			holder.volumeLine.setVisibility(View.GONE);
			// The icon is INVISIBLE rather than GONE, so it keeps its space. This happens only
			// when the chapter has no sections and an empty link; otherwise the icon shows
			// collapse or expand depending on isExpanded.
			if (children.get(groupPosition).size() == 0
					&& StringUtil2
							.isEmpty(groups.get(groupPosition).getLink())) {
				holder.groupIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.groupIcon.setVisibility(View.VISIBLE);
				if (isExpanded) {
					holder.groupIcon.setImageResource(R.drawable.dzs_xq_list_btn_shouqi);
				} else {
					holder.groupIcon.setImageResource(R.drawable.dzs_xq_list_btn_zhankai);
				}
			}
		}
		// Free groups show the tag and keep the color set above. Other groups get the not-bought
		// color on all three texts, and the bought check that follows can override it.
		if (groups.get(groupPosition).isShowFree()) { // 是免费章节
			holder.freeTag.setVisibility(View.VISIBLE);
		}else {
			holder.typeOneText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_text_nobuy));
			holder.typeTwoText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_text_nobuy));
			holder.typeThreeText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_text_nobuy));
			holder.freeTag.setVisibility(View.GONE);
		}
		if (groups.get(groupPosition).isBuy()) {
			holder.typeOneText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_buy_1));
			holder.typeTwoText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_buy_2_3));
			holder.typeThreeText.setTextColor(context.getResources().getColor(
					R.color.color_catalog_buy_2_3));
		}

		// The chapter title turns teal when any of its sections links to the current section, or
		// when it has no sections and its own link matches. Only the text color changes here,
		// unlike the child row, which also gets a background.
		if (ReadView.getHtmlIndex() >= 0
				&& ReadView.getHtmlIndex() < BookCatalog.getInstance()
						.getAllSection().size()) {
			for (CatalogItemTwo childItem : children.get(groupPosition)) {
				if (childItem.getLink().equals(BookCatalog.getInstance()
						.getAllSection().get(ReadView.getHtmlIndex()).link)) {
					holder.typeTwoText.setTextColor(Color
							.parseColor("#55AABB"));
					break;
				}
			}
			if (children.get(groupPosition).size() == 0
					&& groups.get(groupPosition).getLink()
							.equals(BookCatalog.getInstance()
									.getAllSection().get(ReadView.getHtmlIndex()).link)) {
				holder.typeTwoText.setTextColor(Color
						.parseColor("#55AABB"));
			}
		}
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

	/**
	 * Holds the views of a group row, so a recycled row needs no new lookups.
	 */
	private static class CatalogGroup2Holder {
		private TextView typeOneText; // 第一级目录
		private TextView typeTwoText; // 第二级目录
		private LinearLayout typeTwoLayout; // 第二级目录的线性布局
		private TextView typeThreeText; // 第三级目录
		private TextView freeTag;
		private ImageView groupIcon; // 第二级目录展开收起指示图标
		private View volumeLine; // 卷的分割线
		private View chapterLine; // 章的分割线
	}

	/**
	 * Holds the views of a section row, stored as the row's tag.
	 */
	private static class CatalogChild2Holder {
		private TextView typeThreeText; // 第三级目录
		private TextView freeTag;
		private View chapterLine; // 节的分割线

	}

}
