/*
 * Expandable list adapter for video downloads, where each group is a VideoPart and its children
 * are that part's Video list. Rows are built by the inner holders, which inflate their layouts
 * with the adapter's context. A recycled view is reused when its tag is a ViewHolder. In edit
 * mode, groups and children show a check image that reflects each entity's checked flag, and
 * tapping a group's check image passes that part to the listener; in normal mode the check images
 * are invisible. The adapter only displays the checked flags and never changes them.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.dldownload.download.down.DownloadManagerFacade;
import com.obdera.framework.adapter.ViewHolder;
import com.obdera.startup.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class DownloadVideoAdapter extends BaseExpandableListAdapter {

	/**
	 * The constructor's list itself is held, not a copy, so changes to it show once the list is
	 * refreshed.
	 */
	private List<VideoPart> parts;
	private Context context;
	private DownloadManagerFacade downloader;
	/**
	 * Fixed at construction; no setter switches the mode.
	 */
	private boolean editMode; // 是否是编辑模式
	private String cachedKey;

	private int themeColor;
	private String logTag = "DownloadVideoListAdapter";

	public DownloadVideoAdapter(Context context, ArrayList<VideoPart> parts,
			boolean editMode) {
		this.context = context;
		this.parts = parts;
		this.downloader = downloader;
		this.editMode = editMode;
		this.cachedKey = cachedKey;
		themeColor = ThemeColors.primaryColor;
	}

	public interface OnVideoPartClickListener {
		void onPartClick(VideoPart part);
	}

	/**
	 * Read at click time, so it can be set after rows are built.
	 */
	protected OnVideoPartClickListener listener;

	public void setListener(OnVideoPartClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (parts == null) {
			return null;
		}
		Video video = parts.get(groupPosition).getVideoList().get(childPosition);
		// TODO 没有条目的情况
		return video;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within their group, matching how getGroupId works.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// A new holder is built when there is nothing to reuse or the tag is not a ViewHolder.
		// Otherwise the tag is cast back, which assumes the reused view came from this method.
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			childViewHolder = new ChildViewHolder();
			childViewHolder.getItemView().setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		Video video = parts.get(groupPosition).getVideoList().get(childPosition);

		if (video != null) {

			childViewHolder.nameText.setText(video.getVideoName());

				// INVISIBLE rather than GONE keeps the check image's space, so names line up in
				// both modes.
				if (editMode) {
					childViewHolder.checkImage.setVisibility(View.VISIBLE);

					if (video.isChecked()) {
						childViewHolder.checkImage.setImageResource(R.drawable.list_btn_duoxuan_s);
					} else {
						childViewHolder.checkImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
					}
				} else {
					childViewHolder.checkImage.setVisibility(View.INVISIBLE);
				}

		}

		return childViewHolder.getItemView();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A missing or empty part list and a part without videos both report zero children.
		if (parts == null || parts.isEmpty()) {
			return 0;
		}

		if (parts.get(groupPosition).getVideoList() == null
				|| parts.get(groupPosition).getVideoList().isEmpty()) {
			return 0;
		}

		return parts.get(groupPosition).getVideoList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (parts == null) {
			return null;
		}
		return parts.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parts.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// 没有复用缓存的情况
		if (convertView == null || convertView.getTag() == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.getItemView().setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		final VideoPart part = parts.get(groupPosition);
		if (part != null) {
			groupViewHolder.titleText.setText(part.getPartName());

			if (editMode) {
				groupViewHolder.checkImage.setVisibility(View.VISIBLE);
				if (part.isChecked()) {
					groupViewHolder.checkImage.setImageResource(R.drawable.list_btn_duoxuan_s);
				} else {
					groupViewHolder.checkImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
				}
			} else {
				groupViewHolder.checkImage.setVisibility(View.INVISIBLE);
			}

			// The arrow image follows the expanded state the list passes in.
			if (isExpanded) {
				groupViewHolder.arrowImage.setImageResource(R.drawable.list_shouqi_n);
			} else {
				groupViewHolder.arrowImage.setImageResource(R.drawable.list_zhankai_n);
			}

			// 单独监听选择框点击事件
			groupViewHolder.checkImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ViewClickTracker.onClick(view);
					if (listener != null) {
						listener.onPartClick(part);
					}
				}
			});
		}

		return groupViewHolder.getItemView();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * An inner class so it can inflate with the adapter's context; the layout is inflated with no
	 * parent.
	 */
	public class ChildViewHolder extends ViewHolder {

		private TextView nameText;
		private ImageView checkImage;

		public ChildViewHolder() {
			super(View.inflate(context, R.layout.download_video_child_item,null));
			nameText = (TextView) itemView.findViewById(R.id.videoNameTextView);
			checkImage = (ImageView) itemView.findViewById(R.id.videoImageView);
		}
	}

	public class GroupViewHolder extends ViewHolder {
		public TextView titleText;
		public ImageView arrowImage;
		public ImageView checkImage;

		public GroupViewHolder() {
			super(View.inflate(context, R.layout.download_video_group_item, null));
			titleText = (TextView) itemView.findViewById(R.id.chapterNameTextView);
			checkImage = (ImageView) itemView.findViewById(R.id.chapterImageView);
			arrowImage = (ImageView) itemView.findViewById(R.id.chapterIconImageView);
		}
	}

}
