/*
 * Feeds the "downloading" page of the course download screen with a flat, mixed list whose
 * elements are Cware, VideoPart or Video objects. Every row inflates one layout holding three
 * sections, and getView shows only the section matching the element's type, hiding the other two
 * with GONE. Checkboxes are visible only in edit mode and mirror each entity's checked flag. Video
 * rows also show a percentage from DownloadCenter and a status label chosen from the download
 * status. setItems and setEditMode let the owning screen change the data and the mode after
 * construction.
 */
package com.obdera.accmobile.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.util.ListUtil;

import java.util.ArrayList;

/**
 * 课程下载界面中，【正在下载】的页面数据适配器
 * 
 */
public class DownloadingListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList items;
	/**
	 * When true, rows show a checkbox for each element. setEditMode changes it without redrawing,
	 * so the change appears on the next getView, e.g. after setItems.
	 */
	private boolean editMode;
	private LayoutInflater inflater;
	private int displayMode;

	public DownloadingListAdapter(Activity activity, ArrayList items,
			boolean editMode, int displayMode) {
		this.activity = activity;
		this.editMode = editMode;
		this.items = items;
		this.displayMode = displayMode;
		inflater = LayoutInflater.from(activity);
	}

	/** 设置并刷新下载列表数据 */
	public void setItems(ArrayList items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/** 设置下载列表是否处于编辑模式 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		return ListUtil.size(items);
	}

	@Override
	public Object getItem(int idx) {
		// Positions at or past the end give null instead of throwing.
		if (idx < items.size())
			return items.get(idx);
		return null;
	}

	@Override
	public long getItemId(int idx) {
		if (idx < items.size())
			return idx;
		return 0;
	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a fresh row looks up its views; recycled rows reuse the holder from the tag. Each
		// bind sets all three sections' visibility because the previous element may have had
		// another type.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.downloading_video_item,
					null);
			holder.cwareLayout = (LinearLayout) convertView
					.findViewById(R.id.cwareLayout);
			holder.cwareImage = (ImageView) convertView
					.findViewById(R.id.cwareImageView);
			holder.cwareName = (TextView) convertView
					.findViewById(R.id.cwareNameTextView);
			holder.subjectName = (TextView) convertView
					.findViewById(R.id.subjectNameTextView);

			holder.chapterLayout = (LinearLayout) convertView
					.findViewById(R.id.chapterLayout);
			holder.chapterImage = (ImageView) convertView
					.findViewById(R.id.chapterImageView);
			holder.chapterName = (TextView) convertView
					.findViewById(R.id.chapterNameTextView);

			holder.videoLayout = (LinearLayout) convertView
					.findViewById(R.id.videoLayout);
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.videoImageView);
			holder.videoName = (TextView) convertView
					.findViewById(R.id.videoNameTextView);
			holder.progressImage = (ImageView) convertView
					.findViewById(R.id.download_progress);
			holder.progressLayout = (RelativeLayout) convertView
					.findViewById(R.id.progressLayout);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.downloadProgressTextView);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.downloadStatusTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clamps the index into the list range, so a too-large index shows the last element. With
		// an empty list the result is 0: min(idx, -1) gives -1 and max(0, -1) gives 0; the
		// emptiness check below then skips the lookup.
		idx = Math.max(0, Math.min(idx, getCount() - 1));
		if (!ListUtil.isEmpty(items)) {
			Object obj = items.get(idx);
			// An element of any other type leaves the row's sections as the last bind left them.
			if (obj instanceof Cware) {
				Cware cware = (Cware) obj;
				holder.cwareLayout.setVisibility(View.VISIBLE);
				holder.chapterLayout.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.GONE);
				holder.cwareName.setText(cware.getCwTitle());
				holder.subjectName.setText(cware.getEduSubjectName());
				// Outside edit mode the checkbox is INVISIBLE rather than GONE, so it keeps its
				// space and names do not shift when the mode changes.
				if (editMode) {
					holder.cwareImage.setVisibility(View.VISIBLE);
					if (cware.isChecked()) {
						holder.cwareImage
								.setImageResource(R.drawable.list_btn_duoxuan_s);
					} else {
						holder.cwareImage
								.setImageResource(R.drawable.list_btn_duoxuan_uns);
					}
				} else {
					holder.cwareImage.setVisibility(View.INVISIBLE);
				}
			} else if (obj instanceof VideoPart) {
				VideoPart part = (VideoPart) obj;
				holder.cwareLayout.setVisibility(View.GONE);
				holder.chapterLayout.setVisibility(View.VISIBLE);
				holder.videoLayout.setVisibility(View.GONE);
				holder.chapterName.setText(part.getPartName());
				if (editMode) {
					holder.chapterImage.setVisibility(View.VISIBLE);
					if (part.isChecked()) {
						holder.chapterImage
								.setImageResource(R.drawable.list_btn_duoxuan_s);
					} else {
						holder.chapterImage
								.setImageResource(R.drawable.list_btn_duoxuan_uns);
					}
				} else {
					holder.chapterImage.setVisibility(View.INVISIBLE);
				}
			} else if (obj instanceof Video) {
				Video video = (Video) obj;

				holder.cwareLayout.setVisibility(View.GONE);
				holder.chapterLayout.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.VISIBLE);
				holder.videoName.setText(video.getVideoName());
				if (editMode) {
					holder.videoImage.setVisibility(View.VISIBLE);
					if (video.isChecked()) {
						holder.videoImage
								.setImageResource(R.drawable.list_btn_duoxuan_s);
					} else {
						holder.videoImage
								.setImageResource(R.drawable.list_btn_duoxuan_uns);
					}
				} else {
					holder.videoImage.setVisibility(View.INVISIBLE);
				}
				// Every video row gets the same progress background, whatever its status.
				holder.progressImage.setBackgroundResource(R.drawable.btn_downloading);
				int status = video.getDownloadStatus();
				// Status 1 shows 100% and the complete label, 2 downloading, 3 waiting and 6
				// checking. Any other value shows the paused label, since default is only taken
				// when no case matches, wherever it sits in the switch. For example, status 2 with
				// a progress of 45 reads "45%" with the downloading label.
				switch (status) {
					case 1:
						holder.progressText.setText("100%");
						holder.statusText.setText(R.string.download_complete_str);
						break;
					case 6:
						holder.progressText.setText(DownloadCenter.getProgress(video) + "%");
						holder.statusText.setText(R.string.download_checking_str);
						break;
					default:
						holder.progressText.setText(DownloadCenter.getProgress(video) + "%");
						holder.statusText.setText(R.string.download_pause_str);
						break;
					case 3:
						holder.progressText.setText(DownloadCenter.getProgress(video) + "%");
						holder.statusText.setText(R.string.download_waiting_str);
						break;
					case 2:
						holder.progressText.setText(DownloadCenter.getProgress(video) + "%");
						holder.statusText.setText(R.string.download_downloading_str);
						break;
				}
			}
		}

		return convertView;
	}

	/**
	 * Holds every view of all three sections so recycled rows can switch type without new lookups.
	 */
	class ViewHolder {
		public LinearLayout cwareLayout;
		public ImageView cwareImage;
		public TextView cwareName;
		public TextView subjectName;

		public LinearLayout chapterLayout;
		public ImageView chapterImage;
		public TextView chapterName;

		public LinearLayout videoLayout;
		public ImageView videoImage;
		public TextView videoName;
		public ImageView progressImage;
		public RelativeLayout progressLayout;
		public TextView progressText;
		public TextView statusText;

	}

}
