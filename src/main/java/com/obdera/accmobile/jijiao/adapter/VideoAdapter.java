/*
 * Feeds a mixed list in which String entries become chapter header rows and Video entries become
 * video rows with a name, a time line and a download indicator. One layout holds both kinds, and
 * getView switches which of videoLayout and chapterLayout is visible. showLength chooses between
 * showing the total length and showing studied versus total time, and it also decides the name
 * color. The video's download status drives the ring progress, the percentage text and the status
 * label, and tapping the progress area passes the bound Video to the listener given through
 * setListener.
 */
package com.obdera.accmobile.jijiao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.view.CircleProgress;
import com.obdera.framework.util.TimeUtil;

import java.util.ArrayList;

/**
 * 视频选择Adapter
 */
public class VideoAdapter extends BaseAdapter {

    private LayoutInflater inflater;// 提供动态布局
    /**
     * May be null; the click handler checks it at tap time.
     */
    protected DownloadClickListener listener;
    /**
     * Raw list that mixes String chapter names and Video objects; getView casts every non-String
     * entry to Video.
     */
    private ArrayList videos;
    private Context context;
    private boolean showLength;

    public VideoAdapter(Activity context, ArrayList videos, boolean showLength) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.showLength = showLength;
        this.videos = videos;
    }

    public interface DownloadClickListener {
        public void onDownloadClick(Video download);
    }

    public void setListener(DownloadClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; nothing here tells the list view to redraw.
     */
    public void setItems(ArrayList videos) {
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        // An index at or past the end gives null instead of throwing.
        if (position < videos.size()) {
            return videos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position < videos.size()) {
            return position;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = inflater.inflate(R.layout.ji_video_item, null);
            holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.videoLayout);
            holder.chapterLayout = (LinearLayout) convertView.findViewById(R.id.chapterLayout);
            holder.cwareName = (TextView) convertView.findViewById(R.id.cware_name);
            holder.studyTime = (TextView) convertView.findViewById(R.id.studyTime);
            holder.videoDownloadStatus = (TextView) convertView.findViewById(R.id.videoDownloadStatusTextView);
            holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progressLayout);
            holder.downloadProgress = (CircleProgress) convertView.findViewById(R.id.download_progress);
            holder.downloadProgressText = (TextView) convertView.findViewById(R.id.downloadProgressTextView);
            holder.downloadStatusText = (TextView) convertView.findViewById(R.id.downloadStatusTextView);
            holder.chapterName = (TextView) convertView.findViewById(R.id.chaptername);
            convertView.setTag(holder);
        }

        // The holder is read back from the tag for both newly built and recycled views.
        if (convertView.getTag() instanceof VideoViewHolder) {
            holder = (VideoViewHolder) convertView.getTag();
        }


        Object item = videos.get(position);
        if (item instanceof String) {
            String chapterName = (String) item;
            holder.chapterName.setText(chapterName);
            // A chapter row hides the whole video part, so no download state is bound for it.
            holder.videoLayout.setVisibility(View.GONE);
            holder.chapterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.chapterLayout.setVisibility(View.GONE);
            final Video video = (Video) item;

            holder.cwareName.setText(video.getVideoName());
            // With showLength the line reads 时长： plus the total length; otherwise it reads 已学：
            // plus studied time / total length.
            if (showLength) {
                holder.studyTime.setText("时长：" + TimeUtil.formatDuration(video.getLength()));// "时长："
            } else {
                holder.studyTime.setText("已学：" + TimeUtil.formatDuration(video.getStudyLength()) + " / " + TimeUtil.formatDuration(video.getLength()));// "已学："
            }
            // The same percentage feeds both the main and the sub ring progress, and the text, in
            // every case that shows progress.
            int percentage = video.getPercent();
            // 按下载状态显示进度和状态文字
            switch (video.getDownloadStatus()) {
                // Status 1 hides the progress area, which is also the tap target, and shows only
                // the separate status text view.
                case 1:
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.videoDownloadStatus.setVisibility(View.VISIBLE);
                    break;
                // Statuses 2 and 6 show the ring plus numeric text with no status label; for
                // example, a percent of 40 draws the ring at 40 and the text "40%".
                case 2:
                case 6:
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_downloading);
                    holder.downloadProgress.setMainProgress(percentage);
                    holder.downloadProgress.setSubProgress(percentage);
                    holder.downloadProgressText.setVisibility(View.VISIBLE);
                    holder.downloadProgressText.setText(percentage + "%");
                    // Clears the pause image that a recycled row may still carry from status 4 or
                    // 5.
                    holder.downloadProgressText.setBackgroundResource(0);
                    holder.downloadStatusText.setVisibility(View.GONE);
                    holder.videoDownloadStatus.setVisibility(View.GONE);
                    break;
                // Same as 2 and 6, but the status label is shown with 等待.
                case 3:
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_downloading);
                    holder.downloadProgress.setMainProgress(percentage);
                    holder.downloadProgress.setSubProgress(percentage);
                    holder.downloadProgressText.setVisibility(View.VISIBLE);
                    holder.downloadProgressText.setText(percentage + "%");
                    holder.downloadProgressText.setBackgroundResource(0);
                    holder.downloadStatusText.setVisibility(View.VISIBLE);
                    holder.downloadStatusText.setText("等待");
                    holder.videoDownloadStatus.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                    // The ring progress is set to this video's percentage, so a paused row does
                    // not keep whatever progress the recycled view last had.
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_downloading);
                    holder.downloadProgress.setMainProgress(percentage);
                    holder.downloadProgress.setSubProgress(percentage);
                    holder.downloadProgressText.setVisibility(View.VISIBLE);
                    // The text is emptied so that only the pause image background shows in its
                    // place.
                    holder.downloadProgressText.setText("");
                    holder.downloadProgressText.setBackgroundResource(R.drawable.ji_course_btn_download_pause_img);
                    holder.downloadStatusText.setVisibility(View.VISIBLE);
                    holder.downloadStatusText.setText("暂停");
                    holder.videoDownloadStatus.setVisibility(View.GONE);
                    break;
                // Any other status resets the ring to zero with the plain download background and
                // hides both texts, so no progress is left over from a recycled row.
                default:
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setBackgroundResource(R.drawable.ji_course_btn_download);
                    holder.downloadProgress.setMainProgress(0);
                    holder.downloadProgress.setSubProgress(0);
                    holder.downloadProgressText.setVisibility(View.GONE);
                    holder.downloadStatusText.setVisibility(View.GONE);
                    holder.videoDownloadStatus.setVisibility(View.GONE);
                    break;
            }
            // A new listener is attached on each bind and captures this row's video, so a recycled
            // view always reports the video it currently shows.
            holder.progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (listener != null) {
                        listener.onDownloadClick(video);
                    }
                }
            });
            // Set on every bind so a recycled row keeps no old color; the name gets 0xFFB0B0B0
            // only when showLength is on and the demotype is not "1" (a null demotype included),
            // and 0xFF333333 otherwise.
            holder.cwareName.setTextColor((showLength && !"1".equals(video.getDemotype())) ? 0xFFB0B0B0 : 0xFF333333);
        }
        return convertView;
    }

    final class VideoViewHolder {
        public LinearLayout videoLayout, chapterLayout;
        public TextView chapterName;
        public TextView cwareName, studyTime;
        public TextView videoDownloadStatus;
        public LinearLayout progressLayout;
        public CircleProgress downloadProgress;
        public TextView downloadProgressText;
        public TextView downloadStatusText;

    }

}
