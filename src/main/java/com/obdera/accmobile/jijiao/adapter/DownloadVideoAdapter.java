/*
 * Renders a flat mixed list for the download screen. String items are chapter headers and Video
 * items are lessons, and each shows one of two sections of the same row layout. A video row shows
 * its name, studied and total time, a selection mark in edit mode, and a CircleProgress whose look
 * follows the download status code. updateData replaces the list, mode and selection together, and
 * the caller then refreshes the view.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.view.CircleProgress;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;

/**
 * 下载视频的适配器
 */
public class DownloadVideoAdapter extends BaseAdapter {

  /**
   * Holds keys made by joining a video's cwID and videoID as strings; a video shows as selected
   * when its key is in this list.
   */
  private ArrayList<String> selectedIds;
  /**
   * Mixes String chapter names and Video objects; any other type fails the Video cast in getView.
   */
  private ArrayList items;
  /**
   * When true, rows show the selection mark in place of the normal icon.
   */
  private boolean editMode;
  private Context context;

  /**
   * state is the starting edit mode.
   */
  public DownloadVideoAdapter(Activity context, ArrayList items, boolean state, ArrayList<String> selectedIds) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    this.editMode = state;
    this.selectedIds = selectedIds;
    this.items = items;


  }

  /**
   * All three inputs are replaced with no notify; the list redraws only after
   * notifyDataSetChanged.
   */
  public void updateData(ArrayList items, boolean mode, ArrayList<String> selectedList) {
    this.items = items;
    this.editMode = mode;
    this.selectedIds = selectedList;

  }

  @Override
  public int getCount() {
    return (items == null) ? 0 : items.size();
  }

  /**
   * Created in the constructor from the activity context and used for each newly inflated row.
   */
  private LayoutInflater inflater;

  @Override
  public Object getItem(int position) {
    if (position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    if (position < items.size()) {
      return position;
    }
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // A new row inflates the layout and caches all twelve views in the tag; recycled rows reuse
    // them.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.ji_download_video_child_item, null);
      holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.videoLayout);
      holder.chapterLayout = (LinearLayout) convertView.findViewById(R.id.chapterLayout);
      holder.cwareNameText = (TextView) convertView.findViewById(R.id.cware_name);
      holder.editStatusImage = (ImageView) convertView.findViewById(R.id.edit_status);
      holder.iconImage = (ImageView) convertView.findViewById(R.id.iconImageView);
      holder.studyTimeText = (TextView) convertView.findViewById(R.id.studyTime);
      holder.videoDownloadStatusText = (TextView) convertView.findViewById(R.id.videoDownloadStatusTextView);
      holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progressLayout);
      holder.downloadProgress = (CircleProgress) convertView.findViewById(R.id.download_progress);
      holder.downloadProgressText = (TextView) convertView.findViewById(R.id.downloadProgressTextView);
      holder.downloadStatusText = (TextView) convertView.findViewById(R.id.downloadStatusTextView);
      holder.chapterNameText = (TextView) convertView.findViewById(R.id.chaptername);
      convertView.setTag(holder);
    }
    if (convertView.getTag() instanceof ViewHolder) {
      holder = (ViewHolder) convertView.getTag();
    }

    final Object item = items.get(position);

    // Chapter rows only swap section visibility; the video views keep whatever a recycled row
    // left, hidden inside the gone section.
    if (item instanceof String) {
      String chapterName = (String) item;// 章节名
      holder.chapterNameText.setText(chapterName);
      holder.videoLayout.setVisibility(View.GONE);
      holder.chapterLayout.setVisibility(View.VISIBLE);
    } else {
      holder.videoLayout.setVisibility(View.VISIBLE);
      holder.chapterLayout.setVisibility(View.GONE);
      final Video video = (Video) item;
      // 课件名
      holder.cwareNameText.setText(video.getVideoName());
      // 课件时长
      String time = "已学：" + TimeUtil.formatMinuteSecond(video.getStudyLength());
      // Both lengths go through TimeUtil.formatMinuteSecond and are joined as 已学：studied / total.
      time += " / " + TimeUtil.formatMinuteSecond(video.getLength());

      holder.studyTimeText.setText(time);

      // 编辑状态
      if (editMode) {
        holder.editStatusImage.setVisibility(View.VISIBLE);
        holder.iconImage.setVisibility(View.GONE);
        // Selection is looked up by the concatenated string; cwID "12" with videoID "3" gives the
        // key "123".
        if (selectedIds.contains(video.getCwID() + video.getVideoID())) {
          holder.editStatusImage.setImageResource(R.drawable.ji_delete2_select);
        } else {
          holder.editStatusImage.setImageResource(R.drawable.ji_delete2_border);
        }
      } else {
        holder.iconImage.setVisibility(View.VISIBLE);
        holder.editStatusImage.setVisibility(View.GONE);
      }

      // 下载状态部分
      int pg = video.getPercent();
      // Status 1 hides the circle and shows the status text. Statuses 2 and 6 fill the circle to
      // the percent and print it, so 40 prints 40%. Status 3 does the same and adds the waiting
      // label. Statuses 4 and 5 show a pause image with the paused label. Any other code shows a
      // blank download button.
      switch (video.getDownloadStatus()) {
        case 1:
          holder.progressLayout.setVisibility(View.GONE);
          holder.videoDownloadStatusText.setVisibility(View.VISIBLE);
          // Returning here skips the hide at the end, so the status text stays visible only for
          // status 1.
          return convertView;
        case 2:
        case 6:// 下载中
          holder.progressLayout.setVisibility(View.VISIBLE);
          holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_downloading);
          holder.downloadProgress.setMainProgress(pg);
          holder.downloadProgress.setSubProgress(pg);
          holder.downloadProgressText.setVisibility(View.VISIBLE);
          holder.downloadProgressText.setText(pg + "%");
          // Clears a pause image that a recycled row may have left as the text background.
          holder.downloadProgressText.setBackgroundResource(0);
          holder.downloadStatusText.setVisibility(View.GONE);
          break;
        case 3:// 等待中
          holder.progressLayout.setVisibility(View.VISIBLE);
          holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_downloading);
          holder.downloadProgress.setMainProgress(pg);
          holder.downloadProgress.setSubProgress(pg);
          holder.downloadProgressText.setVisibility(View.VISIBLE);
          holder.downloadProgressText.setText(pg + "%");
          holder.downloadProgressText.setBackgroundResource(0);
          holder.downloadStatusText.setVisibility(View.VISIBLE);
          holder.downloadStatusText.setText("等待");
          break;
        case 4:
        case 5:// 已暂停
          holder.progressLayout.setVisibility(View.VISIBLE);
          holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_downloading);
          holder.downloadProgress.setMainProgress(pg);
          holder.downloadProgress.setSubProgress(pg);
          holder.downloadProgressText.setVisibility(View.VISIBLE);
          // The text is emptied so that only the pause image shows inside the circle.
          holder.downloadProgressText.setText("");
          holder.downloadProgressText.setBackgroundResource(R.drawable.ji_course_btn_download_pause_img);
          holder.downloadStatusText.setVisibility(View.VISIBLE);
          holder.downloadStatusText.setText("暂停");
          break;
        default:
          holder.progressLayout.setVisibility(View.VISIBLE);
          holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_download);
          // Both progresses reset to 0 so that a recycled row drops its old percent.
          holder.downloadProgress.setMainProgress(0);
          holder.downloadProgress.setSubProgress(0);
          holder.downloadProgressText.setVisibility(View.GONE);
          holder.downloadStatusText.setVisibility(View.GONE);
          break;
      }
      // Every status except 1 reaches this line and hides the status text.
      holder.videoDownloadStatusText.setVisibility(View.GONE);
    }

    return convertView;
  }

  /**
   * Cached in each row's tag; it covers both the chapter section and the video section.
   */
  final class ViewHolder {// 用来优化性能的类
    public LinearLayout videoLayout;
    public LinearLayout chapterLayout;
    public ImageView editStatusImage;
    public ImageView iconImage;
    public TextView chapterNameText;
    public TextView cwareNameText;
    public TextView studyTimeText;
    public TextView videoDownloadStatusText;
    public LinearLayout progressLayout;
    public CircleProgress downloadProgress;
    public TextView downloadProgressText;
    public TextView downloadStatusText;
  }
}
